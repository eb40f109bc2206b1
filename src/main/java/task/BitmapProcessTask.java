package task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

/**
 * Draws layers onto a copy of the poster's base bitmap. drawLayers gets the matrix that maps the
 * poster area on screen into the bitmap's pixels; onBitmapReady gets the result on the UI thread.
 */
public abstract class BitmapProcessTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private final Matrix screenToBitmap = new Matrix();

    public BitmapProcessTask(EditImageActivity activity) {
        activity.mainImage.getImageMatrix().invert(screenToBitmap);
    }

    public abstract void drawLayers(Canvas canvas, Matrix cumulativeMatrix);

    public abstract void onBitmapReady(Bitmap result);

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);
        drawLayers(new Canvas(result), screenToBitmap);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        onBitmapReady(result);
    }
}
