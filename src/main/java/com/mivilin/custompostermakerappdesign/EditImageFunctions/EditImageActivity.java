/*
 * Runs the poster editor screen. The launching intent picks one of three starts: a picked image, a
 * "name:width:height" background string, or a template given by name and ratio (-1:-1 loads it
 * from JSON). The base bitmap is shown in mainImage, with a StickerView for shapes and stickers
 * and an array of TextStickerViews laid over it, and the menu fragments are paged in
 * bottomGallery. Gallery, camera and crop results return through onActivityResult, where the
 * pending-crop, isCropMode and externalMode flags decide whether a result becomes the base bitmap,
 * a masked shape or a new sticker. editMode and the mode flags drive onBackPressed, and saving
 * runs two AsyncTasks whose callbacks share the step to the interstitial ad or Album.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.AdManager;
import com.mivilin.custompostermakerappdesign.R;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.AlbumPkg.Album;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AddTextFragment;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.BackgroundRemover;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.ImageCropperFragment;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.MainMenuFragment;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.StickerFragment;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.fragment_effects;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.newShape;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.stickerpkg.Collage_View_Frames;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.CustomViewPager;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.OnSwipeListener;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.StickerView;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.TextStickerView;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.ZoomLayout;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.imagezoom.ImageViewTouch;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.imagezoom.ImageViewTouchBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaygoo.widget.RangeSeekBar;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCrop;

import dmax.dialog.SpotsDialog;

import io.github.tonnyl.whatsnew.WhatsNew;
import io.github.tonnyl.whatsnew.item.WhatsNewItem;
import io.github.tonnyl.whatsnew.util.ItemLayoutOption;
import io.github.tonnyl.whatsnew.util.PresentationOption;

import history.HistoryManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import model.StickerItem;

/**
 * Activity driving the editor; it also acts as BackgroundRemover's listener, the click listener
 * for undo and redo, and the touch listener that feeds swipe gestures from the swipe detector
 * layout.
 */
public class EditImageActivity extends BaseActivity implements BackgroundRemover.RemoverListener, View.OnClickListener
        , View.OnTouchListener

