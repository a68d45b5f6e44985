/*
 * Lets the user drag the corners of a crop shape over an image read from the "imgPath" intent
 * extra, then hands the outcome to YYScanSDK.answer. Done sends true with a one-item list holding
 * mIvCrop.crop(). Cancel, back or an unreadable file send false with null.
 */
package org.opencv.scan.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.xiahszxing.R;

import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * 图片校正：拖动四个角选出文档，完成后把透视校正的结果交给 YYScanSDK.mOnBitmapListResultListener。
 */
public class ChoseImgActivity extends Activity implements View.OnClickListener {
    private CropImageView mIvCrop;
    private TextView mBtnCancel;
    private TextView mBtnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_chose_img);
        initView();
        // A missing extra or an unreadable file yields a null bitmap, which is handled just below.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath"));
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败！", Toast.LENGTH_SHORT).show();
            YYScanSDK.answer(this, false, null);
            // Returns early so the crop view never receives a null image.
            return;
        }
        mIvCrop.setImageToCrop(bitmap);
    }

    private void initView() {
        mIvCrop = findViewById(R.id.iv_crop);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnDone = findViewById(R.id.btn_done);
        mBtnCancel.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                YYScanSDK.answer(this, false, null);
                break;
            case R.id.btn_done:
                List<Bitmap> bitmapList = new ArrayList<>();
                bitmapList.add(mIvCrop.crop());
                YYScanSDK.answer(this, true, bitmapList);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, and the back key is reported the same way as cancel.
        YYScanSDK.answer(this, false, null);
    }
}
