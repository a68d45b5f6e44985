/*
 * Collects pages from the camera into the shared static list YYScanSDK.bitmaps and hands them back
 * through YYScanSDK.answer. initView wires the three buttons to onClick, which dispatches on the
 * view id. The back button and the system back key both go to answer(false). The shutter takes the
 * current frame from MyZxingView, and Done answers with whatever pages exist. showCount keeps the
 * Done label in step with the list each time a page is added.
 */
package org.opencv.scan.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.xiahszxing.R;
import com.youyi.yyviewsdklibrary.View.MyZxingView;

import java.util.ArrayList;

/**
 * 文档拍摄：拍照把最新一帧加为一页（YYScanSDK.bitmaps，打开时清空）。
 * YYScanSDK.mOne 时第一页立即返回，否则“完成”返回所有页；没有页就关闭时返回 (false, null)。
 */
public class ScanCameraActivity extends Activity implements View.OnClickListener {
    private MyZxingView mZxingView;
    private TextView mBtnBack;
    private TextView mBtnShutter;
    private TextView mBtnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_scan_camera);
        initView();
        // The list is cleared after the views exist but before showCount, so the label starts at
        // 完成(0). No page left from an earlier session is counted or returned.
        YYScanSDK.bitmaps.clear();
        mBtnDone.setVisibility(YYScanSDK.mOne ? View.GONE : View.VISIBLE);
        showCount();
    }

    private void initView() {
        mZxingView = findViewById(R.id.id_zxing_view);
        mBtnBack = findViewById(R.id.id_back);
        mBtnShutter = findViewById(R.id.id_shutter);
        mBtnDone = findViewById(R.id.id_done);
        mBtnBack.setOnClickListener(this);
        mBtnShutter.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                answer(false);
                break;
            case R.id.id_shutter:
                Bitmap bitmap = mZxingView.getBitmap();
                // With no frame yet there is nothing to add, so the user gets a toast and the list
                // stays as it was.
                if (bitmap == null) {
                    Toast.makeText(this, "相机还没有画面！", Toast.LENGTH_SHORT).show();
                    return;
                }
                YYScanSDK.bitmaps.add(bitmap);
                if (YYScanSDK.mOne) {
                    answer(true);
                } else {
                    showCount();
                }
                break;
            case R.id.id_done:
                // Zero pages answers false, the same as back; with three pages, for example, it
                // answers true with all three.
                answer(!YYScanSDK.bitmaps.isEmpty());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through answer(false) instead of the default finish, so the outcome
        // reaches YYScanSDK.answer just as with the back button.
        answer(false);
    }

    private void showCount() {
        // After two shots, for example, the label reads 完成(2).
        mBtnDone.setText("完成(" + YYScanSDK.bitmaps.size() + ")");
    }

    /**
     * true 返回所有页的副本，false 返回 (false, null)
     */
    private void answer(boolean isSuccess) {
        // The list is copied so the pages handed back are not emptied when a later onCreate clears
        // YYScanSDK.bitmaps; the Bitmap objects themselves are shared, not copied.
        YYScanSDK.answer(this, isSuccess, isSuccess ? new ArrayList<>(YYScanSDK.bitmaps) : null);
    }
}
