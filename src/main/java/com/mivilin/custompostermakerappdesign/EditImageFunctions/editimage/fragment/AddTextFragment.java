/*
 * Runs the text-styling panel of the image editor. Its buttons, sliders, checkboxes, colour
 * dialogs and lists each change the text sticker at
 * EditImageActivity.currentInstance.textStickers[currentTextIndex], often mirror the change on the
 * textInput box, and many then record an undo snapshot through the activity's HistoryManager.
 * Boolean flags together with view visibility decide which sub-panel is open, and opening one
 * hides its siblings. Views are inflated in onCreateView and wired in onActivityCreated, which
 * must run before any handler fires. Saving goes through saveTextBitmap, whose TextSaveTask draws
 * the stickers not listed as removed and passes the finished bitmap back to the activity.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.R;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.TextStickerView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.nambimobile.widgets.efab.ExpandableFabLayout;
import com.nambimobile.widgets.efab.FabOption;

import java.util.ArrayList;
import java.util.List;

import adapter.FontListAdapter;
import adapter.FontSizeAdapter;
import adapter.TextureListAdapter;
import adapter.TxtBgImageAdapter;

import dialog.TextInputDialog;

import helper.FragmentHelper;

import history.HistoryManager;

import colorpicker.ColorWheelView;
import colorpicker.OnColorSelectListener;

import colordialog.ColorDialogBuilder;
import colordialog.ColorPickClickListener;

import task.BitmapProcessTask;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * 添加文字
 */
public class AddTextFragment extends BaseEditFragment implements TextWatcher, View.OnClickListener {
    /**
     * Icon buttons for the text-background controls, the colour dialogs and the outline. The five
     * background controls (vertical padding, horizontal padding, alpha, colour, radius) also carry
     * the img_border_drawable highlight, which the onClick branches move to whichever control is
     * open and clear when it closes.
     */
    public ImageView vPaddingBtn, hPaddingBtn, bgAlphaBtn, bgColorBtn, txtBgBtn, txtColorBtn, bgRadiusBtn, outlineBtn, txtBgColorBtn;
    /**
     * Arrow buttons that move the shadow offset by 2 pixels per tap, on both the current sticker
     * and the textInput preview.
     */
    public ImageView shadowLeftBtn, shadowUpBtn, shadowDownBtn, shadowRightBtn;
    /**
     * Colour last applied by setTextColor. It starts black and is also given to the textInput box,
     * so the preview and the sticker agree.
     */
    public int currentColor = Color.BLACK;
    /**
     * Display names for the font list. onActivityCreated fills it in the same order as the 89
     * asset paths from getFontList, so the name at index i labels the file at index i, and the
     * btn_font branch relies on that when it scrolls this list to a getFontList index.
     */
    List fontNames = new ArrayList<String>();
    /**
     * The three expandable floating menus. collapseFabMenus closes all but the one just tapped, so
     * only one menu stays expanded after a main-button tap.
     */
    ExpandableFabLayout styleFab, colorFab, alignFab;
    /**
     * Alignment options. onClick colours the active one scnd_purple and the other two mt_purple.
     */
    FabOption leftAlignOption, centerAlignOption, rightAlignOption;
    RelativeLayout fontSizeLayout, outlineLayout;
    /**
     * Main sub-panels opened from the bottom bar. Opening one of these three from onClick hides
     * the other two, and hideSubLayouts hides all of them together with fontSizeLayout.
     */
    public RelativeLayout fontsLayout, shadowLayout, txtBgLayout;
    /**
     * Layouts inside the text-background panel. Each onClick branch that opens a radius, alpha,
     * padding or colour-slider layout hides the others and the texture layout.
     */
    RelativeLayout transparentLayout, radiusLayout, hPaddingLayout, vPaddingLayout, txtBgColorSliderLayout, txtBgTextureLayout;
    public ImageView fontTab, editTextBtn, shadowTab;
    public EditText textInput;
    ConstraintLayout txtColorLayout;
    public TextStickerView currentTextView;
    public RecyclerView fontList;
    RecyclerView txtBgImageList;
    public RecyclerView fontSizeList;
    /**
     * Blur radius passed to each shadow call in this fragment, for both the sticker and the
     * preview box. onActivityCreated resets it to 3.
     */
    public float shadowRadius = 3;
    /**
     * Shadow colour used with shadowRadius. onActivityCreated resets it to black.
     */
    public int shadowColor = Color.BLACK;
    /**
     * Typeface style that updateBoldItalic derives from the sticker's bold and italic flags and
     * passes to textInput.setTypeface.
     */
    public int fontStyle = Typeface.NORMAL;
    CheckBox bgImageCheck, outlineCheck, bgColorCheck, shadowCheck;
    TextView backgroundTab, outlineTab, bottomTab, radiusLabel, alphaLabel, hPaddingLabel, vPaddingLabel, colorLabel;
    RecyclerView textureList;
    LineColorPicker bgColorPicker, outlineColorPicker, textColorPicker;
    /**
     * Background seek bars. Their listeners in onActivityCreated convert the float value into
     * padding, radius or alpha and record history only when the thumb is released.
     */
    RangeSeekBar transparentSeek, radiusSeek, hPaddingSeek, vPaddingSeek;
    /**
     * While this is true, afterTextChanged leaves the sticker, textLabels and stickerItems
     * untouched, so text placed in the box is not copied back.
     */
    Boolean suppressTextUpdate = false;
    TextView fontSizeLabel;
    /**
     * Drawable resource names offered in the text-background image list. applyBackgroundImage
     * resolves a chosen name with getIdentifier, which returns 0 when no drawable has that name.
     */
    String[] txtBgImageNames = {
            "f1_mirror",
            "f2_mirror",
            "f3_mirror",
            "f4_mirror",
            "f5_mirror",
            "f1_triangle",
            "f2_triangle",
            "f3_triangle",
            "f4_triangle",
            "f5_triangle",
            "f1_flag",
            "f2_flag",
            "f3_flag",
            "f4_flag",
            "f5_flag",
            "f1_batch",
            "f2_batch",
            "f3_batch",
            "f4_batch",
            "f5_batch",
            "f1_fish",
            "f2_fish",
            "f3_fish",
            "f4_fish",
            "f5_fish",
            "f1_door",
            "f2_door",
            "f3_door",
            "f4_door",
            "f5_door",
            "f1_octagon",
            "f2_octagon",
            "f3_octagon",
            "f4_octagon",
            "f5_octagon",
            "f1_think",
            "f2_think",
            "f3_think",
            "f4_think",
            "f5_think",
            "f1_heart",
            "f2_heart",
            "f3_heart",
            "f4_heart",
            "f5_heart",
            "f1_start",
            "f2_start",
            "f3_start",
            "f4_start",
            "f5_start",
            "f1_spring",
            "f2_spring",
            "f3_spring",
            "f4_spring",
            "f5_spring",
            "f1_window",
            "f2_window",
            "f3_window",
            "f4_window",
            "f5_window",
            "f1_batchh",
            "f2_batchh",
            "f3_batchh",
            "f4_batchh",
            "f5_batchh"

    };
    /**
     * Layout inflated in onCreateView. Every findViewById call in onActivityCreated and
     * initFabMenus reads from it, so onCreateView has to run first.
     */
    private View rootView;
    /**
     * Obtained in onCreateView from the activity's system services and used by hideKeyboard and
     * isKeyboardActive.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Current save job. saveTextBitmap cancels any earlier job before replacing it, and onDestroy
     * cancels it if it is not already cancelled.
     */
    private TextSaveTask saveTask;
    /**
     * Stickers to render. saveTextBitmap stores them here and TextSaveTask.drawLayers reads them
     * by sticker index, up to the activity's pendingCount.
     */
    TextStickerView[] textViews;
    /**
     * Last colours chosen for the text and the outline, through either the sliders or the
     * colour-wheel dialogs.
     */
    public int textColorPick, outlineColorPick;
    public boolean bgColorSelected, shadowSelected, outlineSelected, fontsPanelShown;
    /**
     * Integer sizes from the R.array.fontSize resource, handed to FontSizeAdapter in
     * onActivityCreated.
     */
    public int[] fontSizes;
    /**
     * Filled with the default display's metrics in onActivityCreated.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Padding last computed by the horizontal and vertical padding seek bars. Both start at 30
     * until a bar moves.
     */
    public int hPadding = 30, vPadding = 30;
    /**
     * Which option panel is open: text colour, texture or outline. toggleTextColor, toggleTexture,
     * toggleOutline and hideOptionPanels keep each flag in step with its view's visibility, and
     * between them they leave at most one flag true.
     */
    public boolean textColorPanelOpen = false, texturePanelOpen = false, outlinePanelOpen = false;
    /**
     * Set to true by TextSaveTask when the activity is not editing and the bitmap is passed to
     * runSaveTask.
     */
    Boolean posterSaved;
    /**
     * Host activity. onActivityCreated sets it from getContext and saveTextBitmap replaces it.
     * setFontSize reads it, so one of those two must have run before setFontSize is called.
     */
    EditImageActivity parentActivity;

    public AddTextFragment() {
        new FragmentHelper();
    }

