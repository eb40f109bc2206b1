/*
 * Adjusts a bitmap with a photo filter plus brightness, contrast and saturation, and passes the
 * adjusted copy to EditImageActivity's onBackgroundRemoved when done is tapped. Two child
 * fragments, a filter list and the edit bars, report changes through the listener interfaces this
 * class implements. Each callback stores its value and calls update, which renders again from the
 * untouched source. The source and the activity are set only by the second constructor, so the
 * no-argument one leaves both null.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Effects for the picture cut out by the background remover: a filter from the filter list and
 * brightness, contrast and saturation from the edit bars, shown on the preview. Done hands the
 * result to the editor.
 */
public class fragment_effects extends Fragment implements FiltersListFragment.FilterSelectionListener,
        EditFilterFragment.EditFilterListener {
    /**
     * Never changed here, and every render starts from it, so edits do not pile up on one another.
     */
    private Bitmap source;
    private EditImageActivity activity;
    private Filter filter;
    private int brightness;
    /**
     * A value of 1 means no change for both, just as brightness 0 adds nothing.
     */
    private float contrast = 1f, saturation = 1f;
    private ImageView preview;

    public fragment_effects() {
    }

    @SuppressLint("ValidFragment")
    public fragment_effects(Bitmap source, EditImageActivity activity) {
        this.source = source;
        this.activity = activity;
    }

    public static fragment_effects newInstance() {
        return new fragment_effects();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects, container, false);
        preview = view.findViewById(R.id.effects_preview);
        preview.setImageBitmap(source);
        // The children go into the child fragment manager, so their lifetime follows this
        // fragment.
        FiltersListFragment filters = new FiltersListFragment(source);
        filters.setListener(this);
        EditFilterFragment edits = new EditFilterFragment();
        edits.setEditListener(this);
        getChildFragmentManager().beginTransaction()
                .add(R.id.effects_filters, filters)
                .add(R.id.effects_edits, edits)
                .commit();
        view.findViewById(R.id.effects_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders afresh from the stored settings rather than reading the bitmap back from
                // the preview.
                activity.onBackgroundRemoved(render());
            }
        });
        return view;
    }

    /** The source with the filter, then brightness, contrast and saturation. */
    private Bitmap render() {
        // The filter applies before the colour matrix, and with no filter picked the source goes
        // straight to the matrix.
        Bitmap filtered = filter == null ? source : filter.processFilter(source);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation comes first, and postConcat applies contrast and brightness after it.
        matrix.setSaturation(saturation);
        // Contrast scales each channel around middle grey, 128, and brightness adds on top. For
        // contrast 1.5 and brightness 10, the offset is 128*(1-1.5)+10 = -54, so a channel of 200
        // becomes 200*1.5-54 = 246 and a channel of 128 becomes 138.
        float offset = 128 * (1 - contrast) + brightness;
        // The alpha row is identity, so transparency in the picture is kept.
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        // Draws into a new ARGB_8888 bitmap, which keeps alpha and leaves the filtered bitmap as
        // it was.
        Bitmap result = Bitmap.createBitmap(filtered.getWidth(), filtered.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(filtered, 0, 0, paint);
        return result;
    }

    private void update() {
        // Renders at full source size on the calling thread for every change.
        preview.setImageBitmap(render());
    }

    @Override
    public void onFilterSelected(Filter filter) {
        this.filter = filter;
        update();
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        this.brightness = brightness;
        update();
    }

    @Override
    public void onContrastChanged(float contrast) {
        this.contrast = contrast;
        update();
    }

    @Override
    public void onSaturationChanged(float saturation) {
        this.saturation = saturation;
        update();
    }

    /**
     * Touch start and stop need no action here.
     */
    @Override
    public void onFilterTouchStart() {
    }

    @Override
    public void onFilterTouchStop() {
    }
}
