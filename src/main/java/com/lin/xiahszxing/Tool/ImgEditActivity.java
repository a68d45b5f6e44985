/*
 * Shows one saved scan record full screen as a zoomable image, with a row of actions below it. The
 * static jump method stores the image path and record ID in static fields before it starts the
 * activity. onCreate, showGridView and the click handlers all read those fields, so jump has to
 * run before each launch. showGridView loads the record from the history table and picks the
 * action set from its camera type. It then builds a one-row grid whose cells dispatch on their
 * MenuEnum to share, show and copy the result, re-edit, re-run recognition or delete.
 */
package com.lin.xiahszxing.Tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.OCRText.OCRResultActivity;
import com.lin.xiahszxing.OCRText.OCRSDK;
import com.lin.xiahszxing.R;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImgEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that jump can hand the path to the new instance without intent extras; it holds
     * whatever path the latest jump call set, and every open instance shares it.
     */
    private static String mImgPath;
    /**
     * Record ID from the latest jump call, used both to load the record and to delete it.
     */
    private static String mHistoryID;
    private CommonAdapter<MenuEnum> mCommonAdapter;
    /**
     * Reused for the intents built in the edit branch and in the Language restart callback.
     */
    private Intent mIntent;
    /**
     * Loaded once in showGridView; the result and image-list actions read it later from inside the
     * click handlers.
     */
    private HistoryBean mHistoryBean;
    /**
     * PhotoView
     */
    PhotoView mIdPhotoView;
    /**
     * 返回
     */
    ImageView mIdBack;
    /**
     * GridView
     */
    GridView mIdGridview;

    /**
     * 跳转
     *
     * @param context
     * @param historyId
     * @param imgPath
     */
    public static void jump(Context context, String historyId, String imgPath) {
        // The fields are written before startActivity because the new instance reads them in
        // onCreate rather than from the intent.
        mImgPath = imgPath;
        mHistoryID = historyId;
        Intent intent = new Intent(context, ImgEditActivity.class);
        // Starting an activity from the application object, which is not an Activity, needs
        // FLAG_ACTIVITY_NEW_TASK; from an Activity the flag is left off.
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because a window feature cannot
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.atv_img_edit);
        initView();
        mIdPhotoView.setEnabled(true);
        // Decodes the whole file at full size on the main thread; a missing or unreadable file
        // gives a null bitmap, so the view shows no image.
        mIdPhotoView.setImageBitmap(BitmapFactory.decodeFile(mImgPath));
        showGridView();
    }

    /**
     * 展示GridView
     */
    private void showGridView() {
        // Loads the record by the static ID; the camera type it stores decides which actions
        // appear.
        mHistoryBean = HistoryBeanSqlUtil.getInstance().searchByID(mHistoryID);
        List<MenuEnum> menuEnums = new ArrayList<>();
        ZxingEnum cameEnum = ZxingEnum.getCameEnum(mHistoryBean.getCameraType());
        // ID_Card gets share, edit and delete; OCR and Language get share, result, restart and
        // delete; Zxing gets share, result and delete. Any other type adds no items.
        switch (cameEnum) {
            case ID_Card:
                menuEnums.add(MenuEnum.share);
                menuEnums.add(MenuEnum.edit);
                menuEnums.add(MenuEnum.delete);
                break;
            case OCR:
            case Language:
                menuEnums.add(MenuEnum.share);
                menuEnums.add(MenuEnum.result);
                menuEnums.add(MenuEnum.restart);
                menuEnums.add(MenuEnum.delete);
                break;
            case Zxing:
                menuEnums.add(MenuEnum.share);
                menuEnums.add(MenuEnum.result);
                menuEnums.add(MenuEnum.delete);
                break;
        }
        // Column count equals item count, so all actions sit in one row: three columns for ID_Card
        // or Zxing, four for OCR or Language.
        mIdGridview.setNumColumns(menuEnums.size());
        mCommonAdapter = new CommonAdapter<MenuEnum>(this, R.layout.item_img, menuEnums) {
            @Override
            protected void convert(ViewHolder viewHolder, final MenuEnum menuEnum, int i) {
                ImageView idImg = viewHolder.getView(R.id.id_img);
                TextView idName = viewHolder.getView(R.id.id_name);
                LinearLayout idPress = viewHolder.getView(R.id.id_press);
                // The icon is a drawable resource ID, which Glide loads into the cell.
                Glide.with(ImgEditActivity.this).load(menuEnum.getImg()).into(idImg);
                idName.setText(menuEnum.getName());
                idPress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each cell captures its own menuEnum, and cameEnum is captured from
                        // showGridView, so the inner switches below choose behaviour per record
                        // type.
                        switch (menuEnum) {
                            case delete:
                                // The record is deleted only after the user confirms; cancelling
                                // does nothing.
                                YYSDK.getInstance().showSure(ImgEditActivity.this, "温馨提示", "删除后，将无法恢复，您确定要删除吗？"
                                        , "取消", "确定", true, true, new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Removes the history row by the static ID, then
                                                // closes this screen.
                                                HistoryBeanSqlUtil.getInstance().delByID(mHistoryID);
                                                ImgEditActivity.this.finish();
                                            }
                                        }, new OnCancelListener() {
                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                break;
                            case share:
                                // Shares the image file itself, not the recognised text.
                                ShareUtils.getInstance().shareFile(ImgEditActivity.this, mImgPath);
                                break;
                            case result:
                                // Shows the stored recognition text in a dialog whose confirm
                                // button copies it to the clipboard.
                                YYSDK.getInstance().showSure(ImgEditActivity.this, "识别结果"
                                        , mHistoryBean.getResult(), "取消"
                                        , "复制结果", true, true, new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                setCopyText(ImgEditActivity.this, mHistoryBean.getResult());
                                                YYSDK.toast(YYSDK.YToastEnum.success, "复制成功！");
                                            }
                                        }, new OnCancelListener() {
                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                break;
                            case edit:
                                // Only ID_Card records can be re-edited; every other type shows a
                                // not-supported warning.
                                switch (cameEnum) {
                                    case ID_Card:
                                        // Expects at least two stored images, front first and back
                                        // second. Too few, or a null list, throws and the user is
                                        // told it cannot be done.
                                        try {
                                            List<String> imgList = mHistoryBean.getImgList();
                                            mIntent = new Intent(ImgEditActivity.this, IDCardActivity.class);
                                            mIntent.putExtra("frontPath", imgList.get(0));
                                            mIntent.putExtra("backPath", imgList.get(1));
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(mIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            YYSDK.toast(YYSDK.YToastEnum.warn, "不支持此操作！");
                                        }
                                        break;
                                    default:
                                        YYSDK.toast(YYSDK.YToastEnum.warn, "不支持此操作！");
                                        break;
                                }
                                break;
                            case restart:
                                // The two types that offer a re-run handle it differently: OCR
                                // reopens the result screen for the same record, while Language
                                // reads the image again and opens the translator.
                                switch (cameEnum) {
                                    case OCR:
                                        // Built from the application context, which is why
                                        // NEW_TASK is set; CLEAR_TOP finishes any activities above
                                        // an existing OCRResultActivity in its task and brings
                                        // that activity forward.
                                        Intent intent = new Intent(MyApp.getInstance(), OCRResultActivity.class);
                                        intent.putExtra("historyID", mHistoryID);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        MyApp.getContext().startActivity(intent);
                                        break;
                                    case Language:
                                        // Runs OCR on the stored image. The callback starts
                                        // ToolLanguaActivity with the image path and the
                                        // recognised text, which that screen reads as languagePath
                                        // and textValue to prefill its input.
                                        OCRSDK.getInstance().startOCR(MyApp.getContext(), mImgPath, new OCRSDK.OnORCResultListener() {
                                            @Override
                                            public void result(String s) {
                                                mIntent = new Intent(MyApp.getContext(), ToolLanguaActivity.class);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mIntent.putExtra("languagePath", mImgPath);
                                                mIntent.putExtra("textValue", s);
                                                MyApp.getContext().startActivity(mIntent);
                                            }
                                        });
                                        break;
                                    default:
                                        YYSDK.toast(YYSDK.YToastEnum.warn, "不支持此操作！");
                                        break;
                                }
                                break;
                        }
                    }
                });
            }
        };
        mIdGridview.setAdapter(mCommonAdapter);
    }

    /**
     * Must run before onCreate touches the views; every view field is null until these lookups.
     */
    private void initView() {
        mIdPhotoView = findViewById(R.id.id_photo_view);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdBack = findViewById(R.id.id_back);
        mIdBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; grid cells use their own
        // listeners.
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
        }
    }

    /**
     * 复制文字到剪贴板
     *
     * @param text 文案
     */
    public void setCopyText(Context context, String text) {
        // Any exception is caught and printed; nothing is reported back to the caller.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            // A null clipboard service skips the copy without error.
            if (cm != null) {
                cm.setPrimaryClip(clipData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each action carries a display label and a drawable resource ID used for its grid icon.
     */
    public enum MenuEnum {
        /**
         * 分享
         */
        share("分享图片", R.drawable.share)
        /**
         * 结果
         */
        , result("显示结果", R.drawable.result)
        /**
         * 重新识别
         */
        , restart("重新识别", R.drawable.restart)
        /**
         * 重新编辑
         */
        , edit("重新编辑", R.drawable.edit)
        /**
         * 删除
         */
        , delete("删除记录", R.drawable.delete);
        /**
         * name
         */
        private String name;
        /**
         * img
         */
        private int img;

        MenuEnum(String name, int img) {
            this.name = name;
            this.img = img;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so these setters change the label or icon
         * everywhere that action is used afterwards.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }
    }
}
