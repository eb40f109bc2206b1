/*
 * Lists font names in a text list, drawing each label in its own font, and on a tap passes that
 * font's asset path to the AddTextFragment's applyFont. The names and the fragment's font list are
 * read in step by index, so entry i of one must match entry i of the other.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AddTextFragment;

import java.util.List;

/** The font names, each shown in its own font; a tap applies the font to the text. */
public class FontListAdapter extends TextListAdapter {
    private final List<String> names;
    private final List<String> paths;
    private final Context context;
    private final AddTextFragment fragment;

    public FontListAdapter(List<String> names, Context context, AddTextFragment fragment) {
        this.names = names;
        // The path list is fetched from the fragment once, at construction.
        this.paths = fragment.getFontList();
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        // Raises the base label's text to size 18 so the font's look shows.
        holder.label.setTextSize(18);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.label.setText(names.get(position));
        // A new Typeface is built from the asset on every bind.
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), paths.get(position)));
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.applyFont(paths.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows names, so paths needs at least as many entries.
        return names.size();
    }
}
