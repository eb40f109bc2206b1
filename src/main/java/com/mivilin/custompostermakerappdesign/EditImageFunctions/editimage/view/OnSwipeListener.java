/*
 * Classifies a fling by comparing how far it travelled across and down between its first and last
 * touch, then hands the winning direction to the subclass's onSwipe, whose result becomes the
 * fling's result.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Turns a fling into the direction it mostly went, for onSwipe. */
public abstract class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction { up, down, left, right }

    public abstract boolean onSwipe(Direction direction);

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // A tie goes to the vertical axis: dx = 10 with dy = -10 reports up.
        Direction direction = Math.abs(dx) > Math.abs(dy)
                ? (dx > 0 ? Direction.right : Direction.left)
                : (dy > 0 ? Direction.down : Direction.up);
        return onSwipe(direction);
    }
}
