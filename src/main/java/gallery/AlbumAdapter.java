/*
 * Lists the saved templates as full-width rows built in code, each image centre-cropped in a
 * 320-pixel row with a red Delete label at its top right. Tapping the image starts the editor for
 * that file with sourcePath and mode 9. Delete removes the file, and only when that succeeds asks
 * the fragment to remove the template at that index.
 */
package gallery;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AfterSaveAlbumFragment;

import java.io.File;
import java.util.List;

/**
 * The saved templates after a save: a tap opens one in the editor, its Delete removes the file
 * and the item.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    private final List<GalleryItem> items;
    private final EditImageActivity activity;
    private final AfterSaveAlbumFragment fragment;
    /**
     * Passed unchanged to the editor with every template opened from here.
     */
    private final String sourcePath;

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;

        Holder(FrameLayout view, ImageView image, TextView delete) {
            super(view);
            this.image = image;
            this.delete = delete;
        }
    }

    public AlbumAdapter(List<GalleryItem> items, EditImageActivity activity, AfterSaveAlbumFragment fragment, String sourcePath) {
        this.items = items;
        this.activity = activity;
        this.fragment = fragment;
        this.sourcePath = sourcePath;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type.
        return 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout view = new FrameLayout(activity);
        // The row height is 320 raw pixels, not dp.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 320));
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView delete = new TextView(activity);
        delete.setText("Delete");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.rgb(0xB7, 0x1C, 0x1C));
        delete.setPadding(12, 6, 12, 6);
        view.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return new Holder(view, image, delete);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        GalleryItem item = items.get(position);
        holder.image.setImageURI(item.getUri());
        holder.image.setContentDescription(item.getPath());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so rows shifted by
                // an earlier delete still open the right file.
                EditImageActivity.startEditForUri(activity, items.get(holder.getAdapterPosition()).getUri(), sourcePath,
                        items.get(holder.getAdapterPosition()).getPath(), 9);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position, for the same reason as the open handler.
                int index = holder.getAdapterPosition();
                // File.delete returns false when the file could not be removed, and the list is
                // then left as it is.
                if (new File(items.get(index).getPath()).delete()) {
                    fragment.removeTemplate(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
