/*
 * Lets the user crop an image file and saves the crop over the same file. crop stores the path in
 * a static field and starts the screen. onCreate decodes that file, shows it with the whole image
 * selected, and closes at once if decoding fails. The done button writes the cropped bitmap back
 * to the file, while cancel leaves the file unchanged.
 */
package com.lin.xiahszxing.Tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Util.ImgUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;

import me.pqpo.smartcropperlib.view.CropImageView;

public class SmartCropperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by crop before launch and read in onCreate, so crop must be called for each launch;
     * after a save it holds the path returned by ImgUtil.
     */
    private static String mImgPath;
    private Bitmap mBitmap;
    /**
     * IvCrop
     */
    CropImageView mIvCrop;
    /**
     * 取消
     */
    TextView mBtnCancel;
    /**
     * 完成
     */
    TextView mBtnDone;

    /**
     * crop
     * @param context
     * @param imgPath
     */
    public static void crop(Context context, String imgPath) {
        mImgPath = imgPath;
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context passed in should be an Activity.
        Intent intent = new Intent(context, SmartCropperActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.atv_smart_cropper);
        initView();
        // 载入 bitmap
        mBitmap = BitmapFactory.decodeFile(mImgPath);
        // A null bitmap means the path was missing or did not point to a decodable image.
        if (mBitmap!=null){
            // 设置 bitmap 到 cropImageView 中
            mIvCrop.setImageToCrop(mBitmap);
            // 在 View 已经启动创建后，就设置为全图裁剪
            mIvCrop.post(new Runnable() {
                @Override
                public void run() {
                    // 默认全图裁剪
                    mIvCrop.setFullImgCrop();
                }
            });
        }else {
            YYSDK.toast(YYSDK.YToastEnum.err,"图片为空！");
            finish();
        }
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
                finish();
                break;
            case R.id.btn_done:
                // 获取裁剪结果并覆盖原图
                Bitmap croppedBitmap = mIvCrop.crop();
                // The cropped bitmap is written to the original file, and mImgPath takes whatever
                // path the save call returns.
                mImgPath = ImgUtil.saveBitmpToFile(croppedBitmap, new File(mImgPath));
                // The success toast and finish run without checking the save result.
                YYSDK.toast(YYSDK.YToastEnum.success,"保存成功！");
                finish();
                break;
        }
    }
}
