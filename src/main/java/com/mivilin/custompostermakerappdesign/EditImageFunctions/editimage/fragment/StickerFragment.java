/*
 * Shows a sticker picker panel: a horizontal list of sticker categories above a three-column grid
 * of stickers. Choosing a sticker loads its asset image, adds it to the editor's shared
 * StickerView, brings back the editor's toolbars and closes the panel. renderStickers runs a
 * background task on the activity's base bitmap: drawLayers paints every sticker into bitmap
 * space, and onBitmapReady sends the result to text saving, the save task or the template save,
 * depending on the activity's state. All shared state is reached through the static
 * EditImageActivity.currentInstance, so the activity and its stickerView must exist before
 * onActivityCreated runs.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.StickerView;
import com.mivilin.custompostermakerappdesign.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import adapter.StickerGridAdapter;
import adapter.StickerTypeAdapter;

import model.StickerItem;

import task.BitmapProcessTask;

public class StickerFragment extends BaseEditFragment{
    /**
     * Inflated in onCreateView and searched by findViewById in onActivityCreated, so it stays null
     * until the view is created.
     */
    private View mainView;
    /**
     * Stays null until onActivityCreated, and hideStickerPanel treats null as a panel that has not
     * been built yet.
     */
    public RecyclerView stickersTypeListView = null;
    public RecyclerView stickersListView;
    private StickerGridAdapter stickerGridAdapter;
    /**
     * Not created here: onActivityCreated copies the activity's own stickerView, so stickers added
     * through this field appear on the editor canvas.
     */
    private StickerView stickerView;
    Button backBtn;


    /**
     * Holds the latest render so that a new renderStickers call can cancel one still running.
     */
    private StickerRenderTask stickerRenderTask;

    private List<String> stickerTypes = new ArrayList<>();

    public static StickerFragment newInstance() {
        StickerFragment fragment = new StickerFragment();
        return fragment;
    }

    /**
     * Returns null when the asset can't be opened or decoded, and addSticker passes that null
     * straight to addBitmap.
     */
    private Bitmap loadBitmapFromAssetByName(String assetPath) {
        Bitmap image = null;
        AssetManager mngr = getResources().getAssets();

        InputStream in = null;
        try {
            in = mngr.open(assetPath);
            image = BitmapFactory.decodeStream(in);
            in.close();

        } catch (final IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public View getPanelView() {
        return mainView;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void showStickerMode() {
        try {
        // If currentInstance is null this assignment throws, the catch logs it, and the null
        // checks below then skip every visibility change.
        EditImageActivity.currentInstance.editMode = 1;
        }catch(NullPointerException e){
            e.printStackTrace();
        }

        // Goes through the activity's stickerFragment rather than this, and each link in the chain
        // is checked for null.
        if(EditImageActivity.currentInstance != null && EditImageActivity.currentInstance.stickerFragment != null && EditImageActivity.currentInstance.stickerFragment.getStickerView() != null) {
            EditImageActivity.currentInstance.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
        }
        if(EditImageActivity.currentInstance != null && (EditImageActivity.currentInstance.toolsLayout != null))
            EditImageActivity.currentInstance.toolsLayout.setVisibility(View.GONE);
        if(EditImageActivity.currentInstance != null && (EditImageActivity.currentInstance.bottomGallery != null))
            EditImageActivity.currentInstance.bottomGallery.setVisibility(View.GONE);
    }

    public void popFragment() {
        // Pops only when the back stack has an entry; popBackStack is asynchronous, so the
        // fragment is removed after this call returns.
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
    }

    /**
     * Expects onActivityCreated to have run, because stickerView and the activity's layouts are
     * used without null checks.
     */
    public void addSticker(String assetPath) {
        EditImageActivity.currentInstance.toolsLayout.setVisibility(View.VISIBLE);
        Bitmap bitmap = loadBitmapFromAssetByName(assetPath);
        stickerView.addBitmap(bitmap, false, false);
        // Assumes addBitmap made the new sticker currentItem, and moves it to the left and top of
        // its own destination rectangle.
        stickerView.currentItem.moveTo(stickerView.currentItem.getDstRect().left,stickerView.currentItem.getDstRect().top);
        stickerView.invalidate();
        EditImageActivity.currentInstance.bottomGallery.setCurrentItem(0);
        EditImageActivity.currentInstance.bottomGallery.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.bottomGallery.setBackgroundResource(R.color.bar2color);
        EditImageActivity.currentInstance.bannerLayout.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.undoRedoManager.update(false, true, false);
        // Pops last, after the editor's toolbars have been shown again.
        popFragment();
    }

    public void filterStickers(String key) {
        // stickerGridAdapter is set in onActivityCreated, so calling this earlier throws a
        // NullPointerException.
        stickerGridAdapter.filter(key);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the adapters are built, since they receive this fragment and addSticker
        // depends on stickerView.
        stickerView = EditImageActivity.currentInstance.stickerView;
        backBtn = (Button) mainView.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStickerPanel();
            }
        });

        stickersTypeListView = (RecyclerView) mainView.findViewById(R.id.stickers_type_list);
        stickersTypeListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EditImageActivity.currentInstance);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickersTypeListView.setLayoutManager(layoutManager);
        StickerTypeAdapter stickerTypeAdapter = new StickerTypeAdapter(this);
        stickersTypeListView.setAdapter(stickerTypeAdapter);

        stickersListView = (RecyclerView) mainView.findViewById(R.id.stickers_list);
        stickersListView.setHasFixedSize(true);
        // Three columns per row in the sticker grid.
        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(getContext(),3);
        stickersListView.setLayoutManager(layoutManager1);
        stickerGridAdapter = new StickerGridAdapter(this);
        stickersListView.setAdapter(stickerGridAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // With a null root, layout params from the root element of the layout are not applied.
        mainView = inflater.inflate(R.layout.fragment_edit_image_sticker_type, null);
        Log.d("fragmentpreload","sticker");

        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws every sticker onto the base bitmap in bitmap coordinates, then passes the result on in
     * onBitmapReady.
     */
    private final class StickerRenderTask extends BitmapProcessTask {

        public StickerRenderTask(EditImageActivity activity) {
            super(activity);
        }

        @Override
        public void drawLayers(Canvas canvas, Matrix matrixCanvas) {
            // A LinkedHashMap iterates in insertion order, so stickers added later are drawn over
            // earlier ones.
            LinkedHashMap<Integer, StickerItem> bank = stickerView.itemMap;
            Iterator<Integer> iterator = bank.keySet().iterator();

            while(iterator.hasNext()) {
                Integer id = (Integer)iterator.next();
                StickerItem item = (StickerItem)bank.get(id);
                // Saves the sticker's on-screen matrix, maps it into bitmap space with postConcat,
                // draws, then restores it so the on-screen view stays the same. Example: if
                // matrixCanvas scales by 2, a sticker translated to (10, 20) draws at (20, 40) in
                // the bitmap, then returns to (10, 20).
                float[] prevMatrix = new float[9];
                item.matrix.getValues(prevMatrix);
                item.matrix.postConcat(matrixCanvas);
                canvas.drawBitmap(item.bitmap, item.matrix, (Paint)null);
                item.matrix.setValues(prevMatrix);
            }
        }

        @Override
        public void onBitmapReady(final Bitmap resultBitmap) {
            if(stickerView != null) {
                stickerView.invalidate();
            }
            // With pendingCount at 3, saveTextBitmap runs three times on the same result bitmap. Nothing
            // here lowers the count.
            if(EditImageActivity.currentInstance.pendingCount > 0){
                for(int i = 0; i<EditImageActivity.currentInstance.pendingCount; i++) {
                    EditImageActivity.currentInstance.addTextFragment.saveTextBitmap(EditImageActivity.currentInstance, EditImageActivity.currentInstance.textStickers, resultBitmap);
                }
            } else if(!EditImageActivity.currentInstance.isEditing) {
                EditImageActivity.currentInstance.runSaveTask(resultBitmap);
                Log.d("saving","stk_2");
            } else {
                EditImageActivity.currentInstance.saveImageToFiles(resultBitmap);
                Log.d("saving","stk_template");
            }
        }
    }
    public void renderStickers() {
        // Cancels the previous render first, so at most one task from this fragment is writing a
        // result.
        if(stickerRenderTask != null) {
            stickerRenderTask.cancel(true);
        }
        try{
            stickerRenderTask = new StickerRenderTask(EditImageActivity.currentInstance);
            stickerRenderTask.execute(new Bitmap[]{EditImageActivity.currentInstance.getBaseBitmap()});
        }catch(NullPointerException e){
            e.printStackTrace();
        }
}
    public void hideStickerPanel(){
        if(stickersTypeListView == null){
            return;
        }
        // Acts only while the category list is visible; editMode returns to 0, undoing the 1 set
        // in showStickerMode.
        if(stickersTypeListView.getVisibility() == View.VISIBLE){
            EditImageActivity.currentInstance.editMode = 0;
            EditImageActivity.currentInstance.bottomGallery.setCurrentItem(0);
            EditImageActivity.currentInstance.bottomGallery.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.toolsLayout.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.bannerLayout.setVisibility(View.VISIBLE);
            // Checks this fragment's manager for entries but pops the activity's support manager.
            if(getFragmentManager().getBackStackEntryCount() > 0)
                EditImageActivity.currentInstance.getSupportFragmentManager().popBackStack();
        }
    }
}
