/*
 * Runs a camera preview inside a SurfaceView child and draws an optional scan frame over it. The
 * camera is opened, sized and started in surfaceCreated and torn down in surfaceDestroyed. Between
 * the two, every preview frame lands in onPreviewFrame, which keeps it in mData for getBitmap.
 * While startDecode has set a listener, onPreviewFrame also hands one frame at a time to a
 * background thread that runs decode. A result is posted back through the main-looper handler,
 * delivered once, and the listener is cleared. mDegrees is chosen from the screen orientation and
 * drives the preview rotation and the rotation of the data in getBitmap and decode.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

/**
 * 相机预览：SurfaceView 上的 android.hardware.Camera（表面创建时打开，销毁时释放），
 * 保留最新一帧 NV21 数据；可按需从帧里识别二维码/条形码（只回调一次）、取最新一帧为图片、开关闪光灯，
 * 并按 ZStyle 画扫描框。竖屏时预览旋转 90 度，取出的图片和识别用的数据同样旋转。
 */
public class MyZxingView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * V：扫描框带四角；None：不画角（有框图时只画框图）
     */
    public enum ZStyle {
        V, None
    }

    public interface OnZxingListener {
        void result(String text);
    }

    private Camera mCamera;
    /**
     * 0 in landscape and 90 in portrait. It is set in surfaceCreated and read by the preview
     * display, getBitmap and decode.
     */
    private int mDegrees;
    /**
     * Preview size in the camera's own unrotated orientation, as the parameters reported it when
     * the surface was created.
     */
    private int mPreviewWidth, mPreviewHeight;
    /**
     * Latest preview frame in NV21 layout: width*height luminance bytes, followed by interleaved
     * V/U bytes at half resolution.
     */
    private byte[] mData;
    /**
     * Set only after the camera accepted the flash mode, and reset when the camera is released.
     */
    private boolean mTorchOn;

    private OnZxingListener mOnZxingListener;
    /**
     * True while a decode thread is running, so at most one frame is decoded at a time and later
     * frames only refresh mData.
     */
    private boolean mDecoding;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ZStyle mZStyle;
    private float mFrameWidth, mFrameHeight;
    private Drawable mFrameDrawable;
    private final Paint mPaint = new Paint();

    public MyZxingView(Context context) {
        this(context, null);
    }

    public MyZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        // This view receives the surface callbacks, so the camera's lifetime follows the
        // SurfaceView's surface.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        mPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * 设置扫描框：宽高为 "50w" 这样的视图宽度百分比，src 为框图（0 为无）；style 为 null 时不画框
     */
    public void setFrame(ZStyle style, String widthPercent, String heightPercent, int src) {
        mZStyle = style;
        if (style != null) {
            // The 'w' is stripped and the number is taken as a percent of the view width, so "50w"
            // gives 0.5. A string that is not a number throws NumberFormatException. A null style
            // keeps the old sizes and drawable, but nothing is drawn.
            mFrameWidth = Float.parseFloat(widthPercent.replace("w", "")) / 100f;
            mFrameHeight = Float.parseFloat(heightPercent.replace("w", "")) / 100f;
            mFrameDrawable = src == 0 ? null : ContextCompat.getDrawable(getContext(), src);
        }
        invalidate();
    }

    /**
     * 开始识别：之后的帧里读到的第一个结果在主线程回调一次，随后停止识别
     */
    public void startDecode(OnZxingListener listener) {
        // Only stores the listener. Decoding starts on the next preview frame that arrives while
        // no decode is running.
        mOnZxingListener = listener;
    }

    public void stopDecode() {
        // A decode that is already running still finishes, but its result is dropped because the
        // listener no longer matches.
        mOnZxingListener = null;
    }

    /**
     * 最新一帧（NV21 转 ARGB，按显示方向旋转），还没有帧时为 null
     */
    public Bitmap getBitmap() {
        if (mData == null) {
            return null;
        }
        // Each Y byte is converted with the V/U pair its 2x2 block shares. For w=640, h=480 and
        // pixel (5, 3), the pair starts at 307200 + 1*640 + 4 = 307844, with V first and then U.
        int w = mPreviewWidth, h = mPreviewHeight;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = mData[y * w + x] & 0xff;
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int v = (mData[uv] & 0xff) - 128;
                int u = (mData[uv + 1] & 0xff) - 128;
                // Integer YUV-to-RGB conversion with coefficients scaled by 1024 (1436/1024 ≈
                // 1.402), each channel clamped to 0..255.
                int r = clamp(l + (1436 * v >> 10));
                int g = clamp(l - ((352 * u + 731 * v) >> 10));
                int b = clamp(l + (1815 * u >> 10));
                // In portrait, the pixel at (x, y) goes to row x, column h-1-y of an h-wide image,
                // a clockwise quarter turn. For example, (0, 0) lands at the top-right corner.
                pixels[mDegrees == 0 ? y * w + x : x * h + h - 1 - y] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        // The rotated image swaps dimensions, so a 640x480 frame becomes 480x640.
        return mDegrees == 0 ? Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(pixels, h, w, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    public void setTorch(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        try {
            mCamera.setParameters(parameters);
            // Set only after setParameters succeeded, so isTorchOn reflects what the camera
            // accepted.
            mTorchOn = on;
        } catch (RuntimeException e) {
            // 没有闪光灯的相机不接受 torch
            e.printStackTrace();
        }
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera.
            mCamera = Camera.open();
            mDegrees = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0;
            // The size is read, not set, so it is whatever preview size the camera already uses.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            // This only rotates what is shown. Frame data still arrives unrotated, which is why
            // getBitmap and decode rotate it themselves.
            mCamera.setDisplayOrientation(mDegrees);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // 相机被占用或无权限：没有预览
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Nulling the field makes setTorch do nothing and getCamera return null until the
            // surface is created again.
            mCamera = null;
            mTorchOn = false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Every frame refreshes the snapshot for getBitmap, even when no decode is wanted.
        mData = data;
        if (mOnZxingListener == null || mDecoding) {
            return;
        }
        mDecoding = true;
        // The listener and sizes are copied into finals so the worker uses this frame's values.
        // The listener copy is compared later to tell whether decoding was stopped or restarted in
        // the meantime.
        final OnZxingListener listener = mOnZxingListener;
        final int width = mPreviewWidth, height = mPreviewHeight, degrees = mDegrees;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height, degrees);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the handler's thread whatever the outcome, so after a failed
                        // frame the next frame can start a new attempt.
                        mDecoding = false;
                        // The result is delivered only if nothing replaced or cleared the listener
                        // meanwhile. Clearing it first makes the result fire only once.
                        if (text != null && mOnZxingListener == listener) {
                            mOnZxingListener = null;
                            listener.result(text);
                        }
                    }
                });
            }
        }).start();
    }

    private static String decode(byte[] data, int width, int height, int degrees) {
        if (degrees != 0) {
            // 亮度平面顺时针转 90 度，竖屏里横放的条形码才能按行读到
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            // Width and height swap to describe the rotated plane: 640x480 becomes 480 wide and
            // 640 high.
            data = rotated;
            int t = width;
            width = height;
            height = t;
        }
        // Only the luminance bytes are read, so a rotated plane of exactly width*height bytes is
        // enough. The crop covers the whole frame.
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // The hybrid binarizer is tried first. If it finds nothing, the global-histogram
            // binarizer gets a second try, and null means neither found a code.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source))).getText();
            } catch (Exception e1) {
                return null;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the frame sits above the camera surface.
        super.dispatchDraw(canvas);
        if (mZStyle == null) {
            return;
        }
        int w = (int) (getWidth() * mFrameWidth);
        // Height is also a fraction of the view width, matching the 'w' unit in setFrame. On a
        // 1080-wide view, "50w" gives 540 px for either dimension.
        int h = (int) (getWidth() * mFrameHeight);
        // The frame is centred in the view on both axes.
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        if (mFrameDrawable != null) {
            mFrameDrawable.setBounds(left, top, left + w, top + h);
            mFrameDrawable.draw(canvas);
        }
        if (mZStyle == ZStyle.V) {
            // Each corner arm is an eighth of the frame width, and its thickness is at least 4 px.
            // For w = 540, len = 67 and t = max(4, 6) = 6, and each corner is two overlapping
            // bars.
            int len = w / 8;
            int t = Math.max(4, w / 80);
            int right = left + w, bottom = top + h;
            canvas.drawRect(left, top, left + len, top + t, mPaint);
            canvas.drawRect(left, top, left + t, top + len, mPaint);
            canvas.drawRect(right - len, top, right, top + t, mPaint);
            canvas.drawRect(right - t, top, right, top + len, mPaint);
            canvas.drawRect(left, bottom - t, left + len, bottom, mPaint);
            canvas.drawRect(left, bottom - len, left + t, bottom, mPaint);
            canvas.drawRect(right - len, bottom - t, right, bottom, mPaint);
            canvas.drawRect(right - t, bottom - len, right, bottom, mPaint);
        }
    }
}
