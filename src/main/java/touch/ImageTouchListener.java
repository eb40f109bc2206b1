/*
 * Turns touch events into a running Matrix applied to an ImageView. One finger translates the
 * picture. Two fingers scale it by the change in their distance and rotate it by the change in
 * their angle, both about the midpoint between them. The last position, span and angle are kept
 * between events, so each move adds only the change since the previous one.
 */
package touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Moves a picture with one finger and zooms and rotates it with two. */
public class ImageTouchListener implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView image = (ImageView) view;
        // On the first touch, the view's current matrix is copied before the switch to MATRIX
        // scale type. The picture then starts from where it was already drawn instead of jumping.
        if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(image.getImageMatrix());
            image.setScaleType(ImageView.ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger sets the baseline span and angle that the following moves are
                // measured against.
                lastSpan = span(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // Two fingers at one point give a zero span, which would divide by zero, so
                    // scaling is skipped then. Fingers going from 100 to 150 px apart scale the
                    // picture by 1.5.
                    if (lastSpan > 0) {
                        matrix.postScale(span(event) / lastSpan, span(event) / lastSpan, midX, midY);
                    }
                    matrix.postRotate(angle(event) - lastAngle, midX, midY);
                    lastSpan = span(event);
                    lastAngle = angle(event);
                } else {
                    // A single finger moves the picture by the offset since the last event. For
                    // example, from (40, 40) to (55, 30) it moves 15 right and 10 up.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                image.setImageMatrix(matrix);
                break;
            default:
                break;
        }
        // Returning true keeps the move and pointer events coming to this listener.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
