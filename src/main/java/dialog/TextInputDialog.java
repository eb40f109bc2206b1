package dialog;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.TextStickerView;

import m3.StickerEntry;

/**
 * Asks for a text. For a new text, OK puts a text sticker on the poster and selects it; otherwise
 * OK changes the text of the current one. Both record an undo step.
 */
public class TextInputDialog extends InputDialog {

    public TextInputDialog(final EditImageActivity activity, String text, final boolean isNew) {
        super(activity, text, "OK");
        input.setHint("Enter text");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entered = entered();
                if (entered.isEmpty()) {
                    return;
                }
                if (isNew) {
                    TextStickerView sticker = addText(activity, entered);
                    activity.selectTextSticker(entered, sticker.getIdentifier());
                } else {
                    int index = activity.currentTextIndex;
                    activity.textStickers[index].setText(entered);
                    activity.textLabels.set(index, entered);
                    activity.stickerItems.get(index).updateLabel(entered);
                }
                activity.undoRedoManager.saveTextState(false);
                dismiss();
            }
        });
    }

    /** Puts a new text sticker over the poster and makes it the current text. */
    public static TextStickerView addText(EditImageActivity activity, String text) {
        TextStickerView sticker = new TextStickerView(activity);
        sticker.setfontstyle(Typeface.createFromAsset(activity.getAssets(), sticker.getFontpath()));
        int index = activity.pendingCount;
        activity.textStickers[index] = sticker;
        activity.textLabels.add(text);
        activity.stickerItems.add(new StickerEntry(text));
        activity.pendingCount++;
        activity.currentTextIndex = index;
        activity.zoomLayout.addView(sticker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sticker.setText(text);
        return sticker;
    }
}
