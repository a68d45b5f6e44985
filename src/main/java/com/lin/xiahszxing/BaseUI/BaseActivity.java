package com.lin.xiahszxing.BaseUI;

import android.support.v7.app.AppCompatActivity;

/**
 * Common parent of the app's screens; subclasses declare their own private initView() etc.
 */
public class BaseActivity extends AppCompatActivity {
}
