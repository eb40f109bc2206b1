/*
 * Filters a folder's image files by extension, sorts them by modification time, newest first, and
 * wraps each absolute path in a gallery item.
 */
package gallery;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Lists the saved poster images (PNG and JPEG) of a folder, newest first. */
public class TemplateLoader {

    public TemplateLoader(Context context) {
    }

    public List<GalleryItem> load(File folder) {
        List<GalleryItem> items = new ArrayList<>();
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match ignores case and covers .png, .jpg and .jpeg at the end of the name;
                // e.g. A.JPG passes and a.gif does not.
                return name.toLowerCase().matches(".*\\.(png|jpe?g)");
            }
        });
        // listFiles gives null when the folder is missing or is not a directory; an empty list is
        // returned then.
        if (files == null) {
            return items;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a, so larger modification times come first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            items.add(new GalleryItem(file.getAbsolutePath()));
        }
        return items;
    }
}
