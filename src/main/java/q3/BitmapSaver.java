package q3;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a poster as a PNG file, making its folder first. */
public class BitmapSaver {
    public static Boolean save(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("BitmapSaver", "can't write " + path, e);
            return Boolean.FALSE;
        }
    }

    /** The same, for the public downloads folder. */
    public static Boolean savePublic(Bitmap bitmap, String path) {
        return save(bitmap, path);
    }
}
