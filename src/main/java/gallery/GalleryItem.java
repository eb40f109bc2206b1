package gallery;

import android.net.Uri;

import java.io.File;

/** A saved poster image: its path and uri. */
public class GalleryItem {
    private final String path;

    public GalleryItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }
}
