package history;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.TextStickerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.StickerItem;

/**
 * Undo and redo of the poster: each step holds the base bitmap, the canvas size, the bitmap
 * stickers, every text sticker's state and which texts are removed. While a step is being
 * restored, locked is true, so the editor records nothing.
 */
public class HistoryManager {
    public boolean locked;
    private final EditImageActivity activity;
    private final List<State> states = new ArrayList<>();
    private int index = -1;
    /** A change was announced before it happened: it is recorded when undo is asked for. */
    private boolean pending;

    public HistoryManager(EditImageActivity activity) {
        this.activity = activity;
    }

    private static final class State {
        Bitmap base;
        int canvasWidth, canvasHeight;
        final LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<>();
        final List<TextStickerView.Snapshot> texts = new ArrayList<>();
        int textCount;
        final List<Integer> removedTexts = new ArrayList<>();
    }

    private static StickerItem copy(StickerItem item) {
        StickerItem copy = new StickerItem(item.bitmap);
        copy.srcBitmap = item.srcBitmap;
        copy.matrix = new Matrix(item.matrix);
        copy.isShape = item.isShape;
        copy.setMaskBitmap(item.getMaskBitmap());
        copy.setOverlayBitmap(item.getOverlayBitmap());
        copy.setType(item.getType());
        copy.setImageData(item.getImageData());
        copy.setName(item.getName());
        return copy;
    }

    private void push() {
        State state = new State();
        state.base = activity.baseBitmap;
        state.canvasWidth = activity.canvasWidth;
        state.canvasHeight = activity.canvasHeight;
        if (activity.stickerView != null) {
            for (Map.Entry<Integer, StickerItem> entry : activity.stickerView.itemMap.entrySet()) {
                state.stickers.put(entry.getKey(), copy(entry.getValue()));
            }
        }
        state.textCount = activity.pendingCount;
        state.removedTexts.addAll(activity.removedStickers);
        for (int i = 0; i < activity.pendingCount; i++) {
            state.texts.add(activity.textStickers[i].snapshot());
        }
        while (states.size() > index + 1) {
            states.remove(states.size() - 1);
        }
        states.add(state);
        index = states.size() - 1;
        pending = false;
    }

    private void restore(State state) {
        locked = true;
        activity.setBaseBitmap(state.base, false);
        activity.canvasWidth = state.canvasWidth;
        activity.canvasHeight = state.canvasHeight;
        activity.stickerView.itemMap.clear();
        for (Map.Entry<Integer, StickerItem> entry : state.stickers.entrySet()) {
            activity.stickerView.itemMap.put(entry.getKey(), copy(entry.getValue()));
        }
        activity.stickerView.currentItem = null;
        activity.stickerView.invalidate();
        for (TextStickerView.Snapshot text : state.texts) {
            text.restore();
        }
        activity.removedStickers.clear();
        activity.removedStickers.addAll(state.removedTexts);
        // texts added after this step are hidden until a redo brings them back
        for (int i = state.textCount; i < activity.pendingCount; i++) {
            activity.textStickers[i].setVisibility(android.view.View.GONE);
        }
        locked = false;
    }

    /** Records the poster as it now is, after a new base image. */
    public void saveInitialState() {
        push();
    }

    /** Records the poster after a change; the flags say what changed, for the log. */
    public void addHistory(boolean text, boolean stickerAdded, boolean shape) {
        Log.d("undoredo", "step: text " + text + ", sticker added " + stickerAdded + ", shape " + shape);
        push();
    }

    public void update(boolean text, boolean stickerAdded, boolean shape) {
        addHistory(text, stickerAdded, shape);
    }

    /** Records the poster after a text change. */
    public void saveState(boolean beforeChange) {
        saveTextState(beforeChange);
    }

    /**
     * Records the poster after a text change, or, with beforeChange, notes that a change is about
     * to happen: it is recorded when undo is next asked for.
     */
    public void saveTextState(boolean beforeChange) {
        if (beforeChange) {
            pending = true;
        } else {
            push();
        }
    }

    public void undo() {
        if (pending) {
            push();
        }
        if (index > 0) {
            index--;
            restore(states.get(index));
        }
    }

    public void redo() {
        if (index < states.size() - 1) {
            index++;
            restore(states.get(index));
        }
    }

    public void reset() {
        states.clear();
        index = -1;
        pending = false;
    }
}
