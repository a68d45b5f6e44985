/*
 * Drives a single camera screen whose behaviour depends on the mode chosen by tab: setMode resets
 * the per-mode state, tip, frame and menu row, then starts frame decoding in QR mode or stops it
 * in any other. Images reach resolve from the decoder callback, the shutter button or the album
 * picker; resolve pauses decoding and hands the image to CameraToolUtils with the current mode and
 * side. Its answer is moved to the UI thread and shown by showResult, which restarts decoding,
 * advances the ID card from front to back, or leaves the screen.
 */
package com.lin.xiahszxing.Tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.R;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.View.MyZxingView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;

/**
 * 一键扫描：每个 ZxingEnum 一个标签，按模式显示提示、扫描框和菜单；
 * 每张图片（二维码模式下识别到的帧、拍照、相册图片）都交给 CameraToolUtils.reslove。
 * 身份证先拍正面再拍反面，然后带 frontPath / backPath 打开 IDCardActivity。
 */
public class CameraAllActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout mIdTablayout;
    private MyZxingView mIdZxingView;
    private TextView mIdTip;
    private LinearLayout mIdMenuLayout;
    private TextView mIdShutter;

    /**
     * Current mode; set only by setMode and read when an image is resolved.
     */
    private ZxingEnum mZxingEnum;
    /**
     * True while the next ID card image is the front side; every setMode sets it back to true, so
     * changing tabs restarts the card.
     */
    private boolean mIsFront;
    /**
     * Front image path, kept until the back side succeeds and both go to IDCardActivity.
     */
    private String mFrontPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_camera_all);
        initView();
        for (ZxingEnum zxingEnum : ZxingEnum.values()) {
            // The tag holds the enum value so the listener gets the mode straight from the tab.
            mIdTablayout.addTab(mIdTablayout.newTab().setText(zxingEnum.getName()).setTag(zxingEnum));
        }
        mIdTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setMode((ZxingEnum) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is added after the tabs, so the first tab's automatic selection never calls
        // setMode; this call sets the starting mode.
        setMode(ZxingEnum.Zxing);
    }

    private void initView() {
        mIdTablayout = findViewById(R.id.id_tablayout);
        mIdZxingView = findViewById(R.id.id_zxing_view);
        mIdTip = findViewById(R.id.id_tip);
        mIdMenuLayout = findViewById(R.id.id_menu_layout);
        mIdShutter = findViewById(R.id.id_shutter);
        mIdShutter.setOnClickListener(this);
    }

    private void setMode(ZxingEnum zxingEnum) {
        mZxingEnum = zxingEnum;
        mIsFront = true;
        mIdTip.setText(zxingEnum.getTip());
        ZxingTypeBean bean = zxingEnum.getZxingTypeBean();
        if (bean == null) {
            mIdZxingView.setFrame(null, null, null, 0);
        } else {
            mIdZxingView.setFrame(bean.getZStyle(), bean.getWidthPercent(), bean.getHeightPercent(), bean.getSrc());
        }
        // Cleared first, otherwise each mode change would append its menus after the previous
        // mode's.
        mIdMenuLayout.removeAllViews();
        for (final CameraMenu cameraMenu : zxingEnum.getCameraMenuList()) {
            TextView textView = new TextView(this);
            textView.setText(cameraMenu.getName());
            textView.setTag(cameraMenu);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuClick(cameraMenu);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three menus get a third of the width
            // each.
            mIdMenuLayout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Runs last so decoding follows the mode just set.
        startDecode();
    }

    /**
     * 只有二维码模式从预览帧里识别
     */
    private void startDecode() {
        // Any mode other than Zxing stops decoding, which also ends a decode left running by the
        // previous mode.
        if (mZxingEnum != ZxingEnum.Zxing) {
            mIdZxingView.stopDecode();
            return;
        }
        mIdZxingView.startDecode(new MyZxingView.OnZxingListener() {
            @Override
            public void result(String text) {
                // The decoded text is not used; the current preview bitmap is sent through resolve
                // so QR mode follows the same path as the other modes.
                resolve(mIdZxingView.getBitmap());
            }
        });
    }

    private void menuClick(CameraMenu cameraMenu) {
        // CameraMenu values other than Back, Light and Photo do nothing here.
        switch (cameraMenu) {
            case Back:
                finish();
                break;
            case Light:
                mIdZxingView.setTorch(!mIdZxingView.isTorchOn());
                break;
            case Photo:
                YYPerUtils.sd(this, "选择图片需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            YYChoseSDK.getInstance(CameraAllActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                    // Only the first chosen photo is used; if decodeFile returns
                                    // null, resolve shows the no-image toast.
                                    resolve(BitmapFactory.decodeFile(photos.get(0).path));
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err, "缺少必要权限！");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_shutter:
                resolve(mIdZxingView.getBitmap());
                break;
        }
    }

    private void resolve(Bitmap bitmap) {
        // A null image only shows a toast; decoding is left as it was.
        if (bitmap == null) {
            YYSDK.toast(YYSDK.YToastEnum.err, "没有获取到图片！");
            return;
        }
        // Paused so no further frames arrive while this image is being resolved.
        mIdZxingView.stopDecode();
        // The mode is captured now so a tab change before the answer arrives does not change how
        // this result is shown.
        final ZxingEnum zxingEnum = mZxingEnum;
        CameraToolUtils.getInstance().reslove(zxingEnum, bitmap, mIsFront, new CameraToolUtils.OnToolResultListener() {
            @Override
            public void result(final boolean isSucess, final String info, final String path, Bitmap bitmap) {
                // The answer is moved onto the main thread before any view or dialog is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(zxingEnum, isSucess, info, path);
                    }
                });
            }
        });
    }

    private void showResult(ZxingEnum zxingEnum, boolean isSucess, final String info, String path) {
        if (!isSucess) {
            YYSDK.toast(YYSDK.YToastEnum.err, "识别失败，请重试！");
            // Restarts frame decoding only in QR mode; other modes wait for the next shutter
            // press.
            startDecode();
            return;
        }
        switch (zxingEnum) {
            case Zxing:
                YYSDK.getInstance().showSure(this, "扫描结果", info, "返回", "复制", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        setCopyText(info);
                        YYSDK.toast(YYSDK.YToastEnum.success, "复制成功!");
                        // Both dialog buttons resume decoding, since resolve paused it.
                        startDecode();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        startDecode();
                    }
                });
                break;
            case ID_Card:
                // The first success keeps the front path and asks for the back; the second opens
                // IDCardActivity with both paths and closes this screen.
                if (mIsFront) {
                    mFrontPath = path;
                    mIsFront = false;
                    mIdTip.setText("请将身份证反面置于框内，点击拍照按钮即可");
                } else {
                    Intent intent = new Intent(this, IDCardActivity.class);
                    intent.putExtra("frontPath", mFrontPath);
                    intent.putExtra("backPath", path);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                // 文字提取、翻译：reslove 已打开结果界面
                break;
        }
    }

    private void setCopyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the primary clip with the text as plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
    }
}
