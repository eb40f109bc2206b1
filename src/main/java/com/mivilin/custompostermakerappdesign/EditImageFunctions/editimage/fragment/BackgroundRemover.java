/*
 * Lets the user erase parts of a picture with a finger-driven brush whose circle sits a settable
 * offset above the touch point, then hands the cut-out image to an effects fragment. onCreateView
 * decodes the image from imageUri, bindViews wires the controls and sizes the container, and
 * resetCanvas fits the image to that container and builds the editable bitmaps. Each stroke is
 * kept as a Path in bitmap coordinates plus a width. While erasing is on, moves draw the stroke
 * live into originalBitmap through maskCanvas, and undo, redo and the 30-stroke cap rebuild that
 * bitmap from workBitmap and the stroke history. On Done, buildMask carries the edits back onto
 * the full-size source to form resultBitmap.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.CustomeViews.BrushImageView;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.CustomeViews.TouchImageView;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;

import io.github.tonnyl.whatsnew.WhatsNew;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import io.github.tonnyl.whatsnew.item.WhatsNewItem;
import io.github.tonnyl.whatsnew.util.ItemLayoutOption;
import io.github.tonnyl.whatsnew.util.PresentationOption;



/**
 * Use the {@link BackgroundRemover#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BackgroundRemover extends Fragment {
    // number of points after which a stroke no longer lets multi-touch pan and zoom
    private int pointThreshold = 20;
    /**
     * Points added to the current stroke, counted up to pointThreshold; reset at each touch-down
     * and when a pinch discards the stroke.
     */
    private int pointCount;
    /**
     * Gesture state read by the touch listener: 1 while a single finger draws, 2 after a
     * multi-finger zoom or pan, 0 once a finger lifts; moves only extend the stroke in mode 1.
     */
    private int touchMode;

    // offset for the brush
    private int offset = 250;
    /**
     * Committed strokes in bitmap coordinates, oldest first; index i pairs with index i of
     * strokeWidths, and every push or pop touches both lists so redrawAll can walk them together.
     */
    private ArrayList<Path> undoPaths = new ArrayList<>();
    /**
     * Strokes taken back by undo, most recent last, paired the same way with redoStrokeWidths; any
     * new touch-down empties both.
     */
    private ArrayList<Path> redoPaths = new ArrayList<>();

    // strokewidth histories
    private Vector<Integer> strokeWidths = new Vector<>();
    private Vector<Integer> redoStrokeWidths = new Vector<>();

    // the path we use to draw the mask
    private Path currentPath;

    // the decoded source image
    public Bitmap sourceBitmap;

    // current path stroke width
    private int strokeWidth;

    // limits on how much history to save.
    private int maxHistory = 30;

    // paint color for erases.
    private int transparentColor;

    // true when the source image was scaled down to fit the container
    private boolean isScaled;

    // scaled bitmap. used for large images
    private Bitmap scaledBitmap;
    /**
     * Read in onCreateView: MediaStore reads the Uri itself for the size check, while
     * BitmapFactory.decodeFile is given the Uri's path.
     */
    public Uri imageUri;
    /**
     * Set by the constructor or setActivity; onCreateView falls back to the host activity only
     * when it is still null.
     */
    public EditImageActivity activity;

    // decode options, used to subsample large images
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // the listener interface for communicating to external things.
    private RemoverListener listener;


    // this is the image were editing
    private Bitmap originalBitmap;
    // work bitmap is redrawn onto the canvas before the strokes.
    private Bitmap workBitmap;
    // root view
    View rootView;
    /**
     * Shows originalBitmap and supplies the zoom and translation that map touches to bitmap
     * pixels.
     */
    private TouchImageView drawingImage;

    TextView eraserInfoView;
    /**
     * Off at start, so touches only move the brush circle until the toggle is pressed.
     */
    Boolean eraserEnabled = false;

    private LinearLayout topBar;
    Button backButton;

    FrameLayout effectContainer;

    private RelativeLayout imageContainer;
    private TextView undoView;
    private TextView redoView;
    TextView doneView;
    private SeekBar widthBar;
    private SeekBar offsetBar;
    ImageView toggleView;

    /**
     * Full display size, filled in onCreateView before bindViews reads it to size the container.
     */
    private Point screenSize;
    private BrushImageView brushContainingView;

    private float touchX;
    private float touchY;
    /**
     * Area the image is fitted into: the full screen width, and the screen height less the top
     * bar; set in bindViews before resetCanvas reads them.
     */
    private int containerWidth;
    private int containerHeight;

    /**
     * On-screen brush diameter in pixels; the width bar keeps it between 20 and 170, and strokes
     * divide it by the zoom at touch-down.
     */
    private float brushSize = 70;
    ProgressBar progressBar;

    // true once the current stroke has reached pointThreshold points
    private boolean pathLimitReached;
    // true if a point of the current stroke fell inside the bitmap
    private boolean pointInside;

    /**
     * Full output built by buildMask and passed to the effects fragment; replaced on each Done.
     */
    private Bitmap resultBitmap;

    private Canvas maskCanvas; // canvas drawing into originalBitmap

    public BackgroundRemover() {
        // Required empty public constructor
    }


    /**
     * Moves currentPath into the undo history with its width. At the cap of 30 the oldest stroke
     * is first drawn into workBitmap and dropped, so later redraws keep its erasure but it can no
     * longer be undone; flattenOldestPath reads index 0, so it has to run before the two removes.
     */
    private void commitPath() {
        if (undoPaths.size() >= maxHistory) {
            flattenOldestPath();
            undoPaths.remove(0);
            strokeWidths.remove(0);
        }
        // Going from no strokes to one is when the undo button wakes; redo is dimmed here too,
        // since startStroke already emptied the redo history at touch-down.
        if (undoPaths.size() == 0) {
            undoView.setEnabled(true);
            undoView.setAlpha(1.f);
            redoView.setEnabled(false);
            redoView.setAlpha(0.5f);
        }
        strokeWidths.add(strokeWidth);
        undoPaths.add(currentPath);
        // A fresh Path is needed because the committed one now belongs to the history list;
        // resetting it instead would wipe the stored stroke.
        currentPath = new Path();

    }

    /**
     * Draws the whole current stroke, from touch-down to the latest point, on every move. SRC mode
     * writes the paint's colour and alpha straight into the pixels instead of blending, so
     * repeated passes over the same segments give the same result.
     */
    private void drawEraserPath() {

        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.transparent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        maskCanvas.drawPath(currentPath, paint);
        drawingImage.invalidate();
    }


    /**
     * Extends the stroke to the touch point, shifted up by the brush offset and mapped into bitmap
     * pixels by removing the view's translation and dividing by its zoom. Example: x 540, y 1000,
     * offset 250, translation (40, 150), zoom 2 gives ((540-40)/2, (1000-250-150)/2) = (250, 300).
     * The bitmap argument is used only for its bounds.
     */
    private void addPoint(Bitmap subrectBitmap, final float x, final float y) {
        // Counting stops at pointThreshold; reaching it sets pathLimitReached, after which a
        // second finger no longer turns the gesture into zoom or pan.
        if (pointCount < pointThreshold) {
            if (++pointCount == pointThreshold) {
                pathLimitReached = true;
            }
        }
        float scale = getZoom();
         float tempY = y-(offset);

        PointF pan = getPanOffset();


        int pointx = (int) (float) ((x - pan.x) / (double) scale);
        int pointy = (int) (float) ((tempY - pan.y) / (double) scale);


        // if the point is inside the content or at least being dragged from.

        if (!pointInside) {
            // Bounds are strict, so row and column 0 count as outside: in a 500x400 bitmap x must
            // be 1..499 and y 1..399. Once one point lands inside, the stroke stays eligible for
            // commit.
            if (pointx > 0 && pointx < subrectBitmap.getWidth() && pointy > 0 && pointy < subrectBitmap.getHeight()) {
                pointInside = true;
            }
        }

        currentPath.lineTo(pointx, pointy
        );
    }


    // builds resultBitmap: the source image with the erased strokes cut out
    private void buildMask() {
        // For a scaled image the edits reach full size through a mask: tempBitmap starts opaque
        // white, then DST_OUT with originalBitmap stretched over it keeps white in proportion to
        // the alpha originalBitmap has lost, which is where strokes replaced its pixels.
        if (isScaled) {
            Bitmap tempBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas maskCanvas = new Canvas(tempBitmap);
            Paint paint;


            paint = new Paint();
            paint.setColor(Color.argb(255, 255, 255, 255));

            // originalBitmap keeps the source's aspect ratio, so stretching its whole rectangle
            // over the whole source rectangle lines each edited pixel up with its source pixel; a
            // 1080x540 edit over 2000x1000 scales by about 1.85.
            Rect src = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
            Rect dest = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            maskCanvas.drawRect(dest, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            maskCanvas.drawBitmap(originalBitmap, src, dest, paint);

            resultBitmap = null;
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), sourceBitmap.getConfig());
            // The full-resolution source goes down first, then DST_OUT with the mask cuts its
            // alpha wherever the mask is opaque, leaving the source with the erased areas removed.
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);

            Paint mPaint = new Paint();
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(tempBitmap, 0, 0, mPaint);
            // The mask is only needed for this pass, so its pixels are released at once.
            if (tempBitmap != null && !tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }
        } else {
            resultBitmap = null;
            // Without scaling, originalBitmap already is the full-size image with its edits, so a
            // mutable copy is the result, kept apart from the bitmap that redrawAll keeps
            // rewriting.
            Bitmap tempBitmap = originalBitmap;
             resultBitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
        }
    }


    /**
     * Begins a stroke at the touch point, mapped as in addPoint. Its width is fixed here as
     * brushSize over the zoom so the stroke matches the circle on screen: brush 70 at zoom 2
     * erases 35 bitmap pixels wide, and later zoom changes leave it as is.
     */
    private void startStroke(float x, float y) {
        float tempY = y- (offset);
        float scale = getZoom();

        // Every single-finger touch-down reaches this, whether or not erasing is on, so any
        // touch-down drops the redo history.
        if (redoPaths.size() > 0) {
            clearRedoHistory();
        }

        PointF pan = getPanOffset();
        int pointx = (int) (float) ((x - pan.x) / (double) scale);
        int pointy = (int) (float) ((tempY - pan.y) / (double) scale);


        currentPath.moveTo(pointx, pointy);
        strokeWidth = (int) (brushSize / scale);
    }


    public static BackgroundRemover newInstance() {
        BackgroundRemover fragment = new BackgroundRemover();
        return fragment;
    }

    /**
     * Runs on the UI thread from the Done handler: builds resultBitmap, marks it as having alpha
     * so cut-out areas stay transparent, sets the activity's fields, then adds the effects
     * fragment into the frame_remover_addeffectfrag container of this layout. The back stack entry
     * lets Back pop the effects fragment and return here.
     */
    private void openEffects() throws IOException {
        buildMask();
        resultBitmap.setHasAlpha(true);
        activity.cropSession = true;
        activity.editMode = 1;
        activity.removerActive = true;

        FragmentTransaction tr = getFragmentManager().beginTransaction();
        Log.d("Fragment Effects: ", "Not Exists");
        fragment_effects fragmentEffects = new fragment_effects( resultBitmap, activity);
        tr.add(R.id.frame_remover_addeffectfrag, fragmentEffects, "frag_effects");
        tr.addToBackStack(null);
        tr.commit();
        Log.d("Start Fragment: ", "started");
    }

    /**
     * Adds the fragment into the same container through the activity's support manager with a back
     * stack entry; null is ignored. commit throws IllegalStateException once the activity has
     * saved its state, and in that case the same transaction is passed to commitAllowingStateLoss.
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
            trans.add(R.id.frame_remover_addeffectfrag, fragment,
                    "fragment_screen");
            trans.addToBackStack(null);
            try {
                trans.commit();
            } catch (IllegalStateException error) {
                trans.commitAllowingStateLoss();
            }
        }
    }


    /**
     * Translation of the shown image in view pixels, subtracted from touches before dividing by
     * getZoom.
     */
    public PointF getPanOffset() {

        return drawingImage.getTransForm();

    }

    /**
     * Zoom factor that touch offsets are divided by to reach bitmap pixels.
     */
    public float getZoom() {
        return drawingImage.getCurrentZoom();
    }


    /**
     * Finds the controls, attaches their listeners and sizes the image container. It reads
     * screenSize and backButton, so onCreateView sets both first, and it must run before
     * resetCanvas, which fits the image to containerWidth and containerHeight.
     */
    public void bindViews() {
        drawingImage = rootView.findViewById(R.id.drawingImageView);
        brushContainingView = rootView.findViewById(R.id.brushContainingView);
        topBar = rootView.findViewById(R.id.ll_top_bar);

        imageContainer = rootView.findViewById(R.id.rl_image_view_container);
        undoView = rootView.findViewById(R.id.iv_undo);
        redoView = rootView.findViewById(R.id.iv_redo);
        doneView = rootView.findViewById(R.id.iv_done);
        offsetBar = rootView.findViewById(R.id.sb_offset);
        widthBar = rootView.findViewById(R.id.sb_width);
        eraserInfoView = rootView.findViewById(R.id.btn_eraser_info);
        eraserInfoView.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Builds a help sheet with one item per control on
                                                  // this screen; the same instance is given to
                                                  // presentAutomatically and also added through
                                                  // showFragment into the remover's container.
                                                  WhatsNew wn = WhatsNew.newInstance(
                                                          new WhatsNewItem("Back", "Go Back to Previous Page",
                                                                  R.drawable.back_i),
                                                          new WhatsNewItem("Done", "Finish Erasing Image and Go To Effects Tools",
                                                                  R.drawable.done),
                                                          new WhatsNewItem("Undo", "Undo Recent Changings",
                                                                  R.drawable.undoa),
                                                          new WhatsNewItem("Redo", "Rodo Recent Changings",
                                                                  R.drawable.redoa),
                                                          new WhatsNewItem("Eraser Disabled", "Indicates that Erasing is Disabled. Press it to enable Erasing",
                                                                  R.drawable.eraser_off_i),
                                                          new WhatsNewItem("Eraser Enabled", "Indicates that Erasing is Enabled. Press it to disable Erasing",
                                                                  R.drawable.eraser_on_i),
                                                          new WhatsNewItem("Hand", "Drag hand to move Red Circle",
                                                                  R.drawable.hand_i),
                                                          new WhatsNewItem("Red Circle", "indicates the erasing position",
                                                                  R.drawable.red_circle_remover),
                                                          new WhatsNewItem("Offset", "Increase or decrease distance between Hand and Red Circle",
                                                                  R.drawable.seekbar_i),
                                                          new WhatsNewItem("Size", "Increase or decrease Size of Red Circle",
                                                                  R.drawable.seekbar_i)
                                                  );

                                                  wn.setPresentationOption(PresentationOption.DEBUG);
                                                  wn.setItemLayoutOption(ItemLayoutOption.NORMAL);
                                                  wn.setTitleColor(ContextCompat.getColor(activity, R.color.white));
                                                  wn.setTitleText("What's the Button Do");
                                                  wn.setButtonText("Got It");
                                                  wn.setButtonTextColor(ContextCompat.getColor(activity, R.color.white));

                                                  wn.setBackgroundColor(ContextCompat.getColor(activity, R.color.materialcolorpicker__black));
                                                  wn.setItemTitleColor(ContextCompat.getColor(activity, R.color.white));
                                                  wn.setItemContentColor(ContextCompat.getColor(activity, R.color.white));

                                                  wn.presentAutomatically(activity);
                                                  showFragment(wn);
                                              }
                                          }
        );
        effectContainer = rootView.findViewById(R.id.frame_remover_addeffectfrag);


        // The top bar's layout height is taken as a pixel count: a 1920-pixel screen with a
        // 150-pixel bar leaves an image area 1770 high.
        imageContainer.getLayoutParams().height = screenSize.y - topBar.getLayoutParams().height;
        containerWidth = screenSize.x;
        containerHeight = imageContainer.getLayoutParams().height;


        undoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undo();
            }
        });
        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redo();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startBackgroundCrop();
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onPreExecute runs inside execute on this thread, so the progress bar is visible
                // before openEffects starts; the empty background step then posts onPostExecute,
                // which hides it again.
                ProgressTask progresstask = new ProgressTask();
                progresstask.execute();

                try {
                    openEffects();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        toggleView = rootView.findViewById(R.id.remover_toogle);
        toggleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the flag and icon change; the stroke history and current path stay as they
                // are.
                if (eraserEnabled) {
                    toggleView.setImageDrawable(getResources().getDrawable(R.drawable.eraser_off));
                    eraserEnabled = false;
                    Toast.makeText(getContext(), "Remove Disabled", Toast.LENGTH_SHORT).show();
                } else {
                    toggleView.setImageDrawable(getResources().getDrawable(R.drawable.eraser_on));
                    eraserEnabled = true;
                    Toast.makeText(getContext(), "Remove Enabled", Toast.LENGTH_SHORT).show();

                }

            }
        });


        // touches go through to the touchimageview
        drawingImage.setOnTouchListener(new CanvasTouchListener());
        // this listener handles all the fun stuff for updating path properties
        widthBar.setMax(150);
        // The bar's 0..150 maps to brush sizes 20..170, so a 70 brush starts the bar at 50.
        widthBar.setProgress((int) (brushSize - 20));
        widthBar.setOnSeekBarChangeListener(new WidthSeekListener());
        // Offset runs 0..350 screen pixels, starting at 250.
        offsetBar.setMax((350));
        offsetBar.setProgress((offset));
        offsetBar.setOnSeekBarChangeListener(new OffsetSeekListener());

    }

    /**
     * Moves the most recently undone stroke and its width back onto the undo history and redraws.
     * With one stroke left redo is dimmed before the move; with three, index 2 is taken from both
     * redo lists and the button stays on.
     */
    public void redo() {
        int size = redoPaths.size();
        if (size == 0) return;
        if (size == 1) {
            redoView.setEnabled(false);
            redoView.setAlpha(0.5f);
        }
        undoPaths.add(redoPaths.remove(--size));
        strokeWidths.add(redoStrokeWidths.remove(size));
        if (!undoView.isEnabled()) {
            undoView.setEnabled(true);
            undoView.setAlpha(1.f);
        }
        redrawAll();
    }

    /**
     * Empties all four lists and dims both buttons; strokes already flattened into workBitmap stay
     * in it.
     */
    public void clearHistory() {
        undoView.setEnabled(false);
        undoView.setAlpha(.5f);
        redoView.setEnabled(false);
        redoView.setAlpha(.5f);
        undoPaths.clear();
        strokeWidths.clear();
        redoPaths.clear();
        redoStrokeWidths.clear();
    }

    /**
     * Called from startStroke, so starting a stroke after undo makes the undone strokes
     * unreachable.
     */
    public void clearRedoHistory() {
        redoView.setEnabled(false);
        redoView.setAlpha(.5f);
        redoPaths.clear();
        redoStrokeWidths.clear();
    }

    /**
     * Fits the image to the container by the side that reaches the container's edge first and
     * keeps the aspect ratio. Example:
     * 2000x1000 in a 1080-wide container gives 1080x540 with factor 0.54. An image already smaller
     * than that is returned as is, and isScaled stays false.
     */
    public Bitmap createScaledBitmap() {

        float width = 0;
        float height = 0;
        if (sourceBitmap != null) {
            width = sourceBitmap.getWidth();
            height = sourceBitmap.getHeight();
        }

        // scale the dimensions before we assign them
        float scaleX = containerWidth;
        float scaleY = containerHeight;

        // Compares aspect ratios by cross-multiplying: for 2000x1000 in 1080x1770, 2000*1770
        // exceeds 1000*1080, so width limits and height becomes 1080*1000/2000 = 540; otherwise
        // the height fills and the width shrinks.
        if (width * scaleY > height * scaleX) {
            scaleY = (scaleX * height / width);
        } else {
            scaleX = (scaleY * width / height);
        }

        // Reached when the image is already smaller than the fitted size; the source itself is
        // returned, so scaledBitmap then refers to sourceBitmap.
        if (scaleX > width || scaleY > height) {
            // if the scaled dimen is bigger than the image, set to image
            return sourceBitmap;
        }

        // create a new blank bitmap with the internal width and height
        Bitmap tempBitmap = Bitmap.createBitmap((int) scaleX, (int) scaleY,
                Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);

        // One factor serves both axes, since both sides were fitted at the image's aspect ratio.
        float factor = scaleX / width;

        Matrix matrix = new Matrix();
        matrix.postTranslate(0, (scaleY - factor * height) / 2);
        matrix.preScale(factor, factor);


        // create our paint.
        Paint paint = new Paint();
        // Filtering smooths the downscale instead of picking nearest pixels.
        paint.setFilterBitmap(true);
        tempCanvas.drawBitmap(sourceBitmap, matrix, paint);

        // Tells buildMask that edits must be stretched back up to the source size.
        isScaled = true;
        return tempBitmap;
    }

    public void setActivity(EditImageActivity activiy) {
        this.activity = activiy;
    }

    /**
     * Rebuilds the editing bitmaps from sourceBitmap and empties the history. workBitmap is a
     * mutable copy of the fitted image, the base that redraws start from and old strokes are
     * flattened into; originalBitmap is a blank bitmap of the same size, filled from it, shown in
     * drawingImage and drawn into through maskCanvas.
     */
    public void resetCanvas() {
        // Cleared first, since createScaledBitmap only sets it when it actually scales.
        isScaled = false;

        // recycle the previous bitmaps
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        maskCanvas = null;

        scaledBitmap = createScaledBitmap();
        // Copied as mutable because flattenOldestPath draws into it.
        workBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);


        // create a new bitmap
        originalBitmap = Bitmap.createBitmap(workBitmap.getWidth(),
                workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // canvas for drawing the strokes
        maskCanvas = new Canvas(originalBitmap);
        // draw the last loaded bitmap
        maskCanvas.drawBitmap(workBitmap, 0, 0, null);

        drawingImage.setImageBitmap(originalBitmap);

        clearHistory();
        drawingImage.setPan(false);
        brushContainingView.invalidate();
    }

    public void setImageUri(Uri selectedImageUri) {
        this.imageUri = selectedImageUri;
    }

    /**
     * Moves the newest stroke and its width onto the redo lists and rebuilds the picture without
     * it. Strokes past the 30-stroke cap were baked into workBitmap and are out of reach here.
     */
    public void undo() {
        int size = undoPaths.size();
        if (size == 0) return;
        if (size == 1) {
            undoView.setEnabled(false);
            undoView.setAlpha(0.5f);
        }
        redoPaths.add(undoPaths.remove(--size));
        redoStrokeWidths.add(strokeWidths.remove(size));
        if (!redoView.isEnabled()) {
            redoView.setEnabled(true);
            redoView.setAlpha(1.f);
        }
        redrawAll();
    }


    /**
     * Places the brush circle at the finger, passing the current offset and a radius of half
     * brushSize, so the circle's diameter equals the stroke width on screen.
     */
    public void updateBrushCircle(float x, float y) {

        brushContainingView.offset = (offset);
        brushContainingView.centerX = x;
        brushContainingView.centerY = (y);
        brushContainingView.radius = brushSize / 2;
        brushContainingView.invalidate();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only when the host implements RemoverListener; otherwise listener stays null.
        if (context instanceof RemoverListener) {
            listener = (RemoverListener) context;
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle state) {
        rootView = inflator.inflate(R.layout.fragment_background_remover2, container, false);

        // Keeps an activity set by the constructor or setActivity.
        if (activity == null)
            activity = (EditImageActivity) getActivity();
        backButton = rootView.findViewById(R.id.back);


        progressBar = rootView.findViewById(R.id.progress_bar_bgremover);

        transparentColor = getResources().getColor(R.color.transparent);
        // Must exist before any touch reaches startStroke.
        currentPath = new Path();

        Display display = activity.getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // Sample size 2 halves each side and quarters the pixels: a 3000x2000 file decodes to
        // 1500x1000.
        decodeOptions.inSampleSize = 2;

        bindViews();

        try {
            // Subsampling applies only when both sides exceed 800, so a 4000x600 file decodes at
            // full size. Any exception here leaves sourceBitmap null and falls to the check below.
            if (MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri).getWidth() > 800 &&
                    MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri).getHeight() > 800)
                sourceBitmap = BitmapFactory.decodeFile(imageUri.getPath(), decodeOptions);
            else {
                sourceBitmap = BitmapFactory.decodeFile(imageUri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A picture that can't be read leaves the remover as its Back button does.
        if (sourceBitmap == null) {
            Toast.makeText(activity, "Can't read this picture", Toast.LENGTH_SHORT).show();
            activity.startBackgroundCrop();
            return rootView;
        }


        // Runs only once the image is loaded, fitting it to the container sized in bindViews.
        resetCanvas();
        // Starts the circle at the screen centre.
        updateBrushCircle(screenSize.x / 2, screenSize.y / 2);
        undoView.setEnabled(false);
        undoView.setAlpha(.5f);
        redoView.setEnabled(false);
        redoView.setAlpha(.5f);

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Runs before the bitmaps are recycled, because it draws into them. A remover whose
        // picture could not be read has none.
        if (maskCanvas != null) {
            redrawAll();
        }


        // Each bitmap is recycled and its field nulled, releasing its pixel data and letting the
        // null checks skip it later.
        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        super.onDestroyView();


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Moves the circle's centre by the change in offset so it follows the slider without a touch:
     * offset 250 to 300 adds 50 to centerY.
     */
    public void updateBrushOffset() {
        int nOffset = (int) offset;
        float deltaOffset = nOffset - brushContainingView.offset;

        brushContainingView.centerY += deltaOffset;
        brushContainingView.offset = nOffset;
        brushContainingView.invalidate();
    }

    /**
     * Only the circle changes; strokes in the history keep the width fixed at their touch-down.
     */
    public void updateBrushSize() {
        brushContainingView.radius = brushSize / 2;
        brushContainingView.invalidate();
    }


    /**
     * Rebuilds originalBitmap: clears it, draws workBitmap as the base, then replays each
     * committed stroke with its own width. The stroke in progress is left out, which is how a
     * pinch discards it. It needs maskCanvas, so it cannot run before resetCanvas.
     */
    public void redrawAll() {
        // draw the original unclipped bitmap
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        maskCanvas.drawBitmap(workBitmap, 0, 0, null);

        for (int a = 0; a < undoPaths.size(); a++) {
            int sWidth = strokeWidths.get(a);


            Paint eraserPaint = new Paint();
            eraserPaint.setColor(transparentColor);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setAntiAlias(true);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            eraserPaint.setStrokeWidth(sWidth);

            maskCanvas.drawPath(undoPaths.get(a), eraserPaint);
        }
        drawingImage.invalidate();
    }

    // draws the oldest stroke permanently into workBitmap
    public void flattenOldestPath() {
        // Drawing into workBitmap makes the erasure part of the base redrawAll starts from; the
        // loop covers index 0 only, the oldest stroke, which commitPath removes right after.
        Canvas oldCanvas = new Canvas(workBitmap);

        for (int a = 0; a < 1; a++) {
            int sWidth = strokeWidths.get(a);
            Paint eraserPaint = new Paint();
            eraserPaint.setColor(transparentColor);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setAntiAlias(true);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            eraserPaint.setStrokeWidth(sWidth);
            oldCanvas.drawPath(undoPaths.get(a), eraserPaint);
        }

    }


    /**
     * Android recreates fragments through the no-argument constructor, so values given here are
     * not restored then; setImageUri and setActivity set the same fields.
     */
    @SuppressLint("ValidFragment")
    public BackgroundRemover(Uri imageUri, EditImageActivity activity) {
        this.activity = activity;
        this.imageUri = imageUri;
        undoPaths = new ArrayList<>();
        redoPaths = new ArrayList<>();
        strokeWidths = new Vector<>();
        redoStrokeWidths = new Vector<>();
        touchMode = 0;
    }

    /**
     * Empty; onAttach stores the host when it implements it.
     */
    public interface RemoverListener {
    };


    /**
     * Shows the progress bar before its empty background step and hides it afterwards, both on the
     * UI thread.
     */
    private final class ProgressTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {


            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(res);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes touches on drawingImage. Two or more fingers before the stroke reaches 20 points mean
     * zoom or pan: any partial stroke is wiped and the events go to drawingImage. Otherwise one
     * finger draws: touch-down starts a stroke, moves extend it while erasing is on, and lifting
     * commits or drops it.
     */
    private class CanvasTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // getAction keeps the pointer index bits for secondary pointers, so a lift equals the
            // plain ACTION_POINTER_UP constant only for pointer index 0.
            int action = event.getAction();
            // manage zooming and panning
            if (event.getPointerCount() != 1 && !pathLimitReached) {
                // Points already drawn are removed by rebuilding from history before the path is
                // reset, so a pinch leaves no partial stroke.
                if (pointCount > 0) {
                    redrawAll();
                    currentPath.reset();
                    pointCount = 0;
                }
                drawingImage.onTouchEvent(event);
                touchMode = 2;
            } else {
                if (action == MotionEvent.ACTION_DOWN) {
                    pointInside = false;
                    // drawingImage also receives the single-finger down event, not only the
                    // multi-finger ones.
                    drawingImage.onTouchEvent(event);
                    touchMode = 1;
                    pointCount = 0;
                    pathLimitReached = false;

                    // find starting stroke points
                    startStroke(event.getX(), event.getY());
                    updateBrushCircle(event.getX(), event.getY());
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // After a pinch the mode is 2, so a finger left on screen moves without
                    // drawing until the next touch-down.
                    if (touchMode == 1) {
                        touchX = event.getX();
                        touchY = event.getY();
                        updateBrushCircle(touchX, touchY);
                        if (eraserEnabled) {
                            // originalBitmap is passed only for its size, to decide pointInside.
                            addPoint(originalBitmap, touchX, touchY);
                            drawEraserPath();
                        }

                    }

                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    if (eraserEnabled) {
                        if (touchMode == 1) {
                            // Only strokes with at least one point inside the bitmap enter the
                            // history; the others are dropped, so the next stroke starts afresh.
                            if (pointInside) commitPath();
                            else currentPath.reset();

                        }
                        // With erasing off these stay as they are; the next touch-down resets them
                        // anyway.
                        pathLimitReached = false;
                        pointCount = 0;

                        touchMode = 0;
                    }

                }

            }

            // Any lift ends the gesture mode, also when erasing is off.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                touchMode = 0;
            }


            // Returning true consumes the event, which keeps the view receiving the rest of the
            // gesture.
            return true;
        }

    }


    private class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Progress 0..150 becomes sizes 20..170 pixels; 50 gives 70.
            brushSize = (progress + 20);
            updateBrushSize();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar sb) {

        }
    }

    private class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
             // Progress is the offset in screen pixels; updateBrushOffset moves the circle at
             // once.
             offset = (int) progress ;
            updateBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

}
