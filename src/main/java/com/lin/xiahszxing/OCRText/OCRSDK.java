/*
 * Wraps the Baidu OCR SDK's general text recognition behind a single eager instance. init fetches
 * the access token. startOCR then applies a daily usage limit unless ADSDK.mIsGDT is set, and
 * resloveMethod runs the recognition and joins the recognized lines. Success, SDK errors and local
 * exceptions all reach the caller as plain strings through the same OnORCResultListener.
 */
package com.lin.xiahszxing.OCRText;

import android.content.Context;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.lin.xiahszxing.AD.ADSDK;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.Util.DataUtil;
import com.lin.xiahszxing.Util.LayoutDialogUtil;
import com.lin.xiahszxing.Util.LogUtil;
import com.lin.xiahszxing.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;

public class OCRSDK {

    private static final String TAG = "OCRSDK";

    private static final OCRSDK ourInstance = new OCRSDK();

    public static OCRSDK getInstance() {
        return ourInstance;
    }

    private OCRSDK() {

    }

    public void init(){
        // The token result is only logged; startOCR does not check it before recognizing.
        OCR.getInstance(MyApp.getContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.d(TAG, "获取token成功");
            }

            @Override
            public void onError(OCRError error) {
                Log.d(TAG, "获取token失败");
            }
        }, MyApp.getContext());
    }

    /**
     * 开始识别
     */
    public void startOCR(Context context,String filePath,OnORCResultListener onORCResultListener) {

        // With mIsGDT set, the daily count is neither read nor raised.
        if(ADSDK.mIsGDT){

            resloveMethod(context,filePath,onORCResultListener);
        }else{

            // The counter is keyed by the current day from TimeUtils, so it starts over each day.
            // It is raised before the check, and the check uses the old value: the first call of a
            // day reads 0 and stores 1, while the eleventh reads 10, stores 11 and shows the
            // dialog. The raise stays even if the user then cancels.
            int accountingNum = DataUtil.getAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay());
            DataUtil.setAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay(), accountingNum + 1);
            LogUtil.d(TAG, "accountingNum:" + DataUtil.getAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay()));

            if (accountingNum >= 10) {

                LayoutDialogUtil.showSureDialog(MyApp.getContext(),
                        "温馨提示",
                        "为避免部分用户恶意调用接口，同时为了软件可持续发展，每天超出10次后，需完整观看广告才可继续识别哦，希望理解！",
                        true,
                        false,
                        "取消",
                        "增加10次",
                        new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isConfirm) {
                                if (isConfirm) {

                                    ADSDK.getInstance().showAD(MyApp.getContext(), false, new ADSDK.OnADFinishListener() {
                                        @Override
                                        public void result(boolean isFinish) {

                                            if (isFinish) {
                                                // Watching the whole ad resets the day's count to 0
                                                // and then runs this recognition, so the next ten
                                                // calls read 0 to 9 and go through without the
                                                // dialog.
                                                DataUtil.setAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay(), 0);
                                                resloveMethod(context,filePath,onORCResultListener);
                                            } else {

                                                YYSDK.toast(YYSDK.YToastEnum.err, "需要观看完整广告哦！");
                                            }
                                        }
                                    });
                                }
                            }
                        });
            } else {

                resloveMethod(context,filePath,onORCResultListener);
            }
        }
    }

    private void resloveMethod(Context context,String filePath,OnORCResultListener onORCResultListener) {
        try {
            File file = new File(filePath);
            // A missing path is created as an empty file before it is handed to the SDK.
            if (!file.exists()) {
                file.createNewFile();
            }

            StringBuffer sb = new StringBuffer();
            GeneralBasicParams param = new GeneralBasicParams();
            // Asks the SDK to detect the image orientation before reading the text.
            param.setDetectDirection(true);
            param.setImageFile(file);
            OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
                @Override
                public void onResult(GeneralResult generalResult) {

                    // Each recognized line is followed by a newline, so lines "ab" and "cd" give
                    // "ab\ncd\n".
                    for (WordSimple item : generalResult.getWordList()) {
                        sb.append(item.getWords());
                        sb.append("\n");
                    }

                    String resultStr = sb.toString();
                    if (onORCResultListener != null) {
                        onORCResultListener.result(resultStr);
                    }
                }

                @Override
                public void onError(OCRError ocrError) {

                    Log.d(TAG, "onResult: 文字识别失败：" + ocrError.getMessage());

                    if (onORCResultListener != null) {
                        // Errors come back through the same callback as plain text, so callers
                        // cannot tell a failure from a result by type.
                        onORCResultListener.result(ocrError.getMessage() + "");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (onORCResultListener != null) {
                // Local exceptions, such as file errors, are reported with a fixed prefix in front
                // of the message.
                onORCResultListener.result("识别错误：" + e.getMessage());
            }
        }
    }

    /**
     * A single-method callback that carries either the recognized text or an error message.
     */
    public interface OnORCResultListener {
        void result(String result);
    }
}
