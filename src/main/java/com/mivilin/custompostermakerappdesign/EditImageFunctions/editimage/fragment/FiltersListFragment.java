/*
 * Shows a horizontal strip of filter thumbnails and forwards a tapped filter to a
 * FilterSelectionListener. The image comes either from the constructor, in which case onCreateView
 * loads thumbnails at once, or from a later loadFilterThumbnails call. A worker thread builds the
 * thumbnails through the shared ThumbnailsManager store: a No Filter entry first, then one per
 * filter in FilterPack. The adapter's list is then refilled on the UI thread. Taps have an effect
 * only after setListener.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.R;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import adapters.FilterAdapter;

import decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FiltersListFragment extends Fragment implements FilterAdapter.FilterItemListener {

    RecyclerView recyclerView;
    List<ThumbnailItem> filters;
    FilterAdapter filterAdapter;
    FilterSelectionListener listener;

    /**
     * Image from the constructor; it is also the fallback when loadFilterThumbnails is given null.
     */
    Bitmap sourceBitmap;
    fragment_effects fragment_effects=new fragment_effects();

    public FiltersListFragment() {
    }

    @SuppressLint("ValidFragment")
    public FiltersListFragment(Bitmap sourceBitmap) {
        this.sourceBitmap=sourceBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        filters = new ArrayList<>();
        // The adapter is built on the filters list, which later loads clear and refill rather than
        // replace.
        filterAdapter = new FilterAdapter(getActivity(), filters, this);

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 8 dp converted to pixels for the screen density; for example, 24 px at density 3.0.
        int spacingInPixels =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        recyclerView.setAdapter(filterAdapter);

        // Without a constructor image, the strip stays empty until loadFilterThumbnails is called.
        if (sourceBitmap != null) {
            loadFilterThumbnails(sourceBitmap);
        }

        return view;
    }

/**
 * Builds thumbnails on a new thread, and each call starts another one. The shown list is refilled
 * and the adapter told of the change on the UI thread afterwards.
 */
public void loadFilterThumbnails(Bitmap filterImage) {

        final Bitmap source=filterImage;
        // Taken now, while the fragment is attached; the thread may end after the user has left.
        final Activity activity = getActivity();
        // Resolved here on the calling thread, because getString needs an attached fragment.
        final String normalName = getString(R.string.filter_normal);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // thumbnails are generated on a 100x100 image
                Bitmap thumbImage;
                // With no argument, the thumb is the top-left 100 by 100 crop of sourceBitmap,
                // which must be at least that large. Otherwise the argument is scaled to 100 by
                // 100 without filtering, ignoring its aspect ratio.
                if (source == null)
                    thumbImage = Bitmap.createBitmap(sourceBitmap, 0, 0, 100, 100);
                else
                    thumbImage = Bitmap.createScaledBitmap(source, 100, 100, false);

                if (thumbImage == null)
                    return;

                // The filter store is shared by every thread that builds thumbnails.
                final List<ThumbnailItem> built;
                // Clearing, adding and processing run under one lock on the class, so overlapping
                // loads cannot mix their items. The result is copied to a new list before the lock
                // is released.
                synchronized (ThumbnailsManager.class) {
                    // Cleared first so entries from an earlier load are not processed again.
                    ThumbnailsManager.clearThumbs();

                    // adding the No Filter item
                    ThumbnailItem normalItem = new ThumbnailItem();
                    normalItem.image = thumbImage;
                    normalItem.filterName = normalName;
                    ThumbnailsManager.addThumb(normalItem);

                    // Every item shares the same thumbImage and pairs it with one filter from the
                    // pack.
                    for (Filter filter : FilterPack.getFilterPack(activity)) {
                        ThumbnailItem item = new ThumbnailItem();
                        item.image = thumbImage;
                        item.filter = filter;
                        item.filterName = filter.getName();
                        ThumbnailsManager.addThumb(item);
                    }

                    built = new ArrayList<>(ThumbnailsManager.processThumbs(activity));
                }

                // The shown list and its adapter change only on the UI thread, not on this worker
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With overlapping loads, each one replaces the list in turn, so the last
                        // to run on the UI thread decides what is shown.
                        filters.clear();
                        filters.addAll(built);
                        filterAdapter.notifyDataSetChanged();
                    }
                });

            }
        };

        new Thread(runnable).start();


    }

    @Override
    public void onFilterClicked(Filter filter) {
        // Taps made before setListener are ignored.
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
    }

    public void setListener(FilterSelectionListener listener) {
        this.listener = listener;
    }


    public interface FilterSelectionListener {
        void onFilterSelected(Filter filter);
    }

}
