package q3;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Makes a saved poster show in the device's gallery. */
public class GalleryHelper {
    public static void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/png"}, null);
    }
}
