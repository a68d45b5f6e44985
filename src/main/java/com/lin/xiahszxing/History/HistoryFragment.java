/*
 * One history page for a single ZxingEnum type: it lists that type's HistoryBean records in a
 * four-column grid and offers an add button that starts a new capture. The type comes from the
 * fragment arguments, so it survives recreation; onCreateView reads it back and takes the context
 * from the host activity. showData runs on every onResume and rebuilds the adapter from
 * HistoryBeanSqlUtil, so records added while another screen was in front appear on return. The add
 * button branches by type: a QR scan after camera permission, a separate ID card screen, or for
 * other types one picked image sent to CameraToolUtils after storage permission, refreshing the
 * list on success.
 */
package com.lin.xiahszxing.History;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Tool.CameraToolUtils;
import com.lin.xiahszxing.Tool.IDCardActivity;
import com.lin.xiahszxing.Tool.ToolUtils;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.lin.xiahszxing.Util.ImgUtil;
import com.lin.xiahszxing.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.MyItemDecoration;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HistoryFragment";

    TextView mIdAdd;
    LinearLayout mIdEmpty;
    RecyclerView mIdRecycleview;

    private Context mContext;
    private ZxingEnum mZxingEnum;
    private List<HistoryBean> mHistoryList;
    private HisAdapter mHisAdapter;
    private Intent mIntent;

    /**
     * Used when the system recreates the fragment; onCreateView takes the type back from the
     * arguments and the context from the activity.
     */
    public HistoryFragment() {
    }

    /**
     * Keeps the type in a field and also in the arguments, which are what onCreateView actually
     * reads.
     */
    public HistoryFragment(Context context, ZxingEnum mZxingEnum) {
        this.mContext = context;
        this.mZxingEnum = mZxingEnum;
        Bundle args = new Bundle();
        // The key "zxingEnum" must match the one read in onCreateView.
        args.putSerializable("zxingEnum", mZxingEnum);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taking the type and context here instead of from the constructor covers the no-argument
        // constructor the system uses on recreation.
        mZxingEnum = (ZxingEnum) getArguments().getSerializable("zxingEnum");
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_his, null);

        mIdAdd = view.findViewById(R.id.id_add);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdRecycleview = view.findViewById(R.id.id_recycleview);

        mIdAdd.setOnClickListener(this);

        // Four records per row, with spacing of 20 from MyItemDecoration.
        mIdRecycleview.setLayoutManager(new GridLayoutManager(mContext, 4));
        mIdRecycleview.addItemDecoration(new MyItemDecoration(20));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records saved by IDCardActivity, the scanner or the
        // image picker.
        showData();
    }


    private void showData() {
        //展示数据
        mHistoryList = HistoryBeanSqlUtil.getInstance().searchByType(mZxingEnum);
        // The empty placeholder is shown only when the query returns no records for this type.
        if (mHistoryList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // A new adapter is built on each call and replaces the previous one, rather than notifying
        // the old adapter of changes.
        mHisAdapter = new HisAdapter(mContext, R.layout.item_history, mHistoryList);
        mIdRecycleview.setAdapter(mHisAdapter);

        // The callback queries again and then calls showData, which queries once more and attaches
        // a fresh adapter and listener.
        mHisAdapter.setOnDataChangeListener(new HisAdapter.OnDataChangeListener() {
            @Override
            public void result(boolean flag) {
                mHistoryList = HistoryBeanSqlUtil.getInstance().searchByType(mZxingEnum);
                Log.d(TAG, "mHistoryListsize():" + mHistoryList.size());
                showData();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void addMethod() {
        switch (mZxingEnum) {
            case Zxing:
                // The message is shown with the permission request; a denial only shows an error
                // toast.
                YYPerUtils.camera(mContext, "扫描二维码需要申请相机权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean flag, String s) {
                        if (flag) {
                            zxingMethod();
                        } else {
                            ToastUtil.err("缺少必要权限！");
                        }
                    }
                });
                break;
            case ID_Card:
                // The ID card flow runs in its own activity; the list refreshes through onResume
                // when the user comes back.
                mIntent = new Intent(mContext, IDCardActivity.class);
                startActivity(mIntent);
                break;
            default:
                // Every other type, including OCR and Language, goes through picking a local image
                // after storage permission.
                YYPerUtils.sd(mContext, "扫描本地图片文件需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean flag, String s) {
                        if (flag) {
                            YYChoseSDK.getInstance(mContext)
                                    .chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                            // Only the first photo in the result list is used.
                                            String path = arrayList.get(0).path;
                                            CameraToolUtils.getInstance()
                                                    .reslove(mZxingEnum, BitmapFactory.decodeFile(path), false, new CameraToolUtils.OnToolResultListener() {
                                                        @Override
                                                        public void result(boolean flag, String text, String
                                                                extra, Bitmap map) {
                                                            if (flag) {
                                                                showData();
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

    private void zxingMethod() {
        ZxingSdk.getInstance(mContext)
                .startScan(true, new ZxingSdk.OnZxingResultListener() {
                    @Override
                    public void result(String value) {
                        // A null or empty scan result is ignored, so nothing is saved or shown.
                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                        //生成二维码图片
                        Bitmap bitmap = ZxingSdk.createQRCode(value, 500, null);
                        //保存二维码图片
                        String imgPath = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.createID());
                        //保存到sql
                        HistoryBeanSqlUtil.getInstance()
                                .add(new HistoryBean(ZxingEnum.Zxing, imgPath, null, value));

                        // Checked in order: text containing "alipay" goes to zfbZxing even if it
                        // also contains "weixin"; text with "weixin" or "wechat", or starting with
                        // "wxp", goes to wxZxing; anything else is shown in a dialog.
                        if (value.contains("alipay")) {
                            //支付宝付款码
                            ToolUtils.zfbZxing(mContext);
                        } else if (value.contains("weixin") || value.contains("wechat") || value.startsWith("wxp")) {
                            ToolUtils.wxZxing(mContext);
                        } else {/**显示结果*/
                            YYSDK.getInstance()
                                    .showSure(mContext,
                                            "扫描结果",
                                            value,
                                            "返回",
                                            "复制",
                                            true,
                                            true,
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // The confirm callback copies the scanned text to
                                                    // the clipboard and then shows a success toast.
                                                    setCopyText(mContext, value);
                                                    ToastUtil.success("复制成功!");
                                                }
                                            }, new OnCancelListener() {
                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                        }
                    }
                });
    }

    /**
     * 向粘贴板写入文字
     */
    public void setCopyText(Context mContext, String text) {
        // Any exception is printed and swallowed, so the method returns normally whether or not
        // the copy worked.
        try {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description; the copied content is text.
            ClipData mClipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.id_add:
                addMethod();
                break;
        }

    }
}
