/*
 * Offers three services around ZXing: starting ZxingScanActivity with a result listener parked in
 * a static field that the activity reads and clears, decoding a Bitmap into text, and drawing a QR
 * code Bitmap with an optional centred logo. Only startScan uses the Context held by the
 * singleton; the two static helpers need no instance.
 */
package com.ZxindSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具：扫码界面 ZxingScanActivity、从图片识别、生成二维码。
 */
public class ZxingSdk {
    private static final ZxingSdk ourInstance = new ZxingSdk();

    /**
     * 扫码结果监听器：识别到的文字，返回键关闭时为 ""
     */
    public interface OnZxingResultListener {
        void result(String result);
    }

    /**
     * 当前扫码界面的监听器，扫码界面读取
     */
    static OnZxingResultListener mOnZxingResultListener;

    private Context mContext;

    /**
     * Each call replaces the stored Context on the one shared instance, so startScan always uses
     * the Context from the latest getInstance call.
     */
    public static ZxingSdk getInstance(Context context) {
        ourInstance.mContext = context;
        return ourInstance;
    }

    private ZxingSdk() {
    }

    /**
     * 打开扫码界面
     *
     * @param showLight true：扫码界面显示闪光灯按钮；false：不显示
     * @param listener  识别到文字后回调并关闭界面；返回键关闭时回调 ""
     */
    public void startScan(boolean showLight, OnZxingResultListener listener) {
        // Only one listener is held; starting a second scan before the first answers replaces the
        // first listener, which is then never called.
        mOnZxingResultListener = listener;
        Intent intent = new Intent(mContext, ZxingScanActivity.class);
        intent.putExtra("showLight", showLight);
        // Starting an activity from a Context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * 识别图片中的二维码/条形码，失败返回 ""
     */
    public static String resloveBtimap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel in row order; a 640x480 bitmap gives 307200 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 生成二维码图片
     *
     * @param logo 放在中间的图标，null 为不放
     */
    public static Bitmap createQRCode(String content, int size, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Any encoder exception makes the method return null instead of a bitmap.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (Exception e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The matrix is read at (x, y) and written row by row, so index y * size + x puts
                // each module pixel in its place.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // The logo takes a fifth of the side and is centred: for size 500, logoSize is 100 and
            // it is drawn at (200, 200).
            int logoSize = size / 5;
            int offset = (size - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(logo, logoSize, logoSize, true), offset, offset, null);
        }
        return bitmap;
    }
}
