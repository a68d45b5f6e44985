/*
 * Runs one image through one of several recognizers, chosen by a ZxingEnum value, and reports the
 * outcome through a single listener callback. reslove finishes the barcode case before returning,
 * while the ID-card and text cases report later from SDK callbacks. Depending on the case, it
 * saves the image into app storage, adds a history row and opens a result screen. The class is one
 * shared instance with no per-call state, so calls do not affect each other.
 */
package com.lin.xiahszxing.Tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.ZxindSDK.ZxingSdk;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.OCRText.OCRResultActivity;
import com.lin.xiahszxing.OCRText.OCRSDK;
import com.lin.xiahszxing.Util.ImgUtil;
import com.lin.xiahszxing.Util.TimeUtils;
import com.youyi.hiaiidsdklibrary.HIAIDCardSDK;
import com.youyi.hiaiidsdklibrary.IDCardBean;

public class CameraToolUtils {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CameraToolUtils ourInstance = new CameraToolUtils();
    public static CameraToolUtils getInstance() {
        return ourInstance;
    }
    private CameraToolUtils() {
    }


    /**
     * info carries the recognized text, ID number or valid date, and path is the saved image file;
     * on failure both are empty strings. bitmap is non-null only for ID-card results.
     */
    public interface OnToolResultListener{
        void result(boolean isSucess, String info, String path, Bitmap bitmap);
    }

    // 按目标宽度等比缩放图片
    public Bitmap zoomImg(Bitmap bm, int newWidth) {
        // 获得图片的宽高
        float width = bm.getWidth();
        float height = bm.getHeight();
        // 计算缩放比例
        float scale = newWidth/width;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height,
                matrix, true);
    }



    /**
     * A null type returns without calling the listener. The listener must be non-null for every
     * other type, because the barcode case calls it before this method returns.
     */
    public void reslove(ZxingEnum type, Bitmap bitmap, boolean isFront, OnToolResultListener onResultListener){
        if (type == null){
            return;
        }
        switch (type){
            case Zxing:
                // A null or empty result counts as failure, and no image is saved in that case.
                String s = ZxingSdk.resloveBtimap(bitmap);
                if (!TextUtils.isEmpty(s)){
                    // The image is stored only after a successful decode and is named by the
                    // current time; the history row keeps both that path and the text.
                    String path = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.getCurrentTime());
                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(ZxingEnum.Zxing, path,null, s));
                    onResultListener.result(true, s, path, null);
                }else {
                    onResultListener.result(false, "", "", null);
                }
                break;
            case ID_Card:
                if (isFront){
                    // The front side is accepted only when the returned ID number is non-empty.
                    // Its crop is saved under an IDCardFront prefix with a generated ID, and no
                    // history row is written for ID cards.
                    HIAIDCardSDK.getInstance().inputID(bitmap, true, new HIAIDCardSDK.OnIDResultListener() {
                        @Override
                        public void result(boolean isSucess, String message, IDCardBean idCardBean, Bitmap cardBitmap) {
                            if (isSucess){
                                if (!TextUtils.isEmpty(idCardBean.getIdNum())){
                                    String picName = "IDCardFront" + TimeUtils.createID();
                                    String path = ImgUtil.saveBitmapToAPP(cardBitmap, picName);
                                    onResultListener.result(true, idCardBean.getIdNum(), path, cardBitmap);
                                }else {
                                    onResultListener.result(false, "", "", null);
                                }
                            }else {
                                onResultListener.result(false, "", "", null);
                            }
                        }
                    });
                }else {
                    HIAIDCardSDK.getInstance().inputID(bitmap, false, new HIAIDCardSDK.OnIDResultListener() {
                        @Override
                        public void result(boolean isSucess, String message, IDCardBean idCardBean, Bitmap cardBitmap) {
                            if (isSucess){
                                if (!TextUtils.isEmpty(idCardBean.getValidDate())){
                                    String picName = "IDCardBack" + TimeUtils.createID();
                                    String path = ImgUtil.saveBitmapToAPP(cardBitmap, picName);
                                    // The back side is accepted on a non-empty valid date, and
                                    // that date is the reported info.
                                    onResultListener.result(true, idCardBean.getValidDate(), path, cardBitmap);
                                }else {
                                    onResultListener.result(false, "", "", null);
                                }

                            }else {
                                onResultListener.result(false, "", "", null);
                            }
                        }
                    });
                }
                break;
            case OCR:
                 // The bitmap is saved before recognition starts because startOCR takes a file
                 // path, not a bitmap.
                 final String ocrPath = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.getCurrentTime());
                OCRSDK.getInstance().startOCR(MyApp.getContext(), ocrPath, new OCRSDK.OnORCResultListener() {
                    @Override
                    public void result(String result) {
                        // The history row is added before the intent is built, so its ID can be
                        // passed to the result screen under the historyID extra.
                        HistoryBean historyBean = new HistoryBean(ZxingEnum.OCR, ocrPath, null, result);
                        HistoryBeanSqlUtil.getInstance().add(historyBean);
                        // Success is reported whenever the OCR callback fires, even if the text is
                        // empty; the listener runs before the result activity is started.
                        onResultListener.result(true, result, ocrPath, null);

                        Intent intent = new Intent(MyApp.getContext(), OCRResultActivity.class);
                        intent.putExtra("historyID", historyBean.getHistoryID());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.getContext().startActivity(intent);
                    }
                });
                break;
            case Language:
                // Unlike the OCR case, no history row is written here; the result screen gets the
                // saved path and recognized text as extras instead.
                final String languagePath = ImgUtil.saveBitmapToAPP(bitmap, TimeUtils.getCurrentTime());
                OCRSDK.getInstance().startOCR(MyApp.getContext(), languagePath, new OCRSDK.OnORCResultListener() {
                    @Override
                    public void result(String result) {
                        onResultListener.result(true, result,languagePath, null);

                        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                        // required for startActivity.
                        Intent intent = new Intent(MyApp.getContext(), ToolLanguaActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("languagePath", languagePath);
                        intent.putExtra("textValue", result);
                        MyApp.getContext().startActivity(intent);
                    }
                });
                break;
        }

    }

}
