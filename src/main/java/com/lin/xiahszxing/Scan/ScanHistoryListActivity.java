/*
 * Shows the scans saved in the local scan store as a grid of thumbnails and lets the user clear,
 * refilter, share or delete them. Each refresh reads every record from ScanBeanSqlUtil and hands
 * the list to a fresh MyAdapter, and onResume triggers this so the grid matches the store after
 * returning to the screen. Each row loads its image from the record's file path. Row actions write
 * back to that same path and store, then refresh either the adapter or the whole grid.
 */
package com.lin.xiahszxing.Scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.Bean.SQL.ScanBean;
import com.lin.xiahszxing.Bean.SQL.ScanBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Tool.ShareUtils;
import com.lin.xiahszxing.Util.ImgUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.List;

import org.opencv.scan.SDK.YYScanSDK;

public class ScanHistoryListActivity extends BaseActivity {
    private final static String TAG = "ScanHistoryListActivity";
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history_list);
        initView();
    }

    /**
     * Binds the title bar, empty-state layout and grid from the layout set in onCreate, so it must
     * run after setContentView.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // The store is cleared before the rebuild, so the rebuild finds zero rows and
                // shows the empty view.
                ScanBeanSqlUtil.getInstance().delAll();
                showListView();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新刷新下列表
        showListView();
    }

    /**
     * Reads the whole store on each call; an empty result shows the empty layout over an empty
     * grid.
     */
    private void showListView() {
        List<ScanBean> list = ScanBeanSqlUtil.getInstance().searchAll();

        if (list.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // A new adapter is built on every refresh, also for an empty result, so rows that were
        // just deleted or cleared no longer show.
        mIdGridview.setAdapter(new MyAdapter(list));
    }


    private class MyAdapter extends BaseAdapter {
        private List<ScanBean> mList;

        public MyAdapter(List<ScanBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // its own listeners bound to its own position and record.
            View view = View.inflate(ScanHistoryListActivity.this, R.layout.item_scan, null);
            final ScanBean scanBean = mList.get(position);
            final RoundedImageView imageView = view.findViewById(R.id.id_img);
            final ImageView btMore = view.findViewById(R.id.id_more);
            // Both caches are skipped because the filter action below rewrites the file at this
            // same path; a cached decode would keep showing the old picture.
            Glide.with(MyApp.getContext()).load(scanBean.getPath())
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)//跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存
                            .fitCenter()).into(imageView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row filters the image at the record's path. On success only the
                    // first returned bitmap is kept, saved over the original file, reloaded into
                    // this row's view, and the record is passed to the store's add again.
                    YYScanSDK.getInstance().filterImage(ScanHistoryListActivity.this, scanBean.getPath(), new YYScanSDK.OnBitmapListResultListener() {
                        @Override
                        public void result(boolean flag, List<Bitmap> msg) {
                            if (flag) {
                                ImgUtil.saveBitmpToFile(msg.get(0), new File(scanBean.getPath()));
                                Glide.with(MyApp.getContext()).load(scanBean.getPath())
                                        .apply(new RequestOptions()
                                                .skipMemoryCache(true)//跳过内存缓存
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存
                                                .fitCenter()).into(imageView);
                                ScanBeanSqlUtil.getInstance().add(scanBean);
                            }

                        }
                    });
                }
            });
            btMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup reports the index of the chosen entry, so index 0 is share and
                    // index 1 is delete; reordering this array changes which action runs.
                    String[] popStr = new String[]{"分享","删除"};
                    YYSDK.getInstance().showPopup(ScanHistoryListActivity.this, popStr,null, btMore,new OnSelectListener() {
                        @Override
                        public void onSelect(int pos, String text) {
                            if (pos == 0) {
                                ShareUtils.getInstance().shareFile(ScanHistoryListActivity.this, scanBean.getPath());
                            } else if (pos == 1) {
                                // The stored record is deleted by passing its file path, then the
                                // row is removed from the adapter's list at the position captured
                                // when this row was built.
                                ScanBeanSqlUtil.getInstance().delByID(scanBean.getPath());
                                mList.remove(position);
                                // While rows remain, a redraw is enough. Removing the last one
                                // instead rebuilds through showListView so the empty layout is
                                // shown, e.g. going from one row to zero.
                                if (mList.size() > 0){
                                    notifyDataSetChanged();
                                }else {
                                    showListView();
                                }
                            }
                        }
                    });
                }
            });
            return view;
        }
    }
}
