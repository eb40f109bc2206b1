package gallery;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.MainActivity;

import java.util.List;

/** Saved posters and templates as a grid of thumbnails; a tap opens one in the editor. */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
    private final List<GalleryItem> items;
    private final MainActivity activity;
    private final String category;

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public TemplateAdapter(List<GalleryItem> items, MainActivity activity, String category) {
        this.items = items;
        this.activity = activity;
        this.category = category;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 320));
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
            GalleryItem picked = items.get(holder.getAdapterPosition());
            EditImageActivity.startEditForUri(activity, picked.getUri(), category, picked.getPath(), 1);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
