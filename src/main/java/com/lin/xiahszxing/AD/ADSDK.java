package com.lin.xiahszxing.AD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network: no ad network is bundled, so no ad is shown and showAD reports an
 * ad that did not finish (result(false)), posted on the main thread. Only a test may make it
 * report a finished ad, through setAdFinishForTest.
 */
public class ADSDK {
    private static final ADSDK ourInstance = new ADSDK();

    public static String appFlag = "XiaHsZxing";
    public static boolean mIsGDT = false;
    public static String nowCheckVersion = "V1.0";
    public static String HOST = "https://zxing.example";

    /**
     * Read when the posted task runs, not when showAD is called.
     */
    private static boolean mAdFinishForTest = false;

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    /**
     * For tests only: makes showAD report a finished ad (true) or, as without it, an ad that did
     * not finish (false).
     */
    static void setAdFinishForTest(boolean adFinish) {
        mAdFinishForTest = adFinish;
    }

    /**
     * The result is always posted to the main looper, never delivered inside this call, so the
     * listener runs after showAD returns. context and isVideo are not used.
     */
    public void showAD(Context context, boolean isVideo, final OnADFinishListener onADFinishListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onADFinishListener != null) {
                    onADFinishListener.result(mAdFinishForTest);
                }
            }
        });
    }

    public interface OnADFinishListener {
        void result(boolean isFinish);
    }
}
