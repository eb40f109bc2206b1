package gallery;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.MainActivity;

import java.util.List;

/** Saved posters and templates as a grid of thumbnails; a tap opens one in the editor. */
public class TemplateAdapter extends PosterGridAdapter {
    private final MainActivity activity;
    private final String category;

    public TemplateAdapter(List<GalleryItem> items, MainActivity activity, String category) {
        super(items, 320);
        this.activity = activity;
        this.category = category;
    }

    @Override
    protected void onOpen(int index) {
        GalleryItem picked = items.get(index);
        EditImageActivity.startEditForUri(activity, picked.getUri(), category, picked.getPath(), 1);
    }
}
