package com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gallery.GalleryItem;

/**
 * The saved posters as a grid of thumbnails. A tap opens Dialog_delete_image on that poster,
 * through the dialog's shared fields.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {
    private final List<GalleryItem> items;
    private final AppCompatActivity activity;
    private final boolean fullScreen;

    /** The poster a dialog opens on; removeItem drops an entry of the shown list. */
    public class PosterSlot {
        public String imagePath;
        public Uri imageUri;
        public int position;

        public void removeItem(int index) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    /** fullScreen is set by the album screen, whose thumbnails are larger. */
    public GalleryAdapter(List<GalleryItem> items, AppCompatActivity activity, boolean fullScreen) {
        this.items = items;
        this.activity = activity;
        this.fullScreen = fullScreen;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullScreen ? 480 : 320));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setPadding(8, 8, 8, 8);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GalleryItem item = items.get(position);
        holder.image.setImageURI(item.getUri());
        holder.image.setContentDescription(item.getPath());
        holder.image.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            PosterSlot slot = new PosterSlot();
            slot.imagePath = items.get(index).getPath();
            slot.imageUri = items.get(index).getUri();
            slot.position = index;
            Dialog_delete_image.items = items;
            Dialog_delete_image.adapter = this;
            Dialog_delete_image.slot = slot;
            Dialog_delete_image.context = activity;
            new Dialog_delete_image().show(activity.getSupportFragmentManager(), "delete_image");
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