    /**
     * Opens TextInputDialog with the current sticker's text. The window background is made
     * transparent so only the dialog's own layout shows, not the default frame. This reads
     * currentInstance and currentTextIndex, so a sticker must exist at that index.
     */
    private void showTextInputDialog(){
        EditImageActivity activity = EditImageActivity.currentInstance;
        Dialog textInputDialog = new TextInputDialog(activity,
                activity.textStickers[activity.currentTextIndex].gettext(),
                false);
        textInputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textInputDialog.show();
    }

    /**
     * Calls close on each menu except the one named by keepMenu. "none" matches no menu, so all
     * three get the call.
     */
    private void collapseFabMenus(String keepMenu) {
        if (!keepMenu.equals("style")) {
            styleFab.close();
        }
        if (!keepMenu.equals("align")) {
            alignFab.close();
        }
        if (!keepMenu.equals("color")) {
            colorFab.close();
        }
    }

    /**
     * Finds the three menu layouts and the alignment options and routes the main, alignment and
     * style/colour option buttons to onClick. It is called last in onActivityCreated, so styleFab,
     * alignFab and colorFab stay null until then, and collapseFabMenus cannot run before this.
     */
    private void initFabMenus(View rootView) {

        alignFab = rootView.findViewById(R.id.layout_alignEfl);

        colorFab = rootView.findViewById(R.id.layout_colorEfl);
        styleFab = rootView.findViewById(R.id.layout_styleEfl);
        rootView.findViewById(R.id.btn_alignMain).setOnClickListener(this);
        rootView.findViewById(R.id.btn_styleMain).setOnClickListener(this);
        rootView.findViewById(R.id.btn_colorMain).setOnClickListener(this);
        leftAlignOption = rootView.findViewById(R.id.btn_align_left);
        centerAlignOption = rootView.findViewById(R.id.btn_align_center);
        rightAlignOption = rootView.findViewById(R.id.btn_align_right);

        leftAlignOption.setOnClickListener(this);
        centerAlignOption.setOnClickListener(this);
        rightAlignOption.setOnClickListener(this);

        rootView.findViewById(R.id.btn_txt_texture).setOnClickListener(this);
        rootView.findViewById(R.id.btn_outlinecolor).setOnClickListener(this);
        rootView.findViewById(R.id.btn_textcolor).setOnClickListener(this);
        rootView.findViewById(R.id.btn_underline).setOnClickListener(this);
        rootView.findViewById(R.id.btn_italic).setOnClickListener(this);
        rootView.findViewById(R.id.btn_bold).setOnClickListener(this);
    }

    public static AddTextFragment newInstance() {
        return new AddTextFragment();
    }

    /**
     * Hides the font, font-size, shadow and text-background panels. The main menu buttons call
     * this together with hideOptionPanels, so no panel stays open under a menu that is expanding.
     */
    private void hideSubLayouts() {
        txtBgLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        fontsLayout.setVisibility(View.GONE);
        fontSizeLayout.setVisibility(View.GONE);

    }

