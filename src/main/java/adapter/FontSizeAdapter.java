package adapter;

import android.content.Context;
import android.view.View;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AddTextFragment;

/** The font sizes; a tap sets the text to that size. */
public class FontSizeAdapter extends TextListAdapter {
    private final int[] sizes;
    private final AddTextFragment fragment;

    /** The context is the fragment's host, passed by the caller. */
    public FontSizeAdapter(int[] sizes, Context context, AddTextFragment fragment) {
        this.sizes = sizes;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.label.setText(String.valueOf(sizes[position]));
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setFontSize(sizes[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }
}
