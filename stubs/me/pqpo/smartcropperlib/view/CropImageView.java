/*
 * Stand-in for SmartCropper's me.pqpo.smartcropperlib.view.CropImageView, which no registry serves
 * here. It keeps only what the app calls: the picture fitted to the view with four corner handles
 * that the user drags, setImageToCrop/setFullImgCrop putting them on the picture's corners (there is
 * no edge detection here), and crop() returning the quadrilateral perspective-corrected.
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    /**
     * Corners in bitmap pixels: top-left, top-right, bottom-right, bottom-left (x, y pairs).
     */
    private final float[] mPoints = new float[8];
    private int mDragIndex = -1;
    private final float mHandleRadius;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        // Colours and sizes are fixed here and the view's own layout attributes are ignored,
        // unlike SmartCropper's CropImageView, which reads them from attrs.
        mLinePaint.setColor(Color.parseColor("#1E88E5"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mHandlePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the bitmap and puts the corners on the picture's corners.
     */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    /**
     * Puts the corners on the picture's corners.
     */
    public void setFullImgCrop() {
        if (mBitmap == null) {
            return;
        }
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        float[] full = {0, 0, w, 0, w, h, 0, h};
        System.arraycopy(full, 0, mPoints, 0, 8);
        invalidate();
    }

    /**
     * The quadrilateral mapped onto a rectangle whose width is the longer of the top and bottom
     * sides and whose height is the longer of the left and right sides.
     */
    public Bitmap crop() {
        if (mBitmap == null) {
            return null;
        }
        float[] p = mPoints;
        int width = Math.max(1, Math.round(Math.max(dist(p, 0, 1), dist(p, 3, 2))));
        int height = Math.max(1, Math.round(Math.max(dist(p, 0, 3), dist(p, 1, 2))));
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(p, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static float dist(float[] p, int a, int b) {
        return (float) Math.hypot(p[2 * a] - p[2 * b], p[2 * a + 1] - p[2 * b + 1]);
    }

    /**
     * Bitmap pixels to view coordinates, as ImageView draws the picture.
     */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        Drawable drawable = getDrawable();
        matrix.preScale((float) drawable.getIntrinsicWidth() / mBitmap.getWidth(),
                (float) drawable.getIntrinsicHeight() / mBitmap.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        float[] v = mPoints.clone();
        bitmapToView().mapPoints(v);
        Path path = new Path();
        path.moveTo(v[0], v[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(v[2 * i], v[2 * i + 1]);
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(v[2 * i], v[2 * i + 1], mHandleRadius, mHandlePaint);
            canvas.drawCircle(v[2 * i], v[2 * i + 1], mHandleRadius, mLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest handle within twice its radius is picked up.
                float[] v = mPoints.clone();
                bitmapToView().mapPoints(v);
                float best = 2 * mHandleRadius;
                mDragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(event.getX() - v[2 * i], event.getY() - v[2 * i + 1]);
                    if (d <= best) {
                        best = d;
                        mDragIndex = i;
                    }
                }
                if (mDragIndex >= 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragIndex >= 0) {
                    Matrix inverse = new Matrix();
                    bitmapToView().invert(inverse);
                    float[] pt = {event.getX(), event.getY()};
                    inverse.mapPoints(pt);
                    mPoints[2 * mDragIndex] = Math.max(0, Math.min(mBitmap.getWidth(), pt[0]));
                    mPoints[2 * mDragIndex + 1] = Math.max(0, Math.min(mBitmap.getHeight(), pt[1]));
                    invalidate();
                }
                return mDragIndex >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mDragIndex >= 0;
                mDragIndex = -1;
                return wasDragging;
        }
        return super.onTouchEvent(event);
    }
}
