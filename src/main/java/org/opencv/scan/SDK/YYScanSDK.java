/*
 * Launches this package's scanning screens and sends their results back to the caller through one
 * static listener. Each entry method first stores the caller's listener, then starts an activity
 * with an Intent. The two camera entries request camera permission before launching, and tell the
 * listener about a refusal. The screens later call answer, which finishes the activity and hands
 * the success flag and bitmaps to whichever listener was stored last. The listener, mOne and
 * bitmaps are static, so a second request made before the first returns replaces the first
 * listener.
 */
package org.opencv.scan.SDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import java.util.ArrayList;
import java.util.List;

public class YYScanSDK {
    /**
     *  获取bitmap 集合结果监听器
     */
    public interface OnBitmapListResultListener{
        void result(boolean isSuccess, List<Bitmap> bitmaps);
    }

    /**
     * 获取结果结果监听器
     */
    public static OnBitmapListResultListener mOnBitmapListResultListener;
    /**
     * Rebuilt on every launch, so it carries nothing from one call to the next.
     */
    private Intent mIntent;

    /**
     * 是否是单张 拍摄
     */
    public static boolean mOne;

    /**
     * Created eagerly. The private constructor below keeps callers from making other instances.
     */
    private static final YYScanSDK ourInstance = new YYScanSDK();

    public static YYScanSDK getInstance() {
        return ourInstance;
    }

    /**
     * 拍摄文档去结果
     */
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();

    private YYScanSDK() {
    }

    /**
     * Closes a screen of this SDK and hands its result to the pending listener.
     */
    static void answer(Activity activity, boolean isSuccess, List<Bitmap> bitmapList) {
        // The activity is asked to finish before the listener runs. If no listener was stored, the
        // result is dropped.
        activity.finish();
        if (mOnBitmapListResultListener != null) {
            mOnBitmapListResultListener.result(isSuccess, bitmapList);
        }
    }

    /**
     * 相机拍摄文档 返回文档去阴影结果集合
     * @param listener
     */
    public void cameraScan(final Context context, OnBitmapListResultListener listener){
        mOnBitmapListResultListener = listener;
        // Set before the permission request, so the value is already in place when the camera
        // screen starts. cameraScanOne sets it to true instead.
        mOne = false;
        YYPerUtils.camera(new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                if (isSuccess){
                    mIntent = new Intent(context, ScanCameraActivity.class);
                    // An Application context has no task of its own, so starting an activity from
                    // it needs FLAG_ACTIVITY_NEW_TASK. An Activity context launches into its
                    // current task.
                    if (context instanceof Application) {
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(mIntent);
                }else {
                    if (mOnBitmapListResultListener != null){
                        // If permission is refused, the listener gets false and a null list, so
                        // callers must check isSuccess before reading the bitmaps.
                        mOnBitmapListResultListener.result(false, null);
                    }
                }
            }
        });
    }

    /**
     * 相机拍摄文档 返回文档去阴影结果
     * @param listener
     */
    public void cameraScanOne(final Context context, OnBitmapListResultListener listener){
        mOnBitmapListResultListener = listener;
        // Same flow as cameraScan, except mOne is true to mark a single-shot capture.
        mOne = true;
        YYPerUtils.camera(new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                if (isSuccess){
                    mIntent = new Intent(context, ScanCameraActivity.class);
                    if (context instanceof Application) {
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(mIntent);
                }else {
                    if (mOnBitmapListResultListener != null){
                        mOnBitmapListResultListener.result(false, null);
                    }
                }
            }
        });
    }

    /**
     * 图片校正 适用于 边缘扫描后 校正图片后去阴影  适用于增强后  校正图片
     * @param context 上下文
     * @param imgPath 图片路径
     * @param onBitmapListResultListener  结果回调
     */
    public void correctImage(Context context, String imgPath,OnBitmapListResultListener onBitmapListResultListener){
        // No permission step here. The path reaches the screen as the imgPath extra, and the
        // listener stored here is the one answer will call.
        mOnBitmapListResultListener = onBitmapListResultListener;
        mIntent = new Intent(context, ChoseImgActivity.class);
        mIntent.putExtra("imgPath", imgPath);
        if (context instanceof Application) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
    }

    /**
     * 图片文件 过滤 一张
     * @param context 上下文
     * @param imgPath 图片路径
     * @param onBitmapListResultListener 结果回调
     */
    public void filterImage(Context context, String imgPath,OnBitmapListResultListener onBitmapListResultListener){
        mOnBitmapListResultListener = onBitmapListResultListener;
        // Same launch as correctImage, but it opens the single-image filter screen with the same
        // imgPath extra.
        mIntent = new Intent(context, FilterImgOneActivity.class);
        mIntent.putExtra("imgPath", imgPath);
        if (context instanceof Application) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
    }

}
