package hd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo-filter library's thumbnail list: a() adds an item, b() clears, c() gives
 * the items with each thumbnail filtered by its item's filter.
 */
public class b_2 {
    private static final List<a_2> items = new ArrayList<>();

    public static synchronized void a(a_2 item) {
        items.add(item);
    }

    public static synchronized void b() {
        items.clear();
    }

    public static synchronized List<a_2> c(Context context) {
        List<a_2> processed = new ArrayList<>();
        for (a_2 item : items) {
            if (item.c != null) {
                item.b = item.c.a(item.b);
            }
            processed.add(item);
        }
        items.clear();
        return processed;
    }
}
