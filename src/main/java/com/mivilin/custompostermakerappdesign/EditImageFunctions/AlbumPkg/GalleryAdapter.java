package com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import gallery.GalleryItem;
import gallery.PosterGridAdapter;

/**
 * The saved posters as a grid of thumbnails. A tap opens Dialog_delete_image on that poster,
 * through the dialog's shared fields.
 */
public class GalleryAdapter extends PosterGridAdapter {
    private final AppCompatActivity activity;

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

    /** fullScreen is set by the album screen, whose thumbnails are larger. */
    public GalleryAdapter(List<GalleryItem> items, AppCompatActivity activity, boolean fullScreen) {
        super(items, fullScreen ? 480 : 320);
        this.activity = activity;
    }

    @Override
    protected void onOpen(int index) {
        PosterSlot slot = new PosterSlot();
        slot.imagePath = items.get(index).getPath();
        slot.imageUri = items.get(index).getUri();
        slot.position = index;
        Dialog_delete_image.items = items;
        Dialog_delete_image.adapter = this;
        Dialog_delete_image.slot = slot;
        Dialog_delete_image.context = activity;
        new Dialog_delete_image().show(activity.getSupportFragmentManager(), "delete_image");
    }
}
