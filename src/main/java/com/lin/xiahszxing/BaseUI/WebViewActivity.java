package com.lin.xiahszxing.BaseUI;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lin.xiahszxing.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows one web page (service agreement / privacy policy) under a title bar. Extras: "title", "url".
 */
public class WebViewActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private WebView mIdWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_webview);
        initView();

        mIdTitleBar.setTitle(getIntent().getStringExtra("title"));
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                goBack();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });

        mIdWebview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of the browser.
        mIdWebview.setWebViewClient(new WebViewClient());
        mIdWebview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // System back follows the page history, the same as the title-bar back button.
        goBack();
    }

    /**
     * Steps back in the page history, or closes the screen on the first page.
     */
    private void goBack() {
        if (mIdWebview.canGoBack()) {
            mIdWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the WebView must not be used after this.
        mIdWebview.destroy();
        super.onDestroy();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdWebview = findViewById(R.id.id_webview);
    }
}
