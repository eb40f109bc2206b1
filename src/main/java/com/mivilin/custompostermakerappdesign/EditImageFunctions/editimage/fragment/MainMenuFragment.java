/*
 * Main editing menu fragment that connects six toolbar buttons to the editing panels of the
 * hosting EditImageActivity, which it always reaches through the static
 * EditImageActivity.currentInstance. A click opens the sticker, shape, frame, text or background
 * panel. It does this by adding fragments under fixed tags ("fragment_edit_image_sticker_type",
 * "shapes", "newshapes", "frames", "bkgs", AddTextFragment's simple name) or by showing ones
 * already added, and by switching the activity's buttons, title, editMode and mode flags. The
 * fields shapesActive, newShapesActive and textActive record which panel is open, so the show and
 * hide methods can tell an open panel from a closed one. A chosen background either goes straight
 * to setBackgroundBitmap or, for own-created posters, is saved to the media store and passed
 * through a uCrop screen first. Buttons are only wired in onActivityCreated, after onCreateView
 * has inflated rootView.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;
import com.mivilin.custompostermakerappdesign.TempFileHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import dialog.TextInputDialog;

import colorpicker.ColorWheelView;
import colorpicker.OnColorSelectListener;

import colordialog.ColorDialogBuilder;
import colordialog.ColorPickClickListener;

import popup.OptionsPopup;
import popup.PopupItem;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives clicks for every menu button itself, so onClick must tell the buttons apart by
 * comparing view references.
 */
