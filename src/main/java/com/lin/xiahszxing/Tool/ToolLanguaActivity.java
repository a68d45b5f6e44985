/*
 * Translates text between simplified Chinese and English and stores each successful translation in
 * the history table. It can be opened with a textValue extra that prefills the source box and a
 * languagePath extra naming the image the text came from; that path is saved with each result. A
 * swap button flips mIsChinese, which both relabels the two language names and sets the direction
 * passed to AIUtils. Two copy buttons put either box on the clipboard.
 */
package com.lin.xiahszxing.Tool;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.OCRText.AIUtils;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.inteface.OnBasicListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class ToolLanguaActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ToolLanguaActivity";
    /**
     * Translation direction sent to AIUtils; the swap handler labels false as Chinese to English
     * and true as English to Chinese.
     */
    private boolean mIsChinese = false;
    /**
     * TitleBarView
     */
    TitleBarView mIdTitleBar;
    /**
     * FromLan
     */
    TextView mIdFromLan;
    /**
     * Change
     */
    private ImageView mIdChange;
    /**
     * ToLan
     */
    TextView mIdToLan;
    /**
     * CopyRes
     */
    ImageView mCopyRes;
    /**
     * TvRes
     */
    EditText mTvRes;
    /**
     * CopyResult
     */
    ImageView mCopyResult;
    /**
     * TvResult
     */
    EditText mTvResult;
    /**
     * Start
     */
    TextView mIdStart;
    /**
     * Image path from the launching intent; it is null when the extra is absent and is stored
     * unchanged in each history record.
     */
    private String mLanguagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_tool_lan);
        initView();
        setTitle();
        // Both extras are optional; without textValue the source box keeps whatever the layout
        // gives it.
        String textValue = getIntent().getStringExtra("textValue");
        mLanguagePath = getIntent().getStringExtra("languagePath");
        if (!TextUtils.isEmpty(textValue)) {
            mTvRes.setText("" + textValue);
        }
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdFromLan = findViewById(R.id.id_from_lan);
        mIdChange = findViewById(R.id.id_change);
        mIdToLan = findViewById(R.id.id_to_lan);
        mCopyRes = findViewById(R.id.copy_res);
        mTvRes = findViewById(R.id.tv_res);
        mCopyResult = findViewById(R.id.copy_result);
        mTvResult = findViewById(R.id.tv_result);
        mIdStart = findViewById(R.id.id_start);
        mIdChange.setOnClickListener(this);
        mCopyRes.setOnClickListener(this);
        mCopyResult.setOnClickListener(this);
        mIdStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_change:
                // Handle clicks for mIdChange
                mIsChinese = !mIsChinese;
                // Example: starting from false, one tap sets true and the labels read English then
                // simplified Chinese; a second tap restores them.
                mIdFromLan.setText(mIsChinese ? "英文" : "简体中文");
                mIdToLan.setText(mIsChinese ? "简体中文" : "英文");
                break;
            case R.id.copy_res:
                // Handle clicks for mCopyRes
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(mTvRes.getText().toString().trim());
                // The copied text is trimmed, so leading and trailing whitespace is dropped; the
                // toast also shows when the box was empty.
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.copy_result:
                // Handle clicks for mCopyResult
                ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm2.setText(mTvResult.getText().toString().trim());
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.id_start:
                // Handle clicks for mIdStart
                final String resStr = mTvRes.getText().toString();
                // The check runs on the untrimmed text, so a box holding only spaces is still sent
                // for translation.
                if (TextUtils.isEmpty(resStr)) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "翻译内容不能为空！");
                    return;
                }
                // The flag is read when the button is tapped, so swapping while a request is
                // pending does not change that request.
                AIUtils.getInstance().languange(mIsChinese, resStr, new OnBasicListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        if (success) {
                            // Every ## in the result becomes a newline, so "a##b" shows as two
                            // lines.
                            msg = msg.replaceAll("##","\n");
                            mTvResult.setText(msg);
                            // Each success calls add with a Language record holding the image path
                            // and the translated text; the middle argument is passed as null.
                            HistoryBeanSqlUtil.getInstance().add(new HistoryBean(
                                    ZxingEnum.Language
                                    , mLanguagePath, null, msg));
                            YYSDK.toast(YYSDK.YToastEnum.success, "翻译成功！");
                        } else {
                            // On failure, the message from AIUtils is shown as the error text.
                            YYSDK.toast(YYSDK.YToastEnum.err, msg);
                        }
                    }
                });
                break;
        }
    }
}
