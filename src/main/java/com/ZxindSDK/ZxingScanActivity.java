/*
 * Runs one scan session for ZxingSdk.startScan: the intent extra decides whether the torch button
 * shows, the preview starts decoding at once, and every way out goes through answer, which reports
 * to the listener stored in ZxingSdk and then finishes.
 */
package com.ZxindSDK;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lin.xiahszxing.R;
import com.youyi.yyviewsdklibrary.View.MyZxingView;

/**
 * 扫码界面：识别到文字交给 ZxingSdk 的监听器后关闭；返回键（或返回按钮）回调 "" 后关闭。
 * 意图参数 "showLight"：是否显示闪光灯按钮。
 */
public class ZxingScanActivity extends Activity implements View.OnClickListener {
    private MyZxingView mZxingView;
    private TextView mBack;
    private TextView mLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_zxing_scan);
        initView();
        // Defaults to hidden when the launching intent has no "showLight" extra.
        mLight.setVisibility(getIntent().getBooleanExtra("showLight", false) ? View.VISIBLE : View.GONE);
        mZxingView.setFrame(MyZxingView.ZStyle.V, "70w", "70w", 0);
        mZxingView.startDecode(new MyZxingView.OnZxingListener() {
            @Override
            public void result(String text) {
                answer(text);
            }
        });
    }

    private void initView() {
        mZxingView = findViewById(R.id.id_zxing_view);
        mBack = findViewById(R.id.id_back);
        mLight = findViewById(R.id.id_light);
        mBack.setOnClickListener(this);
        mLight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                answer("");
                break;
            case R.id.id_light:
                // Toggles the torch by reading its current state, so each tap flips it.
                mZxingView.setTorch(!mZxingView.isTorchOn());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        answer("");
    }

    private void answer(String text) {
        // Clearing the shared field before the call means a second result or back press after the
        // first finds no listener and only finishes, so the caller hears once.
        ZxingSdk.OnZxingResultListener listener = ZxingSdk.mOnZxingResultListener;
        ZxingSdk.mOnZxingResultListener = null;
        if (listener != null) {
            listener.result(text);
        }
        finish();
    }
}
