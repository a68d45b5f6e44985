/*
 * Main screen of the app: a tool list, a side drawer with feedback, store, agreement, privacy and
 * exit entries, and buttons for camera document scanning, scan history and straightening a gallery
 * picture. Camera, gallery and QR actions first ask for a permission through YYPerUtils and
 * continue only when the result reports success. Document pages pass through YYScanSDK callbacks,
 * are saved as PNG files in app storage and recorded through ScanBeanSqlUtil, and then
 * ScanHistoryListActivity opens, sometimes after an ad. A QR scan is stored as a HistoryBean with
 * a freshly drawn QR image and is then routed by its text.
 */
package com.lin.xiahszxing.BaseUI;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.lin.xiahszxing.AD.ADSDK;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.Bean.SQL.ScanBean;
import com.lin.xiahszxing.Bean.SQL.ScanBeanSqlUtil;
import com.lin.xiahszxing.History.AllHistoryActivity;
import com.lin.xiahszxing.History.OneHistoryActivity;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Scan.ScanHistoryListActivity;
import com.lin.xiahszxing.Tool.CameraAllActivity;
import com.lin.xiahszxing.Tool.ToolUtils;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.lin.xiahszxing.Util.ActivityUtil;
import com.lin.xiahszxing.Util.DataUtil;
import com.lin.xiahszxing.Util.DebugUtli;
import com.lin.xiahszxing.Util.ImgUtil;
import com.lin.xiahszxing.Util.LayoutDialogUtil;
import com.lin.xiahszxing.Util.PhoneUtil;
import com.lin.xiahszxing.Util.RandomUtil;
import com.lin.xiahszxing.Util.TimeUtils;
import com.lin.xiahszxing.inteface.OnBasicListener;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.lin.xiahszxing.Util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.opencv.scan.SDK.YYScanSDK;

/**
 * Every click on the screen's fixed buttons and drawer rows lands in the single onClick below,
 * which switches on the view id; tool-list rows use their own listeners set up in ToolListAdapter.
 */
