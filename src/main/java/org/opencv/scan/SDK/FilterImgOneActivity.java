/*
 * Shows an image from the "imgPath" extra with one of four colour-matrix filters, chosen with the
 * tabs, and reports the last shown result to YYScanSDK.answer on done. Each choice redraws the
 * untouched source through a fresh matrix, so filters never stack and mFilterBitmap holds what is
 * on screen. Cancel, back and an unreadable file all report false with no list.
 */
package org.opencv.scan.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.xiahszxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片滤镜：原图、增强、灰度、黑白，完成后把滤镜结果交给 YYScanSDK.mOnBitmapListResultListener。
 */
public class FilterImgOneActivity extends Activity implements View.OnClickListener {
    private ImageView mIvFilter;
    private TextView mTvOri;
    private TextView mTvEnhance;
    private TextView mTvGray;
    private TextView mTvBw;
    private TextView mBtnCancel;
    private TextView mBtnDone;
    /**
     * Decoded once and never modified, so every filter starts from it.
     */
    private Bitmap mSrcBitmap;
    private Bitmap mFilterBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_filter_img);
        initView();
        mSrcBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath"));
        if (mSrcBitmap == null) {
            Toast.makeText(this, "图片读取失败！", Toast.LENGTH_SHORT).show();
            YYScanSDK.answer(this, false, null);
            return;
        }
        // Starts on the original image with an identity matrix, so done works before any tab is
        // tapped.
        showFilter(mTvOri, new ColorMatrix());
    }

    private void initView() {
        mIvFilter = findViewById(R.id.iv_filter);
        mTvOri = findViewById(R.id.tv_filter_ori);
        mTvEnhance = findViewById(R.id.tv_filter_enhance);
        mTvGray = findViewById(R.id.tv_filter_gray);
        mTvBw = findViewById(R.id.tv_filter_bw);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnDone = findViewById(R.id.btn_done);
        mTvOri.setOnClickListener(this);
        mTvEnhance.setOnClickListener(this);
        mTvGray.setOnClickListener(this);
        mTvBw.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_filter_ori:
                showFilter(mTvOri, new ColorMatrix());
                break;
            case R.id.tv_filter_enhance:
                // 增强：以 128 为中心把对比度拉高 1.5 倍
                float c = 1.5f;
                // t = 128 * (1 - 1.5) = -64, so out = 1.5*in - 64. An input of 128 stays 128, 200
                // becomes 236 and 50 becomes 11, and results outside 0..255 are clamped.
                float t = 128 * (1 - c);
                showFilter(mTvEnhance, new ColorMatrix(new float[]{
                        c, 0, 0, 0, t,
                        0, c, 0, 0, t,
                        0, 0, c, 0, t,
                        0, 0, 0, 1, 0}));
                break;
            case R.id.tv_filter_gray:
                ColorMatrix gray = new ColorMatrix();
                // Saturation 0 maps every colour channel to the same weighted luminance.
                gray.setSaturation(0);
                showFilter(mTvGray, gray);
                break;
            case R.id.tv_filter_bw:
                // 黑白：亮度放大后以 128 为界，亮的成白，暗的成黑
                float k = 255;
                // out = 255 * (luma - 128). Luma of 129 or more gives white, luma of 128 or less
                // gives black, and only luma strictly between the two lands in between. Alpha is
                // kept.
                float[] row = {0.299f * k, 0.587f * k, 0.114f * k, 0, -128 * k};
                showFilter(mTvBw, new ColorMatrix(new float[]{
                        row[0], row[1], row[2], row[3], row[4],
                        row[0], row[1], row[2], row[3], row[4],
                        row[0], row[1], row[2], row[3], row[4],
                        0, 0, 0, 1, 0}));
                break;
            case R.id.btn_cancel:
                YYScanSDK.answer(this, false, null);
                break;
            case R.id.btn_done:
                List<Bitmap> bitmapList = new ArrayList<>();
                // The bitmap sent is the one showFilter built last.
                bitmapList.add(mFilterBitmap);
                YYScanSDK.answer(this, true, bitmapList);
                break;
        }
    }

    /**
     * Draws the source picture through the colour matrix onto a copy, shows it and marks the
     * chosen filter.
     */
    private void showFilter(TextView chosen, ColorMatrix colorMatrix) {
        // A new ARGB bitmap of the source size is made on each call, and the previous one is
        // simply replaced.
        mFilterBitmap = Bitmap.createBitmap(mSrcBitmap.getWidth(), mSrcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(mFilterBitmap).drawBitmap(mSrcBitmap, 0, 0, paint);
        mIvFilter.setImageBitmap(mFilterBitmap);
        for (TextView tv : new TextView[]{mTvOri, mTvEnhance, mTvGray, mTvBw}) {
            // The chosen tab is drawn in the accent colour and the others in white.
            tv.setTextColor(ContextCompat.getColor(this, tv == chosen ? R.color.colorAccent : R.color.white));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, and the back key is reported as a cancel.
        YYScanSDK.answer(this, false, null);
    }
}
