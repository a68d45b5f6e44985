/*
 * Shows the saved history records of one ZxingEnum type as a four-column grid and lets the user
 * add a new one. jump() stores the type both in the static field and in the intent, and onCreate
 * reads it back from the intent; setTitle, showData and addMethod all depend on it being set. Each
 * onResume queries HistoryBeanSqlUtil by that type again and builds a fresh HisAdapter, so records
 * created by the screens addMethod opens show up on return. The add button and the title bar menu
 * both lead to addMethod, which picks a capture path by type.
 */
package com.lin.xiahszxing.History;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Tool.CameraToolUtils;
import com.lin.xiahszxing.Tool.IDCardActivity;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.MyItemDecoration;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class OneHistoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OneHistoryActivity";
    TitleBarView mIdTitleBar;
    LinearLayout mIdAdd;
    LinearLayout mIdEmpty;
    RecyclerView mIdRecycleview;
    private HisAdapter mHisAdapter;
    /**
     * Static, so it is set by jump() before the activity starts and is read in onCreate, onResume
     * and addMethod. jump() also puts the type in the intent, and onCreate takes it back from
     * there, so a screen restored without jump() has its own type.
     */
    private static ZxingEnum mZxingEnum;
    private List<HistoryBean> mHistoryList;
    private Intent mIntent;

    /**
     * Called with the application context (MyApp), there is no activity task to join, and Android
     * requires FLAG_ACTIVITY_NEW_TASK for such a start; activity callers stay in their current
     * task.
     */
    public static void jump(Context context, ZxingEnum zxingEnum) {
        mZxingEnum = zxingEnum;
        Intent intent = new Intent(context, OneHistoryActivity.class);
        intent.putExtra("zxingEnum", zxingEnum);
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZxingEnum = (ZxingEnum) getIntent().getSerializableExtra("zxingEnum");
        setContentView(R.layout.atv_his_one);
        initView();
        // Four cells per row, with MyItemDecoration(20) adding spacing between them.
        mIdRecycleview.setLayoutManager(new GridLayoutManager(this, 4));
        mIdRecycleview.addItemDecoration(new MyItemDecoration(20));
        // Must come after initView, since it uses mIdTitleBar.
        setTitle();
    }

    private void setTitle() {
        // Needs mZxingEnum, taken from the intent that jump() built.
        mIdTitleBar.setTitle(mZxingEnum.getName());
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
                // The menu button does the same thing as tapping id_add.
                addMethod();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, picks up records added by the screens started
        // from addMethod once the user comes back.
        showData();
    }

    private void showData() {
        // Only records of the current type are loaded; an empty result shows the id_empty view
        // over an empty grid.
        mHistoryList = HistoryBeanSqlUtil.getInstance().searchByType(mZxingEnum);
        Log.d(TAG, "mHistoryList.size():" + mHistoryList.size());

        if (mHistoryList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }

        // A new adapter is built on every call instead of updating the old one, so the listener
        // below is attached to this new instance.
        mHisAdapter = new HisAdapter(this, R.layout.item_history_one, mHistoryList);
        mIdRecycleview.setAdapter(mHisAdapter);
        mHisAdapter.setOnDataChangeListener(new HisAdapter.OnDataChangeListener() {
            @Override
            public void result(boolean isEmpty) {
                mHistoryList = HistoryBeanSqlUtil.getInstance().searchByType(mZxingEnum);
                showData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add:
                addMethod();
                break;
        }
    }

    private void addMethod() {

        // Zxing opens the class the enum itself names, ID_Card opens IDCardActivity, and every
        // other type goes through picking a local image that is processed on this screen.
        switch (mZxingEnum) {
            case Zxing:
                mIntent = new Intent(this, mZxingEnum.getCls());
                startActivity(mIntent);
                break;

            case ID_Card:
                mIntent = new Intent(this, IDCardActivity.class);
                startActivity(mIntent);
                break;

            default:
                // Storage permission is asked for first because the picker reads local images; if
                // it is refused, nothing further happens.
                YYPerUtils.sd(this, "选择本地图片需要存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isOK, String info) {

                        if (isOK) {

                            YYChoseSDK.getInstance(OneHistoryActivity.this)
                                    .chosePic(false,
                                            1,
                                            new YYChoseSDK.OnSelectListener() {
                                                @Override
                                                public void onResult(ArrayList<Photo> photos, boolean isCamera) {
                                                    // Only the first picked photo is used; the picker is
                                                    // called with a count of 1.
                                                    String filePath = photos.get(0).path;
                                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                                    // The decoded bitmap goes to CameraToolUtils along
                                                    // with the current type. The list is reloaded only
                                                    // when the callback reports isOCR, and that reload
                                                    // is posted through runOnUiThread because showData
                                                    // changes views.
                                                    CameraToolUtils.getInstance().reslove(mZxingEnum,
                                                            bitmap,
                                                            false,
                                                            new CameraToolUtils.OnToolResultListener() {
                                                                @Override
                                                                public void result(boolean isOCR, String resultStr, String imgPath, Bitmap bitmap) {
                                                                    if (isOCR) {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                showData();
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                        }
                    }
                });
                break;
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdAdd = findViewById(R.id.id_add);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdRecycleview = findViewById(R.id.id_recycleview);
        // Only id_add gets this activity as its click listener, which is why onClick handles just
        // that id.
        mIdAdd.setOnClickListener(this);
    }
}
