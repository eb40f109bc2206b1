/*
 * Tests text stickers in the editor, reusing the helpers in StickersShapesFramesTest. addText
 * presses the text button and answers the input dialog. It returns the TextStickerView at
 * editor.currentTextIndex in textStickers. Styles are checked by rendering: drawn paints a view
 * into a new ARGB bitmap, changes asserts that an action alters that rendering, and sameAs against
 * an earlier snapshot proves a switch brought back the plain look. Panel controls are found in
 * editor.addTextFragment's view, so addText has to run before panel is used.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions;

import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.blankPoster;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.settle;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.tap;
import static com.mivilin.custompostermakerappdesign.EditImageFunctions.StickersShapesFramesTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.TextStickerView;
import com.mivilin.custompostermakerappdesign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /** Types the text into the dialog that is showing and confirms it. */
    static void answer(String text) {
        // Relies on the dialog's layout: the first child of the content root must be the EditText
        // and the second the confirm Button, or the casts throw ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(text);
        ((Button) root.getChildAt(1)).performClick();
        settle();
    }

    static TextStickerView addText(EditImageActivity editor, String text) {
        editor.bottomGallery.findViewById(R.id.btn_text).performClick();
        settle();
        answer(text);
        // Confirming makes the new sticker the current one, so reading the current index returns
        // the sticker just added.
        return editor.textStickers[editor.currentTextIndex];
    }

    static View panel(EditImageActivity editor, int id) {
        return editor.addTextFragment.getView().findViewById(id);
    }

    static Bitmap drawn(View view) {
        // The bitmap has the view's laid-out size; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void changes(TextStickerView text, Runnable action) {
        // Takes a snapshot, runs the action, settles, and compares. This proves only that some
        // pixels differ, not which ones.
        Bitmap before = drawn(text);
        action.run();
        settle();
        assertFalse(before.sameAs(drawn(text)));
    }

    /** Touches a bar or a colour line at a fraction of its width. */
    static void slide(View bar, float fraction) {
        // A bar 400 px wide with fraction 0.3 is touched at x 120, halfway down.
        touch(bar, bar.getWidth() * fraction, bar.getHeight() / 2f);
    }

    static void click(EditImageActivity editor, int id) {
        panel(editor, id).performClick();
        settle();
    }

    @Test
    public void addedTextShowsOnThePosterSelected() {
        EditImageActivity editor = blankPoster();
        TextStickerView text = addText(editor, "Grand Sale");
        // One text is pending, selected and shown in testFrame. Comparing with a blank transparent
        // bitmap of the same size proves something was drawn.
        assertEquals(1, editor.pendingCount);
        assertEquals("Grand Sale", text.gettext());
        assertTrue(text.isShown());
        assertTrue(text.isSelected);
        assertTrue(editor.testFrame.isShown());
        assertFalse(drawn(text).sameAs(Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888)));

        // Back leaves text editing, so the sticker button is visible again and opens its panel.
        editor.onBackPressed();
        settle();
        View stickers = editor.bottomGallery.findViewById(R.id.btn_stickers);
        assertTrue(stickers.isShown());
        stickers.performClick();
        assertTrue(StickersShapesFramesTest.fragment(editor, "fragment_edit_image_sticker_type").getView().isShown());
    }

    @Test
    public void textIsEditedByTheEditButtonAndTheInputBox() {
        EditImageActivity editor = blankPoster();
        TextStickerView text = addText(editor, "Grand Sale");
        // The edit button reopens the input dialog. Typing into text_input instead updates the
        // sticker and textLabels entry 0 with no confirm step.
        click(editor, R.id.edittxt);
        answer("Big Sale");
        assertEquals("Big Sale", text.gettext());
        ((EditText) panel(editor, R.id.text_input)).setText("Mega Sale");
        assertEquals("Mega Sale", text.gettext());
        assertEquals("Mega Sale", editor.textLabels.get(0));
    }

    @Test
    public void everyStyleChangesTheDrawnText() {
        EditImageActivity editor = blankPoster();
        // The two lines differ in width, which gives the alignment buttons something visible to
        // move. Center, right and left are pressed in turn, so each one differs from the last.
        TextStickerView text = addText(editor, "Grand Sale\nOn Today");
        changes(text, () -> tap((RecyclerView) panel(editor, R.id.rv_fonts), "Fira Sans Black"));
        assertEquals("font/FiraSansExtraCondensed-Black.ttf", text.getFontpath());
        changes(text, () -> tap((RecyclerView) panel(editor, R.id.rv_fonts_size), "96"));
        // Touches the text colour slider at (300, 10), in the slider's own coordinates.
        changes(text, () -> touch(panel(editor, R.id.colorslider_txt), 300, 10));
        changes(text, () -> tap((RecyclerView) panel(editor, R.id.rv_text_texture), "patternandtiles3"));
        changes(text, () -> click(editor, R.id.btn_bold));
        changes(text, () -> click(editor, R.id.btn_italic));
        changes(text, () -> click(editor, R.id.btn_underline));
        changes(text, () -> click(editor, R.id.btn_align_center));
        changes(text, () -> click(editor, R.id.btn_align_right));
        changes(text, () -> click(editor, R.id.btn_align_left));
    }

    @Test
    public void outlineShadowAndBackgroundComeAndGo() {
        EditImageActivity editor = blankPoster();
        TextStickerView text = addText(editor, "Grand Sale");
        // The plain snapshot is the reference: after each feature is switched off, the drawing
        // must match it exactly again.
        Bitmap plain = drawn(text);
        // Pressing btn_outlinecolor turns the outline on, so the outline checkbox is ticked;
        // unchecking it alone restores the plain look.
        changes(text, () -> click(editor, R.id.btn_outlinecolor));
        ((CheckBox) panel(editor, R.id.chk_outline)).setChecked(false);
        assertTrue(plain.sameAs(drawn(text)));

        changes(text, () -> ((CheckBox) panel(editor, R.id.chk_shadow)).setChecked(true));
        changes(text, () -> click(editor, R.id.txt_shadow_right));
        changes(text, () -> click(editor, R.id.txt_shadow_down));
        ((CheckBox) panel(editor, R.id.chk_shadow)).setChecked(false);
        assertTrue(plain.sameAs(drawn(text)));

        // txtbg_btn brings up the background image list. The chosen image, the image checkbox and
        // the transparency slider each alter the drawing, and unchecking the image brings back the
        // plain look.
        click(editor, R.id.txtbg_btn);
        assertTrue(panel(editor, R.id.rv_txtbg_img).isShown());
        changes(text, () -> tap((RecyclerView) panel(editor, R.id.rv_txtbg_img), "f2_mirror"));
        ((CheckBox) panel(editor, R.id.chk_bgimg)).setChecked(true);
        click(editor, R.id.btn_txtbg_alpha);
        changes(text, () -> slide(panel(editor, R.id.sb_txtbg_transparent), 0.3f));
        ((CheckBox) panel(editor, R.id.chk_bgimg)).setChecked(false);
        assertTrue(plain.sameAs(drawn(text)));

        changes(text, () -> ((CheckBox) panel(editor, R.id.chk_bgcolor)).setChecked(true));
        click(editor, R.id.btn_txtbg_color);
        changes(text, () -> slide(panel(editor, R.id.txtbg_color), 0.5f));
        ((CheckBox) panel(editor, R.id.chk_bgcolor)).setChecked(false);
        assertTrue(plain.sameAs(drawn(text)));

        ((CheckBox) panel(editor, R.id.chk_bgcolor)).setChecked(true);
        click(editor, R.id.btn_txtbg_radius);
        changes(text, () -> slide(panel(editor, R.id.sb_txtbg_radius), 0.5f));
        click(editor, R.id.btn_txtbg_hrzntal);
        changes(text, () -> slide(panel(editor, R.id.sb_txtbg_hrpadding), 0.8f));
        click(editor, R.id.btn_txtbg_vertical);
        changes(text, () -> slide(panel(editor, R.id.sb_txtbg_vrpadding), 0.8f));
    }

    @Test
    public void tappingATextSelectsItAndItsCrossRemovesIt() {
        EditImageActivity editor = blankPoster();
        TextStickerView first = addText(editor, "First");
        click(editor, R.id.btn_outlinecolor);
        TextStickerView second = addText(editor, "Second");
        // Moves the second text 300 px down so the two boxes do not overlap and each centre tap
        // reaches only one text.
        second.drawY += 300;
        CheckBox outline = (CheckBox) panel(editor, R.id.chk_outline);
        touch(first, first.drawX + first.width / 2f, first.drawY + first.height / 2f);
        assertEquals(0, editor.currentTextIndex);
        // Selecting a text reloads the panel from it: the outline box is ticked for the first
        // text, which had its outline turned on, and clear for the second.
        assertTrue(outline.isChecked());
        touch(second, second.drawX + second.width / 2f, second.drawY + second.height / 2f);
        assertEquals(1, editor.currentTextIndex);
        assertFalse(outline.isChecked());
        // Colours the second text, so the image saved after undo can be checked for that paint
        // colour.
        touch(panel(editor, R.id.colorslider_txt), 300, 10);

        // A touch at the top-right corner of the second text removes it. The sticker is hidden,
        // its text is cleared and index 1 is recorded in removedStickers, while the first text
        // stays. Undo restores both its text and its visibility.
        touch(second, second.drawX + second.width, second.drawY);
        assertFalse(second.isShown());
        assertEquals("", second.gettext());
        assertTrue(editor.removedStickers.contains(1));
        assertTrue(first.isShown());
        editor.undoButton.performClick();
        assertTrue(second.isShown());
        assertEquals("Second", second.gettext());
        assertTrue(SaveAndToolsTest.shows(SaveAndToolsTest.save(editor, "undone"), second.getpaint().getColor()));
    }

    @Test
    public void undoAndRedoStepThroughTextChanges() {
        EditImageActivity editor = blankPoster();
        TextStickerView text = addText(editor, "Grand Sale");
        // Snapshots are taken after adding, bolding and underlining. Two undos walk back to the
        // added state and two redos forward to the underlined one. A third undo goes past the add
        // itself and hides the sticker.
        Bitmap added = drawn(text);
        click(editor, R.id.btn_bold);
        Bitmap bold = drawn(text);
        click(editor, R.id.btn_underline);
        Bitmap underlined = drawn(text);
        editor.undoButton.performClick();
        assertTrue(bold.sameAs(drawn(text)));
        editor.undoButton.performClick();
        assertTrue(added.sameAs(drawn(text)));
        editor.redoButton.performClick();
        editor.redoButton.performClick();
        assertTrue(underlined.sameAs(drawn(text)));
        editor.undoButton.performClick();
        editor.undoButton.performClick();
        editor.undoButton.performClick();
        assertFalse(text.isShown());
    }
}