public class ZxingMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ZxingMainActivity";
    private LinearLayout mBtZxing;
    private ImageView mIdLogo;
    private LinearLayout mIdBtQuetion;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdServer;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private ImageView mImgCheck;
    private ListView mIdToolGridview;
    private TitleBarView mIdTitleBar;
    /**
     * Reused by the agreement and privacy entries; each click replaces it with a new Intent before
     * starting the page, so no extras carry over from an earlier click.
     */
    private Intent mIntent;
    private View mIdServerLine;
    private LinearLayout mBtScan;
    private LinearLayout mBtHistory;
    private LinearLayout mBtCrop;

    /**
     * Order matters: initView must run before any field is used, because the version text and the
     * title-bar listener below read views that it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_zxing_main);

        initView();
        mIdVersion.setText("当前版本：" + PhoneUtil.getAPPVersion());
        // The title bar's back button opens the side drawer instead of leaving the screen, and its
        // menu button opens the full history list; a title click does nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                mIdDrawlayout.openDrawer(GravityCompat.START);
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                ActivityUtil.skipActivity(ZxingMainActivity.this, AllHistoryActivity.class);
            }
        });

        // Outside a debug build, the app exits at once when YYSDK reports that the signature does
        // not match SignEnum.haifei; a debug build skips the signature check entirely.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())
                && !YYSDK.getInstance().isRightSign(SignEnum.haifei)) {
            MyApp.getInstance().exit();
        }


        // Runs even on the exit path above, since exit() does not return early from onCreate here.
        initFirstData();
    }

    /**
     * The list is rebuilt on every resume, not only in onCreate, so any change to the stored tool
     * flags made while another screen was in front appears when this one returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        showToolList();
    }

    /**
     * Collects, in ZxingEnum declaration order, each value whose stored flag is set; for example,
     * with only two flags on the list holds just those two, in enum order.
     */
    private void showToolList() {
        List<ZxingEnum> list = new ArrayList<>();
        for (ZxingEnum zxingEnum : ZxingEnum.values()) {
            if (DataUtil.getShowZxingEnum(MyApp.getContext(), zxingEnum)) {
                list.add(zxingEnum);
            }
        }
        // When no tool is enabled, Zxing is switched on and saved, so the list never comes up
        // empty and the next resume finds the flag already set.
        if (list.size() == 0) {
            DataUtil.setShowZxingEnum(MyApp.getContext(), ZxingEnum.Zxing, true);
            list.add(ZxingEnum.Zxing);
        }
        mIdToolGridview.setAdapter(new ToolListAdapter(list));
    }

    /**
     * Looks up every view from atv_zxing_main and attaches this activity as click listener; any id
     * missing from the layout would leave a null field and crash on the setOnClickListener call.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mImgCheck = findViewById(R.id.img_check);
        mIdToolGridview = findViewById(R.id.id_tool_gridview);
        mBtZxing = findViewById(R.id.bt_zxing);
        mIdLogo = findViewById(R.id.id_logo);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdVersion = findViewById(R.id.id_version);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);

        mImgCheck.setOnClickListener(this);
        mBtZxing.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        mBtScan = findViewById(R.id.bt_scan);
        mBtHistory = findViewById(R.id.bt_history);
        mBtCrop = findViewById(R.id.bt_crop);
        mBtScan.setOnClickListener(this);
        mBtHistory.setOnClickListener(this);
        mBtCrop.setOnClickListener(this);
    }

    /**
     * Camera and storage actions wait for the permission callback; only a successful result
     * reaches the scan or camera screen, and a refusal shows an error toast and leaves this screen
     * as it was.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_scan:
                //扫描文件
                YYPerUtils.camera(this, "软件需要申请相机权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String string) {
                        if (isSuccess) {
                            scanDoc();
                        } else {
                            ToastUtil.err("缺少必要权限！");
                        }
                    }
                });

                break;
            case R.id.bt_history:
                //查看历史
                ActivityUtil.skipActivity(this, ScanHistoryListActivity.class);

                break;
            case R.id.bt_zxing:
                //一键扫描
                YYPerUtils.camera(this, "扫描需要申请相机权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String string) {
                        if (isSuccess) {
                            ActivityUtil.skipActivity(ZxingMainActivity.this, CameraAllActivity.class);
                        } else {
                            ToastUtil.err("缺少必要权限！");
                        }
                    }
                });


                break;
            case R.id.id_bt_exit:
                // Only the confirm button of the dialog exits the app; cancel or dismiss leaves it
                // running.
                LayoutDialogUtil.showSureDialog(this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isTrue) {
                        if (isTrue) {
                            //退出
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.id_bt_quetion:
                // Confirming opens a mail app through sendMail; cancelling only closes the dialog.
                LayoutDialogUtil.showSureDialog(this, "问题反馈", "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nfeedback@mail.example\n反馈问题或提出好的建议", true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isTrue) {
                        if (isTrue) {
                            //发邮件
                            sendMail();
                        }
                    }
                });
                break;
            case R.id.id_bt_update:
                // Opens this app's own store page using the running package name.
                openByMarket(this, this.getPackageName());
                break;
            case R.id.id_server:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // The prefix of ADSDK.nowCheckVersion decides between two page variants under
                // ADSDK.HOST; any value not starting with "VV" gets the plain page.
                if (ADSDK.nowCheckVersion.startsWith("VV")) {
                    mIntent.putExtra("url", ADSDK.HOST + "/serverv.html");
                } else {
                    mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                }
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                if (ADSDK.nowCheckVersion.startsWith("VV")) {
                    mIntent.putExtra("url", ADSDK.HOST + "/privatev.html");
                } else {
                    mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                }
                startActivity(mIntent);
                break;
            // The check icon opens ShowToolActivity; the list is refreshed from stored flags in
            // onResume when this screen comes back.
            case R.id.img_check:
                ActivityUtil.skipActivity(this, ShowToolActivity.class);
                break;
            case R.id.bt_crop:
                crop();
                break;
        }
    }

    /**
     * Flow after storage permission: pick one picture, let YYScanSDK correct it, save the first
     * corrected bitmap, run the filter on that file, save the first filtered bitmap, record it and
     * open the history list. A failure at either SDK step ends the chain silently with nothing
     * saved.
     */
    private void crop() {
        YYPerUtils.sd(this, "选择本地图片需要申请存储权限哦", new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String string) {
                if (isSuccess) {
                    //打开相册选一张
                    YYChoseSDK.getInstance(ZxingMainActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> arrayList, boolean isOri) {
                            // Uses only the first entry of the returned list, matching the
                            // single-picture request made above.
                            String imgSrcPath = arrayList.get(0).path;
                            YYScanSDK.getInstance().correctImage(ZxingMainActivity.this, imgSrcPath, new YYScanSDK.OnBitmapListResultListener() {
                                @Override
                                public void result(boolean isSuccess, List<Bitmap> bitmapList) {
                                    if (isSuccess) {
                                        //对结果进行滤镜处理
                                        String tempPath = ImgUtil.saveBitmpToAPPFilePng(bitmapList.get(0), TimeUtils.createID());
                                        YYScanSDK.getInstance().filterImage(ZxingMainActivity.this, tempPath, new YYScanSDK.OnBitmapListResultListener() {
                                            @Override
                                            public void result(boolean isSuccess, List<Bitmap> bitmapList) {
                                                if (isSuccess) {
                                                    // The filtered page is saved as a new file in app
                                                    // storage, so the picked gallery image stays as it
                                                    // was and the record points at the copy.
                                                    String picPath = ImgUtil.saveBitmpToAPPFilePng(bitmapList.get(0), TimeUtils.createID());
                                                    // After saving, the system is notified of the new
                                                    // file, and then a ScanBean with no id and the
                                                    // current time is added before navigation, so the
                                                    // history list already contains it.
                                                    ImgUtil.noticSystem(picPath);
                                                    ScanBeanSqlUtil.getInstance().add(new ScanBean(null, picPath, TimeUtils.getCurrentTime()));
                                                    ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                                                }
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
    }

    /**
     * A failed or aborted camera scan drops the result and stays on this screen; only a successful
     * one reaches resloveBitmapList.
     */
    private void scanDoc() {
        YYScanSDK.getInstance().cameraScan(this, new YYScanSDK.OnBitmapListResultListener() {
            @Override
            public void result(boolean isSuccess, final List<Bitmap> bitmapList) {
                if (isSuccess) {
                    resloveBitmapList(bitmapList);
                }
            }
        });
    }

    /**
     * Exactly one page takes the filter path; any other count, including an empty list, takes the
     * batch path, where the pages are saved as returned without filterImage.
     */
    private void resloveBitmapList(final List<Bitmap> bitmapListSrc) {
        if (bitmapListSrc.size() == 1) {
            //单张扫描
            String tempPath = ImgUtil.saveBitmpToAPPFilePng(bitmapListSrc.get(0), "temp");
            //对结果进行滤镜处理
            YYScanSDK.getInstance().filterImage(this, tempPath, new YYScanSDK.OnBitmapListResultListener() {
                @Override
                public void result(boolean isSuccess, List<Bitmap> bitmapList) {
                    if (isSuccess) {
                        // The filtered bitmap gets a new ID-based name, so each single scan ends
                        // up as its own file and its own ScanBean row.
                        String picPath = ImgUtil.saveBitmpToAPPFilePng(bitmapList.get(0), TimeUtils.createID());
                        ImgUtil.noticSystem(picPath);
                        ScanBeanSqlUtil.getInstance().add(new ScanBean(null, picPath, TimeUtils.getCurrentTime()));
                        // When ADSDK.mIsGDT is set, the history list opens directly. Otherwise an
                        // ad is considered only once more than two scans are stored, and shown
                        // only when the random number equals 2; after the ad's finish callback,
                        // whatever its load result, the history list still opens.
                        if (ADSDK.mIsGDT) {
                            ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                        } else {
                            if (ScanBeanSqlUtil.getInstance().searchAll().size() > 2) {
                                int i = RandomUtil.getRandomNum(1, 3);
                                if (i == 2) {
                                    ADSDK.getInstance().showAD(ZxingMainActivity.this, false, new ADSDK.OnADFinishListener() {
                                        @Override
                                        public void result(boolean isLoadSuccess) {
                                            ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                                        }
                                    });
                                } else {
                                    ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                                }

                            } else {
                                ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                            }
                        }
                    }
                }
            });
        } else {
            //多张扫描
            LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, false, "保存中……");

            // Saving several bitmaps and writing the rows runs off the main thread, so the UI does
            // not freeze during the loop.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < bitmapListSrc.size(); i++) {
                        Bitmap bitmap = bitmapListSrc.get(i);
                        // The index suffix gives each page in the batch its own file name even
                        // where createID returns the same value twice; for a three-page scan with
                        // ID X the files are X_0, X_1 and X_2.
                        String picName = TimeUtils.createID() + "_" + i;
                        String picPath = ImgUtil.saveBitmpToAPPFilePng(bitmap, picName);
                        ImgUtil.noticSystem(picPath);
                        ScanBeanSqlUtil.getInstance().add(new ScanBean(null, picPath, TimeUtils.getCurrentTime()));
                    }

                    // Hiding the dialog and starting an activity must happen on the UI thread, so
                    // the ad and navigation decision, the same one the single-page path uses, runs
                    // back there after every page is stored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.hidden();
                            if (ADSDK.mIsGDT) {
                                ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                            } else {
                                // The count is read after the batch insert, so a first scan of
                                // three pages already exceeds two stored scans and can trigger the
                                // ad.
                                if (ScanBeanSqlUtil.getInstance().searchAll().size() > 2) {
                                    int i = RandomUtil.getRandomNum(1, 3);
                                    if (i == 2) {
                                        ADSDK.getInstance().showAD(ZxingMainActivity.this, false, new ADSDK.OnADFinishListener() {
                                            @Override
                                            public void result(boolean isLoadSuccess) {
                                                ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                                            }
                                        });
                                    } else {
                                        ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                                    }

                                } else {
                                    ActivityUtil.skipActivity(ZxingMainActivity.this, ScanHistoryListActivity.class);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs only from a Zxing row in the tool list, after camera permission is granted.
     */
    private void zxingMethod() {
        //扫二维码
        ZxingSdk.getInstance(this).startScan(true, new ZxingSdk.OnZxingResultListener() {
            @Override
            public void result(final String zxingResult) {
                // A cancelled or empty scan stores nothing and leaves this screen open.
                if (TextUtils.isEmpty(zxingResult)) {
                    return;
                } else {
                    // The decoded text is drawn again as a new QR bitmap and saved, so the history
                    // record has an image even when the scan came from the camera rather than a
                    // file.
                    Bitmap zxingBitmap = ZxingSdk.createQRCode(zxingResult, 500, null);
                    String zxingPicPath = ImgUtil.saveBitmapToAPP(zxingBitmap, TimeUtils.createID());
                    //插入数据库
                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(ZxingEnum.Zxing, zxingPicPath, null, zxingResult));

                    // Routing goes by substring tests on the decoded text: "alipay" anywhere goes
                    // to one payment handler; "weixin" or "wechat" anywhere, or a "wxp" prefix,
                    // goes to the other; anything else shows the text in a dialog whose second
                    // button copies it.
                    if (zxingResult.contains("alipay")) {
                        //支付宝，跳到支付宝
                        ToolUtils.zfbZxing(ZxingMainActivity.this);
                    } else if (zxingResult.contains("weixin") || zxingResult.contains("wechat") || zxingResult.startsWith("wxp")) {
                        //微信
                        ToolUtils.wxZxing(ZxingMainActivity.this);
                    } else {
                        //其他
                        YYSDK.getInstance().showSure(ZxingMainActivity.this, "扫描结果", zxingResult, "返回", "复制", true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                setCopyText(ZxingMainActivity.this, zxingResult);
                                ToastUtil.success("复制成功!");
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Copies the text as a plain-text clip labelled "Label"; any failure, such as the service
     * being unavailable, is only printed, so callers get no signal and the success toast still
     * shows.
     */
    public void setCopyText(Context context, String textCopy) {   //把文字复制到剪贴板
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", textCopy);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Feeds the tool ListView with one row per enabled ZxingEnum.
     */
    private class ToolListAdapter extends BaseAdapter {
        /**
         * Holds the caller's list as given; showToolList builds a new list and a new adapter on
         * each resume instead of changing this one.
         */
        private List<ZxingEnum> mList;

        public ToolListAdapter(List<ZxingEnum> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads mList directly, so these two placeholder values are not used when rows
            // are drawn.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so no view state is carried
            // over from an earlier position.
            View view = View.inflate(ZxingMainActivity.this, R.layout.item_tool, null);
            LinearLayout mIdMainLayout = view.findViewById(R.id.id_main_layout);
            final ImageView mIdImg = view.findViewById(R.id.id_img);
            final TextView mIdName = view.findViewById(R.id.id_name);
            final TextView mIdDetail = view.findViewById(R.id.id_detail);

            mIdMainLayout.setVisibility(View.VISIBLE);
            // Declared final so the click listener below can read it; the listener switches on
            // this value, not on the row position.
            final ZxingEnum anEnum = mList.get(position);
            //布局动态赋值
            Glide.with(ZxingMainActivity.this).load(anEnum.getImg()).into(mIdImg);
            mIdName.setText(anEnum.getName());
            mIdDetail.setText(anEnum.getDetail());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (anEnum) {
                        case Zxing:
                            // The QR scan starts only on a granted camera permission; a refusal
                            // shows an error toast and stays on the list.
                            YYPerUtils.camera(ZxingMainActivity.this, "扫描二维码需要打开相机权限哦", new OnPerListener() {
                                @Override
                                public void result(boolean isSuccess, String string) {
                                    if (isSuccess) {
                                        zxingMethod();
                                    } else {
                                        ToastUtil.err("缺少必要权限！");
                                    }
                                }
                            });
                            break;
                        default:
                            OneHistoryActivity.jump(ZxingMainActivity.this, anEnum);
                            break;
                    }
                }
            });
            return view;
        }
    }


    /**
     * Adds nothing beyond the base class; no listener or dialog created here is released in this
     * method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void openByMarket(Context mContext, String packagename) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
            // NEW_TASK is needed when mContext is not an activity, since starting an activity from
            // another context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_SENDTO with a mailto address limits the chooser to mail apps. The body gathers brand,
     * model, Android version and the value from PhoneUtil.getIMEI, each labelled, and the subject
     * carries the app version.
     */
    private void sendMail() {
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);// 为Intent添加操作

            //信息
            String texts = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                    getString(R.string.qsn);


            data.setData(Uri.parse("mailto:feedback@mail.example"));// 设置收件人地址
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersion());// 设置标题
            data.putExtra(Intent.EXTRA_TEXT, texts);//设置内容
            startActivity(data); // 调用系统发送相关的界面
        } catch (Exception e) {
            // Reached when no mail app can take the intent, or when any lookup above throws; the
            // user gets a warning toast instead of a crash.
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }

    }

    /**
     * Shows a confirm dialog whose buttons report true for confirm and false for cancel, always
     * with an empty string; a null listener is allowed, and then the buttons only close the
     * dialog.
     */
    public void showTip(Context mContext, String info, final OnBasicListener onBasicListener) {
        AlertDialog alertDialog = null;
        // From API 21 up the dialog uses the Material light alert theme; older devices get the
        // builder's default theme with the same title, text and buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(mContext,
                    android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle("温馨提示")
                    .setMessage(info).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onBasicListener != null) {
                                onBasicListener.result(false, "");
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onBasicListener != null) {
                                onBasicListener.result(true, "");
                            }

                        }
                    }).create();
        } else {
            alertDialog = new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage(info)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onBasicListener != null) {
                                onBasicListener.result(false, "");
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onBasicListener != null) {
                                onBasicListener.result(true, "");
                            }
                        }
                    }).create();
        }
        alertDialog.show();
    }


    /**
     * On the first launch the first-run flag is cleared, so later launches skip this block;
     * nothing else is done for a first launch here.
     */
    private void initFirstData() {
        if (DataUtil.getFisrtData(MyApp.getContext())) {
            //第一次进入
            DataUtil.setFisrtData(MyApp.getContext(), false);

        }
    }
}