    /**
     * Opening the panel turns the outline on in the colour outlinePaint already holds and ticks
     * outlineCheck. If the box was unticked, its listener then runs as well, applying the outline
     * again and recording history. Closing only hides the panel and leaves the outline on the
     * sticker.
     */
    private void toggleOutline() {
        Log.d("Color", "outline");
        if (outlinePanelOpen) {
            outlinePanelOpen = false;
            outlineLayout.setVisibility(View.GONE);
        } else {
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].applyOutline(EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].outlinePaint.getColor(), true);
            outlineCheck.setChecked(true);
            outlineLayout.setVisibility(View.VISIBLE);
            textureList.setVisibility(View.GONE);
            outlinePanelOpen = true;
            textColorPanelOpen = false;
            texturePanelOpen = false;
            txtColorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the sticker's bold flag. updateBoldItalic then rebuilds the typeface on the box and
     * the sticker and records history.
     */
    private void toggleBold() {

        if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isBold()) {
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbold(false);
        } else {
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbold(true);
        }
        updateBoldItalic();
    }

    /**
     * Italic counterpart of toggleBold. The combined style is again resolved in updateBoldItalic.
     */
    private void toggleItalic() {
        if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isItalic()) {
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setitelic(false);
        } else {
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setitelic(true);
        }
        updateBoldItalic();
    }

    /**
     * Underline has no panel of its own; the tap goes straight to applyUnderline.
     */
    private void onUnderlineClicked() {
        applyUnderline();
    }

    /**
     * Shows or hides the texture thumbnails. Opening them closes the outline and text-colour
     * panels and clears their flags, so the three option panels stay exclusive.
     */
    private void toggleTexture() {
        if (texturePanelOpen) {
            texturePanelOpen = false;
            textureList.setVisibility(View.GONE);
        } else {
            outlinePanelOpen = false;
            outlineLayout.setVisibility(View.GONE);
            texturePanelOpen = true;
            textureList.setVisibility(View.VISIBLE);
            textColorPanelOpen = false;
            txtColorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the text-colour slider. Opening it closes the outline and texture panels and
     * clears their flags.
     */
    private void toggleTextColor() {
        Log.d("Color", "outline");
        if (textColorPanelOpen) {
            textColorPanelOpen = false;
            txtColorLayout.setVisibility(View.GONE);
        } else {
            textColorPanelOpen = true;
            outlinePanelOpen = false;
            outlineLayout.setVisibility(View.GONE);
            texturePanelOpen = false;
            textureList.setVisibility(View.GONE);
            txtColorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the current sticker's font size. Unlike most methods here, it reads the activity from
     * parentActivity rather than currentInstance.
     */
    public void setFontSize(int txtsize) {
        EditImageActivity activity = parentActivity;
        activity.textStickers[activity.currentTextIndex].setFontSize(txtsize);

    }

    /**
     * Switches the current sticker to a flat colour. The sticker's fill type becomes "c" and its
     * fill becomes the colour's six hex digits. The box gets the same colour, and history is
     * recorded under the usual guard.
     */
    public void setTextColor(int color) {
        currentColor = color;
        Log.d("CurrentTxtSticker", EditImageActivity.currentInstance.currentTextIndex + "");
        // The shader is cleared first because a paint with a shader draws the shader's pixels.
        // Without this, a texture set by applyTextureName would keep hiding the new colour.
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].textPaint.setShader(null);
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setTextColor(currentColor);
        // The pair of fill type "c" with a hex fill here matches type "i" with a texture name in
        // applyTextureName. The sticker keeps whichever of the two was applied last.
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setText_fill_type("c");
        // Masking with 0xFFFFFF drops the alpha byte before formatting. For example, 0xFF3366CC
        // gives "3366CC" and Color.BLACK gives "000000".
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setText_fill(String.format("%06X", 0xFFFFFF & color));
        textInput.getPaint().setShader(null);
        textInput.setTextColor(currentColor);
        // History is recorded only while the manager is not locked and the activity's
        // hasUnsavedChanges is false. The same guard wraps each saveState call in this file.
        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }

    }

    /**
     * Loads the font file at the asset path fontname and applies it to the box with the style the
     * sticker's typeface already has. The box's resulting typeface is then copied to the sticker,
     * and the path is stored so updateBoldItalic can reload the same file.
     */
    public void applyFont(String fontname) {
        // The style argument is read from the sticker's current typeface before anything changes,
        // so a bold sticker, for example, stays bold in the new font.
        textInput.setTypeface(Typeface.createFromAsset(EditImageActivity.currentInstance.getAssets(), fontname), EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getpaint().getTypeface().getStyle());

        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setfontstyle(textInput.getTypeface());
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setFontpath(fontname);
        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }

    }

    /**
     * Maps the sticker's bold and italic flags to one Typeface style; for example, bold on and
     * italic off gives BOLD. The four branches cover every combination, and each writes the same
     * flags back unchanged. The font file from getFontpath is then reloaded and applied to the box
     * with that style, and the sticker takes the box's typeface.
     */
    public void updateBoldItalic() {
        if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isBold() && EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isItalic()) {
            fontStyle = Typeface.BOLD_ITALIC;
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbold(true);
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setitelic(true);
            Log.d("Checks", "B: B t I t");
        } else if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isBold() && !EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isItalic()) {
            fontStyle = Typeface.BOLD;
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbold(true);
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setitelic(false);
            Log.d("Checks", "B: B t I f");
        } else if (!EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isBold() && EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isItalic()) {
            fontStyle = Typeface.ITALIC;
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbold(false);
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setitelic(true);
            Log.d("Checks", "B: B f I t");

        } else if (!EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isBold() && !EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isItalic()) {
            fontStyle = Typeface.NORMAL;
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbold(false);
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setitelic(false);
            Log.d("Checks", "B: B f I f");
        }
        // The base typeface comes from the stored asset path rather than from the box, so the
        // result depends only on the file and fontStyle. setTypeface(Typeface, int) synthesises
        // bold or slant on the paint when the file lacks that style.
        Typeface ff = Typeface.createFromAsset(EditImageActivity.currentInstance.getAssets(),EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getFontpath());
        textInput.setTypeface(ff,fontStyle);

        // The box is where the styled typeface is built; the sticker copies it from there.
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setfontstyle(textInput.getTypeface());
        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }

    }

    /**
     * Asset paths for the font picker: 89 entries in the same order as fontNames. The btn_font
     * branch finds the current sticker's font here with indexOf, which matches only an identical
     * path string such as the one applyFont stored.
     */
    public List<String> getFontList() {
        List<String> fonts = new ArrayList<String>();
        fonts.add(0, "font/FiraSansExtraCondensed-Black.ttf");
        fonts.add(1, "font/FiraSansExtraCondensed-BlackItalic.ttf");
        fonts.add(2, "font/FiraSansExtraCondensed-Bold.ttf");
        fonts.add(3, "font/FiraSansExtraCondensed-BoldItalic.ttf");
        fonts.add(4, "font/FiraSansExtraCondensed-ExtraBold.ttf");
        fonts.add(5, "font/FiraSansExtraCondensed-ExtraBoldItalic.ttf");
        fonts.add(6, "font/FiraSansExtraCondensed-ExtraLight.ttf");
        fonts.add(7, "font/FiraSansExtraCondensed-ExtraLightItalic.ttf");
        fonts.add(8, "font/FiraSansExtraCondensed-Italic.ttf");
        fonts.add(9, "font/FiraSansExtraCondensed-Light.ttf");
        fonts.add(10, "font/FiraSansExtraCondensed-LightItalic.ttf");
        fonts.add(11, "font/FiraSansExtraCondensed-Medium.ttf");
        fonts.add(12, "font/FiraSansExtraCondensed-MediumItalic.ttf");
        fonts.add(13, "font/FiraSansExtraCondensed-Regular.ttf");
        fonts.add(14, "font/FiraSansExtraCondensed-SemiBold.ttf");
        fonts.add(15, "font/FiraSansExtraCondensed-SemiBoldItalic.ttf");
        fonts.add(16, "font/FiraSansExtraCondensed-Thin.ttf");
        fonts.add(17, "font/FiraSansExtraCondensed-ThinItalic.ttf");
        fonts.add(18, "font/MontserratAlternates-Black.ttf");
        fonts.add(19, "font/MontserratAlternates-BlackItalic.ttf");
        fonts.add(20, "font/MontserratAlternates-Bold.ttf");
        fonts.add(21, "font/MontserratAlternates-BoldItalic.ttf");
        fonts.add(22, "font/MontserratAlternates-ExtraBold.ttf");
        fonts.add(23, "font/MontserratAlternates-ExtraBoldItalic.ttf");
        fonts.add(24, "font/MontserratAlternates-ExtraLight.ttf");
        fonts.add(25, "font/MontserratAlternates-ExtraLightItalic.ttf");
        fonts.add(26, "font/MontserratAlternates-Italic.ttf");
        fonts.add(27, "font/MontserratAlternates-Light.ttf");
        fonts.add(28, "font/MontserratAlternates-LightItalic.ttf");
        fonts.add(29, "font/MontserratAlternates-Medium.ttf");
        fonts.add(30, "font/MontserratAlternates-MediumItalic.ttf");
        fonts.add(31, "font/MontserratAlternates-Regular.ttf");
        fonts.add(32, "font/MontserratAlternates-SemiBold.ttf");
        fonts.add(33, "font/MontserratAlternates-SemiBoldItalic.ttf");
        fonts.add(34, "font/MontserratAlternates-Thin.ttf");
        fonts.add(35, "font/MontserratAlternates-ThinItalic.ttf");
        fonts.add(36, "font/CinzelDecorative-Black.ttf");
        fonts.add(37, "font/CinzelDecorative-Bold.ttf");
        fonts.add(38, "font/CinzelDecorative-Regular.ttf");
        fonts.add(39, "font/Roboto-Black.ttf");
        fonts.add(40, "font/Roboto-BlackItalic.ttf");
        fonts.add(41, "font/Roboto-Bold.ttf");
        fonts.add(42, "font/Roboto-BoldItalic.ttf");
        fonts.add(43, "font/Roboto-Italic.ttf");
        fonts.add(44, "font/Roboto-Light.ttf");
        fonts.add(45, "font/Roboto-LightItalic.ttf");
        fonts.add(46, "font/Roboto-MediumItalic.ttf");
        fonts.add(47, "font/Roboto-Regular.ttf");
        fonts.add(48, "font/Roboto-Thin.ttf");
        fonts.add(49, "font/Roboto-ThinItalic.ttf");
        fonts.add(50, "font/Nunito-Regular.ttf");
        fonts.add(51, "font/aleo-regular-webfont.ttf");
        fonts.add(52, "font/CALIST.TTF");
        fonts.add(53, "font/COM4NRG_.TTF");
        fonts.add(54, "font/contra.ttf");
        fonts.add(55, "font/Cunia.ttf");
        fonts.add(56, "font/GenghisKhan.otf");
        fonts.add(57, "font/DancingScript-Regular.ttf");
        fonts.add(58, "font/Certificate.ttf");
        fonts.add(59, "font/IckyTicketMono.ttf");
        fonts.add(60, "font/KendalType.ttf");
        fonts.add(61, "font/MeriendaOne-Regular.ttf");
        fonts.add(62, "font/modeno_font_by_tonyfbaby.ttf");
        fonts.add(63, "font/nadia_serif.ttf");
        fonts.add(64, "font/NotoSerif-Regular.ttf");
        fonts.add(65, "font/RiseofKingdom.ttf");
        fonts.add(66, "font/ROCK.TTF");
        fonts.add(67, "font/Romanica.ttf");
        fonts.add(68, "font/SEA_GARDENS.ttf");
        fonts.add(69, "font/SoccerLeagueCollege-Italic.ttf");
        fonts.add(70, "font/tecnico_regular.ttf");
        fonts.add(71, "font/OpenSans-Regular.ttf");
        fonts.add(72, "font/Cambo-Regular.ttf");
        fonts.add(73, "font/WalkwayCondensed.ttf");
        fonts.add(74, "font/WalkwayExpandBold.ttf");
        fonts.add(75, "font/times.ttf");
        fonts.add(76, "font/Ames-Regular.otf");
        fonts.add(77, "font/GuysMyAge-TTF.ttf");
        fonts.add(78, "font/happy-times-at-the-ikob_italic.ttf");
        fonts.add(79, "font/Elaines_hand_printing.ttf");
        fonts.add(80, "font/impact_regular.ttf");
        fonts.add(81, "font/HelveticaWorld-Regular.ttf");
        fonts.add(82, "font/ArialRoundedMTStd.otf");
        fonts.add(83, "font/Myriad Pro Regular.ttf");
        fonts.add(84, "font/cloister black.ttf");
        fonts.add(85, "font/FleurDeLeah.ttf");
        fonts.add(86, "font/GoodVibrations__Script.ttf");
        fonts.add(87, "font/precious.ttf");
        fonts.add(88, "font/BebasNeue.otf");
        return fonts;
    }

    /**
     * Drawable names shown in the texture list. applyTextureName turns a chosen name into a
     * resource id with getIdentifier.
     */
    public String[] getTextureList() {
        String[] textures = new String[]{"patternandtiles1",
                "patternandtiles3",
                "patternandtiles5",
                "patternandtiles13",
                "patternandtiles21",
                "patternandtiles23",
                "patternandtiles28",
                "patternandtiles33",
                "texture12",
                "texture27",
                "texture28",
                "texture37",
                "texture39",
                "texture40",
                "texture44",
                "texture46",
                "texture51",
                "texture58",
                "texture59",
                "texture62",
                "texture72",
                "texture73",
                "texture74",
                "texture78",
                "texture80",
        };
        return textures;
    }


    /**
     * Hides the soft keyboard only when there is an activity, a focused view to supply a window
     * token, and an active input method. HIDE_NOT_ALWAYS leaves open a keyboard that was shown
     * with SHOW_FORCED.
     */
    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            if (isKeyboardActive()) {
                InputMethodManager imm = inputMethodManager;
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Closes the text-colour, outline and texture panels together and clears all three flags. The
     * sticker's styling is left as it is.
     */
    public void hideOptionPanels() {
        textColorPanelOpen = false;
        outlinePanelOpen = false;
        outlineLayout.setVisibility(View.GONE);
        texturePanelOpen = false;
        textureList.setVisibility(View.GONE);
        txtColorLayout.setVisibility(View.GONE);
    }


    /**
     * InputMethodManager.isActive() reports whether any view is currently active in the input
     * method. This fragment uses that as its test for the keyboard being up.
     */
    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }


    /**
     * Left-aligns the current sticker and records history under the usual guard. alignCenter and
     * alignRight follow the same pattern, and onClick recolours the alignment options afterwards.
     */
    public void alignLeft() {
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setalignment(Paint.Align.LEFT);
        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }
    }


    public void setEditModeText() {
        EditImageActivity.currentInstance.editMode = 5;
    }

    public void alignRight() {
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setalignment(Paint.Align.RIGHT);
        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }
    }

    /**
     * Resolves a drawable name to an id, stores it as the sticker's bgImageRes and draws it at the
     * sticker's current bgAlpha. bgImageCheck's listener and the alpha slider reuse that stored id
     * later. An unknown name resolves to 0.
     */
    public void applyBackgroundImage(String image) {
        EditImageActivity activity = EditImageActivity.currentInstance;
        activity.textStickers[activity.currentTextIndex].bgImageRes = getResources().getIdentifier(image, "drawable", getContext().getPackageName());
        activity.textStickers[activity.currentTextIndex].applyBgImage(activity.textStickers[activity.currentTextIndex].bgImageRes, activity.textStickers[activity.currentTextIndex].bgAlpha);
    }

    /**
     * Toggles underline on the current sticker based on its own isUnderlined state, then records
     * history. Turning underline on also sets UNDERLINE_TEXT_FLAG on the input box's paint, and
     * turning it off clears it.
     */
    public void applyUnderline() {
        if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isUnderlined()) {
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].removeUnderline();
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setunderlineCheck(false);
            // The underline flag is removed with an AND mask here and added with OR in the other
            // branch, so the box keeps its other paint flags.
            textInput.setPaintFlags(textInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            Log.d("Underline", "false");
        } else {
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setunderlineCheck(true);

            Log.d("Underline", "true");
            textInput.setPaintFlags(textInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].addUnderline();
        }
        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }
    }

    /**
     * Only afterTextChanged acts. This callback and onTextChanged are required by TextWatcher and
     * do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * Copies the box's trimmed text to three places, all at currentTextIndex: the current sticker,
     * the activity's textLabels, and the label of the matching stickerItems entry. Those three
     * stores must therefore share one index order. Any exception is printed, and stores already
     * updated before the failure keep the new text.
     */
    @Override
    public void afterTextChanged(Editable charSequence) {
        try {
            if (!suppressTextUpdate) {
                // Trimming drops spaces at both ends, so "  Sale  " is stored as "Sale".
                final String updatedText = charSequence.toString().trim();
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setText(updatedText);
                EditImageActivity.currentInstance.textLabels.set(EditImageActivity.currentInstance.currentTextIndex, updatedText);
                EditImageActivity.currentInstance.stickerItems.get(EditImageActivity.currentInstance.currentTextIndex).updateLabel(updatedText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the whole panel. It looks up views in rootView, attaches listeners that edit the
     * current sticker, fills the font, font-size, texture and background-image lists, hides the
     * sub-panels, and builds the floating menus last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the host to be EditImageActivity. Storing it in parentActivity here
        // lets setFontSize work from this point on.
        EditImageActivity activ = ((EditImageActivity) getContext());
        parentActivity = activ;
        Display display = activ.getWindowManager().getDefaultDisplay();
        // Fills displayMetrics with the default display's size and density.
        display.getMetrics(displayMetrics);
        super.onActivityCreated(savedInstanceState);
        // Raises the panel above its sibling views in the parent so it draws on top of them.
        getView().bringToFront();
        // The panel starts as shown or hidden as its frame: preloaded hidden, it opens on showAddText.
        getView().setVisibility(EditImageActivity.currentInstance.testFrame.getVisibility());
        EditImageActivity.currentInstance.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        EditImageActivity.currentInstance.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        fontList = (RecyclerView) rootView.findViewById(R.id.rv_fonts);
        fontSizeList = (RecyclerView) rootView.findViewById(R.id.rv_fonts_size);
        vPaddingLabel = rootView.findViewById(R.id.txt_btn_txtbg_vertical);
        vPaddingLabel.setOnClickListener(this);
        hPaddingLabel = rootView.findViewById(R.id.txt_btn_txtbg_hrzntal);
        hPaddingLabel.setOnClickListener(this);
        alphaLabel = rootView.findViewById(R.id.txt_btn_txtbg_alpha);
        alphaLabel.setOnClickListener(this);
        radiusLabel = rootView.findViewById(R.id.txt_btn_txtbg_radius);
        radiusLabel.setOnClickListener(this);
        colorLabel = rootView.findViewById(R.id.txt_btn_txtbg_color);
        colorLabel.setOnClickListener(this);
        fontSizeLabel = rootView.findViewById(R.id.txt_btn_font_size);
        fontSizeLabel.setOnClickListener(this);
        radiusLayout = rootView.findViewById(R.id.layout_txtbg_radius);
        transparentLayout = rootView.findViewById(R.id.layout_txtbg_transparent);
        hPaddingLayout = rootView.findViewById(R.id.layout_txtbg_hrpadding);
        vPaddingLayout = rootView.findViewById(R.id.layout_txtbg_vrpadding);
        fontSizeLayout = rootView.findViewById(R.id.layout_fonts_size);
        radiusSeek = rootView.findViewById(R.id.sb_txtbg_radius);
        transparentSeek = rootView.findViewById(R.id.sb_txtbg_transparent);
        hPaddingSeek = rootView.findViewById(R.id.sb_txtbg_hrpadding);
        vPaddingSeek = rootView.findViewById(R.id.sb_txtbg_vrpadding);
        shadowRightBtn = rootView.findViewById(R.id.txt_shadow_right);
        shadowLeftBtn = rootView.findViewById(R.id.txt_shadow_left);

        shadowUpBtn = rootView.findViewById(R.id.txt_shadow_up);
        shadowDownBtn = rootView.findViewById(R.id.txt_shadow_down);
        bgColorBtn = rootView.findViewById(R.id.btn_txtbg_color);
        bgRadiusBtn = rootView.findViewById(R.id.btn_txtbg_radius);
        bgAlphaBtn = rootView.findViewById(R.id.btn_txtbg_alpha);
        hPaddingBtn = rootView.findViewById(R.id.btn_txtbg_hrzntal);
        vPaddingBtn = rootView.findViewById(R.id.btn_txtbg_vertical);
        txtBgBtn = rootView.findViewById(R.id.txtbg_btn);
        txtColorBtn = rootView.findViewById(R.id.txtcolor);
        outlineBtn = rootView.findViewById(R.id.txtoutline);
        txtBgColorBtn = rootView.findViewById(R.id.txtbg_color_btn);
        bgColorBtn.setOnClickListener(this);
        bgRadiusBtn.setOnClickListener(this);
        bgAlphaBtn.setOnClickListener(this);
        hPaddingBtn.setOnClickListener(this);
        vPaddingBtn.setOnClickListener(this);
        txtBgBtn.setOnClickListener(this);
        outlineBtn.setOnClickListener(this);
        txtColorBtn.setOnClickListener(this);
        txtBgColorBtn.setOnClickListener(this);
        bgColorPicker = rootView.findViewById(R.id.txtbg_color);
        // Each slider change stores the colour on the sticker, redraws the solid background with
        // the sticker's radius and alpha, and records history. It does not tick bgColorCheck; the
        // btn_txtbg_color branches do that when they open this slider.
        bgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                EditImageActivity activity = EditImageActivity.currentInstance;
                activity.textStickers[activity.currentTextIndex].bgColor = c;
                activity.textStickers[activity.currentTextIndex].applyBackground(activity.textStickers[activity.currentTextIndex].bgColor, activity.textStickers[activity.currentTextIndex].bgRadius, activity.textStickers[activity.currentTextIndex].bgAlpha);
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }
            }
        });
        outlineColorPicker = rootView.findViewById(R.id.colorslider_outline);
        outlineColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                // Keeps the pick and applies it with the outline checkbox's current state as the
                // enable flag, so the slider follows whatever the box shows. No history entry is
                // made on this path.
                outlineColorPick = c;
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].applyOutline(c, outlineCheck.isChecked());
            }
        });
        textColorPicker = rootView.findViewById(R.id.colorslider_txt);
        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                // The slider and the text-colour dialog both end in setTextColor, which also
                // clears any texture and records history.
                textColorPick = c;
                setTextColor(c);
            }
        });

        bgImageCheck = rootView.findViewById(R.id.chk_bgimg);
        outlineCheck = rootView.findViewById(R.id.chk_outline);
        bgColorCheck = rootView.findViewById(R.id.chk_bgcolor);
        // Solid-colour and image backgrounds exclude each other. Ticking this box unticks
        // bgImageCheck, whose own listener then switches the image off and records history. Only
        // after that is the slider's colour applied. Unticking disables the solid colour, records
        // history, and redraws the sticker.
        bgColorCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bgImageCheck.setChecked(false);
                    // Ticking a box that is already ticked changes nothing and fires no second
                    // callback.
                    bgColorCheck.setChecked(true);
                    if (EditImageActivity.currentInstance != null) {
                        if (EditImageActivity.currentInstance.textStickers != null) {
                            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setBg_img(false);
                            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setBgColorChk(true);
                            EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setsolidcolorenable(true);
                            EditImageActivity activity = EditImageActivity.currentInstance;
                            // The colour comes from the slider's current value, so ticking the box
                            // shows whatever colour the slider holds.
                            activity.textStickers[EditImageActivity.currentInstance.currentTextIndex].bgColor = bgColorPicker.getColor();
                            // The radius here comes from the stored radius progress, which is the
                            // raw value the radius bar last reported.
                            activity.textStickers[activity.currentTextIndex].applyBackground(activity.textStickers[activity.currentTextIndex].bgColor, activity.textStickers[activity.currentTextIndex].getTxtbgRadiusProgress(), activity.textStickers[activity.currentTextIndex].bgAlpha);

                        }
                    }
                    final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                    if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                        hm.saveState(false);
                    }
                } else {
                    EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setBgColorChk(false);
                    EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setsolidcolorenable(false);
                    final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                    if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                        hm.saveState(false);
                    }
                }
                EditImageActivity activity = EditImageActivity.currentInstance;
                // Both branches end with a redraw so the change shows at once.
                activity.textStickers[EditImageActivity.currentInstance.currentTextIndex].invalidate();
            }
        });


        // Mirror of the colour box. Ticking unticks bgColorCheck, whose listener records its own
        // history entry, and redraws the image stored in bgImageRes at the current alpha.
        // Unticking switches the image off and records history.
        bgImageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bgColorCheck.setChecked(false);
                    bgImageCheck.setChecked(true);
                    EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setBgColorChk(false);
                    EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setBg_img(true);

                    EditImageActivity activity = EditImageActivity.currentInstance;
                    // bgImageRes is the id that applyBackgroundImage stores when an image is
                    // picked from the list.
                    activity.textStickers[activity.currentTextIndex].applyBgImage(activity.textStickers[activity.currentTextIndex].bgImageRes, activity.textStickers[activity.currentTextIndex].bgAlpha);
                    EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbgimgenable(true);
                    final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                    if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                        hm.saveState(false);
                    }
                } else {
                    EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setBg_img(false);
                    EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setbgimgenable(false);
                    final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                    if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                        hm.saveState(false);
                    }

                }
                EditImageActivity activity = EditImageActivity.currentInstance;
                activity.textStickers[EditImageActivity.currentInstance.currentTextIndex].invalidate();
            }
        });
        // Turns the outline on or off in the colour already held by outlinePaint, records history,
        // and redraws. A NullPointerException raised anywhere in this handler is printed and
        // otherwise ignored.
        outlineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        EditImageActivity activity = EditImageActivity.currentInstance;
                        activity.textStickers[activity.currentTextIndex].applyOutline(
                                activity.textStickers[activity.currentTextIndex].outlinePaint.getColor(), true);
                        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                            hm.saveState(false);
                        }
                    } else {
                        EditImageActivity activity = EditImageActivity.currentInstance;
                        activity.textStickers[activity.currentTextIndex].applyOutline(
                                activity.textStickers[activity.currentTextIndex].outlinePaint.getColor(), false);
                        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                            hm.saveState(false);
                        }
                    }
                    EditImageActivity activity = EditImageActivity.currentInstance;
                    activity.textStickers[activity.currentTextIndex].invalidate();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
            }
        }
        );
        shadowCheck = rootView.findViewById(R.id.chk_shadow);
        // Turns the shadow on or off using this fragment's radius and colour and the offsets the
        // sticker already holds, then records history and redraws. Both branches skip the apply
        // step when textStickers is null.
        shadowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    EditImageActivity activity = EditImageActivity.currentInstance;
                    if (activity.textStickers != null) {
                        // The offsets come from the sticker's getShadowDx and getShadowDy, the
                        // same getters the arrow buttons read before adding or subtracting 2.
                        activity.textStickers[activity.currentTextIndex].applyShadow(shadowRadius,
                                activity.textStickers[activity.currentTextIndex].getShadowDx(),
                                activity.textStickers[activity.currentTextIndex].getShadowDy(),
                                shadowColor, true);
                    }
                    final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                    if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                        hm.saveState(false);
                    }
                } else {
                    EditImageActivity activity = EditImageActivity.currentInstance;
                    if (activity.textStickers != null) {
                        TextStickerView textStickerView = activity.textStickers[activity.currentTextIndex];
                        textStickerView.applyShadow(shadowRadius, textStickerView.getShadowDx(),
                                textStickerView.getShadowDy(), shadowColor, false);
                    }
                    final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                    if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                        hm.saveState(false);
                    }
                }
                EditImageActivity activity = EditImageActivity.currentInstance;
                activity.textStickers[EditImageActivity.currentInstance.currentTextIndex].invalidate();
            }
        }
        );
        // Horizontal list of texture thumbnails. TextureListAdapter receives the names from
        // getTextureList and this fragment.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditImageActivity.currentInstance);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureList = (RecyclerView) rootView.findViewById(R.id.rv_text_texture);
        textureList.setLayoutManager(linearLayoutManager);
        textureList.setAdapter(new TextureListAdapter(EditImageActivity.currentInstance, this.getTextureList(), this));

        // Horizontal list of background images built from txtBgImageNames, with this fragment
        // passed to the adapter.
        LinearLayoutManager lmn = new LinearLayoutManager(EditImageActivity.currentInstance);
        lmn.setOrientation(LinearLayoutManager.HORIZONTAL);
        txtBgImageList = (RecyclerView) rootView.findViewById(R.id.rv_txtbg_img);
        txtBgImageList.setLayoutManager(lmn);
        TxtBgImageAdapter bgImgAdapter = new TxtBgImageAdapter(this.txtBgImageNames, this);
        txtBgImageList.setAdapter(bgImgAdapter);
        // Logging only: reports whether the activity has any sticker items yet.
        if (EditImageActivity.currentInstance.stickerItems.size() == 0) {
            Log.d("ListModel", "Empty");
        } else {
            Log.d("ListModel", "Not Empty");
        }
        textInput = (EditText) rootView.findViewById(R.id.text_input);
        // The shadow radius and colour are reset each time the panel is set up, so a recreated
        // panel starts from radius 3 and black.
        shadowRadius = 3;
        shadowColor = Color.BLACK;
        // The box is cleared before the watcher is attached, so this empty text is not copied into
        // the current sticker, textLabels or stickerItems.
        textInput.setText("");
        textInput.addTextChangedListener(this);
        editTextBtn = (ImageView) rootView.findViewById(R.id.edittxt);
        editTextBtn.setOnClickListener(this);

        fontTab = (ImageView) rootView.findViewById(R.id.btn_font);
        fontTab.setOnClickListener(this);

        shadowTab = (ImageView) rootView.findViewById(R.id.btn_shadow);
        shadowTab.setOnClickListener(this);

        // When the box loses focus, the keyboard is hidden, provided an input method is active and
        // some view still holds focus to supply a window token.
        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) EditImageActivity.currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive() && EditImageActivity.currentInstance.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(EditImageActivity.currentInstance.getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        });
        fontsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_fonts);
        shadowLayout = (RelativeLayout) rootView.findViewById(R.id.layout_shadow);
        txtBgLayout = (RelativeLayout) rootView.findViewById(R.id.layout_txtbg);
        txtColorLayout = rootView.findViewById(R.id.txtcolorrl);
        outlineLayout = rootView.findViewById(R.id.outlinerl);
        txtBgColorSliderLayout = rootView.findViewById(R.id.layout_txtbg_colorslider);
        txtBgTextureLayout = rootView.findViewById(R.id.layout_txtbg_txtr);

        // All four sub-panels start hidden; the bottom-bar buttons open them in onClick.
        shadowLayout.setVisibility(View.GONE);
        fontsLayout.setVisibility(View.GONE);
        txtBgLayout.setVisibility(View.GONE);
        fontSizeLayout.setVisibility(View.GONE);
        // Focus moves to the box. The keyboard is requested only when no input method is active
        // yet and some view holds focus.
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) EditImageActivity.currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive() && EditImageActivity.currentInstance.getCurrentFocus() != null) {
            imm.showSoftInput(getView(), 0);
        }
        // Display names in the same order as getFontList. btn_font scrolls this list to a position
        // found in getFontList, so inserting or reordering a name means changing the path list the
        // same way.
        fontNames.add("Fira Sans Black");
        fontNames.add("Fira Sans Black Black Italic");
        fontNames.add("Fira Sans Bold");
        fontNames.add("Fira Sans Bold Italic");
        fontNames.add("Fira Sans Extra Bold");
        fontNames.add("Fira Sans Extra Bold Italic");
        fontNames.add("Fira Sans Extra Light");
        fontNames.add("Fira Sans Extra Light Italic");
        fontNames.add("Fira Sans Italic");
        fontNames.add("Fira Sans Light");
        fontNames.add("Fira Sans Light Italic");
        fontNames.add("Fira Sans Medium");
        fontNames.add("Fira Sans Medium Italic");
        fontNames.add("Fira Sans Regular");
        fontNames.add("Fira Sans Semi Bold");
        fontNames.add("Fira Sans Semi Bold Italic");
        fontNames.add("Fira Sans Thin");
        fontNames.add("Fira Sans Thin Italic");
        fontNames.add("Montserrat Black");
        fontNames.add("Montserrat BlackItalic");
        fontNames.add("Montserrat Bold");
        fontNames.add("Montserrat BoldI talic");
        fontNames.add("Montserrat Extra Bold");
        fontNames.add("Montserrat Extra Bold Italic");
        fontNames.add("Montserrat Extra Light");
        fontNames.add("Montserrat Extra Light Italic");
        fontNames.add("Montserrat Italic");
        fontNames.add("Montserrat Light");
        fontNames.add("Montserrat Light Italic");
        fontNames.add("Montserrat Medium");
        fontNames.add("Montserrat Medium Italic");
        fontNames.add("Montserrat Regular");
        fontNames.add("Montserrat Semi Bold");
        fontNames.add("Montserrat Semi Bold Italic");
        fontNames.add("Montserrat Thin");
        fontNames.add("Montserrat Thin Italic");
        fontNames.add("Cinzel Black");
        fontNames.add("Cinzel Bold");
        fontNames.add("Cinzel Regular");
        fontNames.add("Roboto Black");
        fontNames.add("Roboto Black Italic");
        fontNames.add("Roboto Bold");
        fontNames.add("Roboto Bold Italic");
        fontNames.add("Roboto Italic");
        fontNames.add("Roboto Light");
        fontNames.add("Roboto Light Italic");
        fontNames.add("Roboto Medium Italic");
        fontNames.add("Roboto Regular");
        fontNames.add("Roboto Thin");
        fontNames.add("Roboto Thin Italic");
        fontNames.add("NUNITO");
        fontNames.add("ALEO");
        fontNames.add("CALIST");
        fontNames.add("Com4Nrg");
        fontNames.add("Contra");
        fontNames.add("Cunia");
        fontNames.add("Genghis");
        fontNames.add("DancingScript");
        fontNames.add("Certificate");
        fontNames.add("IckyTicket");
        fontNames.add("KendalType");
        fontNames.add("Merienda");
        fontNames.add("Modeno");
        fontNames.add("Nadia");
        fontNames.add("Noto");
        fontNames.add("RiseofKingdom");
        fontNames.add("Rock");
        fontNames.add("Romanica");
        fontNames.add("SeaGardens");
        fontNames.add("Soccer");
        fontNames.add("Tecnico");
        fontNames.add("OpenSans");
        fontNames.add("Cambo");
        fontNames.add("Walkway");
        fontNames.add("ExpandBold");
        fontNames.add("TimesNewRoman");
        fontNames.add("Ames");
        fontNames.add("GuysMyAge");
        fontNames.add("Ikob");
        fontNames.add("HandWritting");
        fontNames.add("Impact");
        fontNames.add("HelveticaWorld");
        fontNames.add("ArialRound");
        fontNames.add("Myrid");
        fontNames.add("cloister black");
        fontNames.add("FleurDeLeah");
        fontNames.add("GoodVibrations__Script");
        fontNames.add("precious");
        fontNames.add("BebasNeue");
        // Fonts scroll horizontally, and FontListAdapter gets this fragment along with the names.
        LinearLayoutManager layoutManager = new LinearLayoutManager(EditImageActivity.currentInstance);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontList.setLayoutManager(layoutManager);

        FontListAdapter adapter = new FontListAdapter(this.fontNames, EditImageActivity.currentInstance, this);
        fontList.setAdapter(adapter);

        // Font sizes scroll vertically. Their values come from the R.array.fontSize integer array
        // rather than from code.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(parentActivity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        fontSizeList.setLayoutManager(layoutManager1);
        this.fontSizes = parentActivity.getResources().getIntArray(R.array.fontSize);
        FontSizeAdapter adapter1 = new FontSizeAdapter(this.fontSizes, parentActivity, this);
        fontSizeList.setAdapter(adapter1);

        // The second setStyle replaces the first, so the box's paint ends up with the FILL style,
        // a blue colour and a stroke width of 2.
        textInput.getPaint().setStyle(Paint.Style.STROKE);
        textInput.getPaint().setColor(Color.BLUE);
        textInput.getPaint().setStrokeWidth(2);
        textInput.getPaint().setStyle(Paint.Style.FILL);
        Path.Direction direction = Path.Direction.CW;
        // Seek bar indicators show whole numbers.
        hPaddingSeek.setIndicatorTextDecimalFormat("0");
        vPaddingSeek.setIndicatorTextDecimalFormat("0");
        radiusSeek.setIndicatorTextDecimalFormat("0");
        transparentSeek.setIndicatorTextDecimalFormat("0");

        // Maps the bar value to padding as round(v) * 50 / 100 + 20 using integer division. For
        // example, 33.4 rounds to 33, then 1650 / 100 gives 16, plus 20 gives 36; values 0 and 100
        // give 20 and 70. The raw value is kept on the sticker as progress.
        hPaddingSeek.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);
                hPadding = Math.round(leftValue) * 50 / 100 + 20;
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setHrPadding(hPadding);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setTxtbgHrProgress(leftValue);

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // History is recorded on release, so one drag makes one history entry rather than
                // one per intermediate value.
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        // Same mapping as horizontal padding but without the +20 offset, so 0 to 100 gives 0 to
        // 50; for example, 33 gives 1650 / 100 = 16. The raw value is stored as progress, and
        // history waits for release.
        vPaddingSeek.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);
                vPadding = Math.round(leftValue) * 50 / 100;
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setVrPadding(vPadding);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setTxtbgVrProgress(leftValue);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        // Rounds the bar value into the sticker's bgRadius, redraws the solid background with it,
        // and keeps the raw value as progress. History is recorded only on release.
        radiusSeek.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].bgRadius = Math.round(leftValue);
                EditImageActivity activity = EditImageActivity.currentInstance;
                activity.textStickers[activity.currentTextIndex].applyBackground(activity.textStickers[activity.currentTextIndex].bgColor, activity.textStickers[activity.currentTextIndex].bgRadius, activity.textStickers[activity.currentTextIndex].bgAlpha);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setTxtbgRadiusProgress(leftValue);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        // Worked values for the alpha mapping, computed in integer steps: 0 gives 255, 33 gives
        // 255 - 84 = 171, 40 gives 255 - 102 = 153, and 100 gives 0. The raw value is stored as
        // progress.
        transparentSeek.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                Log.d("myfilters", "the left value is    " + leftValue);
                // The seek bar shows transparency, so a higher value means a lower alpha
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].bgAlpha = 255 - Math.round(leftValue) * 255 / 100;
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setTxtbgAlphaProgress(leftValue);
                // Only the ticked background is redrawn with the new alpha, with colour checked
                // first. With neither box ticked, the alpha is only stored, and the next
                // applyBackground or applyBgImage call picks it up.
                if (bgColorCheck.isChecked()) {
                    EditImageActivity activity = EditImageActivity.currentInstance;
                    activity.textStickers[activity.currentTextIndex].applyBackground(activity.textStickers[activity.currentTextIndex].bgColor, activity.textStickers[activity.currentTextIndex].bgRadius, activity.textStickers[activity.currentTextIndex].bgAlpha);
                } else if (bgImageCheck.isChecked()) {
                    EditImageActivity activity = EditImageActivity.currentInstance;
                    activity.textStickers[activity.currentTextIndex].applyBgImage(activity.textStickers[activity.currentTextIndex].bgImageRes, activity.textStickers[activity.currentTextIndex].bgAlpha);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        // Moves the shadow 2 pixels left: the sticker's current dx minus 2 goes to both the box's
        // shadow layer and the sticker, and the sticker keeps its on or off state. History is then
        // recorded. For example, dx 4 becomes 2.
        shadowLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textInput.setShadowLayer(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx() - 2,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy(),
                        shadowColor);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].applyShadow(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx() - 2,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy(),
                        shadowColor,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isShadowEnabled());
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }
            }
        });
        // Adds 2 to dx. The offset is read back from the sticker on each tap, so repeated taps
        // accumulate, for example 0, 2, 4.
        shadowRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textInput.setShadowLayer(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx() + 2,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy(),
                        shadowColor);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].applyShadow(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx() + 2,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy(),
                        shadowColor,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isShadowEnabled());
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }

            }
        });
        // Subtracts 2 from dy. Screen y grows downward, so this moves the shadow up.
        shadowUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textInput.setShadowLayer(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx(),
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy() - 2,
                        shadowColor);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].applyShadow(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx(),
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy() - 2,
                        shadowColor,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isShadowEnabled());
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }
            }
        });
        // Adds 2 to dy, moving the shadow down. As with the other arrows, both the box and the
        // sticker get the same value.
        shadowDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textInput.setShadowLayer(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx(),
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy() + 2,
                        shadowColor);
                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].applyShadow(shadowRadius,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDx(),
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getShadowDy() + 2,
                        shadowColor,
                        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isShadowEnabled());
                final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
                if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
                    hm.saveState(false);
                }

            }
        });

        // Menus are wired last. Many onClick branches call collapseFabMenus, which needs the menus
        // found here.
        initFabMenus(rootView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {

        // Any tap first hides the keyboard if an input method is active and a focused view can
        // supply a window token.
        InputMethodManager imm = (InputMethodManager) EditImageActivity.currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && EditImageActivity.currentInstance.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(EditImageActivity.currentInstance.getCurrentFocus().getWindowToken(), 0);
        }

        // The first switch handles menu, alignment and style ids and returns. Ids it does not list
        // fall through to the second switch, which handles panels and dialogs.
        switch (v.getId()) {
            case R.id.btn_alignMain:

                // A main menu button clears every panel first, so no panel stays open while the
                // menu expands.
                hideSubLayouts();
                hideOptionPanels();
                collapseFabMenus("align");

                // Highlights the option that matches the sticker's alignment. If none of the three
                // checks is true, the colours are left as they were.
                if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isAlignLeft()) {
                    leftAlignOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                    centerAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    rightAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                } else if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isAlignCenter()) {
                    leftAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    centerAlignOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                    rightAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                } else if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isAlignRight()) {
                    leftAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    centerAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                    rightAlignOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                }


                return;

            case R.id.btn_align_center:
                // Each alignment option applies the alignment, with history, and then moves the
                // highlight to itself.
                alignCenter();

                leftAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                centerAlignOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                rightAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));

                return;

            case R.id.btn_align_left:
                alignLeft();

                leftAlignOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));
                centerAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                rightAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));

                return;

            case R.id.btn_align_right:
                alignRight();

                leftAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                centerAlignOption.setFabOptionColor(getResources().getColor(R.color.mt_purple));
                rightAlignOption.setFabOptionColor(getResources().getColor(R.color.scnd_purple));

                return;


            // The colour and style menus only clear panels and close the other menus. Their
            // options come back to onClick as separate ids.
            case R.id.btn_colorMain:
                hideSubLayouts();
                hideOptionPanels();
                collapseFabMenus("color");

                return;


            case R.id.btn_styleMain:
                hideSubLayouts();
                hideOptionPanels();
                collapseFabMenus("style");

                return;
            case R.id.btn_txt_texture:
                toggleTexture();
                return;

            case R.id.btn_outlinecolor:

                toggleOutline();

                return;

            case R.id.btn_textcolor:
                toggleTextColor();

                return;

            case R.id.btn_underline:
                onUnderlineClicked();

                return;

            case R.id.btn_italic:
                toggleItalic();
                return;
            case R.id.btn_bold:
                toggleBold();
                return;
            default:
                break;
        }
        // The second switch is reached only by ids the first switch does not handle.
        switch (v.getId()) {
            case R.id.txt_btn_font_size:
                // Toggles the font-size list without touching any other panel.
                if (fontSizeLayout.getVisibility() == View.VISIBLE) {
                    fontSizeLayout.setVisibility(View.GONE);

                } else {
                    fontSizeLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the text dialog on the current sticker and hides all four sub-panels behind
            // it.
            case R.id.edittxt:
                collapseFabMenus("none");
                showTextInputDialog();

                txtBgLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                fontsLayout.setVisibility(View.GONE);
                fontSizeLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_shadow:
                collapseFabMenus("none");
                hideOptionPanels();

                // Syncs the checkbox with the sticker before showing the panel. If the state
                // changes, the listener fires, which reapplies the shadow and records history.
                if (EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].isShadowEnabled()) {
                    shadowCheck.setChecked(true);
                } else {
                    shadowCheck.setChecked(false);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    shadowLayout.setVisibility(View.GONE);
                } else {
                    shadowLayout.setVisibility(View.VISIBLE);
                    fontsLayout.setVisibility(View.GONE);
                    fontSizeLayout.setVisibility(View.GONE);
                    txtBgLayout.setVisibility(View.GONE);

                }
                break;
            case R.id.btn_font:

                collapseFabMenus("none");
                hideOptionPanels();

                // Finds the current font's position in getFontList, refreshes and scrolls the font
                // list to it, and stores it in the activity's textStickerCount. indexOf gives -1
                // when the stored path is not listed, and that value is passed on unchanged.
                List<String> fontFiles = getFontList();
                String fontPaths = EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].getFontpath();
                int position = fontFiles.indexOf(fontPaths);
                fontList.getAdapter().notifyItemChanged(position);
                EditImageActivity.currentInstance.textStickerCount = position;
                fontList.getAdapter().notifyItemChanged(position);
                fontList.getLayoutManager().scrollToPosition(position);
                fontList.getAdapter().notifyItemChanged(position);
                // Closing the font panel also hides the size list; opening it hides the shadow and
                // background panels.
                if (fontsLayout.getVisibility() == View.VISIBLE) {
                    fontsLayout.setVisibility(View.GONE);
                    fontSizeLayout.setVisibility(View.GONE);
                } else {
                    fontsLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.GONE);
                    txtBgLayout.setVisibility(View.GONE);

                }
                break;
            case R.id.btn_background:
                collapseFabMenus("none");
                // Resets the tab views to the main selector drawable and gives bottomTab its own
                // background.
                backgroundTab.setBackgroundResource(R.drawable.txt_main_selector);
                shadowTab.setBackgroundResource(R.drawable.txt_main_selector);
                outlineTab.setBackgroundResource(R.drawable.txt_main_selector);
                fontTab.setBackgroundResource(R.drawable.txt_main_selector);
                bottomTab.setBackgroundResource(R.drawable.txtbottom_bac);
                break;
            case R.id.txtbg_btn:
                hideOptionPanels();
                collapseFabMenus("none");

                // Toggles the text-background panel. Opening it hides the shadow, font and
                // font-size panels.
                if (txtBgLayout.getVisibility() == View.VISIBLE) {
                    txtBgLayout.setVisibility(View.GONE);
                } else {
                    txtBgLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.GONE);
                    fontsLayout.setVisibility(View.GONE);
                    fontSizeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.txtbg_color_btn:

                collapseFabMenus("none");

                // Colour-wheel dialog that starts at green. Only OK changes anything: it stores
                // the colour and redraws the solid background with the sticker's radius and alpha.
                // The live-select callback and Cancel do nothing.
                ColorDialogBuilder.with(getContext())
                        .setInitialColor(Color.GREEN)
                        .setTitle("Choose color")
                        .setWheelType(ColorWheelView.WheelType.CIRCLE)
                        .setDensity(12)
                        .setOnColorSelectListener(new OnColorSelectListener() {
                            @Override
                            public void onColorSelected(int color) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                EditImageActivity activity = EditImageActivity.currentInstance;
                                activity.textStickers[activity.currentTextIndex].bgColor = selectedColor;
                                activity.textStickers[activity.currentTextIndex].applyBackground(activity.textStickers[activity.currentTextIndex].bgColor, activity.textStickers[activity.currentTextIndex].bgRadius, activity.textStickers[activity.currentTextIndex].bgAlpha);
                            }

                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();


                break;
            case R.id.txtcolor:
                collapseFabMenus("none");
                // Text-colour dialog. OK goes through setTextColor, so any texture is cleared and
                // history is recorded, exactly as with the slider.
                ColorDialogBuilder.with(getContext())
                        .setInitialColor(Color.GREEN)
                        .setTitle("Text color")
                        .setWheelType(ColorWheelView.WheelType.CIRCLE)
                        .setDensity(12)
                        .setOnColorSelectListener(new OnColorSelectListener() {
                            @Override
                            public void onColorSelected(int color) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                textColorPick = selectedColor;
                                setTextColor(selectedColor);
                            }

                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();

                break;
            case R.id.txtoutline:
                collapseFabMenus("none");
                // Outline dialog. OK applies the colour with the outline checkbox's state as the
                // enable flag, the same way the outline slider does.
                ColorDialogBuilder.with(getContext())
                        .setInitialColor(Color.GREEN)
                        .setTitle("Text Outline")
                        .setWheelType(ColorWheelView.WheelType.CIRCLE)
                        .setDensity(12)
                        .setOnColorSelectListener(new OnColorSelectListener() {
                            @Override
                            public void onColorSelected(int color) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                outlineColorPick = selectedColor;
                                EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].applyOutline(selectedColor, outlineCheck.isChecked());
                            }

                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();


                break;
            case R.id.btn_txtbg_vertical:


                collapseFabMenus("none");

                // Toggles the vertical padding bar. Opening it hides the other background controls
                // and the texture layout and moves the border highlight to this button; closing
                // clears the highlight.
                if (vPaddingSeek.getVisibility() == View.VISIBLE) {
                    vPaddingSeek.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    vPaddingBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.VISIBLE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.VISIBLE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackgroundResource(R.drawable.img_border_drawable);

                }
                break;
            case R.id.txt_btn_txtbg_vertical:

                collapseFabMenus("none");

                // The text label behind this id does exactly what the vertical icon branch above
                // does, so any edit to one branch belongs in both.
                if (vPaddingSeek.getVisibility() == View.VISIBLE) {
                    vPaddingSeek.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    vPaddingBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.VISIBLE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.VISIBLE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackgroundResource(R.drawable.img_border_drawable);

                }
                break;
            case R.id.btn_txtbg_hrzntal:
                collapseFabMenus("none");
                // Horizontal padding counterpart of the vertical toggle: the same hiding and the
                // same highlight move, for hPaddingSeek and hPaddingLayout.
                if (hPaddingSeek.getVisibility() == View.VISIBLE) {
                    hPaddingSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    hPaddingBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    hPaddingSeek.setVisibility(View.VISIBLE);
                    vPaddingSeek.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.VISIBLE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    vPaddingBtn.setBackground(null);

                }
                break;
            case R.id.txt_btn_txtbg_hrzntal:
                collapseFabMenus("none");
                // Label twin of the horizontal padding icon branch; keep the two identical.
                if (hPaddingSeek.getVisibility() == View.VISIBLE) {
                    hPaddingSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    hPaddingBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    hPaddingSeek.setVisibility(View.VISIBLE);
                    vPaddingSeek.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.VISIBLE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    vPaddingBtn.setBackground(null);

                }
                break;
            case R.id.btn_txtbg_radius:
                collapseFabMenus("none");
                // Toggles the corner-radius bar. Opening it hides the other background controls
                // and the texture layout and highlights the radius button.
                if (radiusSeek.getVisibility() == View.VISIBLE) {
                    radiusSeek.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    bgRadiusBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.VISIBLE);
                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackground(null);

                }
                break;
            case R.id.txt_btn_txtbg_radius:
                collapseFabMenus("none");
                // Label twin of the radius icon branch; keep the two identical.
                if (radiusSeek.getVisibility() == View.VISIBLE) {
                    radiusSeek.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    bgRadiusBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.VISIBLE);
                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackground(null);

                }
                break;
            case R.id.btn_txtbg_alpha:

                collapseFabMenus("none");
                // Toggles the transparency bar. Opening it hides the other background controls and
                // the texture layout and highlights the alpha button.
                if (transparentSeek.getVisibility() == View.VISIBLE) {
                    transparentSeek.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.VISIBLE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.VISIBLE);
                    bgAlphaBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackground(null);

                }
                break;
            case R.id.txt_btn_txtbg_alpha:

                collapseFabMenus("none");
                // Label twin of the alpha icon branch; keep the two identical.
                if (transparentSeek.getVisibility() == View.VISIBLE) {
                    transparentSeek.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.VISIBLE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.VISIBLE);
                    bgAlphaBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    bgColorBtn.setBackground(null);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackground(null);

                }
                break;
            case R.id.btn_txtbg_color:

                collapseFabMenus("none");
                // Toggles the background colour slider. Closing only hides the slider and clears
                // the highlight. Opening hides the other controls and ticks bgColorCheck.
                if (txtBgColorSliderLayout.getVisibility() == View.VISIBLE) {
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    bgColorBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.VISIBLE);

                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackground(null);

                    // Ticking runs bgColorCheck's listener when the box was unticked: the image
                    // background is switched off, the slider's colour is applied, and history is
                    // recorded.
                    bgColorCheck.setChecked(true);
                }
                break;
            case R.id.txt_btn_txtbg_color:

                collapseFabMenus("none");
                // Label twin of the background colour icon branch, including the tick on
                // bgColorCheck; keep the two identical.
                if (txtBgColorSliderLayout.getVisibility() == View.VISIBLE) {
                    txtBgColorSliderLayout.setVisibility(View.GONE);
                    bgColorBtn.setBackground(null);
                } else {
                    txtBgTextureLayout.setVisibility(View.GONE);
                    txtBgColorSliderLayout.setVisibility(View.VISIBLE);

                    hPaddingSeek.setVisibility(View.GONE);
                    vPaddingSeek.setVisibility(View.GONE);
                    radiusSeek.setVisibility(View.GONE);
                    transparentSeek.setVisibility(View.GONE);
                    hPaddingLayout.setVisibility(View.GONE);
                    vPaddingLayout.setVisibility(View.GONE);
                    radiusLayout.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    bgAlphaBtn.setBackground(null);
                    bgColorBtn.setBackgroundResource(R.drawable.img_border_drawable);
                    bgRadiusBtn.setBackground(null);
                    hPaddingBtn.setBackground(null);
                    vPaddingBtn.setBackground(null);

                    bgColorCheck.setChecked(true);
                }
                break;

            // Any id not listed above collapses the menus and hides the keyboard.
            default:
                collapseFabMenus("none");
                EditImageActivity.currentInstance.hideKeyboard();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The input method manager comes from currentInstance here, before onActivityCreated or
        // any keyboard helper uses it.
        this.inputMethodManager = (InputMethodManager) EditImageActivity.currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated with a null root, so the view is not attached here and is returned for the
        // fragment to place.
        rootView = inflater.inflate(R.layout.fragment_edit_image_add_text, null);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the save job if there is one and it has not already been cancelled.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }


    /**
     * save bitmap
     */
    public void saveTextBitmap(EditImageActivity activity, TextStickerView[] textStickerViews, Bitmap bitmap) {
        // Replaces any earlier save with a new TextSaveTask and stores the stickers and activity
        // that drawLayers and setFontSize read. The task starts only when bitmap is non-null, and
        // the activity's bottom gallery is shown once it has started. A null bitmap is only
        // logged.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new TextSaveTask(activity);
        textViews = textStickerViews;
        parentActivity = activity;
        if (bitmap == null)
            Log.e("OnTextSaveBitmap: ", "null");
        else {
            Log.e("OnTextSaveBitmap: ", "found");
            saveTask.execute(bitmap);
            activity.bottomGallery.setVisibility(View.VISIBLE);
        }

    }

    public void applyTextureName(String texture) {

        // getIdentifier turns the texture name into a drawable id, or 0 when the name is not
        // found.
        int newTexture = getResources().getIdentifier(texture, "drawable", getContext().getPackageName());
        Bitmap speckles = BitmapFactory.decodeResource(getResources(), newTexture);


        BitmapShader speckleShader = null;

        // CLAMP on both axes repeats the bitmap's edge pixels beyond its size instead of tiling
        // it.
        speckleShader = new BitmapShader(speckles, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        textInput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // The box and the sticker get the same shader. The sticker's fill record switches to type
        // "i" with the texture name, replacing any "c" colour that setTextColor wrote.
        textInput.getPaint().setShader(speckleShader);
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setTextTexture(speckleShader);
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setText_fill_type("i");
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setText_fill(texture);

        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }
    }

    public void hideKeyboardIfActive() {
        // Delegates to hideKeyboard, which already checks isKeyboardActive along with the activity
        // and focus.
        hideKeyboard();
    }

    public void alignCenter() {
        // Centre counterpart of alignLeft: it sets the alignment and records history under the
        // same guard.
        EditImageActivity.currentInstance.textStickers[EditImageActivity.currentInstance.currentTextIndex].setalignment(Paint.Align.CENTER);
        final HistoryManager hm = EditImageActivity.currentInstance.undoRedoManager;
        if (!hm.locked && !EditImageActivity.currentInstance.hasUnsavedChanges) {
            hm.saveState(false);
        }
    }

    /**
     * Save job that supplies the text layer through drawLayers and, in onBitmapReady, sends the
     * finished bitmap to either the poster or the template save path.
     */
    private final class TextSaveTask extends BitmapProcessTask {

        public TextSaveTask(EditImageActivity activity) {
            super(activity);
        }

        // Draws every text sticker that has not been removed, transformed by the image matrix
        @Override
        public void drawLayers(Canvas canvas, Matrix cumulativeMatrix) {
            // x keeps the last index found in removedStickers. Because l only grows, x equals l
            // only when l itself is listed. For example, with removedStickers [1] and pendingCount
            // 3, stickers 0 and 2 are drawn.
            int x = -1;
            // Indices run up to pendingCount, so textViews must hold at least that many entries.
            for (int l = 0; l < EditImageActivity.currentInstance.pendingCount; l++) {
                for (int h = 0; h < EditImageActivity.currentInstance.removedStickers.size(); h++) {
                    if (EditImageActivity.currentInstance.removedStickers.get(h) == l) {
                        x = l;
                    }
                }

                if (x != l) {
                    currentTextView = textViews[l];

                    // Only the translation and the x and y scale entries of the matrix are read,
                    // and the translation is truncated to whole pixels; for example, 12.7 becomes
                    // 12.
                    final float[] values = new float[9];
                    cumulativeMatrix.getValues(values);


                    int pos_x = (int) values[Matrix.MTRANS_X];
                    int pos_y = (int) values[Matrix.MTRANS_Y];

                    float scale_x = values[Matrix.MSCALE_X];
                    float scale_y = values[Matrix.MSCALE_Y];

                    // save and restore bracket each sticker, so one sticker's translate and scale
                    // do not carry over to the next.
                    canvas.save();
                    canvas.translate(pos_x, pos_y);
                    canvas.scale(scale_x, scale_y);

                    // The sticker draws at its own drawX and drawY inside the shifted, scaled
                    // canvas. For example, with a translation of 100 and a scale of 0.5, drawX 200
                    // lands at 100 + 0.5 × 200 = 200.
                    textViews[l].drawSticker(canvas, textViews[l].drawX, textViews[l].drawY,
                            textViews[l].width, textViews[l].height);

                    canvas.restore();
                }

            }
        }

        @Override
        public void onBitmapReady(Bitmap saveBit) {
            // When the activity is not editing, posterSaved is set and the bitmap goes to
            // runSaveTask. Otherwise it is written with saveImageToFiles.
            if (!EditImageActivity.currentInstance.isEditing) {
                Log.d("saving", "txt____poster");
                posterSaved = true;
                EditImageActivity.currentInstance.runSaveTask(saveBit);
            } else {
                Log.d("saving", "txt____template");
                EditImageActivity.currentInstance.saveImageToFiles(saveBit);
            }
        }
    }

}
