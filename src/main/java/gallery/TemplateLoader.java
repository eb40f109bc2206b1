package gallery;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the saved poster images (PNG and JPEG) of a folder, newest first. */
public class TemplateLoader {

    public TemplateLoader(Context context) {
    }

    public List<GalleryItem> load(File folder) {
        List<GalleryItem> items = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g)"));
        if (files == null) {
            return items;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            items.add(new GalleryItem(file.getAbsolutePath()));
        }
        return items;
    }
}
