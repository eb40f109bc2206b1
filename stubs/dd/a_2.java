package dd;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the photo-filter library's filter pack (not served here): a few colour filters. */
public class a_2 {
    public static List<fd.a_2> i(Context context) {
        List<fd.a_2> filters = new ArrayList<>();
        ColorMatrix gray = new ColorMatrix();
        gray.setSaturation(0);
        filters.add(new fd.a_2("Mono", gray));
        filters.add(new fd.a_2("Sepia", new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0})));
        filters.add(new fd.a_2("Invert", new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1f, 0.8f, 1f);
        filters.add(new fd.a_2("Warm", warm));
        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.8f, 1f, 1.2f, 1f);
        filters.add(new fd.a_2("Cool", cool));
        return filters;
    }
}
