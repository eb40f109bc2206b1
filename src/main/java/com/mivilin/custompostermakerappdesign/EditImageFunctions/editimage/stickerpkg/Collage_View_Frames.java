/*
 * Lets the user fill a frame shape with a picture from the gallery. The chosen picture sits in
 * workingArea under the frame image. On confirm, the area is captured as a bitmap, clipped to the
 * mask's alpha, overlaid with the frame and passed to the activity. fromEditMode picks the
 * activity call: addStickerBitmap, or addStickerWithBitmaps, which also gets the image path, mask,
 * frame, backgroundType and picked picture. The frame, mask and activity must be supplied through
 * the five-argument constructor or configure before the view is created, because newInstance
 * leaves them null.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.stickerpkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import tooltip.TooltipBuilder;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;

import touch.ImageTouchListener;

@SuppressLint("ValidFragment")
public class Collage_View_Frames extends Fragment implements View.OnKeyListener {

    ImageView backButton;
    ImageView confirmButton;
    /**
     * Set only by the five-argument constructor. It picks which activity method gets the result
     * and whether bottomGallery is shown again on close.
     */
    boolean fromEditMode = false;
    /**
     * Keeps the unmasked capture of workingArea from the last confirm.
     */
    Bitmap snapshot;
    public ImageView galleryBtn;
    public ImageView canvasImage;
    /**
     * "c" until a gallery picture loads, then "i"; passed to the activity unchanged.
     */
    String backgroundType = "c";
    /**
     * Null until a pick succeeds; passed to the activity as is, including null.
     */
    Bitmap pickedBitmap = null;
    FrameLayout workingArea;
    Bitmap frameBitmap;
    Bitmap maskBitmap;
    String imagePath;
    Button galleryButtonBtn;

    EditImageActivity editActivity;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; fields
     * set by the other constructor are then null.
     */
    public Collage_View_Frames() {}

    public Collage_View_Frames(EditImageActivity editActivity, Bitmap frameBitmap, Bitmap maskBitmap, String imagePath, boolean fromEditMode) {
        this.editActivity = editActivity;
        this.frameBitmap = frameBitmap;
        this.maskBitmap = maskBitmap;
        this.imagePath = imagePath;
        this.fromEditMode = fromEditMode;
    }

    private void removeFragment(){
        // Without an activity or back stack entries it does nothing, and the banner keeps its
        // current visibility.
        if(editActivity != null && editActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            editActivity.getSupportFragmentManager().popBackStack();
            editActivity.bannerLayout.setVisibility(View.VISIBLE);
            if(fromEditMode){
                editActivity.bottomGallery.setVisibility(View.VISIBLE);
            }
        }
    }

    public static Collage_View_Frames newInstance() {
        Collage_View_Frames fragment = new Collage_View_Frames();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 matches the request code passed to startActivityForResult in the gallery button
        // handler.
        if (requestCode == 20) {

            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = null;
                // A RESULT_OK with no data intent changes nothing and shows no message.
                if (data != null) {
                    selectedImage = data.getData();

                    Bitmap selectedImageBitmap;

                    try {
                        // Loads the full-size image; on IOException, pickedBitmap and
                        // backgroundType keep their old values and only a toast is shown.
                        selectedImageBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                        pickedBitmap = selectedImageBitmap;
                        backgroundType = "i";
                        canvasImage.setImageBitmap(selectedImageBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Can't open this picture", Toast.LENGTH_SHORT).show();
                    }


                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view1 = inflater.inflate(R.layout.collage_view_frames, container, false);

        FloatingActionButton btnGallery = (FloatingActionButton) view1.findViewById(R.id.btn_gallery_floating);
        confirmButton = (ImageView) view1.findViewById(R.id.done);
        galleryButtonBtn = (Button) view1.findViewById(R.id.btnGallery);

        canvasImage = (ImageView) view1.findViewById(R.id.CanvasImage);
        galleryBtn = (ImageView) view1.findViewById(R.id.MainFrame);

        // The MainFrame view shows frameBitmap, so the frame is drawn over the picture in
        // workingArea.
        galleryBtn.setImageBitmap(frameBitmap);

        workingArea = (FrameLayout) view1.findViewById(R.id.workingArea);

        // Touch handling for the picture is left to ImageTouchListener; its result shows up only
        // through what captureView draws.
        canvasImage.setOnTouchListener(new ImageTouchListener());

        backButton = (ImageView) view1.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
        ((TooltipBuilder) ((TooltipBuilder) ((TooltipBuilder) new TooltipBuilder(getActivity())
                .setColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.ic_torch)
                .setGravity(2)
                .setCancelable(true)
                .setSavedState(savedInstanceState))
                .setTitle("Usage"))
                .setMessage("Import background picture for frame by clicking the 'Pic Image to fill' button.\n   You can adjust picture in frame by moving,rotating and zooming your picture"))
                .show();
        galleryButtonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_PICK on external images; the choice comes back in onActivityResult.
                    // Any exception, such as no app to handle the intent, is only logged.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 20);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Captures workingArea as it is drawn on screen, so the picture's current position
                // and the frame view are both in the snapshot.
                Bitmap tmp = captureView(workingArea);
                snapshot = tmp;
                // Returns null if applyFrameMask caught a NullPointerException, and both branches
                // then skip handing a result to the activity.
                Bitmap result = applyFrameMask(tmp, maskBitmap, frameBitmap);
                if(fromEditMode){
                    if(result != null) {
                        // In edit mode the fragment is removed even when result is null. In the
                        // other branch it stays on the back stack.
                        editActivity.addStickerBitmap(result, pickedBitmap, backgroundType);
                    }
                    removeFragment();
                } else {
                    if(result != null)
                        editActivity.addStickerWithBitmaps(imagePath, result, maskBitmap, frameBitmap, backgroundType, pickedBitmap);
                    if(editActivity != null && editActivity.bannerLayout != null) {
                        editActivity.bannerLayout.setVisibility(View.VISIBLE);
                    }
                    if(fromEditMode && editActivity != null && editActivity.bottomGallery != null) {
                        editActivity.bottomGallery.setVisibility(View.VISIBLE);
                    }
                }


            }

        });

        // The root view needs focus to receive key events, so onKey can catch the back key.
        view1.setFocusableInTouchMode(true);
        view1.requestFocus();
        view1.setOnKeyListener(this);

        return view1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacts only on ACTION_UP, so one back press closes the panel once; returning true
        // consumes the event.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            removeFragment();
            return true;
        }
        return false;

    }

    /**
     * Leaves fromEditMode unchanged, so a fragment set up this way uses the addStickerWithBitmaps
     * path unless the field was already true.
     */
    public void configure(EditImageActivity editActivity, Bitmap frameBitmap, Bitmap maskBitmap, String imagePath) {
        this.editActivity = editActivity;
        this.frameBitmap = frameBitmap;
        this.maskBitmap = maskBitmap;
        this.imagePath = imagePath;
    }

    /**
     * The output is the mask's size. The picture is stretched to that size without filtering, then
     * DST_IN keeps it only where the mask is opaque, scaled by mask alpha, and the frame is drawn
     * on top, unscaled, at the origin. Example: a 1080x1920 capture with a 500x500 mask is
     * squashed to 500x500, and pixels where the mask alpha is 0 become transparent. A null mask
     * returns null.
     */
    public Bitmap applyFrameMask(Bitmap picture, Bitmap mask, Bitmap frame) {
        Bitmap result = null;
        try {
            Bitmap mutableBitmap;
            Bitmap thumb = Bitmap.createScaledBitmap(picture, mask.getWidth(), mask.getHeight(), false);
            mutableBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                    Bitmap.Config.ARGB_8888);
            result = mutableBitmap;
            Canvas mCanvas = new Canvas(mutableBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(thumb, 0f, 0f, (Paint) null);
            mCanvas.drawBitmap(mask, 0f, 0f, paint);
            paint.setXfermode(null);
            mCanvas.drawBitmap(frame, 0f, 0f, paint);

            mCanvas.save();
        } catch(NullPointerException e){
            e.printStackTrace();
        }
        return result;
    }

    Bitmap captureView(View view) {

        // Uses the view's laid-out size, so it must run after layout; Bitmap.createBitmap rejects
        // a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // Without a background drawable, the canvas is filled white first, so transparent areas of
        // the view come out white.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
