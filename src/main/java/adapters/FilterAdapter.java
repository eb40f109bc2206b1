/*
 * Shows filter thumbnails from a list of ThumbnailItem, each an image above its white name, and a
 * tap hands that item's Filter to the FilterItemListener. Cells are built in code as a vertical
 * LinearLayout. Holder keeps direct references to the image and the label, so binding needs no
 * view lookups.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/** The filter thumbnails with their names; a tap hands the filter to the listener. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final Context context;
    /**
     * The list is held, not copied, so changes to it show only after the caller notifies the
     * adapter.
     */
    private final List<ThumbnailItem> items;
    private final FilterItemListener listener;

    /**
     * Receives the filter of the tapped item, and the implementer decides how to apply it.
     */
    public interface FilterItemListener {
        void onFilterClicked(Filter filter);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        /**
         * The layout is the item view, and thumbnail and name are its children.
         */
        Holder(LinearLayout view, ImageView thumbnail, TextView name) {
            super(view);
            this.thumbnail = thumbnail;
            this.name = name;
        }
    }

    public FilterAdapter(Context context, List<ThumbnailItem> items, FilterItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView thumbnail = new ImageView(context);
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        // The thumbnail is a fixed 140 by 140 pixels, and the name below it keeps its wrap-content
        // size.
        view.addView(thumbnail, new LinearLayout.LayoutParams(140, 140));
        view.addView(name);
        return new Holder(view, thumbnail, name);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ThumbnailItem item = items.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.name.setText(item.filterName);
        // The listener sits on the whole cell, so a tap on the image or on the name both count.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item at tap time so the filter matches what the holder shows now.
                listener.onFilterClicked(items.get(holder.getAdapterPosition()).filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
