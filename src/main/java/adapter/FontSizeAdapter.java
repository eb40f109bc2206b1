package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AddTextFragment;

/** The font sizes; a tap sets the text to that size. */
public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.Holder> {
    private final int[] sizes;
    private final Context context;
    private final AddTextFragment fragment;

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    public FontSizeAdapter(int[] sizes, Context context, AddTextFragment fragment) {
        this.sizes = sizes;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(context);
        label.setPadding(24, 12, 24, 12);
        label.setTextColor(Color.WHITE);
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.label.setText(String.valueOf(sizes[position]));
        holder.label.setOnClickListener(v -> fragment.setFontSize(sizes[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }
}
