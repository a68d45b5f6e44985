/*
 * Checks runtime permissions and either answers the listener at once, or parks it in a static
 * field and launches PerActivity, which later reads and clears it. init must run first for the
 * listener-only camera overload, which uses the stored Application as its context.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runtime permissions: reports at once when they are granted, otherwise shows the reason and lets
 * PerActivity ask for them. One request is pending at a time.
 */
public class YYPerUtils {
    private static Application mApplication;
    static OnPerListener mOnPerListener;

    public static void init(Application app) {
        mApplication = app;
    }

    /**
     * Asks for storage read and write together; the listener hears true only when both are
     * granted.
     */
    public static void sd(Context context, String reason, OnPerListener onPerListener) {
        request(context, reason, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, onPerListener);
    }

    public static void camera(Context context, String reason, OnPerListener onPerListener) {
        request(context, reason, new String[]{Manifest.permission.CAMERA}, onPerListener);
    }

    public static void camera(OnPerListener onPerListener) {
        camera(mApplication, "拍摄需要申请相机权限哦", onPerListener);
    }

    private static void request(Context context, String reason, String[] permissions, OnPerListener onPerListener) {
        boolean granted = true;
        // Any single permission not yet held sends the whole set to PerActivity.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            // Already granted: the listener runs synchronously on the caller's thread and no
            // screen opens.
            onPerListener.result(true, "");
            return;
        }
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
        mOnPerListener = onPerListener;
        Intent intent = new Intent(context, PerActivity.class);
        intent.putExtra(PerActivity.PERMISSIONS, permissions);
        // An Application context, as from the listener-only camera overload, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
