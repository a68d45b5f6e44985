/*
 * Lets the user build a two-sided ID card scan. Each side is picked from the gallery, checked and
 * cut out by the card-recognition SDK, cropped, and saved, with its path kept in mFrontPath or
 * mBackPath. showData runs on every resume and after each change; it turns those two paths into
 * the visible state of both card slots and shows the title-bar menu only when both are set. The
 * menu lays the two displayed images onto one A4-proportioned canvas with creatA4 and exports it
 * as a PDF or a PNG, then offers to open, share or locate the file. The static merge helpers
 * combine two bitmaps by overlay, side by side, or stacked.
 */
package com.lin.xiahszxing.Tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.lin.xiahszxing.AD.ADSDK;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Util.BackgroundExecutor;
import com.lin.xiahszxing.Util.ImgUtil;
import com.lin.xiahszxing.Util.TimeUtils;
import com.lin.xiahszxing.inteface.OnBasicListener;
import com.youyi.hiaiidsdklibrary.HIAIDCardSDK;
import com.youyi.hiaiidsdklibrary.IDCardBean;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * <pre>
 *     @description: 身份证扫描
 * </pre>
 */
public class IDCardActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "IDCardActivity";
    TitleBarView mIdTitleBar;
    /**
     * Used by chosPic as a processing step: the recognized card image is loaded into it, and the
     * output of crop() is what gets saved as the side's image.
     */
    CropImageView mIvCrop;
    ImageView mIdCardFrontAdd, mIdCardFrontDel, mIdCardFrontCut;
    RelativeLayout mIdCardFrontLayout;
    RoundedImageView mIdCardFront;
    RoundedImageView mIdCardBack;
    ImageView mIdCardBackAdd, mIdCardBackDel, mIdCardBackCut;
    RelativeLayout mIdCardBackLayout;

    /**
     * Loading popup shared by the export flows and the picture-picking flow; the export flows set
     * it back to null after dismissing it, so a later check sees no popup.
     */
    private BasePopupView mLoading;


    /**
     * Null or empty means that side has no image yet; showData, the export menu and the cut
     * buttons all key off these two values.
     */
    private String mFrontPath, mBackPath;//正面路径  反面路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_id_card);
        initView();
        setTitle();
        // Both paths may arrive through the launching intent, so the screen can reopen with both
        // sides already filled; a missing extra leaves the field null, which shows the empty slot.
        mFrontPath=getIntent().getStringExtra("frontPath");
        mBackPath=getIntent().getStringExtra("backPath");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, rather than only in onCreate, makes the slots reload after returning
        // from SmartCropperActivity or any other screen, since onResume also runs after onCreate
        // on first start.
        showData();
    }

    /**
     * Each side toggles as one unit: with a path, it gets a white background, the image, and the
     * delete and cut buttons; without one, it gets the placeholder background and the add button.
     * The share menu appears only when both paths are non-empty, so the export code can assume two
     * images.
     */
    private void showData() {
        //处理正面
        if (!TextUtils.isEmpty(mFrontPath)) {
            mIdCardFrontLayout.setBackgroundResource(R.color.white);//背景
            mIdCardFront.setVisibility(View.VISIBLE);
            mIdCardFrontAdd.setVisibility(View.GONE);
            mIdCardFrontDel.setVisibility(View.VISIBLE);
            mIdCardFrontCut.setVisibility(View.VISIBLE);
            // A fresh random signature gives each load a new cache key, so Glide re-reads the file
            // instead of reusing a cached result; an image rewritten at the same path therefore
            // shows its new content.
            Glide.with(this).load(mFrontPath) .apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))) .into(mIdCardFront);
        } else {
            mIdCardFrontLayout.setBackgroundResource(R.drawable.idcard_bg001);//背景
            mIdCardFront.setVisibility(View.GONE);
            mIdCardFrontAdd.setVisibility(View.VISIBLE);
            mIdCardFrontDel.setVisibility(View.GONE);
            mIdCardFrontCut.setVisibility(View.GONE);
        }
        //处理反面
        if (!TextUtils.isEmpty(mBackPath)) {
            mIdCardBackLayout.setBackgroundResource(R.color.white);//背景
            mIdCardBack.setVisibility(View.VISIBLE);
            mIdCardBackAdd.setVisibility(View.GONE);
            mIdCardBackDel.setVisibility(View.VISIBLE);
            mIdCardBackCut.setVisibility(View.VISIBLE);
            // Same cache-busting signature as the front, so a re-cropped back image appears on
            // resume.
            Glide.with(this).load(mBackPath) .apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))) .into(mIdCardBack);
        } else {
            mIdCardBackLayout.setBackgroundResource(R.drawable.idcard_bg002);//背景
            mIdCardBack.setVisibility(View.GONE);
            mIdCardBackAdd.setVisibility(View.VISIBLE);
            mIdCardBackDel.setVisibility(View.GONE);
            mIdCardBackCut.setVisibility(View.GONE);
        }
        //处理分享
        if (!TextUtils.isEmpty(mFrontPath) && !TextUtils.isEmpty(mBackPath)) {
            mIdTitleBar.showTvMenu(true);
        } else {
            mIdTitleBar.showTvMenu(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
                // Position 0 of this array is the PDF export and position 1 is the PNG export; the
                // switch below depends on this order.
                String[] items = {"导出pdf(A4纸)", "导出png(A4纸)"};
                YYSDK.getInstance().showPopup(IDCardActivity.this, items, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0://导出pdf
                                // The PDF export asks for no storage permission, because its A4
                                // image goes through ImgUtil.saveBitmapToAPP rather than into
                                // shared external storage.
                                mLoading = YYSDK.getInstance().showLoading(IDCardActivity.this, "处理中……");
                                // The export is built from what the two image views currently
                                // show, not from the files at the stored paths; the views are read
                                // here on the main thread.
                                final Bitmap frontBitmap = viewToBitmap(mIdCardFront);
                                final Bitmap backBitmap = viewToBitmap(mIdCardBack);
                                BackgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each side is first scaled to a width of 856 while
                                        // keeping its aspect ratio, so both sides are the same
                                        // width before being centred on the A4 canvas.
                                        Bitmap a4Bitmap = creatA4(zoomImg(frontBitmap,856), zoomImg(backBitmap,856));
                                        String a4path = ImgUtil.saveBitmapToAPP(a4Bitmap, "IDCardPDF");
                                        // The loading popup, the PDF writer callback and the
                                        // toasts all touch the UI, so they are posted back to the
                                        // main thread once the heavy bitmap work is done.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (mLoading != null && mLoading.isShow()) {
                                                        mLoading.dismiss();
                                                        mLoading = null;
                                                    }
                                                    List<String> mImgList = new ArrayList<>();
                                                    mImgList.add(a4path);
                                                    // The PDF is built from a one-item list: the single
                                                    // A4 image holding both sides. The name gets a
                                                    // TimeUtils.createID suffix so repeated exports get
                                                    // distinct names. On success, the result string s is
                                                    // handed to menuDialog as the file path.
                                                    PDFUtils.getInstance().savePdf(IDCardActivity.this, "身份证扫描" + TimeUtils.createID(), mImgList, new OnBasicListener() {
                                                        @Override
                                                        public void result(boolean b, String s) {
                                                            if (b) {
                                                                YYSDK.toast(YYSDK.YToastEnum.success, "处理成功！");
                                                                menuDialog(true, s);
                                                            } else {
                                                                YYSDK.toast(YYSDK.YToastEnum.err, "识别失败！");
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });
                                break;
                            case 1://导出png
                                mLoading = YYSDK.getInstance().showLoading(IDCardActivity.this, "处理中……");
                                // Unlike the PDF export, the PNG is written to shared external
                                // storage, so storage permission is requested first; a refusal
                                // dismisses the loading popup and reports failure.
                                YYPerUtils.sd(IDCardActivity.this, "扫描本地图片文件需要申请存储权限哦", new OnPerListener() {
                                    @Override
                                    public void result(boolean b, String s) {
                                        if (b) {
                                            // The views are captured inside the permission
                                            // callback, before the background task starts, so they
                                            // are read on the calling thread while the heavy work
                                            // happens off it.
                                            final Bitmap frontBitmap = viewToBitmap(mIdCardFront);
                                            final Bitmap backBitmap = viewToBitmap(mIdCardBack);
                                            BackgroundExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Bitmap a4Bitmap = creatA4(zoomImg(frontBitmap,856), zoomImg(backBitmap,856));
                                                        // Exports are collected in one folder named by
                                                        // ADSDK.appFlag at the root of external storage;
                                                        // openFolder points the document picker at this same
                                                        // folder.
                                                        File path = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag);
                                                        if (!path.exists()) {
                                                            //判断文件目录是否存在
                                                            path.mkdirs();
                                                        }
                                                        // TimeUtils.createID in the name keeps each export
                                                        // from overwriting the previous one; the file is
                                                        // created empty first, and ImgUtil then writes the
                                                        // PNG into it.
                                                        File savePic = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag, "身份证扫描" + TimeUtils.createID() + ".png");
                                                        if (!savePic.exists()) {
                                                            (new File(savePic.getParent())).mkdirs();
                                                            savePic.createNewFile();
                                                        }
                                                        // The returned path, not savePic, is what is
                                                        // recorded in history and passed to menuDialog.
                                                        String newPath = ImgUtil.saveBitmpToFile(a4Bitmap, savePic);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (mLoading != null && mLoading.isShow()) {
                                                                    mLoading.dismiss();
                                                                    mLoading = null;
                                                                }
                                                                // Only the PNG export is recorded in the history
                                                                // table, with both sides (front, back) for "edit again".
                                                                HistoryBeanSqlUtil.getInstance().add(new HistoryBean(ZxingEnum.ID_Card, newPath, Arrays.asList(mFrontPath, mBackPath), ""));
                                                                menuDialog(false, newPath);
                                                                YYSDK.toast(YYSDK.YToastEnum.success, "处理成功！");
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        mLoading.dismiss();
                                                        YYSDK.toast(YYSDK.YToastEnum.err, "导出失败！");
                                                    }
                                                }
                                            });
                                        } else {
                                            mLoading.dismiss();
                                            YYSDK.toast(YYSDK.YToastEnum.err, "导出失败！");
                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Offers three actions on the exported file. isPdf only decides how "open" works: PDFs go to
     * an external viewer, and PNGs open in the SDK's large-image viewer. Sharing and showing the
     * path are the same for both kinds.
     */
    private void menuDialog(boolean isPdf, String path) {
        String[] items = {"打开文件", "分享文件", "查看路径"};
        YYSDK.getInstance().showBottomListMenu(IDCardActivity.this, null, items, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position) {
                    case 0:
                        if (isPdf) {
                            openPdf(path);
                        } else {
                            YYSDK.getInstance().showBigImg(IDCardActivity.this, null, path, false);
                        }
                        break;
                    case 1:
                        ShareUtils.getInstance().shareFile(IDCardActivity.this, path);
                        break;
                    case 2:
                        // Confirming with the second button opens the export folder through
                        // openFolder; cancelling does nothing.
                        YYSDK.getInstance().showSure(IDCardActivity.this, "文件路径", "文件路径：\n" + path, "取消", "前往文件", true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                openFolder();
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                }
            }
        });
    }


    /**
     * Opens the PDF in whatever app handles application/pdf, and shows an error toast when no app
     * can take the intent.
     */
    private void openPdf(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.err, "不支持打开此文件！");
        }
    }


    /**
     * Returns the view's drawing cache, which is what the view currently draws (the Glide-loaded
     * card image), rather than the file at the stored path.
     */
    public static Bitmap viewToBitmap(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Keeps the aspect ratio by applying the same factor to both axes. For example, a 428x270
     * bitmap with newWidth 856 gives scale 2.0 and a result of 856x540.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth) {
        float width = bm.getWidth();
        float height = bm.getHeight();
        Matrix matrix = new Matrix();
        float scale = newWidth / width;
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 缩放图片
     *
     * @param bm        要缩放的图片
     * @param newWidth  要缩放到的宽度
     * @param newHeight 要缩放到的高度
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽，高
        float width = bm.getWidth();
        float height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        // The two axes scale independently, so the aspect ratio can change. For example, 1000x500
        // to 860x540 uses factors 0.86 and 1.08, stretching the height.
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
    }


    /**
     * Draws the two sides onto a white 2100x2970 canvas, centred horizontally and stacked with
     * three equal vertical gaps.
     */
    public static Bitmap creatA4(Bitmap frontBit, Bitmap backBit) {
        Bitmap a4Bitmap = Bitmap.createBitmap(2100, 2970, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(a4Bitmap);
        // This centres the front horizontally; the back is drawn at the same left, so both sides
        // are expected to have the front's width.
        int left = (2100 - frontBit.getWidth()) / 2;
        // Divides the leftover height into three equal gaps: above the front, between the sides,
        // and below the back. For example, with both sides 856x540: left = (2100-856)/2 = 622 and
        // top = (2970-1080)/3 = 630.
        int top = (2970 - frontBit.getHeight() * 2) / 3;
        Rect rect = new Rect(0, 0, 2970, 2970);//画背景
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        cv.drawRect(rect, paint);
        cv.drawBitmap(frontBit, left, top, null);
        // The back starts one gap below the front's bottom edge. Continuing the example, 630*2+540
        // = 1800, which leaves 2970-1800-540 = 630 below it; the front's height is used, so the
        // back is assumed to be the same size.
        cv.drawBitmap(backBit, left, top * 2 + frontBit.getHeight(), null);
        return a4Bitmap;
    }


    /**
     * 合并两张bitmap为一张
     *
     * @param background
     * @param foreground
     * @return Bitmap
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        // A null or recycled input returns null instead of a bitmap, so callers must check the
        // result.
        if (background == null || background.isRecycled() || foreground == null || foreground.isRecycled()) {
            return null;
        }

        // Working on a mutable ARGB_8888 copy leaves the caller's background untouched and lets a
        // Canvas draw on it.
        Bitmap newBitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        Rect baseRect = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect frontRect = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());

        // The foreground is stretched to cover the whole background, whatever its own size or
        // aspect ratio.
        canvas.drawBitmap(foreground, frontRect, baseRect, null);

        return newBitmap;
    }


    /**
     * Joins two bitmaps side by side at one common height. isBaseMax picks the taller height (the
     * shorter image is scaled up) or the shorter one (the taller image is scaled down). Either
     * way, widths are scaled to keep each image's aspect ratio.
     */
    public static Bitmap mergeBitmap_LR(Bitmap leftBitmap, Bitmap rightBitmap, boolean isBaseMax) {
        if (leftBitmap == null || leftBitmap.isRecycled() || rightBitmap == null || rightBitmap.isRecycled()) {
            return null;
        }
        int height = isBaseMax ? leftBitmap.getHeight() > rightBitmap.getHeight() ? leftBitmap.getHeight() : rightBitmap.getHeight() : leftBitmap.getHeight() < rightBitmap.getHeight() ? leftBitmap.getHeight() : rightBitmap.getHeight();

        Bitmap background = leftBitmap;
        Bitmap foreground = rightBitmap;
        // Because the chosen height always equals one of the two heights, at most one bitmap needs
        // rescaling, and the else-if covers both cases. For example, with left 200x100, right
        // 300x150 and isBaseMax true: height 150, left ratio 2.0 becomes 300x150, and the total
        // width is 600.
        if (background.getHeight() != height) {
            float ratio = background.getWidth() * 1.0f / background.getHeight();
            background = Bitmap.createScaledBitmap(background, (int) (ratio * height), height, false);
        } else if (foreground.getHeight() != height) {
            float ratio = foreground.getWidth() * 1.0f / foreground.getHeight();
            foreground = Bitmap.createScaledBitmap(foreground, (int) (ratio * height), height, false);
        }

        int width = background.getWidth() + foreground.getWidth();
        Bitmap newmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);
        Rect baseRect = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect frontRect = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
        // The right image goes in the area starting at the left image's width and ending at the
        // full width and height.
        Rect newRect = new Rect(background.getWidth(), 0, width, height);

        canvas.drawBitmap(background, baseRect, baseRect, null);
        canvas.drawBitmap(foreground, frontRect, newRect, null);
        return newmap;
    }


    /**
     * Stacks two bitmaps vertically at one common width. isBaseMax picks the wider width or the
     * narrower one, and the other image is scaled with its aspect ratio kept.
     */
    public static Bitmap mergeBitmap_TB(Bitmap topBitmap, Bitmap bottomBitmap, boolean isBaseMax) {
        if (topBitmap == null || topBitmap.isRecycled() || bottomBitmap == null || bottomBitmap.isRecycled()) {
            return null;
        }
        int width = isBaseMax ? topBitmap.getWidth() > bottomBitmap.getWidth() ? topBitmap.getWidth() : bottomBitmap.getWidth() : topBitmap.getWidth() < bottomBitmap.getWidth() ? topBitmap.getWidth() : bottomBitmap.getWidth();

        Bitmap background = topBitmap;
        Bitmap foreground = bottomBitmap;
        // The common width always equals one of the two widths, so only one side is rescaled. For
        // example, top 100x50, bottom 200x80 and isBaseMax false give width 100; the bottom ratio
        // 0.4 becomes 100x40, and the total height is 90.
        if (background.getWidth() != width) {
            float ratio = background.getHeight() * 1.0f / background.getWidth();
            background = Bitmap.createScaledBitmap(background, width, (int) (ratio * width), false);
        } else if (foreground.getWidth() != width) {
            float ratio = foreground.getHeight() * 1.0f / foreground.getWidth();
            foreground = Bitmap.createScaledBitmap(foreground, width, (int) (ratio * width), false);
        }

        int height = background.getHeight() + foreground.getHeight();
        Bitmap newmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);
        Rect baseRect = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect frontRect = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
        // The bottom image fills the band from the top image's height down to the full height.
        Rect newRect = new Rect(0, background.getHeight(), width, height);

        canvas.drawBitmap(background, baseRect, baseRect, null);
        canvas.drawBitmap(foreground, frontRect, newRect, null);
        return newmap;
    }

    @Override
    public void onClick(View v) {
        // Delete simply clears the path and refreshes the screen, which also hides the export
        // menu; the saved image file itself is left in place.
        switch (v.getId()) {
            case R.id.id_card_back_add://添加背面
                chosPic(false);
                break;
            case R.id.id_card_back_cut://裁剪背面
                // Cropping starts a separate screen with the current path; the updated image shows
                // when this screen resumes and showData reloads it with a new cache signature.
                cutMethod(mBackPath);
                break;
            case R.id.id_card_back_del://删除背面
                mBackPath = null;
                showData();
                break;
            case R.id.id_card_front_add://添加正面
                chosPic(true);
                break;
            case R.id.id_card_front_cut://裁剪正面
                cutMethod(mFrontPath);
                break;
            case R.id.id_card_front_del://删除正面
                mFrontPath = null;
                showData();
                break;
        }
    }

    private void cutMethod(String path) {
        SmartCropperActivity.crop(this, path);

    }

    /**
     * Picking a side runs in order: storage permission, single-image selection, decoding, then
     * recognition by the SDK for the chosen side. Only a successful recognition replaces that
     * side's path and refreshes the screen.
     */
    private void chosPic(boolean isFront) {
        YYPerUtils.sd(this, "选择本地图片需要申请存储权限哦", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYChoseSDK.getInstance(IDCardActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                            try {
                                // Only the first selected photo is used; a file that cannot be
                                // decoded stops here with an error toast, before the loading popup
                                // is shown.
                                Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0).path);
                                if (bitmap == null) {
                                    YYSDK.toast(YYSDK.YToastEnum.err, "识别失败，请选择身份证图片！");
                                    return;
                                }
                                mLoading = YYSDK.getInstance().showLoading(IDCardActivity.this, "处理中……");
                                // isFront tells the SDK which side to read. The callback's face
                                // bitmap is the image the code goes on to resize, crop and save.
                                HIAIDCardSDK.getInstance().inputID(bitmap, isFront, new HIAIDCardSDK.OnIDResultListener() {
                                    @Override
                                    public void result(boolean isSuccess, String msg, IDCardBean cardBean, Bitmap face) {
                                        if (mLoading != null && mLoading.isShow()) {
                                            mLoading.dismiss();
                                        }
                                        if (isSuccess) {
                                            if (isFront) {//正面
                                                // A front side counts as valid only when an ID
                                                // number was read; otherwise the existing front path
                                                // stays unchanged.
                                                if (!TextUtils.isEmpty(cardBean.getIdNum())) {
                                                    // The SDK image is forced to 860x540 regardless of
                                                    // its own proportions, giving both sides the same
                                                    // saved size before cropping.
                                                    Bitmap resizeBit = zoomImg(face,860,540);
                                                    mIvCrop.setImageToCrop(resizeBit);
                                                    // crop() returns the region currently selected in
                                                    // the crop view, and that region, not the whole
                                                    // resized image, is what gets saved.
                                                    Bitmap cropBitmap = mIvCrop.crop();
                                                    mFrontPath = ImgUtil.saveBitmapToAPP(cropBitmap, "cardFront" + TimeUtils.createID());
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功！");
                                                    showData();
                                                } else {
                                                    YYSDK.toast(YYSDK.YToastEnum.err, "识别失败，请重新选择！");
                                                }
                                            } else {
                                                //反面
                                                if (!TextUtils.isEmpty(cardBean.getValidDate())) {
                                                    // A back side counts as valid only when a validity
                                                    // date was read, and then it goes through the same
                                                    // 860x540 resize and crop as the front.
                                                    Bitmap resizeBit = zoomImg(face,860,540);
                                                    mIvCrop.setImageToCrop(resizeBit);
                                                    Bitmap cropBitmap = mIvCrop.crop();
                                                    mBackPath = ImgUtil.saveBitmapToAPP(cropBitmap, "cardBack" + TimeUtils.createID());
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功！");
                                                    showData();
                                                } else {
                                                    YYSDK.toast(YYSDK.YToastEnum.err, "识别失败，请重新选择！");
                                                }
                                            }
                                        } else {
                                            YYSDK.toast(YYSDK.YToastEnum.err, "识别失败，请重新选择！");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                YYSDK.toast(YYSDK.YToastEnum.err, "识别失败，请重新选择！");
                            }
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
     * Opens the system document picker, starting in the export folder, so the user can browse the
     * exported files.
     */
    private void openFolder() {
        // %2f is the URL-encoded slash, so the document ID becomes primary:/appFlag/ on the
        // external storage documents provider.
        String filePath = "%2f" + ADSDK.appFlag + "%2f";
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:" + filePath);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        startActivity(Intent.createChooser(intent, "选择浏览工具"));
    }


    /**
     * Must run before setTitle and showData, which use these view fields. All six add, delete and
     * cut buttons route to this activity's onClick.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIvCrop = findViewById(R.id.iv_crop);
        mIdCardFront = findViewById(R.id.id_card_front);
        mIdCardFrontAdd = findViewById(R.id.id_card_front_add);
        mIdCardFrontDel = findViewById(R.id.id_card_front_del);
        mIdCardFrontCut = findViewById(R.id.id_card_front_cut);
        mIdCardFrontLayout = findViewById(R.id.id_card_front_layout);
        mIdCardBack = findViewById(R.id.id_card_back);
        mIdCardBackAdd = findViewById(R.id.id_card_back_add);
        mIdCardBackDel = findViewById(R.id.id_card_back_del);
        mIdCardBackCut = findViewById(R.id.id_card_back_cut);
        mIdCardBackLayout = findViewById(R.id.id_card_back_layout);
        mIdCardFrontAdd.setOnClickListener(this);
        mIdCardFrontDel.setOnClickListener(this);
        mIdCardFrontCut.setOnClickListener(this);
        mIdCardBackAdd.setOnClickListener(this);
        mIdCardBackDel.setOnClickListener(this);
        mIdCardBackCut.setOnClickListener(this);
    }
}
