/*
 * Shows one saved recognition record, with its text in an editable field and its image in a
 * zoomable PhotoView. The record is found through the "historyID" extra. The title bar menu saves
 * the edited text back to it, the buttons copy the text, share it or hide the image, and the image
 * is loaded again on each onResume.
 */
package com.lin.xiahszxing.OCRText;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Util.ClickUtils;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.UUID;

public class OCRResultActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    EditText mIdResult;
    ScrollView mIdResultLayout;
    View mIdLine;
    PhotoView mIdImg;
    TextView mIdCopy;
    TextView mIdCheck;
    TextView mIdShare;
    LinearLayout mIdLayout02;
    private String mHistoryID;
    private HistoryBean mHistoryBean;
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_ocr_result);
        initView();
        // initView must run first, since setTitle uses mIdTitleBar.
        setTitle();
        mHistoryID = getIntent().getStringExtra("historyID");

        // The record is looked up once in onCreate, using the "historyID" extra. Later edits are
        // written back through this same object. The text is filled in here once, so edits not yet
        // saved stay when the activity comes back.
        mHistoryBean = HistoryBeanSqlUtil.getInstance().searchByID(mHistoryID);
        mImgPath = mHistoryBean.getImgPath();
        mIdResult.setText(mHistoryBean.getResult());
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

                // To save, the trimmed field text replaces the record's result, and add() is given
                // the same object that was looked up in onCreate.
                ClickUtils.onlyVibrate(MyApp.getContext());
                String result = mIdResult.getText().toString().trim();
                mHistoryBean.setResult(result + "");
                HistoryBeanSqlUtil.getInstance().add(mHistoryBean);
                YYSDK.toast(YYSDK.YToastEnum.success, "保存成功！");
            }
        });
    }

    /**
     * Hands plain text to any app that accepts ACTION_SEND, through the system chooser titled with
     * share_to.
     */
    private void shareApk(String content) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new random signature on every load makes Glide treat each request as new, so the file
        // at mImgPath is read again rather than taken from cache, and a file changed on disk shows
        // up.
        Glide.with(this)
                .load(mImgPath)
                .apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString())))
                .into(mIdImg);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdResult = findViewById(R.id.id_result);
        mIdResultLayout=findViewById(R.id.id_result_layout);
        mIdLine = findViewById(R.id.id_line);
        mIdImg = findViewById(R.id.id_img);
        mIdCopy = findViewById(R.id.id_copy);
        mIdCheck = findViewById(R.id.id_check);
        mIdShare = findViewById(R.id.id_share);
        mIdLayout02 = findViewById(R.id.id_layout02);
        mIdCopy.setOnClickListener(this);
        mIdCheck.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_copy:

                // The copied text is trimmed, just as it is for save and share.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(mIdResult.getText().toString().trim());
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.id_check:
                // The image and the divider line are toggled together, using GONE rather than
                // INVISIBLE, so neither keeps its space in the layout.
                if (mIdImg.getVisibility() == View.VISIBLE) {
                    mIdImg.setVisibility(View.GONE);
                    mIdLine.setVisibility(View.GONE);
                } else {
                    mIdImg.setVisibility(View.VISIBLE);
                    mIdLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_share:

                shareApk(mIdResult.getText().toString().trim());
                break;
        }
    }
}
