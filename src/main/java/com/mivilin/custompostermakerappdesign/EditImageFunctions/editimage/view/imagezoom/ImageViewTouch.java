/*
 * Feeds each touch to a gesture detector that forwards flings to the registered listener, while
 * the clickable check decides whether the view takes touches at all.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The poster's base image: reports flings to its listener. While not clickable-checked it lets
 * touches pass to the views under it.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public interface OnFlingListener {
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    private OnFlingListener flingListener;
    private boolean clickableCheck = true;
    private final GestureDetector detector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture,
                // without which no fling would be reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flingListener != null) {
                    flingListener.onFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public void setFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    public void setClickable_check(boolean clickable) {
        clickableCheck = clickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the check off the detector is never called and false is returned, so the down event
        // goes unclaimed and the gesture passes to views beneath.
        return clickableCheck && detector.onTouchEvent(event);
    }
}
