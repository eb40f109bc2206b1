/*
 * Base for the poster grids. It builds one padded, centre-cropped ImageView per cell at the height
 * the subclass gives, loads each poster from its file uri, and passes taps to onOpen with the
 * cell's current position. The list is held by reference and read both on bind and on tap.
 */
package gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.DrawableListAdapter.Holder;

/** Saved posters as a grid of thumbnails; a tap opens the poster in a subclass's way. */
public abstract class PosterGridAdapter extends RecyclerView.Adapter<Holder> {
    protected final List<GalleryItem> items;
    private final int height;

    protected PosterGridAdapter(List<GalleryItem> items, int height) {
        this.items = items;
        this.height = height;
    }

    /** Opens the poster at the index. */
    protected abstract void onOpen(int index);

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // The cell fills its column; its height in pixels comes from the subclass, e.g. 320.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is in raw pixels, so cells keep a gap between them.
        image.setPadding(8, 8, 8, 8);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        GalleryItem item = items.get(position);
        holder.image.setImageURI(item.getUri());
        holder.image.setContentDescription(item.getPath());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so after inserts or removals the index still
                // matches the list.
                onOpen(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
