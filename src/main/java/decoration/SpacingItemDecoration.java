/*
 * Gives every list item the same padding on all four sides through its item offsets.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the same space around every item of a list. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half the space on each side, so two neighbours together leave the full space between
        // them; e.g. space 16 gives 8 per side and 16 between items.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