{

    /**
     * Assigned to the newest instance in onCreate; no code here clears it in onDestroy.
     */
    public static EditImageActivity currentInstance;
    /**
     * Request code matched in onActivityResult; a result under it starts the cropper on
     * cameraImageUri.
     */
    public static int cameraRequestCode = 313;
    /**
     * Request code matched in onActivityResult for a gallery pick; with RESULT_OK and non-null
     * data, the picked Uri is routed by the crop flags.
     */
    public static int galleryRequestCode = 1;
    /**
     * Assigned in onCreate; exitAfterAd and the ad's dismiss callback finish this instance rather
     * than calling finish() on whichever activity is current.
     */
    public static EditImageActivity rootInstance;
    private PosterPagerAdapter pagerAdapter;
    public d3.WorkspaceModel workspaceModel;
    public RelativeLayout toolsLayout;
    public StickerFragment stickerFragment;
    public ImageView resetButton;
    public AddTextFragment addTextFragment;
    public ImageView optionsButton;
    /**
     * Internal-storage save. runSaveTask cancels any earlier task before replacing it, and
     * finishSaveToPublic reads its status to decide whether the save flow is complete.
     */
    private SaveBitmapTask saveTask;
    public TextView undoButton;
    /**
     * Public-storage save, created only by saveImageToFiles; finishSaveToInternal treats a null
     * task as finished.
     */
    private SaveExternalBitmapTask saveExternalTask;
    public TextView redoButton;
    public BackgroundRemover backgroundRemover;
    public TextView percentageText;
    public FrameLayout workSpace;
    public RelativeLayout optionsLayout;
    public FrameLayout testFrame;
    public ImageView sizeButton;
    public FrameLayout invisibleFrame;
    public JSONObject templateJsonObject;
    public FrameLayout shapesFrame;
    /**
     * Base64 PNG of the bitmap last passed to a save task; both save tasks write it from their
     * worker threads.
     */
    public String encodedBitmap;
    public RelativeLayout bannerLayout;
    public RelativeLayout swipeDetector;
    GestureDetector swipeGesture;
    /**
     * Last Uri picked or cropped. startBackgroundCrop reopens the cropper on it when the back key
     * leaves the remover.
     */
    public Uri selectedUri;
    public TextView titleText;
    /**
     * Set by onAdLoaded and cleared on dismissal, failure to load and failure to show; null means
     * exits and saves go straight on without an ad.
     */
    private InterstitialAd interstitialAd;
    public TextView helpButton;
    /**
     * Built in onCreate and shown before initViews. It is dismissed by whichever loader ends the
     * start: loadImageFromIntent, loadTemplateBackground, applyTemplateRatio or the JSON task. The
     * save and resize tasks also dismiss it.
     */
    public AlertDialog loadingDialog;
    /**
     * Template name from the "image_name" extra. The reset button uses it to reopen the template,
     * and it is logged as the analytics category on save.
     */
    public String templateName;
    public ZoomLayout zoomLayout;
    public Collage_View_Frames collageFrames;
    public newShape newShapeFragment;
    Bitmap frameBitmap;
    public RecyclerView posterSizeList;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    SeekBar scrollBar;
    FirebaseAnalytics analytics;
    /**
     * Shape item last added by addStickerWithBitmaps; its thumbnail thread captures it so the
     * encoded image lands on that item even if the selection changes.
     */
    StickerItem currentSticker;
    LinearLayout adContainer;
    /**
     * Created in onCreate before initViews, which calls reset() on it, so the order of those two
     * calls matters.
     */
    public HistoryManager undoRedoManager;
    RangeSeekBar txtBgRadiusSeek;
    /**
     * Camera output Uri read when a cameraRequestCode result arrives; it becomes selectedUri
     * before cropping.
     */
    public Uri cameraImageUri;
    RangeSeekBar txtBgTransparentSeek;
    RangeSeekBar txtBgHorizontalPaddingSeek;
    RangeSeekBar txtBgVerticalPaddingSeek;
    CheckBox shadowCheck;
    CheckBox bgColorCheck;
    private AdView adView;
    CheckBox bgImageCheck;
    /**
     * Set true at the end of the text fragment's exit animation in hideTextFragmentAnimated.
     */
    public boolean textPanelHidden;
    CheckBox outlineCheck;
    RelativeLayout fontsLayout;
    public ImageViewTouch mainImage;
    RelativeLayout shadowLayout;
    private View backButton;
    RelativeLayout txtBgLayout;
    RelativeLayout txtColorLayout;
    RelativeLayout outlineLayout;
    public boolean pendingLoad;
    RelativeLayout txtBgColorSliderLayout;
    /**
     * Bitmap last handed to a save task, set on the worker thread before encoding.
     */
    public Bitmap lastBitmap;
    public View applyButton;
    RelativeLayout txtBgTextureLayout;
    public StickerView stickerView;
    RecyclerView textTextureList;
    public CustomViewPager bottomGallery;
    /**
     * Returned as "file_path" in both save results; nothing in this activity assigns it besides
     * this initializer.
     */
    public String filePath = "";
    /**
     * Starts as the "extra_output" intent extra. saveImageToFiles replaces it with the
     * app-specific file path, and SaveBitmapTask refuses to save when it is empty.
     */
    public String internalOutputPath = "";
    /**
     * Public Downloads path set by saveImageToFiles; SaveExternalBitmapTask refuses to save when
     * it is empty.
     */
    public String publicOutputPath = "";
    public boolean isEditing = false;
    /**
     * Mode read by onBackPressed. Value 0 shows the exit dialog, 1 goes to handleStickerBack, 5
     * goes to handleTextBack, and any other value only restores the gallery and banner.
     */
    public int editMode = 0;
    /**
     * Raised only through incrementEditCount, which setBaseBitmap calls when addToHistory is true;
     * both save results report image_is_edit as editCount > 0.
     */
    public int editCount = 0;
    /**
     * Current background bitmap. setBaseBitmap replaces it only when a different, non-null
     * reference arrives.
     */
    public Bitmap baseBitmap = null;
    public boolean hasCrop = false;
    public boolean hasUnsavedChanges = false;
    public String defaultName = "name";
    public MainMenuFragment mainMenuFragment = new MainMenuFragment();
    public int tapIndex = 0;
    /**
     * Index into textStickers and textLabels of the text being edited; selectTextSticker and
     * hideTextSticker update it.
     */
    public int currentTextIndex = 0;
    /**
     * Parallel to textStickers: entry i is the label matched together with
     * textStickers[i].getIdentifier() when a text is selected or hidden.
     */
    public List<String> textLabels = new ArrayList<>();
    /**
     * Width part of the template ratio from the "x" extra; applyTemplateRatio maps the pair to a
     * canvas size, and -1 together with a -1 height selects JSON loading.
     */
    public int posterWidthRatio = 1;
    public int posterHeightRatio = 1;
    /**
     * Template category from the intent; onCreate turns on useOnlineJson when it equals
     * "onlinejson".
     */
    public String templateCategory = "TMPLT";
    /**
     * From the "CreateOwn_ckeck" extra. True shows the poster size list and hides reset; false
     * goes through initTemplate.
     */
    public Boolean isCreateOwn = Boolean.FALSE;
    /**
     * When true, the gallery or camera image is cropped and then applied as a mask to the selected
     * shape through onBackgroundRemoved and addBackgroundMask.
     */
    public Boolean isCropMode = Boolean.FALSE;
    /**
     * Entries are "topId;name", for example "7;heart". addBackgroundMask and updateShapeMenu parse
     * the part before ';' back into an itemMap key to find shapes.
     */
    public List<String> stickerIds = new ArrayList<>();
    public List<m3.StickerEntry> stickerItems = new ArrayList<>();
    /**
     * Fixed capacity of 50 text views, indexed in step with textLabels.
     */
    public TextStickerView[] textStickers = new TextStickerView[50];
    public int textStickerCount = 0;
    /**
     * Read by the interstitial's dismiss callback: true finishes rootInstance, false opens Album.
     * The exit paths set it true, and the save callbacks set it false.
     */
    boolean finishOnAdClose = true;
    /**
     * Set in onCreate when templateCategory is "onlinejson"; loadTemplateJson then calls
     * loadOnline instead of loadLocal.
     */
    boolean useOnlineJson = false;
    public String categoryName = "unknown";
    public String accessMode = "access";
    /**
     * Last scroll bar progress, starting at 50 to match the bar's initial position, so the first
     * move is compared against the midpoint.
     */
    int lastProgress = 50;
    /**
     * Mask chosen by applyFrame's suffix. A suffix that matches no branch leaves the previous
     * frame's mask (or null) in place.
     */
    Bitmap maskBitmap = null;
    /**
     * Canvas size used when scaling new backgrounds and crop results. setBaseBitmap overwrites it
     * with the bitmap's size unless history is locked; 1200x1200 is the 1:1 size from
     * applyTemplateRatio.
     */
    public int canvasWidth = 1200;
    public int canvasHeight = 1200;
    public boolean isLoadingJsonFlag = false;
    /**
     * Set by startCropper and the gallery branch of onActivityResult, so the next crop result goes
     * to BackgroundRemover; cleared when onBackgroundRemoved adds the sticker.
     */
    public Boolean pendingGalleryCrop = Boolean.FALSE;
    /**
     * Camera counterpart of pendingGalleryCrop, set before the camera image is cropped with the
     * 30-pixel minimum.
     */
    public Boolean pendingCameraCrop = Boolean.FALSE;
    /**
     * Checked with bitmapReady in the gallery branch of onActivityResult; cleared by
     * applyBackgroundUri and by a UCrop error.
     */
    public Boolean cropPending = Boolean.FALSE;
    /**
     * Reset to FALSE at the start of every setBaseBitmap call, including calls that change
     * nothing.
     */
    public Boolean bitmapReady = Boolean.FALSE;
    /**
     * True while BackgroundRemover is showing a crop result; handleStickerBack then goes back to
     * the cropper through startBackgroundCrop.
     */
    public boolean removerActive = false;
    public boolean backgroundAdded = false;
    boolean shapeClicked = false;
    /**
     * Shared by every thumbnail-encoding thread. Each setter raises it before starting a thread,
     * and each thread loops while it is raised again during encoding.
     */
    boolean thumbnailPending = false;
    /**
     * Marks that the current crop result should become a sticker; onBackgroundRemoved reads it and
     * most return-to-menu paths clear it.
     */
    public boolean externalMode = false;
    /**
     * When true, startBackgroundCrop only pops the back stack instead of relaunching the cropper;
     * onBackgroundRemoved clears it.
     */
    public boolean cropSession = false;
    /**
     * Indexes of text stickers emptied by hideTextSticker, added in the order they were removed.
     */
    public List<Integer> removedStickers = new ArrayList<>();
    public boolean inFramesMode = false;
    public boolean inBackgroundMode = false;
    public String logTag = "myfilters";
    public int pendingCount = 0;
    /**
     * Base name of both saved PNG files, set by onThumbnailSelected; for example "template" gives
     * template.png in each folder.
     */
    public String thumbnailName = "template";
    /**
     * Position of mainImage recorded by setBaseBitmap each time the base bitmap changes.
     */
    public int imageX = 0;
    public int imageY = 0;

    /**
     * Called at the end of showGuideDialog, so it is checked on every create after the guide
     * dialog is queued.
     */
    private void showNewFeatureTip() {
        // Shows only when PrefsHelper reports the tip as not yet shown and the saved version
        // equals 33.
        if (!q3.PrefsHelper.isTipShown(this) && q3.PrefsHelper.getSavedVersion(this) == 33) {
            new cd.c_2(this).o(R.color.bar2colorDark).v(12)
                    .j(R.drawable.ic_round_star_24).u(false).m("Whats's New")
                    .k("Select any shape or text with single tap now to edit its color, font, size etc")
                    .t("Got It").p();
        }
    }

    /**
     * Marks the start as create-own with custum_chk, so initViews calls loadImageFromIntent, which
     * parses the "image" extra as a Uri. A null imageUri throws inside the try, the exception is
     * printed and no activity starts.
     */
    public static void startEditForUri(AppCompatActivity activity, Uri imageUri, String category, String outputPath, int requestCode) {
        try {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("CreateOwn_ckeck", true);
            intent.putExtra("custum_chk", true);
            intent.putExtra("image", imageUri.toString());
            intent.putExtra("categoryname", category);
            intent.putExtra("extra_output", outputPath);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets create-own but not custum_chk, so initViews calls loadTemplateBackground, which splits
     * the "image" extra on ':' and needs "name:width:height", such as "Letter:720:960".
     */
    public static void startEditForPath(AppCompatActivity activity, String imagePath, String category, String outputPath, int requestCode) {
        try {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("CreateOwn_ckeck", true);
            intent.putExtra("image", imagePath.toString());
            intent.putExtra("categoryname", category);
            intent.putExtra("extra_output", outputPath);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create-own is false, so initViews calls initTemplate. width and height become the ratio
     * extras "x" and "y"; passing -1 and -1 makes initTemplate load templateName as JSON instead
     * of using a ratio.
     */
    public static void startEditTemplate(Activity activity, String templateName, int width, int height, String templateType, String category, String outputPath, int requestCode) {
        try {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("CreateOwn_ckeck", false);
            intent.putExtra("image_name", templateName);
            intent.putExtra("x", width);
            intent.putExtra("y", height);
            intent.putExtra("template_catagory", templateType);
            intent.putExtra("categoryname", category);
            intent.putExtra("extra_output", outputPath);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts while addTextFragment is attached; called when mainImage reports a downward fling.
     */
    private void closeTextPanel() {
        if (addTextFragment.isAdded()) {
            addTextFragment.hideOptionPanels();
        }
    }

    /**
     * Encodes as PNG, for which the quality argument 100 has no effect, then as Base64.DEFAULT,
     * which wraps lines. A null bitmap's NullPointerException is caught and whatever the stream
     * holds is encoded.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * When interstitialAd is set, finishing is left to the onAdDismissedFullScreenContent callback
     * registered in loadInterstitialAd, which finishes rootInstance because finishOnAdClose is set
     * true here. Without it, rootInstance finishes at once.
     */
    private void exitAfterAd() {
        if (interstitialAd != null) {
            finishOnAdClose = true;
            interstitialAd.show(this);
            return;
        }
        rootInstance.finish();
    }

    /**
     * Adaptive banners take a width in dp, so pixels are divided by density: 1080 px at density
     * 2.75 gives 392.7, truncated to 392.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    /**
     * extra_output is stored before loading, so a later save without saveImageToFiles still has a
     * target path.
     */
    private void loadImageFromIntent() {
        internalOutputPath = getIntent().getStringExtra("extra_output");
        // loadImageUri sets the canvas size to the image's own size; at this point both
        // pending-crop flags are still FALSE, so it always decodes here.
        loadImageUri(Uri.parse(getIntent().getStringExtra("image")));
        editMode = 0;
        loadingDialog.dismiss();
    }

    /**
     * The size comes from the intent string and is doubled: "Default:600:800" scales the
     * posterbg3_4 drawable to 1200x1600, whatever the name part says.
     */
    private void loadTemplateBackground() {
        internalOutputPath = getIntent().getStringExtra("extra_output");
        String backgroundName = getIntent().getStringExtra("image");
        // format: "name:width:height"
        String[] params = backgroundName.split(":");
        int bgID = getResources().getIdentifier("posterbg3_4", "drawable", getPackageName());
        Bitmap resource = BitmapFactory.decodeResource(getResources(), bgID);
        // A string with fewer than three ':'-separated parts throws here; nothing in this method
        // catches it.
        Bitmap bitmap = Bitmap.createScaledBitmap(resource, Integer.parseInt(params[1]) * 2, Integer.parseInt(params[2]) * 2, true);
        Log.d("Cropped Image: ", "got Successfully");
        workSpace.setVisibility(View.VISIBLE);
        bottomGallery.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        // The canvas size is set from the scaled bitmap before setBaseBitmap, so it holds even
        // when history is locked and setBaseBitmap leaves the canvas size alone.
        canvasWidth = bitmap.getWidth();
        canvasHeight = bitmap.getHeight();
        setBaseBitmap(bitmap, false);
        editMode = 0;
        loadingDialog.dismiss();
    }

    /**
     * Finds and wires every view, then branches: create-own loads the intent image or background
     * and sets up the size list, and templates go through initTemplate. It must run after
     * undoRedoManager and addTextFragment exist, since both are used here.
     */
    private void initViews() {
        workspaceModel = new d3.WorkspaceModel();
        workSpace = (FrameLayout) findViewById(R.id.work_space);
        testFrame = (FrameLayout) findViewById(R.id.test_frame);
        invisibleFrame = (FrameLayout) findViewById(R.id.invisible_frame);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int halfWidth = displayMetrics.widthPixels / 2;
        int halfHeight = displayMetrics.heightPixels / 2;
        titleText = (TextView) findViewById(R.id.title);
        CropImageView cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        zoomLayout = (ZoomLayout) findViewById(R.id.inner_main_layout);
        percentageText = (TextView) findViewById(R.id.txt_percentage);
        sizeButton = (ImageView) findViewById(R.id.btn_size);
        // The guide dialog is queued on every create; showGuideDialog then chains the feature tip.
        showGuideDialog();
        // Records a first-visit marker in "prefs"; the value "visited" is written only when the
        // key is still missing.
        if (getSharedPreferences("prefs", MODE_PRIVATE).getString("txt_frst_indicator", null) == null) {
            SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
            editor.putString("txt_frst_indicator", "visited");
            editor.apply();
        }
        // Every touch event, not just the first, calls setupTouch and is consumed, so child views
        // inside zoomLayout get no touches through this listener.
        zoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                zoomLayout.setupTouch(EditImageActivity.this);
                return true;
            }
        });
        undoButton = (TextView) findViewById(R.id.btn_undo);
        redoButton = (TextView) findViewById(R.id.btn_redo);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        zoomInButton = (ImageView) findViewById(R.id.zoomin);
        zoomOutButton = (ImageView) findViewById(R.id.zoomout);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomIn();
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomOut();
            }
        });
        optionsLayout = (RelativeLayout) findViewById(R.id.options_layout);
        optionsButton = (ImageView) findViewById(R.id.btn_options);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit animates first and hides at the end; enter makes the layout visible before
                // animating so the animation can be seen.
                if (optionsLayout.getVisibility() == View.VISIBLE) {
                    animateAndSetVisibility(optionsLayout, R.anim.shape_exit, View.GONE);
                } else {
                    optionsLayout.setVisibility(View.VISIBLE);
                    animateAndSetVisibility(optionsLayout, R.anim.shape_enter, View.VISIBLE);
                }
            }
        });
        toolsLayout = (RelativeLayout) findViewById(R.id.tools_whole_layout);
        scrollBar = (SeekBar) findViewById(R.id.scrollbarx);
        // Starts at 50, the same value as lastProgress, so the first drag in either direction is
        // detected correctly.
        scrollBar.setProgress(50);
        scrollBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change scrolls by exactly one pixel in the direction of change,
                // whatever the step size: a jump from 50 to 80 scrolls right by 1, and a move to
                // the same value counts as a step left.
                if (progress > lastProgress) {
                    lastProgress = progress;
                    zoomLayout.setScrollX(zoomLayout.getScrollX() + 1);
                } else {
                    lastProgress = progress;
                    zoomLayout.setScrollX(zoomLayout.getScrollX() - 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        RelativeLayout gridLayout = (RelativeLayout) findViewById(R.id.layout_grid);
        adContainer = (LinearLayout) findViewById(R.id.admob_banner_container);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        resetButton = (ImageView) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EditImageActivity.this);
                builder.setMessage("This action will reset this poster to its initial state irreversibly.\nDo you really want to proceed? ");
                builder.setCancelable(true);
                // Reset reopens the same template through startEditTemplate with request code 9,
                // using the stored ratio and category, and then finishes this instance.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // reopen the same template from its initial state
                        startEditTemplate(EditImageActivity.this, templateName, posterWidthRatio, posterHeightRatio, templateCategory, categoryName, internalOutputPath, 9);
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });
        helpButton = (TextView) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhatsNewHelp();
            }
        });
        shapesFrame = (FrameLayout) findViewById(R.id.shapes_frame);
        shapesFrame.setVisibility(View.GONE);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner);
        swipeDetector = (RelativeLayout) findViewById(R.id.layout_swipe_detector);
        new Picasso.Builder(this).listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                Toast.makeText(getApplicationContext(), "Unable to load Catagories", Toast.LENGTH_SHORT).show();
            }
        }).build();
        applyButton = findViewById(R.id.apply);
        // Saving opens SaveDialog; the actual file writes happen later through saveImageToFiles.
        applyButton.setOnClickListener(new SaveClickListener());
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set true so that, if an ad is shown on exit, its dismissal finishes the activity
                // instead of opening Album.
                finishOnAdClose = true;
                onBackPressed();
            }
        });
        stickerView = (StickerView) findViewById(R.id.sticker_panel);
        bottomGallery = (CustomViewPager) findViewById(R.id.bottom_gallery);
        // Created before the pager adapter so PosterPagerAdapter can return it at position 1.
        stickerFragment = StickerFragment.newInstance();
        try {
            // A failure here is only printed, leaving pagerAdapter null for setAdapter.
            pagerAdapter = new PosterPagerAdapter(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomGallery.setAdapter(pagerAdapter);
        mainImage.setFlingListener(new ImageViewTouch.OnFlingListener() {
            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // On Android, y grows downward, so a positive vertical velocity is a downward
                // fling; anything above 1 px/s closes the text option panels.
                if (velocityY > 1.0f) {
                    closeTextPanel();
                }
            }
        });
        posterSizeList = (RecyclerView) findViewById(R.id.rv_posterSize);
        if (stickerFragment != null) {
            Log.d("myfilters", "initView: Stricker fragment is not null ");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.invisible_frame, StickerFragment.newInstance());
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            Log.d("myfilters", "initView: Stricker fragment is null ");
            stickerFragment = StickerFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.invisible_frame, StickerFragment.newInstance());
            transaction.addToBackStack(null);
            transaction.commit();
        }
        testFrame.setVisibility(View.GONE);
        // addTextFragment was set in onCreate, so this branch normally runs. The tag
        // AddTextFragment's simple name is what hideTextFragmentAnimated and selectTextSticker
        // search for later.
        if (addTextFragment != null) {
            Log.d("myfilters", "initView: Text Fragment is not null ");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
            transaction.add(R.id.test_frame, addTextFragment, AddTextFragment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            Log.d("myfilters", "initView: Text Fragment is null ");
            addTextFragment = AddTextFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
            transaction.add(R.id.test_frame, addTextFragment, AddTextFragment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // Swipe up hides the poster size list and swipe down shows it; onTouch feeds this detector
        // from the swipe detector layout.
        swipeGesture = new GestureDetector(this, new OnSwipeListener() {
            @Override
            public boolean onSwipe(OnSwipeListener.Direction direction) {
                if (direction == OnSwipeListener.Direction.up) {
                    Log.d("swipe", "onSwipe: up");
                    posterSizeList.setVisibility(View.GONE);
                }
                if (direction == OnSwipeListener.Direction.down) {
                    Log.d("swipe", "onSwipe: down");
                    posterSizeList.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // Clears any history before the first base bitmap is set, so the setBaseBitmap call below
        // records the starting state.
        undoRedoManager.reset();
        Log.d("undoredo", "init view");
        swipeDetector.setOnTouchListener(this);
        if (isCreateOwn) {
            // custum_chk is set only by startEditForUri; startEditForPath omits it and takes the
            // background-string path.
            if (getIntent().getBooleanExtra("custum_chk", false)) {
                loadImageFromIntent();
            } else {
                loadTemplateBackground();
            }
            resetButton.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            posterSizeList.setLayoutManager(layoutManager);
            // The size list shows the entries of getPosterSizeOptions; their "label:width:height"
            // strings are what resizeBackground parses.
            posterSizeList.setAdapter(new k3.PosterSizeAdapter(this, getPosterSizeOptions()));
            sizeButton.setVisibility(View.VISIBLE);
            sizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A visible list is animated out and tools are restored; otherwise the tools
                    // are hidden and the list is animated in.
                    if (posterSizeList.getVisibility() == View.VISIBLE) {
                        toggleSizeList(true);
                    } else {
                        toolsLayout.setVisibility(View.GONE);
                        toggleSizeList(false);
                    }
                }
            });
        } else {
            sizeButton.setVisibility(View.GONE);
            initTemplate();
        }
        // Caches the text tool views and check boxes that selectTextSticker changes later.
        bindTextToolViews();
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * onAdLoaded stores the ad and registers callbacks. onAdDismissedFullScreenContent clears
     * interstitialAd, then finishes rootInstance when finishOnAdClose is true or opens Album
     * otherwise. onAdFailedToLoad and onAdFailedToShowFullScreenContent only clear
     * interstitialAd, so nothing finishes or navigates on those paths.
     */
    private void loadInterstitialAd() {
        // Loaded on every create; the ad is used on exit, after a save, or not at all when loading
        // fails.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.AdmobIntbackpressId), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("myfilters", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                Log.i("myfilters", "onAdLoaded");
                loadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        if (finishOnAdClose) {
                            rootInstance.finish();
                        } else {
                            Intent it = new Intent(EditImageActivity.this, Album.class);
                            startActivity(it);
                        }
                        Log.d("TAG", "The ad wjkfas dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * adView must already exist, so this runs only from initBannerAd after the view is created and
     * attached.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Not cancelable, so only the two buttons close it: confirm goes to exitAfterAd, cancel closes
     * the dialog.
     */
    private void showExitDialog() {
        Log.d("BkPress", "none");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("You are about to Exit without Saving Poster.\nAre You Sure You want to Exit").setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitAfterAd();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Undoes editMode 1 by checking modes in a fixed order: frames, new shapes, backgrounds,
     * remover, external crop, and finally the sticker panel. The first match wins, so a frames
     * session is closed even if other flags are also set.
     */
    private void handleStickerBack() {
        applyButton.setVisibility(View.VISIBLE);
        if (inFramesMode) {
            toolsLayout.setVisibility(View.VISIBLE);
            // The tagged fragment is removed only if present; the UI is restored either way.
            Fragment framesFragment = getSupportFragmentManager().findFragmentByTag("frames");
            if (framesFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(framesFragment).commit();
            }
            Log.d("BackPressed", "frames");
            titleText.setText("Poster Maker");
            if (bottomGallery != null) {
                bottomGallery.setVisibility(View.VISIBLE);
            }
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesActive = Boolean.FALSE;
            }
            removerActive = false;
            inFramesMode = false;
            externalMode = false;
            // Templates get the reset button back; create-own posters never show it.
            if (!isCreateOwn) {
                resetButton.setVisibility(View.VISIBLE);
            }
            helpButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
            editMode = 0;
            bottomGallery.setVisibility(View.VISIBLE);
            titleText.setText("Poster Maker");
        } else if (mainMenuFragment != null && mainMenuFragment.newShapesActive) {
            Log.d("BkPress", "Shapes");
            toolsLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            bottomGallery.setVisibility(View.VISIBLE);
            Fragment shapesFragment = getSupportFragmentManager().findFragmentByTag("newshapes");
            if (shapesFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(shapesFragment).commit();
            }
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesActive = Boolean.FALSE;
            }
            removerActive = false;
            inFramesMode = false;
            externalMode = false;
            bottomGallery.setVisibility(View.VISIBLE);
            titleText.setText("Poster Maker");
            editMode = 0;
            if (!isCreateOwn) {
                resetButton.setVisibility(View.VISIBLE);
            }
            helpButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
        } else if (inBackgroundMode) {
            Fragment backgroundsFragment = getSupportFragmentManager().findFragmentByTag("bkgs");
            if (backgroundsFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(backgroundsFragment).commit();
            }
            Log.d("BkPress", "Background");
            toolsLayout.setVisibility(View.VISIBLE);
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesActive = Boolean.FALSE;
            }
            removerActive = false;
            inFramesMode = false;
            externalMode = false;
            bottomGallery.setVisibility(View.VISIBLE);
            titleText.setText("Poster Maker");
            helpButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
            optionsButton.setVisibility(View.VISIBLE);
            editMode = 0;
            inBackgroundMode = false;
            if (!isCreateOwn) {
                resetButton.setVisibility(View.VISIBLE);
            }
            bottomGallery.setVisibility(View.VISIBLE);
        } else if (removerActive) {
            Log.d("BkPress", "Remover");
            startBackgroundCrop();
        } else if (externalMode) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                Log.d("BkPress", "Ecternal");
                toolsLayout.setVisibility(View.VISIBLE);
                externalMode = false;
                editMode = 0;
            }
        } else {
            Log.d("BkPress", "Else");
            toolsLayout.setVisibility(View.VISIBLE);
            stickerFragment.hideStickerPanel();
            Fragment stickerTypeFragment = getSupportFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type");
            if (stickerTypeFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(stickerTypeFragment).commit();
            }
            Log.d("BackPressed", "stickers");
            bottomGallery.setVisibility(View.VISIBLE);
            titleText.setText("Poster Maker");
            if (mainMenuFragment != null) {
                mainMenuFragment.newShapesActive = Boolean.FALSE;
            }
        }
    }

    /**
     * Leaves text mode (editMode 5): the text fragment animates out, its option panels close, and
     * the main image, gallery and banner return.
     */
    private void handleTextBack() {
        Log.d("BkPress", "text");
        hideTextFragmentAnimated();
        bannerLayout.setVisibility(View.VISIBLE);
        addTextFragment.hideOptionPanels();
        editMode = 0;
        mainImage.setVisibility(View.VISIBLE);
        invisibleFrame.setVisibility(View.GONE);
        bottomGallery.setVisibility(View.VISIBLE);
        bottomGallery.setClickable(true);
    }

    /**
     * If showAddText throws, a new MainMenuFragment is created and showAddText is called once
     * more. A second failure propagates.
     */
    private void refreshMainMenu() {
        try {
            mainMenuFragment.showAddText();
        } catch (Exception e) {
            e.printStackTrace();
            mainMenuFragment = MainMenuFragment.newInstance();
            mainMenuFragment.showAddText();
        }
    }

    private void showGuideDialog() {
        String message = "   This App provide large collection of pre-set templates of various categories to facilitate users to design advertisements.\n\n   Tap on any text or shape for further editing, below is a bar containing style buttons\n@777\nYou can change the text color, style, font, background, alignment by using these style buttons.\n\n   Import picture from gallery or camera to use them as a sticker by using @111 button.\n\n   By using @222 button you can set background color or In App background picture and you may also import background for your templates from gallery or camera.\n\n   You can select sticker from large collection of stickers by using @333 button.\n\n   By using @444 button you can select any frame and add photo in the frame.\n\n   After designing your template you can save it by using @555 button";
        SpannableString spannableString = new SpannableString(message);

        // replace the @NNN placeholders with the matching button icons
        Drawable d = getResources().getDrawable(R.drawable.ic_share);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, message.indexOf("@111"), message.indexOf("@111") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        d = getResources().getDrawable(R.drawable.ic_background_fill);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, message.indexOf("@222"), message.indexOf("@222") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        d = getResources().getDrawable(R.drawable.ic_sticker);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, message.indexOf("@333"), message.indexOf("@333") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        d = getResources().getDrawable(R.drawable.ic_frame);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, message.indexOf("@444"), message.indexOf("@444") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        d = getResources().getDrawable(R.drawable.ic_save);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, message.indexOf("@555"), message.indexOf("@555") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The @777 placeholder gets both a centring span and the style-button image, so that icon
        // sits on its own centred line.
        d = getResources().getDrawable(R.drawable.stylebutton);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan widespan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        AlignmentSpan.Standard centreSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        spannableString.setSpan(centreSpan, message.indexOf("@777"), message.indexOf("@777") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(widespan, message.indexOf("@777"), message.indexOf("@777") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The chained calls on cd.c_2 receive the colour, drawable, title, message span and button
        // text.
        new cd.c_2(this).o(R.color.bar2colorDark).v(0).j(R.drawable.ic_torch)
                .u(false).m("IMPORTANT GUIDE").k(spannableString).t("Got It").p();
        showNewFeatureTip();
    }

    /**
     * Maps the template ratio to a canvas size, for example 3:4 to 1200x1600 or 6:2 to 3840x1280.
     * A ratio with no branch, such as 0:0 from missing extras, keeps the current canvas size,
     * which starts at 1200x1200.
     */
    private void applyTemplateRatio() {
        if (posterWidthRatio == 3 && posterHeightRatio == 4) {
            canvasWidth = 1200;
            canvasHeight = 1600;
        } else if (posterWidthRatio == 2 && posterHeightRatio == 5) {
            canvasWidth = 1280;
            canvasHeight = 3200;
        } else if (posterWidthRatio == 6 && posterHeightRatio == 2) {
            canvasWidth = 3840;
            canvasHeight = 1280;
        } else if (posterWidthRatio == 1 && posterHeightRatio == 1) {
            canvasWidth = 1200;
            canvasHeight = 1200;
        } else if (posterWidthRatio == 3 && posterHeightRatio == 2) {
            canvasWidth = 2700;
            canvasHeight = 1800;
        } else if (posterWidthRatio == 2 && posterHeightRatio == 3) {
            canvasWidth = 1800;
            canvasHeight = 2700;
        }
        // The same posterbg3_4 drawable is stretched to the chosen size and becomes the base
        // bitmap without adding to history.
        setBaseBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.posterbg3_4), canvasWidth, canvasHeight, true), false);
        loadingDialog.dismiss();
        // The category extra is read here, after the background is set; a missing extra throws on
        // toString().
        templateCategory = getIntent().getStringExtra("template_catagory").toString();
        Log.d("TemplateName", templateName);
        String str = templateCategory;
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode != -1810807491) {
            if (hashCode != 67983424) {
                if (hashCode != 158720459) {
                    if (hashCode != 158720893) {
                        if (hashCode != 1377275997) {
                            if (hashCode == 1982491468 && str.equals("Banner")) {
                                c = 5;
                            }
                        } else if (str.equals("Standees")) {
                            c = 4;
                        }
                    } else if (str.equals("Billboard Vr")) {
                        c = 3;
                    }
                } else if (str.equals("Billboard Hr")) {
                    c = 2;
                }
            } else if (str.equals("Flyer")) {
                c = 1;
            }
        } else if (str.equals("Square")) {
            c = 0;
        }
        editMode = 0;
    }

    /**
     * The fragment's view is hidden only when the exit animation ends, and the shapes frame and
     * toolbar are restored at the same moment. The view must be non-null when this is called,
     * since the animation is started on it directly.
     */
    public void animateAndHideFragment(final Fragment fragmentToHide) {
        Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.shape_exit);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fragmentToHide.getView() != null) {
                    fragmentToHide.getView().setVisibility(View.GONE);
                }
                shapesFrame.setVisibility(View.GONE);
                mainMenuFragment.newShapesActive = Boolean.FALSE;
                toolsLayout.setVisibility(View.VISIBLE);
                if (isCreateOwn) {
                    sizeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        fragmentToHide.getView().startAnimation(exitAnimation);
    }

    /**
     * The help screen is added by showDialogFragment under the "fragment_screen" tag, which
     * onBackPressed looks for first and removes.
     */
    public void showWhatsNewHelp() {
        try {
            WhatsNew whatsNew = WhatsNew.newInstance(
                    new WhatsNewItem("Back", "Go Back to Previous Page", R.drawable.back_i),
                    new WhatsNewItem("Undo", "Undo Recent Changings", R.drawable.undoa),
                    new WhatsNewItem("Redo", "Rodo Recent Changings", R.drawable.redoa),
                    new WhatsNewItem("Zoom In", "Zoom In the poster to see enlarged view", R.drawable.zoomplus_i),
                    new WhatsNewItem("Zoom Out", "Zoom Out the view", R.drawable.zoomminus_i),
                    new WhatsNewItem("Save", "Save your Customized Posters in Mobile Gallery", R.drawable.save),
                    new WhatsNewItem("Import", "Import an Image from Gallery or Camera", R.drawable.import_i),
                    new WhatsNewItem("Background", "Change Background of the Poster", R.drawable.inapp_i),
                    new WhatsNewItem("Frames", "Choose a Frame to add into Poster", R.drawable.frame_icon_i),
                    new WhatsNewItem("Text", "Add Text and customize with different fonts, colors etc", R.drawable.pbc_i),
                    new WhatsNewItem("Shapes", "Add Shapes and customize them with different colors", R.drawable.shapesa_i),
                    new WhatsNewItem("Stickers", "Add Stickers to enhance your posters", R.drawable.stickers_i)
            );
            whatsNew.setPresentationOption(PresentationOption.DEBUG);
            whatsNew.setItemLayoutOption(ItemLayoutOption.NORMAL);
            whatsNew.setTitleColor(ContextCompat.getColor(this, R.color.white));
            whatsNew.setTitleText("What's the Button Do");
            whatsNew.setButtonText("Got It");
            whatsNew.setButtonTextColor(ContextCompat.getColor(this, R.color.white));
            whatsNew.setBackgroundColor(ContextCompat.getColor(this, R.color.materialcolorpicker__black));
            whatsNew.setItemTitleColor(ContextCompat.getColor(this, R.color.white));
            whatsNew.setItemContentColor(ContextCompat.getColor(this, R.color.white));
            // presentAutomatically runs before showDialogFragment adds the fragment; any exception
            // from either is printed and no help is shown.
            whatsNew.presentAutomatically(this);
            showDialogFragment(whatsNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a shape sticker: sticker is displayed, bitmap becomes the mask, original becomes the
     * overlay, topId sets the type, and bitmap2 is encoded as the item's image data. Type "c"
     * stores "ffffff" instead of encoding.
     */
    public void addStickerWithBitmaps(String stickerSto, Bitmap sticker, Bitmap bitmap, Bitmap original, String topId, final Bitmap bitmap2) {
        if (stickerFragment != null && stickerFragment.getPanelView() != null) {
            stickerFragment.getPanelView().setVisibility(View.VISIBLE);
        }
        if (stickerView != null) {
            // The new item becomes stickerView.currentItem, and every later step here works on
            // that item.
            stickerView.addBitmap(sticker, true, false);
        }
        bannerLayout.setVisibility(View.VISIBLE);
        if (stickerView != null && stickerView.currentItem != null) {
            StickerItem item = stickerView.currentItem;
            item.moveTo(item.getDstRect().left, stickerView.currentItem.getDstRect().top);
        }
        if (stickerView != null && stickerView.currentItem != null) {
            stickerView.currentItem.setMaskBitmap(bitmap);
            stickerView.currentItem.setOverlayBitmap(original);
            stickerView.currentItem.setType(topId);
            stickerView.currentItem.isShape = true;
            currentSticker = stickerView.currentItem;
            stickerView.invalidate();
        }
        // Records "topId;name" so addBackgroundMask and updateShapeMenu can later recognise this
        // item as a shape by its itemMap key.
        stickerIds.add(stickerView.getTopid() + ";" + stickerSto);
        if (stickerView != null && stickerView.currentItem != null) {
            stickerView.currentItem.setName(stickerSto);
        }
        applyButton.setVisibility(View.VISIBLE);
        titleText.setText("Poster Maker");
        editMode = 1;
        if (stickerView != null) {
            stickerView.setVisibility(View.VISIBLE);
        }
        bottomGallery.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        removerActive = false;
        if (mainMenuFragment != null) {
            mainMenuFragment.newShapesActive = Boolean.FALSE;
        }
        inFramesMode = false;
        externalMode = false;
        if (stickerView != null) {
            stickerView.invalidate();
        }
        // Recorded after mask, overlay, type and name are set, so the history entry includes them.
        undoRedoManager.addHistory(false, true, true);
        if (!isCreateOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        editMode = 0;
        // Both pickers are removed by tag if present, so this works whether the shape came from
        // frames or the shape list.
        Fragment framesFragment = getSupportFragmentManager().findFragmentByTag("collage_view_frames");
        if (framesFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(framesFragment).commit();
        }
        Fragment shapesFragment = getSupportFragmentManager().findFragmentByTag("newshapes");
        if (shapesFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(shapesFragment).commit();
        }
        toolsLayout.setVisibility(View.VISIBLE);
        // Opens the shape panel only when the current item's key is listed in stickerIds, which
        // the entry just added ensures.
        updateShapeMenu();
        if (stickerView.getVisibility() == View.VISIBLE) {
            Log.d("Sticker", "visible");
        }
        thumbnailPending = true;
        if (topId.equals("c")) {
            stickerView.currentItem.setImageData("ffffff");
        } else {
            // encode the source image off the UI thread, into the shape added here
            final StickerItem target = currentSticker;
            new Thread() {
                @Override
                public void run() {
                    // thumbnailPending is cleared before encoding. If another caller sets it again
                    // while this PNG is being encoded, the loop runs once more instead of dropping
                    // the request. The flag is shared by every thumbnail thread in this activity,
                    // so each thread encodes at least once, whatever the flag says.
                    do {
                        thumbnailPending = false;
                        Bitmap bmp = bitmap2;
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        try {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        byte[] bytes = byteStream.toByteArray();
                        // Flag 1 is Base64.NO_PADDING, so the stored text has no trailing '='
                        // characters.
                        target.setImageData(Base64.encodeToString(bytes, 1));
                    } while (thumbnailPending);
                }
            }.start();
        }
    }

    /**
     * LightingColorFilter with add 0 multiplies each channel by the colour's channel/255; colour
     * 0xFF8080 keeps red and roughly halves green and blue. The input bitmap is untouched and the
     * filtered copy is returned.
     */
    public Bitmap applyColorFilter(Bitmap bitmap, int color, Boolean flipMask) {
        Bitmap filteredBitmap = bitmap.copy(bitmap.getConfig(), true);
        Paint colorPaint = new Paint();
        colorPaint.setColorFilter(new LightingColorFilter(color, 0));
        filteredBitmap.setHasAlpha(true);
        // The copy is drawn onto itself through the filter, which works because the canvas targets
        // the same mutable bitmap.
        new Canvas(filteredBitmap).drawBitmap(filteredBitmap, 0.0f, 0.0f, colorPaint);
        return filteredBitmap;
    }

    /**
     * Same tint as applyColorFilter, then the mask bitmap is drawn unscaled at the top-left with
     * normal blending over the tinted copy.
     */
    public Bitmap applyColorFilterWithOverlay(Bitmap bitmap, Bitmap mask, int color, Boolean flipMask) {
        Bitmap filteredBitmap = bitmap.copy(bitmap.getConfig(), true);
        Paint colorPaint = new Paint();
        colorPaint.setColorFilter(new LightingColorFilter(color, 0));
        filteredBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(filteredBitmap);
        canvas.drawBitmap(filteredBitmap, 0.0f, 0.0f, colorPaint);
        canvas.drawBitmap(mask, 0.0f, 0.0f, new Paint());
        return filteredBitmap;
    }

    /**
     * Scales the resource to the mask's size and keeps it only where the mask is opaque: DST_IN
     * multiplies the drawn image's alpha by the mask's alpha, so fully transparent mask pixels
     * become fully transparent output.
     */
    public Bitmap applyMaskedBitmap(Bitmap resource, Bitmap mask) {
        Bitmap background = Bitmap.createScaledBitmap(resource, mask.getWidth(), mask.getHeight(), false);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint construct = new Paint(Paint.ANTI_ALIAS_FLAG);
        construct.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        canvas.drawBitmap(mask, 0.0f, 0.0f, construct);
        construct.setXfermode(null);
        canvas.save();
        return result;
    }

    /**
     * isLoadingJsonFlag is true from onPreExecute until onPostExecute. TemplateLoader exceptions
     * are caught, so the flag is cleared and the loading dialog closed even when loading fails.
     */
    public void loadTemplateJson(final String path) {
        // The loader runs on a background thread; onPreExecute makes the sticker layer visible
        // first so loaded items can be shown.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (useOnlineJson) {
                        new g3.TemplateLoader(EditImageActivity.this).loadOnline(path);
                    } else {
                        new g3.TemplateLoader(EditImageActivity.this).loadLocal(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void arg) {
                isLoadingJsonFlag = false;
                loadingDialog.dismiss();
                super.onPostExecute(arg);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                stickerView.setVisibility(View.VISIBLE);
                isLoadingJsonFlag = true;
                Log.d("JsonAsyncpath", path);
            }
        }.execute(new Void[0]);
    }

    /**
     * Like applyMaskedBitmap, cuts the image to the mask, then draws overlayBitmap on top with
     * normal blending after the transfer mode is cleared. The overlay is drawn at its own size
     * from the top-left corner.
     */
    public Bitmap applyMaskWithOverlay(Bitmap bitmap, Bitmap mask, Bitmap overlayBitmap) {
        Bitmap image = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), false);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(image, 0.0f, 0.0f, null);
        mCanvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        mCanvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, paint);
        mCanvas.save();
        return result;
    }

    /**
     * Animates the text fragment out and hides it and the test frame when the animation ends. A
     * missing fragment throws a NullPointerException that is caught and printed, so nothing
     * changes.
     */
    public void hideTextFragmentAnimated() {
        try {
            final Fragment textFragment = getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
            Animation exit = AnimationUtils.loadAnimation(this, R.anim.exit);
            exit.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomGallery.setVisibility(View.VISIBLE);
                    if (textFragment.isVisible()) {
                        textFragment.getView().setVisibility(View.GONE);
                    }
                    textPanelHidden = true;
                    testFrame.setVisibility(View.GONE);
                    if (isCreateOwn) {
                        sizeButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            // Only a visible fragment is animated; otherwise the end handler never runs and
            // textPanelHidden stays unchanged.
            if (textFragment.isVisible()) {
                textFragment.getView().startAnimation(exit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the base bitmap and refits the view. A null or identical bitmap returns early with
     * only bitmapReady reset. While undoRedoManager.locked is true, the canvas size is kept and
     * saveInitialState is skipped.
     */
    public void setBaseBitmap(Bitmap bitmap, boolean addToHistory) {
        bitmapReady = Boolean.FALSE;
        if (bitmap == null) {
            return;
        }
        if (baseBitmap == null || baseBitmap != bitmap) {
            // Only callers passing true count as an edit toward image_is_edit; every call in this
            // activity passes false.
            if (addToHistory) {
                incrementEditCount();
            }
            baseBitmap = bitmap;
            mainImage.setImageBitmap(bitmap);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageX = (int) mainImage.getX();
            imageY = (int) mainImage.getY();
            mainImage.getWidth();
            mainImage.getHeight();
            // The canvas size follows the new bitmap here, so a 600x800 image gives a 600x800
            // canvas, and later backgrounds are scaled to it.
            if (!undoRedoManager.locked) {
                canvasWidth = bitmap.getWidth();
                canvasHeight = bitmap.getHeight();
                undoRedoManager.saveInitialState();
            }
        }
    }

    /**
     * Replaces the current sticker's image: the displayed bitmap is an immutable ARGB_8888 copy,
     * srcBitmap keeps the given bitmap, and original is encoded in the background. With no current
     * item, the NullPointerException is caught and nothing after it runs.
     */
    public void addStickerBitmap(Bitmap bitmap, final Bitmap original, String topId) {
        try {
            stickerView.currentItem.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            StickerItem item = stickerView.currentItem;
            item.srcBitmap = bitmap;
            item.setType(topId);
            stickerView.invalidate();
            // The history entry is added before the thumbnail thread starts, so it is recorded
            // while the image data is still the old value.
            undoRedoManager.addHistory(false, false, true);
            thumbnailPending = true;
            if (topId.equals("c")) {
                stickerView.currentItem.setImageData("ffffff");
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        do {
                            thumbnailPending = false;
                            // Each loop pass encodes a fresh ARGB_8888 copy of original rather
                            // than original itself.
                            Bitmap bmp = original.copy(Bitmap.Config.ARGB_8888, false);
                            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                            byte[] bytes = byteStream.toByteArray();
                            Log.d("myfilters", "Byte array value -> " + bytes.toString());
                            item.setImageData(Base64.encodeToString(bytes, 1));
                        } while (thumbnailPending);
                    }
                }.start();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks the selected shape with image. For each "topId;name" entry, the matching itemMap key
     * is found, and only when that item is the current one is the image cut to its mask, overlaid,
     * scaled to its bitmap size and set as type "i".
     */
    public void addBackgroundMask(final Bitmap image) {
        for (int i = 0; i < stickerIds.size(); i++) {
            // "7;heart" parses to 7; an entry whose first part is not a number throws
            // NumberFormatException here.
            int shapeTop = Integer.parseInt(stickerIds.get(i).split(";")[0]);
            for (Integer key : stickerView.itemMap.keySet()) {
                if (shapeTop == key.intValue()) {
                    StickerItem item = stickerView.itemMap.get(key);
                    if (item == stickerView.currentItem) {
                        // The result is scaled to the current bitmap's size so the shape keeps its
                        // on-screen size.
                        Bitmap masked = scaleBitmapToCanvas(applyMaskWithOverlay(image, item.getMaskBitmap(), stickerView.currentItem.getOverlayBitmap()),
                                stickerView.currentItem.bitmap.getWidth(), stickerView.currentItem.bitmap.getHeight());
                        StickerItem current = stickerView.currentItem;
                        current.bitmap = masked;
                        current.srcBitmap = masked;
                        current.setType("i");
                        // Raised before history is added and before the thread starts, so the
                        // encoding thread sees the request even if it is created after another
                        // thread's loop check.
                        thumbnailPending = true;
                        undoRedoManager.addHistory(false, false, true);
                        final StickerItem target = stickerView.currentItem;
                        new Thread() {
                            @Override
                            public void run() {
                                do {
                                    thumbnailPending = false;
                                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                                    image.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                                    byte[] bytes = byteStream.toByteArray();
                                    target.setImageData(Base64.encodeToString(bytes, 1));
                                } while (thumbnailPending);
                            }
                        }.start();
                        stickerView.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Adds 0.2 to the scale while the result stays under 2.0, so from 1.0 the steps are 1.2, 1.4,
     * 1.6 and 1.8.
     */
    public void zoomIn() {
        if (zoomLayout.getScaleX() + 0.2f < 2.0f) {
            zoomLayout.setScaleX(zoomLayout.getScaleX() + 0.2f);
            zoomLayout.setScaleY(zoomLayout.getScaleY() + 0.2f);
            zoomLayout.scale = zoomLayout.getScaleY();
            // keep the translation inside the scaled bounds
            float maxDx = (zoomLayout.getWidth() - zoomLayout.getWidth() / zoomLayout.scale) / 2.0f * zoomLayout.scale;
            float maxDy = (zoomLayout.getHeight() - zoomLayout.getHeight() / zoomLayout.scale) / 2.0f * zoomLayout.scale;
            zoomLayout.dx = Math.min(Math.max(zoomLayout.dx, -maxDx), maxDx);
            zoomLayout.dy = Math.min(Math.max(zoomLayout.dy, -maxDy), maxDy);
            zoomLayout.setTranslationX(zoomLayout.dx);
            zoomLayout.setTranslationY(zoomLayout.dy);
        }
    }

    /**
     * Steps down by 0.2 while the scale is above about 1.2; otherwise it resets to 1.0, where both
     * limits become 0 and the layout is re-centred.
     */
    public void zoomOut() {
        if ((double) (zoomLayout.getScaleX() + 0.2f) > 1.4d) {
            zoomLayout.setScaleX(zoomLayout.getScaleX() - 0.2f);
            zoomLayout.setScaleY(zoomLayout.getScaleY() - 0.2f);
            zoomLayout.scale = zoomLayout.getScaleY();
            float maxDx = (zoomLayout.getWidth() - zoomLayout.getWidth() / zoomLayout.scale) / 2.0f * zoomLayout.scale;
            float maxDy = (zoomLayout.getHeight() - zoomLayout.getHeight() / zoomLayout.scale) / 2.0f * zoomLayout.scale;
            zoomLayout.dx = Math.min(Math.max(zoomLayout.dx, -maxDx), maxDx);
            zoomLayout.dy = Math.min(Math.max(zoomLayout.dy, -maxDy), maxDy);
            zoomLayout.setTranslationX(zoomLayout.dx);
            zoomLayout.setTranslationY(zoomLayout.dy);
            return;
        }
        zoomLayout.setScaleX(1.0f);
        zoomLayout.setScaleY(1.0f);
        zoomLayout.scale = zoomLayout.getScaleY();
        float maxDx = (zoomLayout.getWidth() - zoomLayout.getWidth() / zoomLayout.scale) / 2.0f * zoomLayout.scale;
        float maxDy = (zoomLayout.getHeight() - zoomLayout.getHeight() / zoomLayout.scale) / 2.0f * zoomLayout.scale;
        zoomLayout.dx = Math.min(Math.max(zoomLayout.dx, -maxDx), maxDx);
        zoomLayout.dy = Math.min(Math.max(zoomLayout.dy, -maxDy), maxDy);
        zoomLayout.setTranslationX(zoomLayout.dx);
        zoomLayout.setTranslationY(zoomLayout.dy);
    }

    /**
     * Looks for an active text sticker. When none is found, it returns to editMode 0, shows the
     * size button for create-own posters and hides the text entry in the main menu, creating the
     * menu fragment if it is null.
     */
    public void refreshMenuAfterStickerRemoval() {
        boolean foundSelection = false;
        int i = 0;
        while (true) {
            if (i >= stickerItems.size()) {
                break;
            } else if (textStickers[i].isActive) {
                foundSelection = true;
                break;
            } else {
                i++;
            }
        }
        if (!foundSelection) {
            editMode = 0;
            if (isCreateOwn) {
                sizeButton.setVisibility(View.VISIBLE);
            }
            if (mainMenuFragment == null) {
                mainMenuFragment = MainMenuFragment.newInstance();
                mainMenuFragment.hideAddText();
            }
            if (mainMenuFragment != null) {
                mainMenuFragment.hideAddText();
            }
        }
    }

    /**
     * Finds the text whose label and identifier both match and empties it. When none matches,
     * currentTextIndex keeps its earlier value and that index is the one cleared; the return value
     * says whether a match was found.
     */
    public boolean hideTextSticker(String label, int identifier) {
        boolean foundIndex = false;
        int i = 0;
        while (true) {
            if (i >= textLabels.size()) {
                break;
            } else if (textLabels.get(i).equals(label) && textStickers[i].getIdentifier() == identifier) {
                currentTextIndex = i;
                if (isCreateOwn) {
                    sizeButton.setVisibility(View.VISIBLE);
                }
                foundIndex = true;
                break;
            } else {
                i++;
            }
        }
        // The text state is saved before the text is cleared, and only while history is not
        // locked.
        if (!undoRedoManager.locked) {
            undoRedoManager.saveTextState(true);
        }
        textStickers[currentTextIndex].text = "";
        textStickers[currentTextIndex].setVisibility(View.GONE);
        textStickers[currentTextIndex].clearText();
        textStickers[currentTextIndex].invalidate();
        // The cleared index is recorded even if it was recorded before, so the list can hold
        // duplicates.
        removedStickers.add(Integer.valueOf(currentTextIndex));
        if (mainMenuFragment != null) {
            mainMenuFragment.hideAddText();
        }
        return foundIndex;
    }

    /**
     * Starts only the internal save; with no external task, finishSaveToInternal goes straight on
     * to the ad or Album.
     */
    public void runSaveTask(Bitmap bitmap) {
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveBitmapTask();
        saveTask.execute(new Bitmap[]{bitmap});
    }

    /**
     * Selects the text whose label and identifier match and brings it to the front. It marks it as
     * the only selected text, deselects every shape item, and then either resets the visible text
     * tool panels to match the text or refreshes the main menu.
     */
    public void selectTextSticker(String path, int topId) {
        for (int i = 0; i < textLabels.size(); i++) {
            if (textLabels.get(i).equals(path) && textStickers[i] != null && textStickers[i].getIdentifier() == topId) {
                currentTextIndex = i;
                textStickers[i].bringToFront();
                break;
            }
        }
        // If no label matched, the earlier currentTextIndex stays selected.
        for (int i2 = 0; i2 < textLabels.size(); i2++) {
            if (i2 == currentTextIndex) {
                textStickers[i2].isSelected = true;
                sizeButton.setVisibility(View.GONE);
            } else {
                textStickers[i2].isSelected = false;
                textStickers[i2].invalidate();
            }
        }
        for (Integer key : stickerView.itemMap.keySet()) {
            stickerView.itemMap.get(key).isSelected = false;
        }
        stickerView.invalidate();
        Fragment forA = getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
        if (forA != null) {
            if (forA.isVisible()) {
                forA.getView().bringToFront();
                // The tool views are looked up again before use, so the fields point at the views
                // currently in the layout.
                bindTextToolViews();
                shadowLayout.setVisibility(View.GONE);
                fontsLayout.setVisibility(View.GONE);
                txtBgLayout.setVisibility(View.GONE);
                txtColorLayout.setVisibility(View.GONE);
                outlineLayout.setVisibility(View.GONE);
                textTextureList.setVisibility(View.GONE);
                txtBgTextureLayout.setVisibility(View.GONE);
                txtBgColorSliderLayout.setVisibility(View.GONE);
                txtBgHorizontalPaddingSeek.setVisibility(View.GONE);
                txtBgVerticalPaddingSeek.setVisibility(View.GONE);
                txtBgRadiusSeek.setVisibility(View.GONE);
                txtBgTransparentSeek.setVisibility(View.GONE);
                addTextFragment.fontsPanelShown = false;
                addTextFragment.shadowSelected = false;
                addTextFragment.bgColorSelected = false;
                addTextFragment.textColorPanelOpen = false;
                addTextFragment.outlinePanelOpen = false;
                addTextFragment.texturePanelOpen = false;
                if (textStickers[currentTextIndex].hasOutline) {
                    outlineCheck.setChecked(true);
                } else {
                    outlineCheck.setChecked(false);
                }
                if (textStickers[currentTextIndex].hasShadow()) {
                    shadowCheck.setChecked(true);
                } else {
                    shadowCheck.setChecked(false);
                }
                // Background image and background colour are exclusive check boxes; if the text
                // reports both, the colour check runs last, so colour ends up checked.
                if (textStickers[currentTextIndex].hasBgImage()) {
                    bgImageCheck.setChecked(true);
                    bgColorCheck.setChecked(false);
                } else {
                    bgImageCheck.setChecked(false);
                }
                if (textStickers[currentTextIndex].hasBgColor()) {
                    bgColorCheck.setChecked(true);
                    bgImageCheck.setChecked(false);
                } else {
                    bgColorCheck.setChecked(false);
                }
            } else {
                refreshMainMenu();
            }
        } else {
            refreshMainMenu();
        }
        // Set on both branches, so the text fragment always edits the sticker chosen above.
        addTextFragment.currentTextView = textStickers[currentTextIndex];
    }

    /**
     * Adds the fragment under "fragment_screen" on the back stack. If the state is already saved,
     * commit throws IllegalStateException and commitAllowingStateLoss is used instead.
     */
    public void showDialogFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.dilog_frame, fragment, "fragment_screen");
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * PNG of the current base bitmap in Base64 with NO_PADDING (flag 1); a null baseBitmap throws
     * NullPointerException.
     */
    public String getBaseImageBase64() {
        Bitmap bp = baseBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), 1);
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    /**
     * resizeBackground doubles the two numbers: "A4:720:1039" becomes a 1440x2078 canvas.
     */
    public String[] getPosterSizeOptions() {
        // each entry is "label:width:height"
        return new String[]{"Default:600:800", "Letter:720:960", "Ledger Paper:959:1278", "A3:1008:1344", "A4:720:1039", "B4:852:1136", "B5:564:752", "1280 X 2560:640:1280", "2560 X 1280:1280:640", "1280 X 1706:640:853", "1706 X 1280:853:640", "Standees:640:1600", "Banner:1920:640"};
    }

    /**
     * Joins the resource's package, type and entry name with '/' after the android.resource
     * scheme, giving a Uri that resolves back to the same resource.
     */
    public Uri getResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getResources().getResourcePackageName(resId) + '/' + context.getResources().getResourceTypeName(resId) + '/' + context.getResources().getResourceEntryName(resId));
    }

    /**
     * Below API 16 the window flag FLAG_FULLSCREEN is used; from 16 on, the decor view flag
     * SYSTEM_UI_FLAG_FULLSCREEN is used. onResume calls this again because the system UI flag
     * is cleared when the activity is left.
     */
    void setFullScreenFlags() {
        // JELLY_BEAN is API 16, where SYSTEM_UI_FLAG_FULLSCREEN first became available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public void incrementEditCount() {
        editCount++;
    }

    /**
     * The new visibility is applied only when the animation ends, so a layout being hidden stays
     * visible while it animates out.
     */
    public void animateAndSetVisibility(final RelativeLayout layout, int anim, final int visibilty) {
        Animation transition = AnimationUtils.loadAnimation(this, anim);
        transition.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(visibilty);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        layout.startAnimation(transition);
    }

    /**
     * Finds the frame drawable by name and its mask by the suffix after the first '_', for example
     * "frame_heart" gives "_heart" and mask "m_heart". The frame fragment replaces the workspace
     * only when both bitmaps decode.
     */
    public void applyFrame(String selectedFrame) {
        try {
            Log.d("myfilters", "Selected frame name is : " + selectedFrame);
            // A name with no '_' makes indexOf return -1 and substring throw; the catch below
            // prints it and nothing is shown.
            String substring = selectedFrame.substring(selectedFrame.indexOf("_"));
            Log.d("myfilters", "the sub string value is: " + substring);
            // getIdentifier returns 0 for an unknown name and decodeResource then returns null, so
            // a missing frame skips the transaction.
            frameBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(selectedFrame, "drawable", getPackageName()));
            if (substring.equals("_mirror")) {
                Log.d("myfilters", "mirror mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_triangle")) {
                Log.d("myfilters", "triangle mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_flag")) {
                Log.d("myfilters", "flag mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_fish")) {
                Log.d("myfilters", "fish mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_batch")) {
                Log.d("myfilters", "Batch mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_door")) {
                Log.d("myfilters", "door mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_octagon")) {
                Log.d("myfilters", "octagon mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_think")) {
                Log.d("myfilters", "think mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_heart")) {
                Log.d("myfilters", "heart mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_start")) {
                Log.d("myfilters", "star mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_spring")) {
                Log.d("myfilters", "Spring mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_window")) {
                Log.d("myfilters", "Windowa mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            } else if (substring.equals("_batchh")) {
                Log.d("myfilters", "Windowa mask enter");
                maskBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("m" + substring, "drawable", getPackageName()));
            }
            // The banner is hidden before the bitmaps are checked, so it stays hidden even when no
            // frame is shown.
            bannerLayout.setVisibility(View.GONE);
            Collage_View_Frames frames = Collage_View_Frames.newInstance();
            collageFrames = frames;
            if (frames != null) {
                if (frameBitmap != null && maskBitmap != null) {
                    frames.configure(this, frameBitmap, maskBitmap, selectedFrame);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // replace rather than add, so the frame editor takes over work_space; it is on
                    // the back stack and tagged for later removal by addStickerWithBitmaps.
                    transaction.replace(R.id.work_space, collageFrames, "collage_view_frames");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else {
                collageFrames = Collage_View_Frames.newInstance();
                if (frameBitmap != null && maskBitmap != null) {
                    collageFrames.configure(this, frameBitmap, maskBitmap, selectedFrame);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.work_space, collageFrames, "collage_view_frames");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With cropSession set, this just pops one back stack entry and clears the flag. Otherwise it
     * relaunches the cropper on selectedUri and pops up to two entries, one per call, before
     * restoring the toolbar.
     */
    public void startBackgroundCrop() {
        if (cropSession) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            cropSession = false;
            return;
        }
        // The library starts the crop screen for this activity, so its result returns to
        // onActivityResult as CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(selectedUri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(100, 100)
                .setMinCropWindowSize(100, 100).setBorderLineColor(getResources().getColor(R.color.bar2color))
                .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                .setActivityMenuIconColor(getResources().getColor(R.color.bar2color)).setActivityTitle("Crop Image")
                .setCropMenuCropButtonIcon(R.drawable.done).start(this);
        toolsLayout.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        removerActive = false;
        bannerLayout.setVisibility(View.VISIBLE);
        bottomGallery.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the file name for the next save, then renders through the sticker fragment when the
     * sticker layer is visible, or through the text fragment with the base bitmap otherwise.
     */
    public void onThumbnailSelected(String thumbName) {
        Log.d("myfilters", "File name in Apply thumbnail method is: =>" + thumbName);
        thumbnailName = thumbName;
        if (stickerView.getVisibility() == View.VISIBLE) {
            stickerFragment.renderStickers();
        } else {
            addTextFragment.saveTextBitmap(this, textStickers, getBaseBitmap());
        }
    }

    /**
     * Returns file_path, extra_output and image_is_edit (true only when editCount > 0) with
     * RESULT_OK. Once both save tasks are done, when interstitialAd is set, finishOnAdClose is
     * set false so its onAdDismissedFullScreenContent callback opens Album instead of finishing.
     * Otherwise Album is opened at once.
     */
    public void finishSaveToInternal() {
        Log.d("myfilters", "onSaveTaskDone: On Save called");
        Intent intent = new Intent();
        intent.putExtra("file_path", filePath);
        intent.putExtra("extra_output", internalOutputPath);
        intent.putExtra("image_is_edit", editCount > 0);
        Bundle bundle = new Bundle();
        bundle.putString("item_category", templateName);
        bundle.putString("content_type", "Saved Poster");
        analytics.logEvent("select_content", bundle);
        q3.GalleryHelper.addToGallery(this, internalOutputPath);
        setResult(RESULT_OK, intent);
        // The album or the ad comes once, after the public copy is written too.
        if (saveExternalTask != null && saveExternalTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        if (interstitialAd != null) {
            finishOnAdClose = false;
            interstitialAd.show(this);
            return;
        }
        startActivity(new Intent(this, Album.class));
    }

    /**
     * Public-path twin of finishSaveToInternal: it returns the public path. Only when saveTask has
     * already reached FINISHED does it show the ad (finishOnAdClose false) or open Album.
     */
    public void finishSaveToPublic() {
        Log.d("myfilters", "onSaveTaskDone: On Save called");
        Intent intent = new Intent();
        intent.putExtra("file_path", filePath);
        intent.putExtra("extra_output", publicOutputPath);
        intent.putExtra("image_is_edit", editCount > 0);
        Bundle bundle = new Bundle();
        bundle.putString("item_category", templateName);
        bundle.putString("content_type", "Saved Poster");
        analytics.logEvent("select_content", bundle);
        q3.GalleryHelper.addToGallery(this, publicOutputPath);
        setResult(RESULT_OK, intent);
        // saveImageToFiles creates saveTask before this task, so it is non-null on this path.
        if (saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        if (interstitialAd != null) {
            finishOnAdClose = false;
            interstitialAd.show(this);
            return;
        }
        startActivity(new Intent(this, Album.class));
    }

    /**
     * Shows the gallery pager and hides the soft keyboard if any view has focus.
     */
    public void hideKeyboardAndShowGallery() {
        bottomGallery.setVisibility(View.VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager.isActive() && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Handles every started activity. The if/else chain below is keyed on request and result
     * codes, so only one branch runs per result, except the 129 check, which runs first and does
     * not return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 129 finishes the activity, but the remaining checks still run for the same result.
        if (requestCode == 129) {
            finish();
        }
        // galleryRequestCode (1) with RESULT_OK. The flags decide the path: isCropMode crops
        // for masking, no pending crop and no ready bitmap crops into BackgroundRemover,
        // create-own hands the Uri to mainMenuFragment, and otherwise the decoded bitmap goes to
        // mainMenuFragment.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                selectedUri = uri;
                if (isCropMode) {
                    selectedUri = uri;
                    CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(100, 100).setMinCropWindowSize(100, 100)
                            .setActivityTitle("Cut Image")
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setActivityMenuIconColor(getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(R.drawable.done).start(this);
                    // Stays TRUE so the crop result is routed to BackgroundRemover and later to
                    // addBackgroundMask.
                    isCropMode = Boolean.TRUE;
                } else if (!cropPending && !bitmapReady) {
                    selectedUri = uri;
                    pendingGalleryCrop = Boolean.TRUE;
                    CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(100, 100).setMinCropWindowSize(100, 100)
                            .setActivityTitle("Cut Image")
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setActivityMenuIconColor(getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(R.drawable.done).start(this);
                    Log.d("GallerySelectedImg", "sucessfully found in EditImageActivity");
                } else if (isCreateOwn) {
                    mainMenuFragment.cropBackground(uri);
                } else {
                    try {
                        toolsLayout.setVisibility(View.VISIBLE);
                        mainMenuFragment.setBackgroundBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = result.getUri();
                    if (!pendingGalleryCrop && !pendingCameraCrop && !isCropMode) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            Log.d("Cropped Image: ", "got Successfully");
                            workSpace.setVisibility(View.VISIBLE);
                            bottomGallery.setVisibility(View.VISIBLE);
                            bannerLayout.setVisibility(View.VISIBLE);
                            toolsLayout.setVisibility(View.VISIBLE);
                            setBaseBitmap(bitmap, false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (uri != null) {
                                bannerLayout.setVisibility(View.GONE);
                                bottomGallery.setVisibility(View.GONE);
                                Log.d("GallerySelectedImg", "Bitmap found");
                                removerActive = true;
                                toolsLayout.setVisibility(View.GONE);
                                selectedUri = uri;
                                // Both branches tag the remover with its simple name, which
                                // onBackgroundRemoved uses to find and remove it.
                                if (backgroundRemover != null) {
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.add(R.id.work_space, new BackgroundRemover(uri, this), BackgroundRemover.class.getSimpleName());
                                    transaction.addToBackStack(null);
                                    // commitAllowingStateLoss is used because results can arrive
                                    // before the activity has resumed, when a plain commit may
                                    // throw.
                                    transaction.commitAllowingStateLoss();
                                } else {
                                    backgroundRemover = BackgroundRemover.newInstance();
                                    backgroundRemover.setImageUri(uri);
                                    backgroundRemover.setActivity(this);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.add(R.id.work_space, backgroundRemover, BackgroundRemover.class.getSimpleName());
                                    transaction.addToBackStack(null);
                                    transaction.commitAllowingStateLoss();
                                }
                            } else {
                                Log.d("GallerySelectedImg", "Bitmap Null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Android8.1.0Error", "In Catch");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                isCropMode = Boolean.FALSE;
                toolsLayout.setVisibility(View.VISIBLE);
                result.getError();
            } else {
                isCropMode = Boolean.FALSE;
                toolsLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            try {
                selectedUri = cameraImageUri;
                if (isCropMode) {
                    try {
                        MediaStore.Images.Media.getBitmap(getContentResolver(), cameraImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    CropImage.activity(cameraImageUri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(100, 100).setMinCropWindowSize(100, 100)
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setActivityMenuIconColor(getResources().getColor(R.color.bar2color))
                            .setActivityTitle("Cut Image").setCropMenuCropButtonIcon(R.drawable.done).start(this);
                } else {
                    pendingCameraCrop = Boolean.TRUE;
                    CropImage.activity(cameraImageUri).setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(30, 30).setMinCropWindowSize(30, 30)
                            .setActivityTitle("Cut Image")
                            .setBorderLineColor(getResources().getColor(R.color.bar2color))
                            .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                            .setActivityMenuIconColor(getResources().getColor(R.color.bar2color))
                            .setCropMenuCropButtonIcon(R.drawable.done).start(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                Uri output = UCrop.getOutput(data);
                toolsLayout.setVisibility(View.VISIBLE);
                applyBackgroundUri(output);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Log.d("UCrop: ", "Cross Called");
            toolsLayout.setVisibility(View.VISIBLE);
            cropPending = Boolean.FALSE;
            UCrop.getError(data);
        }
        Log.d("Activity Result", "Entered on Result");
    }

    /**
     * super.onBackPressed is never called, so the back key never finishes the activity directly;
     * leaving goes through the exit dialog. An open "fragment_screen" dialog is removed first.
     */
    @Override
    public void onBackPressed() {
        mainImage.setClickable_check(Boolean.TRUE);
        if (mainMenuFragment != null) {
            mainMenuFragment.textActive = false;
        }
        Fragment screenFragment = getSupportFragmentManager().findFragmentByTag("fragment_screen");
        if (screenFragment != null) {
            // If the dialog fragment exists but is not visible, the back press does nothing.
            if (screenFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(screenFragment).commit();
            }
        } else {
            if (editMode == 0) {
                showExitDialog();
                return;
            }
            if (editMode == 1) {
                handleStickerBack();
                return;
            }
            if (editMode == 5) {
                handleTextBack();
                return;
            }
            // Modes other than 0, 1 and 5 only bring back the gallery and banner, leaving editMode
            // unchanged.
            bottomGallery.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_redo) {
            if (id == R.id.btn_undo) {
                undoRedoManager.undo();
            }
        } else {
            undoRedoManager.redo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        currentInstance = this;
        setFullScreenFlags();
        setFullScreenFlags();
        rootInstance = this;
        // The shared interstitial is started only when none is held and none is loading, so
        // recreating the activity does not request another.
        if (AdManager.getInterstitialAd() == null & !AdManager.isLoading()) {
            AdManager.init(this);
            AdManager.loadAd(getResources().getString(R.string.AdmobIntestritialid));
        }
        loadInterstitialAd();
        isCreateOwn = getIntent().getBooleanExtra("CreateOwn_ckeck", false);
        templateCategory = getIntent().getStringExtra("template_catagory");
        if (getIntent().getStringExtra("categoryname") != null) {
            categoryName = getIntent().getStringExtra("categoryname");
        }
        // After a restore, fragments are taken back from the fragment manager by tag instead of
        // created, so the restored instances stay in use.
        if (savedInstanceState != null) {
            ImageCropperFragment cropperFragment = (ImageCropperFragment) getSupportFragmentManager().findFragmentByTag(ImageCropperFragment.class.getSimpleName());
            mainMenuFragment = (MainMenuFragment) getSupportFragmentManager().findFragmentByTag(MainMenuFragment.class.getSimpleName());
            addTextFragment = (AddTextFragment) getSupportFragmentManager().findFragmentByTag(AddTextFragment.class.getSimpleName());
            fragment_effects effectsFragment = (fragment_effects) getSupportFragmentManager().findFragmentByTag(fragment_effects.class.getSimpleName());
            backgroundRemover = (BackgroundRemover) getSupportFragmentManager().findFragmentByTag(BackgroundRemover.class.getSimpleName());
        } else {
            ImageCropperFragment.newInstance();
            mainMenuFragment = MainMenuFragment.newInstance();
            addTextFragment = AddTextFragment.newInstance();
            fragment_effects.newInstance();
            backgroundRemover = BackgroundRemover.newInstance();
        }
        // Not cancelable, so it stays up until a loader or save task dismisses it.
        loadingDialog = new SpotsDialog.Builder().setContext(this).setTheme(R.style.SpotTheme).setCancelable(false).build();
        loadingDialog.setTitle("Please Wait");
        if (templateCategory != null && templateCategory.equals("onlinejson")) {
            useOnlineJson = true;
        }
        undoRedoManager = new HistoryManager(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // Shown before initViews so it covers image or template loading, which dismisses it.
        loadingDialog.show();
        initViews();
        editMode = 0;
        initBannerAd();
    }

    /**
     * Only the internal save is cancelled; cancelling triggers its onCancelled, which dismisses
     * the loading dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        undoRedoManager.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myfilters", "ON Resume is Called");
        setFullScreenFlags();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The entry is written before super.onSaveInstanceState so the saved bundle is never
        // empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Scales bitmap to exactly newWidth x newHeight, ignoring aspect ratio, into a new ARGB_4444
     * bitmap. A null input returns a blank bitmap of the target size.
     */
    public Bitmap scaleBitmapToCanvas(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap sourceBitmap = bitmap;
        Bitmap outputBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
        if (bitmap == null) {
            return outputBitmap;
        }
        try {
            float scaleX = ((float) newWidth) / ((float) bitmap.getWidth());
            float scaleY = ((float) newHeight) / ((float) bitmap.getHeight());
            float pX = ((float) newWidth) / 2.0f;
            float pY = ((float) newHeight) / 2.0f;
            Matrix scaleMatrix = new Matrix();
            // Scaling about the output centre after centring the source fills the target: 600x800
            // into 1200x1600 draws at (300,400), which scale 2 about (600,800) maps to (0,0).
            scaleMatrix.setScale(scaleX, scaleY, pX, pY);
            Canvas canvas = new Canvas(outputBitmap);
            canvas.setMatrix(scaleMatrix);
            // The half sizes use integer division, so an odd source width or height shifts the
            // image by half a source pixel. FILTER_BITMAP_FLAG smooths the scaled pixels.
            canvas.drawBitmap(sourceBitmap, pX - ((float) (bitmap.getWidth() / 2)), pY - ((float) (bitmap.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return outputBitmap;
    }

    /**
     * Decodes the file at the Uri's path, scales it to the canvas, and makes it the base bitmap,
     * then restores the main toolbar. A failed decode gives null, which scaleBitmapToCanvas turns
     * into a blank background.
     */
    public void applyBackgroundUri(Uri uri) {
        toolsLayout.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        Log.d("bgsize", canvasWidth + "," + canvasHeight);
        setBaseBitmap(scaleBitmapToCanvas(bitmap, canvasWidth, canvasHeight), false);
        inBackgroundMode = false;
        bottomGallery.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("bkgs");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        applyButton.setVisibility(View.VISIBLE);
        if (!isCreateOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        backgroundAdded = false;
        cropPending = Boolean.FALSE;
        Log.d("Background", "Added ");
        titleText.setText("Poster Maker");
    }

    /**
     * Hides the soft keyboard only when the input manager is active and some view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager.isActive() && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Loads a picked image as the base bitmap at its own size, so a 600x800 image gives a 600x800
     * canvas. It does nothing while a gallery or camera crop is pending.
     */
    public void loadImageUri(Uri uri) {
        if (!pendingGalleryCrop && !pendingCameraCrop) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Log.d("Cropped Image: ", "got Successfully");
                workSpace.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
                canvasWidth = bitmap.getWidth();
                canvasHeight = bitmap.getHeight();
                setBaseBitmap(bitmap, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a drawable by name as a plain sticker, closes the "frames" picker if it is open, and
     * records history without the shape flag.
     */
    public void addStickerResource(String stickerResource) {
        int stickerId = getResources().getIdentifier(stickerResource, "drawable", getPackageName());
        mainImage.setDrawingCacheEnabled(true);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerId);
        stickerView.addBitmap(bitmap, false, false);
        // addBitmap makes the new item current, so a name that does not decode fails here before
        // history is recorded.
        StickerItem item = stickerView.currentItem;
        item.moveTo(item.getDstRect().left, stickerView.currentItem.getDstRect().top);
        ensureStickerLayout();
        stickerView.invalidate();
        if (!isCreateOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        inFramesMode = false;
        bottomGallery.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().findFragmentByTag("frames") != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("frames")).commit();
        }
        toolsLayout.setVisibility(View.VISIBLE);
        undoRedoManager.addHistory(false, true, false);
        applyButton.setVisibility(View.VISIBLE);
        inFramesMode = false;
        Log.d("Frame", "Added to sticker");
        titleText.setText("Poster Maker");
        mainImage.destroyDrawingCache();
    }

    /**
     * Reopens the editor with -1 and -1 as the ratio, so initTemplate loads str as JSON; the empty
     * category leaves useOnlineJson false, so loadLocal is used.
     */
    public void restartWithCategory(String str) {
        finish();
        startEditTemplate(this, str, -1, -1, "", categoryName, internalOutputPath, 9);
        Log.d("myfilters", "Category name is ->" + categoryName);
    }

    /**
     * Sets pendingGalleryCrop so the crop result goes to BackgroundRemover instead of replacing
     * the base bitmap, and externalMode so the result is added as a sticker.
     */
    public void startCropper() {
        // editMode 1 makes back go to handleStickerBack, where externalMode pops the cropper's
        // back stack entry.
        editMode = 1;
        externalMode = true;
        if (stickerFragment != null && stickerFragment.isAdded()) {
            stickerFragment.showStickerMode();
        }
        pendingGalleryCrop = Boolean.TRUE;
        // No Uri is passed, so the cropper asks the user for the image source itself.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setMinCropResultSize(100, 100)
                .setMinCropWindowSize(100, 100).setActivityTitle("Cut Image").setCropMenuCropButtonIcon(R.drawable.done)
                .setBorderLineColor(getResources().getColor(R.color.bar2color))
                .setGuidelinesColor(getResources().getColor(R.color.bar2color))
                .setActivityMenuIconColor(getResources().getColor(R.color.bar2color)).start(this);
        bottomGallery.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the remover's output and picks one of three uses: crop mode masks the selected
     * shape, external mode adds a new sticker, and otherwise the output is scaled to the canvas
     * and becomes the background. All paths then clear the mode flags and return to the main menu.
     */
    public void onBackgroundRemoved(Bitmap bitmap) {
        cropSession = false;
        toolsLayout.setVisibility(View.VISIBLE);
        Bitmap deepCopy = Bitmap.createBitmap(bitmap);
        editMode = 0;
        if (isCropMode) {
            addBackgroundMask(deepCopy);
            bannerLayout.setVisibility(View.VISIBLE);
            bottomGallery.setVisibility(View.VISIBLE);
            isCropMode = Boolean.FALSE;
            Fragment forA = getSupportFragmentManager().findFragmentByTag(BackgroundRemover.class.getSimpleName());
            // The remover is looked up by the tag set in onActivityResult; if that lookup returns
            // null, isAdded throws.
            if (forA.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(forA).commit();
            }
        } else if (externalMode) {
            // Camera and gallery results are added the same way; only the flag being cleared
            // differs, and if neither is set, no sticker is added.
            if (pendingCameraCrop) {
                bannerLayout.setVisibility(View.VISIBLE);
                stickerView.addBitmap(deepCopy, false, false);
                StickerItem item = stickerView.currentItem;
                item.moveTo(item.getDstRect().left, stickerView.currentItem.getDstRect().top);
                stickerView.invalidate();
                stickerView.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.VISIBLE);
                pendingCameraCrop = Boolean.FALSE;
                undoRedoManager.addHistory(false, true, false);
            } else if (pendingGalleryCrop) {
                bannerLayout.setVisibility(View.VISIBLE);
                stickerView.addBitmap(deepCopy, false, false);
                StickerItem item = stickerView.currentItem;
                item.moveTo(item.getDstRect().left, stickerView.currentItem.getDstRect().top);
                stickerView.invalidate();
                stickerView.setVisibility(View.VISIBLE);
                bottomGallery.setVisibility(View.VISIBLE);
                pendingGalleryCrop = Boolean.FALSE;
                undoRedoManager.addHistory(false, true, false);
            }
            removerActive = false;
            Fragment forA = getSupportFragmentManager().findFragmentByTag(BackgroundRemover.class.getSimpleName());
            if (forA.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(forA).commit();
            }
            Log.d("bkStack", "4");
            externalMode = false;
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            editMode = 0;
            bottomGallery.setVisibility(View.VISIBLE);
            // The output is stretched to the current canvas size before becoming the base bitmap.
            setBaseBitmap(scaleBitmapToCanvas(deepCopy, canvasWidth, canvasHeight), false);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
        }
        // A new menu fragment is created only when none exists; either way newShapesActive ends
        // FALSE.
        if (mainMenuFragment == null) {
            mainMenuFragment = MainMenuFragment.newInstance();
            mainMenuFragment.newShapesActive = Boolean.FALSE;
        } else {
            mainMenuFragment.newShapesActive = Boolean.FALSE;
        }
        removerActive = false;
        inFramesMode = false;
        externalMode = false;
        stickerFragment.hideStickerPanel();
        bottomGallery.setVisibility(View.VISIBLE);
        titleText.setText("Poster Maker");
    }

    /**
     * Rescales the base bitmap to twice the given size in the background: "Letter:720:960" gives
     * 1440x1920. The canvas size is updated in onPreExecute, before the background work runs.
     */
    public void resizeBackground(String resolutionData) {
        // format: "label:width:height"
        final String[] sizeArray = resolutionData.split(":");
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Reads baseBitmap on the worker thread; setBaseBitmap in onPostExecute then swaps
                // in the result.
                return scaleBitmapToCanvas(baseBitmap, Integer.parseInt(sizeArray[1]) * 2, Integer.parseInt(sizeArray[2]) * 2);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                setBaseBitmap(result, false);
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Backgroung is Resized as: " + sizeArray[0], Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                canvasWidth = Integer.parseInt(sizeArray[1]) * 2;
                canvasHeight = Integer.parseInt(sizeArray[2]) * 2;
                loadingDialog.show();
            }
        }.execute(new Void[0]);
    }

    public void removeSticker() {
        editMode = 0;
        // Removes the entry whose value is the current item through the map's value view.
        stickerView.itemMap.values().remove(stickerView.currentItem);
        // When itemMap holds at most one item after the removal, the "shapes" menu is animated
        // out and the main image is made clickable again.
        if (stickerView.itemMap.size() <= 1) {
            editMode = 0;
            Fragment shapeMenu = getSupportFragmentManager().findFragmentByTag("shapes");
            if (shapeMenu != null) {
                mainMenuFragment.shapesActive = Boolean.FALSE;
                mainMenuFragment.textActive = false;
                mainImage.setClickable_check(Boolean.TRUE);
                animateAndHideFragment(shapeMenu);
            }
        }
    }

    /**
     * Sets editMode 1 and opens the shape panel when the current sticker's key appears in
     * stickerIds. shapeClicked is reset afterwards, so each call decides afresh.
     */
    public void updateShapeMenu() {
        editMode = 1;
        for (int i = 0; i < stickerIds.size(); i++) {
            int shapeTop = Integer.parseInt(stickerIds.get(i).split(";")[0]);
            for (Integer key : stickerView.itemMap.keySet()) {
                if (shapeTop == key.intValue() && stickerView.itemMap.get(key) == stickerView.currentItem) {
                    Log.d("Shape", "Clicked");
                    shapeClicked = true;
                }
            }
        }
        if (shapeClicked) {
            if (mainMenuFragment != null) {
                mainMenuFragment.showShapePanel();
            }
            shapeClicked = false;
        }
    }

    /**
     * Animates the size list in or out. With hideAllMenu true, the list is hidden when the exit
     * animation ends, and the tools return unless the shapes frame is showing; false keeps the
     * list visible.
     */
    public void toggleSizeList(final boolean hideAllMenu) {
        Animation transit;
        if (posterSizeList.getVisibility() == View.VISIBLE) {
            transit = AnimationUtils.loadAnimation(this, R.anim.rv_exit);
        } else {
            posterSizeList.setVisibility(View.VISIBLE);
            transit = AnimationUtils.loadAnimation(this, R.anim.rv_enter);
        }
        transit.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hideAllMenu) {
                    posterSizeList.setVisibility(View.GONE);
                    if (shapesFrame.getVisibility() != View.VISIBLE) {
                        toolsLayout.setVisibility(View.VISIBLE);
                        if (isCreateOwn) {
                            sizeButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    posterSizeList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        posterSizeList.startAnimation(transit);
    }

    /**
     * Reads the template name and ratio from the intent and loads it. Missing "x" or "y" extras
     * default to 0, which matches no ratio in applyTemplateRatio, so the canvas size stays as it
     * was.
     */
    public void initTemplate() {
        internalOutputPath = getIntent().getStringExtra("extra_output");
        workSpace.setVisibility(View.VISIBLE);
        bottomGallery.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        editMode = 1;
        stickerView.setVisibility(View.VISIBLE);
        mainImage.setClickable_check(Boolean.TRUE);
        templateName = getIntent().getStringExtra("image_name").toString();
        posterWidthRatio = getIntent().getIntExtra("x", 0);
        posterHeightRatio = getIntent().getIntExtra("y", 0);
        Log.i("ratiostemplate", posterWidthRatio + ":" + posterHeightRatio);
        // doInBackground only posts the work back with runOnUiThread, so loading and
        // applyTemplateRatio run on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // a ratio of -1:-1 means the template is described by a JSON file
                        if (posterWidthRatio == -1 && posterHeightRatio == -1) {
                            loadTemplateJson(templateName);
                        } else {
                            applyTemplateRatio();
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(new Void[0]);
    }

    /**
     * Writes the bitmap as thumbnailName.png both to the app's Pictures subfolder and to the
     * public Downloads subfolder, creating each folder if needed. Both tasks receive the same
     * bitmap.
     */
    public void saveImageToFiles(Bitmap bitmap) {
        File mediaStorage = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + config.AppConstants.folderName);
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }
        File internalFile = new File(mediaStorage, "/" + thumbnailName + ".png");
        File exterBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + config.AppConstants.folderName + "/");
        if (!exterBaseDir.exists()) {
            exterBaseDir.mkdirs();
        }
        File publicFile = new File(exterBaseDir, "/" + thumbnailName + ".png");
        internalOutputPath = internalFile.getAbsolutePath();
        publicOutputPath = publicFile.getAbsolutePath();
        Log.d("savingpath", internalOutputPath);
        new BitmapFactory.Options().inSampleSize = 5;
        saveTask = new SaveBitmapTask();
        saveExternalTask = new SaveExternalBitmapTask();
        // The default AsyncTask executor is serial, so the external task's background work starts
        // after the internal one's, and the two finish callbacks decide which one goes on.
        saveTask.execute(new Bitmap[]{bitmap});
        saveExternalTask.execute(new Bitmap[]{bitmap});
    }

    /**
     * Looks up the text tool seek bars, check boxes and panel layouts by id; selectTextSticker
     * relies on these fields and calls this again before changing them.
     */
    public void bindTextToolViews() {
        txtBgRadiusSeek = (RangeSeekBar) findViewById(R.id.sb_txtbg_radius);
        txtBgTransparentSeek = (RangeSeekBar) findViewById(R.id.sb_txtbg_transparent);
        txtBgHorizontalPaddingSeek = (RangeSeekBar) findViewById(R.id.sb_txtbg_hrpadding);
        txtBgVerticalPaddingSeek = (RangeSeekBar) findViewById(R.id.sb_txtbg_vrpadding);
        shadowCheck = (CheckBox) findViewById(R.id.chk_shadow);
        bgColorCheck = (CheckBox) findViewById(R.id.chk_bgcolor);
        bgImageCheck = (CheckBox) findViewById(R.id.chk_bgimg);
        outlineCheck = (CheckBox) findViewById(R.id.chk_outline);
        fontsLayout = (RelativeLayout) findViewById(R.id.layout_fonts);
        shadowLayout = (RelativeLayout) findViewById(R.id.layout_shadow);
        txtBgLayout = (RelativeLayout) findViewById(R.id.layout_txtbg);
        txtColorLayout = (RelativeLayout) findViewById(R.id.txtcolorrl);
        outlineLayout = (RelativeLayout) findViewById(R.id.outlinerl);
        txtBgColorSliderLayout = (RelativeLayout) findViewById(R.id.layout_txtbg_colorslider);
        txtBgTextureLayout = (RelativeLayout) findViewById(R.id.layout_txtbg_txtr);
        textTextureList = (RecyclerView) findViewById(R.id.rv_text_texture);
        RecyclerView txtBgImageList = (RecyclerView) findViewById(R.id.rv_txtbg_img);
    }

    /**
     * The banner view is created in code and attached to banner_container before loadBannerAd sets
     * its size and requests an ad.
     */
    public void initBannerAd() {
        LinearLayout list = (LinearLayout) findViewById(R.id.banner_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.AdmobBannerid2));
        list.addView(adView);
        loadBannerAd();
    }

    /**
     * Adds a drawable shape as a "c" type sticker with image data "ffffff". It records it in
     * stickerIds, removes the "newshapes" picker and records history with the shape flag. A
     * drawable that fails to decode is only logged.
     */
    public void addShapeResource(String shapeResource) {
        int drawableId = getResources().getIdentifier(shapeResource, "drawable", getPackageName());
        Bitmap shape = BitmapFactory.decodeResource(getResources(), drawableId);
        if (shape == null) {
            Log.d("Shape Bitmap", "null");
        }
        applyButton.setVisibility(View.VISIBLE);
        titleText.setText("Poster Maker");
        editMode = 1;
        stickerFragment.getPanelView().setVisibility(View.VISIBLE);
        stickerView.addBitmap(shape, true, false);
        StickerItem item = stickerView.currentItem;
        item.moveTo(item.getDstRect().left, stickerView.currentItem.getDstRect().top);
        // The drawable is decoded a second time, so the overlay is a separate bitmap from the
        // displayed one.
        Bitmap temp = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(shapeResource, "drawable", getPackageName()));
        stickerView.currentItem.setOverlayBitmap(temp);
        stickerView.currentItem.setType("c");
        stickerView.currentItem.setImageData("ffffff");
        stickerView.currentItem.isShape = true;
        stickerView.invalidate();
        stickerIds.add(stickerView.getTopid() + ";" + shapeResource);
        stickerView.currentItem.setName(shapeResource);
        stickerView.setVisibility(View.VISIBLE);
        bottomGallery.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        Log.d("BankSize", "" + stickerView.itemMap.size());
        removerActive = false;
        mainMenuFragment.newShapesActive = Boolean.FALSE;
        inFramesMode = false;
        externalMode = false;
        stickerView.invalidate();
        undoRedoManager.addHistory(false, true, true);
        if (!isCreateOwn) {
            resetButton.setVisibility(View.VISIBLE);
        }
        helpButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        editMode = 0;
        Fragment shapesFragment = getSupportFragmentManager().findFragmentByTag("newshapes");
        getSupportFragmentManager().beginTransaction().remove(shapesFragment).commit();
        toolsLayout.setVisibility(View.VISIBLE);
        updateShapeMenu();
        if (stickerView.getVisibility() == View.VISIBLE) {
            Log.d("Sticker", "visible");
        }
    }

    public void ensureStickerLayout() {
    }

    @Override
    public boolean onTouch(View swipe, MotionEvent event) {
        // Takes the whole gesture, so a fling on the work area shows or hides the size list.
        swipeGesture.onTouchEvent(event);
        return true;
    }

    /**
     * The save button shows g3.SaveDialog with a transparent window background and
     * DialogAnimation.
     */
    private final class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Log.d(logTag, "Save Button is clicked");
            Dialog dialog = new g3.SaveDialog(EditImageActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        }
    }

    /**
     * Pages the menu fragments; getCount reports 8 pages, and getItem below decides what each one
     * holds.
     */
    private final class PosterPagerAdapter extends FragmentPagerAdapter {
        public PosterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Cases fall through: position 0 gives the main menu, 1 the sticker fragment, 5 the
            // text fragment, each falling to the next only if its fragment is null; every other
            // position gets a new MainMenuFragment.
            switch (position) {
                case 0:
                    if (mainMenuFragment != null) {
                        return mainMenuFragment;
                    }
                    // fall through
                case 1:
                    if (stickerFragment != null) {
                        return stickerFragment;
                    }
                    // fall through
                case 5:
                    if (addTextFragment != null) {
                        return addTextFragment;
                    }
                    return MainMenuFragment.newInstance();
                default:
                    return MainMenuFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 8;
        }
    }

    /**
     * Writes to internalOutputPath. An empty path returns FALSE without encoding or writing, and
     * only a written file finishes the save.
     * lastBitmap and encodedBitmap are assigned on the worker thread before the file is saved.
     */
    private final class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Bitmap... params) {
            if (TextUtils.isEmpty(internalOutputPath)) {
                return Boolean.FALSE;
            }
            lastBitmap = params[0];
            encodedBitmap = EditImageActivity.bitmapToBase64(lastBitmap);
            return q3.BitmapSaver.save(params[0], internalOutputPath);
        }

        @Override
        protected void onCancelled(Boolean result) {
            // super.onCancelled(result) calls onCancelled(), so the dialog is dismissed twice;
            // dismissing a dialog that is already dismissed does nothing.
            super.onCancelled(result);
            loadingDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // On success, finishSaveToInternal returns the result and, once the public copy is
            // also done, shows the ad or Album.
            if (result) {
                finishSaveToInternal();
            } else {
                Toast.makeText(getApplicationContext(), "Poster not saved", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            loadingDialog.dismiss();
        }
    }

    /**
     * Public-copy twin of SaveBitmapTask: it writes to publicOutputPath with savePublic, and on
     * success hands over to finishSaveToPublic. An empty path returns FALSE and shows the failure
     * toast.
     */
    private final class SaveExternalBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Bitmap... params) {
            if (TextUtils.isEmpty(publicOutputPath)) {
                return Boolean.FALSE;
            }
            // Overwrites the same lastBitmap and encodedBitmap fields as the internal task, with
            // the same bitmap.
            lastBitmap = params[0];
            encodedBitmap = EditImageActivity.bitmapToBase64(lastBitmap);
            return q3.BitmapSaver.savePublic(params[0], publicOutputPath);
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            loadingDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (result) {
                finishSaveToPublic();
            } else {
                Toast.makeText(getApplicationContext(), "Poster not saved", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            loadingDialog.dismiss();
        }
    }
}
