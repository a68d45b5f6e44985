/*
 * Draws its picture through two matrices combined into one. A base matrix fits the picture centred
 * and is rebuilt on a new drawable or a layout change. A user matrix holds the zoom and pan from
 * gestures. Touches go to the scale detector first, and to the gesture detector only when no pinch
 * is in progress.
 */
package com.youyi.yyviewsdklibrary.Dialog.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture in the centre and zooms it: double tap toggles 2x at the tapped
 * point, pinch zooms between 1x and 4x, a drag moves a zoomed picture, a single tap is a click.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private Matrix mBaseMatrix;
    private Matrix mSuppMatrix;
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats a scale left a hair above 1 by float rounding as fitted.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                } else {
                    // Scaling about the tap point keeps that spot fixed: at tap x=100, scale 2
                    // maps x to 2x-100, so 100 stays at 100.
                    mSuppMatrix.setScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only when zoomed; distances are the last position minus the
                // current one, so negating them makes the picture follow the finger.
                if (getScale() > 1.01f) {
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the total stays within 1 to 4: at scale 3 a factor of 1.5
                // becomes 4/3, reaching exactly 4; at scale 1 a factor of 0.8 becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        updateBaseMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from ImageView's constructor, before the matrices exist.
        if (mBaseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view size, so it is redone only when bounds change; this also
        // drops the user's zoom.
        if (changed) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector is skipped, so the finger movement does not also pan
        // or count as taps.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Current zoom over the fitted picture (1 = fitted).
     */
    public float getScale() {
        // Reading X scale alone gives the zoom because the user matrix only ever receives uniform
        // scales and translations.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a laid-out size, or a drawable with intrinsic size (a colour drawable reports
        // -1), the base stays identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER fits the whole picture uniformly and centres it: 400x200 in a 1000x1000 view
            // gets scale 2.5, size 1000x500, offset 250 down.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user matrix after the fit, so gesture points in view pixels act
        // on the fitted picture.
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