public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {

    /**
     * True while the "shapes" panel from showShapePanel is open; hideShapes only closes that panel
     * when this is set.
     */
    public Boolean shapesActive = false;
    /**
     * True while the "newshapes" panel is open; showNewShapes reads it to decide whether a click
     * opens the panel or closes it.
     */
    public Boolean newShapesActive = false;
    /**
     * Inflated layout kept from onCreateView so that onActivityCreated can find the buttons in it.
     */
    private View rootView;
    public View stickersButton;
    public View backgroundButton;
    public View importButton;
    public View textButton;
    public View shapesButton;
    public View framesButton;
    /**
     * Background popup built anew on each showBackgroundOptions call; only the latest one is kept
     * here.
     */
    OptionsPopup optionsMenu;
    /**
     * Permission set checked by EasyPermissions before a gallery import, both in importImage and
     * in the Import item of the background popup, with request code 123 in both places.
     */
    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * True while the add-text panel is open; hideAddText checks it before hiding the panel and the
     * keyboard.
     */
    public boolean textActive = false;

    /**
     * Plain factory; the fragment takes no arguments, and all its state comes from the activity
     * instance.
     */
    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    /**
     * Set when the fragment object is constructed; cropBackground always writes the uCrop result
     * to this file.
     */
    File cropOutputFile = TempFileHelper.getOutputFile();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is returned to the framework and also stored, because the buttons are looked up
        // later and not here.
        rootView = inflater.inflate(R.layout.fragment_edit_image_main_menu, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already inflated when the six buttons are looked
        // up in it.
        stickersButton = rootView.findViewById(R.id.btn_stickers);
        shapesButton = rootView.findViewById(R.id.btn_shapes);
        backgroundButton = rootView.findViewById(R.id.btn_background);
        importButton = rootView.findViewById(R.id.btn_import);
        textButton = rootView.findViewById(R.id.btn_text);
        framesButton = rootView.findViewById(R.id.btn_frames);
        //handle button click events
        stickersButton.setOnClickListener(this);

        backgroundButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        textButton.setOnClickListener(this);

        shapesButton.setOnClickListener(this);
        framesButton.setOnClickListener(this);
    }

    /**
     * Hides the banner, switches the activity's sticker fragment into sticker mode, then either
     * adds a new StickerFragment to the work space or makes the already-registered one visible
     * again.
     */
    private void showStickerFragment() {
        EditImageActivity.currentInstance.bannerLayout.setVisibility(View.GONE);
        EditImageActivity.currentInstance.stickerFragment.showStickerMode();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type");
            //if the fragment is not registered, add it to the fragment manager
            if(fragment==null){
                Log.d("Fragment Sticker: ", "Not Exists");
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.work_space, new StickerFragment(), "fragment_edit_image_sticker_type");
                // Adding to the back stack lets Back pop the sticker panel again.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                Log.d("Start Fragment: ", "started");
            }
            else{
                Log.d("Fragment Sticker: ", "Still Exists");
                // A fragment that is still registered is reused by making its view visible, not by
                // adding a second copy under the same tag.
                fragment.getView().setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one button by identity; the stickers, shapes and frames branches
        // hide the tools layout before opening their panel.
        if(v==stickersButton){


            EditImageActivity.currentInstance.toolsLayout.setVisibility(View.GONE);
            showStickerFragment();
        } else if(v==backgroundButton){
            showBackgroundOptions(v);
        } else if(v==shapesButton){
            EditImageActivity.currentInstance.toolsLayout.setVisibility(View.GONE);
            showNewShapes();
        } else if(v==importButton){
            importImage();
        } else if(v==textButton){
            // Opens the text entry dialog with empty starting text.
            Dialog textDialog = new TextInputDialog(EditImageActivity.currentInstance, "", true);
            // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout shows.
            textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            textDialog.show();
        } else if(v==framesButton){
            EditImageActivity.currentInstance.toolsLayout.setVisibility(View.GONE);
            // The frames screen uses the sticker fragment's panel view, so a sticker fragment is
            // created when the activity has none yet.
            if(EditImageActivity.currentInstance.stickerFragment == null){
                EditImageActivity.currentInstance.stickerFragment = StickerFragment.newInstance();
                EditImageActivity.currentInstance.stickerFragment.getPanelView().setVisibility(View.VISIBLE);
            } else {
                if (EditImageActivity.currentInstance.stickerFragment.getPanelView()!=null){
                    EditImageActivity.currentInstance.stickerFragment.getPanelView().setVisibility(View.VISIBLE);
                }
            }

            // Frames mode sets editMode 1, the same value the background and new-shapes panels
            // use, and turns on inFramesMode.
            EditImageActivity.currentInstance.editMode = 1;
            EditImageActivity.currentInstance.applyButton.setVisibility(View.GONE);
            EditImageActivity.currentInstance.inFramesMode = true;
            FragmentTransaction fragmentTransaction =
                    EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction();
            // Unlike the sticker and shape panels, the frames fragment is committed without a
            // back-stack entry.
            fragmentTransaction.add(R.id.work_space, new frames(EditImageActivity.currentInstance), "frames");
            fragmentTransaction.commit();
            // The title and the hidden toolbar buttons mark the layout-selection screen; nothing
            // in this fragment restores them for frames.
            EditImageActivity.currentInstance.titleText.setText("Select Layout");
            EditImageActivity.currentInstance.bottomGallery.setVisibility(View.GONE);
            EditImageActivity.currentInstance.resetButton.setVisibility(View.GONE);
            EditImageActivity.currentInstance.helpButton.setVisibility(View.GONE);
            EditImageActivity.currentInstance.undoButton.setVisibility(View.GONE);
            EditImageActivity.currentInstance.redoButton.setVisibility(View.GONE);
            EditImageActivity.currentInstance.optionsButton.setVisibility(View.GONE);
        }
    }
    /**
     * Sets editMode to 0 and redraws the sticker view in every case, but only animates the
     * "shapes" fragment away when shapesActive is set and the fragment exists. Any exception is
     * printed and swallowed.
     */
    public void hideShapes(){
        try {
            EditImageActivity.currentInstance.editMode = 0;
            EditImageActivity.currentInstance.stickerView.invalidate();

            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("shapes");
            if(shapesActive && fragment!=null)
            {
                shapesActive = false;
                textActive = false;
                // Turning the main image's click checking back on undoes what showShapePanel
                // turned off.
                EditImageActivity.currentInstance.mainImage.setClickable_check(true);
                EditImageActivity.currentInstance.animateAndHideFragment(fragment);

            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Closes the add-text panel only when textActive is set and the fragment is registered under
     * AddTextFragment's simple name. It hides the soft keyboard, clears all three panel flags and
     * restores the tools layout.
     */
    public void hideAddText(){
        try {
            Fragment fragment = EditImageActivity.currentInstance.getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
            if(textActive && fragment!=null)
            {
                InputMethodManager imm = (InputMethodManager) EditImageActivity.currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token needed to hide the keyboard comes from the focused view, so
                // hiding is skipped when nothing has focus.
                if (imm.isActive() && EditImageActivity.currentInstance.getCurrentFocus()!=null) {
                    imm.hideSoftInputFromWindow(EditImageActivity.currentInstance.getCurrentFocus().getWindowToken(), 0);

                }
                textActive = false;
                newShapesActive = false;
                shapesActive = false;
                EditImageActivity.currentInstance.toolsLayout.setVisibility(View.VISIBLE);
                // The size button is restored only for own-created posters, matching the case in
                // which showAddText hid it.
                if (EditImageActivity.currentInstance.isCreateOwn){
                    EditImageActivity.currentInstance.sizeButton.setVisibility(View.VISIBLE);
                }
                EditImageActivity.currentInstance.mainImage.setClickable_check(true);
                EditImageActivity.currentInstance.hideTextFragmentAnimated();

            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Opens the add-text panel. It hides the tools, size button and bottom gallery, shows the text
     * frame in place of the shapes frame, and sets editMode 5 and textActive. It then either
     * replaces a new AddTextFragment into the text frame or re-shows the existing one with the
     * enter animation.
     */
    public void showAddText() {
        newShapesActive = false;
        shapesActive = false;
        if (EditImageActivity.currentInstance != null) {
            if (EditImageActivity.currentInstance.toolsLayout != null) {
                EditImageActivity.currentInstance.toolsLayout.setVisibility(View.GONE);
            }
        }
        if (EditImageActivity.currentInstance != null && EditImageActivity.currentInstance.isCreateOwn){
            EditImageActivity.currentInstance.sizeButton.setVisibility(View.GONE);
        }
        if (EditImageActivity.currentInstance != null) {
            if (EditImageActivity.currentInstance.bottomGallery != null) {
                EditImageActivity.currentInstance.bottomGallery.setVisibility(View.INVISIBLE);
            }
        }
        // The tag lookup has to happen before textActive is set and before any transaction, so
        // that it reflects whether a text panel is already registered.
        Fragment fragment;
        if (EditImageActivity.currentInstance != null) {
            fragment = EditImageActivity.currentInstance.getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
        } else {
            fragment = EditImageActivity.currentInstance.getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
        }

        if (EditImageActivity.currentInstance != null) {
            if (EditImageActivity.currentInstance.mainImage != null) {
                EditImageActivity.currentInstance.mainImage.setClickable_check(false);
            }
        }
        if (EditImageActivity.currentInstance != null) {
            if (EditImageActivity.currentInstance.shapesFrame != null) {
                EditImageActivity.currentInstance.shapesFrame.setVisibility(View.GONE);
            }
        }
        // Marks the text panel as shown for the activity.
        if (EditImageActivity.currentInstance != null)
            EditImageActivity.currentInstance.textPanelHidden = false;
        if (EditImageActivity.currentInstance != null) {
            if (EditImageActivity.currentInstance.testFrame != null) {
                EditImageActivity.currentInstance.testFrame.setVisibility(View.VISIBLE);
            }
        }
        if (EditImageActivity.currentInstance != null) {
            EditImageActivity.currentInstance.editMode = 5;
        }
        newShapesActive = false;
        shapesActive = false;
        if (EditImageActivity.currentInstance != null){
            // An open poster size list is closed through toggleSizeList(true), so it does not
            // overlap the text panel.
            if (EditImageActivity.currentInstance.posterSizeList.getVisibility() == View.VISIBLE){
                EditImageActivity.currentInstance.toggleSizeList(true);
            }
        }
        textActive = true;

        //if the fragment is not registered, add it to the fragment manager
        if (fragment == null) {
            Log.d("Fragment Text: ", "Not Exists");
            FragmentTransaction fragmentTransaction = EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction();
            // The same enter and exit animations are given for the pop direction, so Back animates
            // the panel out the way it came in.
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
            // replace, not add, so whatever sits in the text frame is swapped for the new
            // AddTextFragment.
            fragmentTransaction.replace(R.id.test_frame, new AddTextFragment(), AddTextFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            Log.d("Start Fragment Text: ", "started");

            if (EditImageActivity.currentInstance != null) {
                if (EditImageActivity.currentInstance.bottomGallery != null) {
                    // The bottom gallery stays set to not clickable while text is being edited.
                    EditImageActivity.currentInstance.bottomGallery.setClickable(false);
                }
            }
        } else {
            Log.d("Fragment Text: ", "Still Exists");
            // If the registered fragment has no view, calling getView() on it throws, and the
            // catch falls back to replacing it with a fresh AddTextFragment.
            try {
                if (!fragment.isVisible()) {
                    fragment.getView().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter));
                    fragment.getView().setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                FragmentTransaction fragmentTransaction = EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                fragmentTransaction.replace(R.id.test_frame, new AddTextFragment(), AddTextFragment.class.getSimpleName());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
            EditImageActivity.currentInstance.bottomGallery.setClickable(false);
        }
        // The size button is hidden again on every path, whether or not this is an own-created
        // poster.
        EditImageActivity.currentInstance.sizeButton.setVisibility(View.GONE);
    }
    /**
     * Opens the in-app background picker. It sets editMode 1 and inBackgroundMode, hides the
     * toolbar buttons and adds a Background_Fragment under the "bkgs" tag, which
     * setBackgroundBitmap later looks up and removes.
     */
    public void showBackgroundFragment() {
        if (EditImageActivity.currentInstance.stickerFragment.getPanelView()!=null){
            EditImageActivity.currentInstance.stickerFragment.getPanelView().setVisibility(View.VISIBLE);
        }
        EditImageActivity.currentInstance.editMode = 1;
        EditImageActivity.currentInstance.inBackgroundMode =true;
        EditImageActivity.currentInstance.applyButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.helpButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.undoButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.redoButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.optionsButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.resetButton.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction =
                EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction();
        // Committed without a back-stack entry; the fragment is removed explicitly once a
        // background has been applied.
        fragmentTransaction.add(R.id.work_space, new Background_Fragment(EditImageActivity.currentInstance), "bkgs");
        fragmentTransaction.commit();
        EditImageActivity.currentInstance.titleText.setText("Select Background");
        EditImageActivity.currentInstance.bottomGallery.setVisibility(View.GONE);
    }
    /**
     * Starts the import crop if permissions are held. Otherwise it asks for them, and nothing
     * more happens in this call.
     */
    public void importImage() {


        // With every listed permission held, the activity's own cropper starts at once. Otherwise
        // the request goes to the activity with code 123, and the import has to be started again
        // after access is granted.
        if (EasyPermissions.hasPermissions(EditImageActivity.currentInstance, permissions)) {
            EditImageActivity.currentInstance.startCropper();

        } else {
            EasyPermissions.requestPermissions(EditImageActivity.currentInstance,
                    "Allow Phone to read your Memory", 123, permissions);
        }



    }

    /**
     * Toggles the "newshapes" panel. When newShapesActive is set and the fragment exists, it
     * removes the fragment and restores the normal toolbar. Otherwise it builds a new newShape
     * fragment, stores it on the activity and adds it to the work space.
     */
    public void showNewShapes() {
        // The toolbar buttons are hidden before the branch; the closing branch below shows them
        // again.
        EditImageActivity.currentInstance.resetButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.helpButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.undoButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.redoButton.setVisibility(View.GONE);
        EditImageActivity.currentInstance.optionsButton.setVisibility(View.GONE);

        // editMode is set to 1 before the branch, so the closing branch must reset it to 0 itself.
        textActive = false;
        EditImageActivity.currentInstance.editMode = 1;
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("newshapes");
        if (newShapesActive && fragment != null) {
            newShapesActive = false;
            shapesActive = false;
            EditImageActivity.currentInstance.bottomGallery.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.applyButton.setVisibility(View.VISIBLE);

            textActive = false;
            EditImageActivity.currentInstance.mainImage.setClickable_check(true);
            // Closing hides the fragment's view and removes the fragment, so the next open adds
            // the only one under the "newshapes" tag.
            if (fragment.getView() != null)
                fragment.getView().setVisibility(View.GONE);
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            newShapesActive = false;
            // Restores the default title that the opening branch replaced with "Select Frame".
            EditImageActivity.currentInstance.titleText.setText("Poster Maker");
            // The toolbar buttons hidden above come back, as when the panel is closed by Back.
            EditImageActivity.currentInstance.editMode = 0;
            // The reset button comes back only for posters that are not own-created, as in
            // setBackgroundBitmap.
            if (!EditImageActivity.currentInstance.isCreateOwn)
                EditImageActivity.currentInstance.resetButton.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.helpButton.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.undoButton.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.redoButton.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.optionsButton.setVisibility(View.VISIBLE);


        } else {
            // Opening path: the shapes frame is shown and the text frame hidden, so only one of
            // the two panels occupies the screen.
            EditImageActivity.currentInstance.editMode = 1;
            if (EditImageActivity.currentInstance.stickerFragment.getPanelView()!=null){
                EditImageActivity.currentInstance.stickerFragment.getPanelView().setVisibility(View.VISIBLE);
            }
            EditImageActivity.currentInstance.applyButton.setVisibility(View.GONE);
            EditImageActivity.currentInstance.mainImage.setClickable_check(false);
            EditImageActivity.currentInstance.shapesFrame.setVisibility(View.VISIBLE);
            EditImageActivity.currentInstance.testFrame.setVisibility(View.GONE);
            EditImageActivity.currentInstance.bottomGallery.setVisibility(View.GONE);
            EditImageActivity.currentInstance.editMode = 1;
            textActive = false;
            shapesActive = false;
            // Set before the fragment is added, so the next call to this method takes the closing
            // branch.
            newShapesActive = true;

            // A fresh newShape is built on every open, because the closing branch removes the
            // previous one from the fragment manager.
            EditImageActivity.currentInstance.newShapeFragment = new newShape(EditImageActivity.currentInstance);
            //if the fragment is not registered, add it to the fragment manager
            Log.d("Fragment Shapes: ", "Not Exists");
            if (EditImageActivity.currentInstance.newShapeFragment!=null) {
                FragmentTransaction fragmentTransaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.work_space, EditImageActivity.currentInstance.newShapeFragment, "newshapes");
                // The back-stack entry lets Back pop the panel as well as a second click on the
                // shapes button.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                EditImageActivity.currentInstance.newShapeFragment = new newShape(EditImageActivity.currentInstance);
                FragmentTransaction fragmentTransaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.work_space, EditImageActivity.currentInstance.newShapeFragment, "newshapes");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
            Log.d("Start Fragment Shapes: ", "started");
            EditImageActivity.currentInstance.titleText.setText("Select Frame");
        }

    }
    /**
     * Opens the "shapes" panel inside the shapes frame. It clears the text and new-shapes flags,
     * hides the tools and size controls, disables click checking on the main image, then adds a
     * shpaes fragment or re-shows a hidden one with the shape enter animation.
     */
    public void showShapePanel(){
        textActive = false;
        newShapesActive = false;
        if (EditImageActivity.currentInstance.bottomGallery != null)
            EditImageActivity.currentInstance.bottomGallery.setVisibility(View.VISIBLE);
        if (EditImageActivity.currentInstance.toolsLayout != null)
            EditImageActivity.currentInstance.toolsLayout.setVisibility(View.GONE);
        if (EditImageActivity.currentInstance.isCreateOwn)
            EditImageActivity.currentInstance.sizeButton.setVisibility(View.GONE);
        // An open size list is closed first, as in showAddText.
        if (EditImageActivity.currentInstance.posterSizeList.getVisibility() == View.VISIBLE)
            EditImageActivity.currentInstance.toggleSizeList(true);
        EditImageActivity.currentInstance.editMode = 1;
        Fragment fragment = EditImageActivity.currentInstance.getSupportFragmentManager().findFragmentByTag("shapes");
        EditImageActivity.currentInstance.mainImage.setClickable_check(false);
        EditImageActivity.currentInstance.shapesFrame.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.testFrame.setVisibility(View.GONE);
        EditImageActivity.currentInstance.editMode = 1;
        textActive = false;
        // Set before the transaction, so hideShapes can close the panel even if it is called
        // before the commit has run.
        shapesActive = true;
        //if the fragment is not registered, add it to the fragment manager
        if(fragment==null){

            Log.d("Fragment Shapes: ", "Not Exists");
            FragmentTransaction fragmentTransaction = EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.shape_enter, R.anim.shape_exit, R.anim.shape_enter, R.anim.shape_exit);
            fragmentTransaction.add(R.id.shapes_frame, new shpaes(EditImageActivity.currentInstance), "shapes");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            Log.d("Start Fragment Shapes: ", "started");
        }
        else{
            // requireView throws when the registered fragment has no view; the panel is only
            // re-animated when its view is GONE.
            if (fragment.requireView().getVisibility() == View.GONE) {
                Log.d("Fragment Shapes: ", "Still Exists");
                fragment.getView().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shape_enter));
                fragment.getView().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Scales the chosen bitmap to the activity's canvas size and installs it as the base bitmap.
     * It then leaves background mode, closes the "bkgs" picker when neither backgroundAdded nor
     * cropPending is set, restores the toolbar, clears both flags and resets the title.
     */
    public void setBackgroundBitmap(Bitmap bg_bitmap){
        //Scale the image based on the desired canvas dimensions.
        Bitmap scaled = EditImageActivity.currentInstance.scaleBitmapToCanvas( bg_bitmap,EditImageActivity.currentInstance.canvasWidth, EditImageActivity.currentInstance.canvasHeight);

        EditImageActivity.currentInstance.setBaseBitmap(scaled, false);
        EditImageActivity.currentInstance.inBackgroundMode = false;
        EditImageActivity.currentInstance.bottomGallery.setVisibility(View.VISIBLE);
        Fragment fragment = EditImageActivity.currentInstance.getSupportFragmentManager().findFragmentByTag("bkgs");
        // Example: the colour path sets backgroundAdded to true before calling here, so the "bkgs"
        // picker is not removed on that call; a pick from the in-app list arrives with both flags
        // false, and the picker is removed.
        if (!EditImageActivity.currentInstance.backgroundAdded && !EditImageActivity.currentInstance.cropPending){
            if (fragment!=null){
                // commitAllowingStateLoss lets the removal go through even when the call arrives
                // after the activity's state has been saved, for example after returning from the
                // crop screen.
                EditImageActivity.currentInstance.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        EditImageActivity.currentInstance.applyButton.setVisibility(View.VISIBLE);
        if(!EditImageActivity.currentInstance.isCreateOwn)
            EditImageActivity.currentInstance.resetButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.helpButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.undoButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.redoButton.setVisibility(View.VISIBLE);
        EditImageActivity.currentInstance.optionsButton.setVisibility(View.VISIBLE);
        // Both flags are cleared last, so each new background choice starts from false.
        EditImageActivity.currentInstance.backgroundAdded = false;
        EditImageActivity.currentInstance.cropPending = false;
        Log.d("Background", "Added ");
        EditImageActivity.currentInstance.titleText.setText("Poster Maker");
    }
    /**
     * Writes the bitmap to the device media store through MediaStore.Images.Media.insertImage,
     * titled "IMG_" plus the current time, and parses the returned content URI string so it can be
     * handed to cropBackground.
     */
    private Uri saveBitmapToUri(Context context, Bitmap bitmap){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Calendar rightNow = Calendar.getInstance();
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" +rightNow.getTime(), null));
    }

    /**
     * Launches the uCrop screen on the given image, writing the result to cropOutputFile. The
     * result returns to the activity, because start is called with the activity and not with this
     * fragment.
     */
    public void cropBackground(Uri image){
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setStatusBarColor(getResources().getColor(R.color.bar2colorDark));
        options.setToolbarColor(getResources().getColor(R.color.bar2color));
        options.setActiveWidgetColor(getResources().getColor(R.color.bar2color));
        // The first argument is the index of the ratio selected at start; index 3 of the seven
        // listed is "1:1".
        options.setAspectRatioOptions(3,
                new AspectRatio("1:2", 1, 2),
                new AspectRatio("2:1", 2, 1),
                new AspectRatio("4:3", 4, 3),
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("16:9", 16, 9),
                new AspectRatio("9:16", 9, 16)

        );
        // With free-style cropping off, the crop frame stays locked to one of the listed ratios.
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(true);
        options.setCropGridColor(Color.WHITE);
        options.setShowCropGrid(true);
        options.setToolbarCancelDrawable(R.drawable.back);
        options.setToolbarCropDrawable(R.drawable.done);
        options.setToolbarTitle("Resize Background");

        UCrop.of(image, Uri.fromFile(cropOutputFile))
                .withOptions(options)
                .start(EditImageActivity.currentInstance);
    }

    /**
     * Shows a popup under the anchor with three items, ids 1 "Color", 2 "In App" and 3 "Import",
     * and dispatches on the selected item's id.
     */
    public void showBackgroundOptions(View anchor) {

        PopupItem backMenuItem = new PopupItem(1, "Color");
        PopupItem inAppItem = new PopupItem(2, "In App");
        PopupItem importItem = new PopupItem(3, "Import");

        // The listener is attached right after show(); choices are only handled once a user taps
        // an item.
        optionsMenu = new OptionsPopup(EditImageActivity.currentInstance, 1);
        optionsMenu.setBackgroundColor(getResources().getColor(R.color.bar2color));
        optionsMenu.setTextColorResource(R.color.white);
        optionsMenu.setShowDivider(true);
        optionsMenu.setDividerColorResource(R.color.white);
        optionsMenu.setIconColor(Color.WHITE);

        optionsMenu.addItems(backMenuItem, inAppItem, importItem);

        optionsMenu.show(anchor);
        optionsMenu.setOnItemSelectedListener(new OptionsPopup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(PopupItem W_item) {
                if (W_item.getId() == 1) {
                    // The colour dialog starts on green with a circular wheel of density 12. Live
                    // selection does nothing; only the OK button applies a colour.
                    ColorDialogBuilder.with(getContext())
                            .setInitialColor(Color.GREEN)
                            .setTitle("Choose Background color")
                            .setWheelType(ColorWheelView.WheelType.CIRCLE)
                            .setDensity(12)
                            .setOnColorSelectListener(new OnColorSelectListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {

                                }
                            })
                            .setPositiveButton("ok", new ColorPickClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    // The bundled default background is decoded and then tinted
                                    // with the picked colour, so the background is the default
                                    // image multiplied by that colour and not a flat fill.
                                    Bitmap bkgBit = BitmapFactory.decodeResource(EditImageActivity.currentInstance.getResources(),
                                            R.drawable.defaultbg);
                                    EditImageActivity.currentInstance.backgroundAdded = true;
                                    // Own-created posters send the tinted image through the media
                                    // store and the crop screen; other posters apply it directly
                                    // through setBackgroundBitmap.
                                    if (EditImageActivity.currentInstance.isCreateOwn){
                                        Uri uri = saveBitmapToUri(EditImageActivity.currentInstance, tintBitmap(bkgBit, selectedColor, false));
                                        cropBackground(uri);
                                    } else {
                                        setBackgroundBitmap(tintBitmap(bkgBit, selectedColor, false));
                                    }
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .build()
                            .show();
                }
                else if (W_item.getId() == 2) {
                    EditImageActivity.currentInstance.toolsLayout.setVisibility(View.GONE);
                    showBackgroundFragment();
                }
                else if (W_item.getId() == 3) {
                    if (EasyPermissions.hasPermissions(EditImageActivity.currentInstance, permissions)) {
                        // bitmapReady is set before the gallery picker launches; the picked image
                        // comes back to the activity under galleryRequestCode.
                        EditImageActivity.currentInstance.bitmapReady = true;
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getActivity().startActivityForResult(intent, EditImageActivity.galleryRequestCode);

                    } else {
                        EasyPermissions.requestPermissions(EditImageActivity.currentInstance,
                                "Allow Phone to read your Memory", 123, permissions);
                    }

                }
            }
        });
    }
    /**
     * Returns a mutable copy of the bitmap with every pixel's red, green and blue multiplied by
     * the matching channel of color/255 and nothing added, leaving alpha unchanged. Example: with
     * color 0xFFC86432 (200, 100, 50), white becomes (200, 100, 50) and mid-grey 128 becomes about
     * (100, 50, 25).
     */
    public Bitmap tintBitmap(Bitmap inBitmap, int color, Boolean force) {
        Bitmap outBitmap = inBitmap.copy(inBitmap.getConfig(), true);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 0x00000000);
        paint.setColorFilter(filter);
        outBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(outBitmap);
        // The copy is drawn onto itself through the filtering paint, so the tint is written into
        // the returned copy and the input bitmap stays untouched.
        canvas.drawBitmap(outBitmap, 0, 0, paint);
        return outBitmap;
    }

}
