/*
 * Base adapter for lists of plain text labels: it builds each cell in code as a padded white
 * TextView held in Holder, while subclasses bind the text, the tap and the item count.
 */
package adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list of white labels; each subclass binds its own text and tap. */
public abstract class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses may restyle the label after calling this method, as the font, template and
        // sticker type lists do.
        TextView label = new TextView(parent.getContext());
        label.setPadding(24, 16, 24, 16);
        label.setTextColor(Color.WHITE);
        return new Holder(label);
    }
}
