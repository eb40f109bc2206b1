package com.zomato.photofilters.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo-filter library's thumbnail list: processThumbs gives the items with each
 * thumbnail filtered by its item's filter.
 */
public class ThumbnailsManager {
    private static final List<ThumbnailItem> items = new ArrayList<>();

    public static synchronized void addThumb(ThumbnailItem item) {
        items.add(item);
    }

    public static synchronized void clearThumbs() {
        items.clear();
    }

    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem item : items) {
            if (item.filter != null) {
                item.image = item.filter.processFilter(item.image);
            }
            processed.add(item);
        }
        items.clear();
        return processed;
    }
}
