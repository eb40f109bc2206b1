/*
 * Lists sticker image files from the app's assets as a grid, and a tap passes the asset path to
 * the StickerFragment's addSticker. Folders and their files come from StickerTypeAdapter's types
 * and list, and filter rebuilds the path list from them for every folder or for just one. Each
 * bind opens and decodes the asset image again.
 */
package adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.StickerFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The sticker images of the assets, all types or one; a tap puts the sticker on the poster. */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.Holder> {
    private final StickerFragment fragment;
    /**
     * Holds asset paths of the form ROOT/folder/file, rebuilt in place by filter.
     */
    private final List<String> paths = new ArrayList<>();

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public StickerGridAdapter(StickerFragment fragment) {
        this.fragment = fragment;
        // Fills the list with every folder's stickers before the first layout.
        filter(null);
    }

    /** Shows the stickers of one type, or of every type for null. */
    public void filter(String type) {
        // Clearing first means repeated filter calls replace the list rather than append to it.
        paths.clear();
        for (String folder : StickerTypeAdapter.types(fragment)) {
            // A type that matches no folder leaves the list empty.
            if (type == null || type.equals(folder)) {
                String dir = StickerTypeAdapter.ROOT + "/" + folder;
                for (String file : StickerTypeAdapter.list(fragment, dir)) {
                    paths.add(dir + "/" + file);
                }
            }
        }
        // Refreshes the whole list, because the new content bears no relation to the old.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Cells fill their column's width and are 200 pixels tall.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        image.setPadding(12, 12, 12, 12);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String path = paths.get(position);
        // try-with-resources closes the asset stream once decoding ends.
        try (InputStream in = fragment.getResources().getAssets().open(path)) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // If the asset cannot be opened, the cell shows no image instead of a recycled cell's
            // old bitmap.
            holder.image.setImageBitmap(null);
        }
        // The content description is the asset path.
        holder.image.setContentDescription(path);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.addSticker(paths.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
