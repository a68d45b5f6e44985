/*
 * Answers permission questions through Android's AppOpsManager, called by reflection, and through
 * Settings.System. It also opens the system screen where the user grants drawing over other apps.
 * No reflection failure escapes, but the default differs: checkOp treats a failure as allowed,
 * while checkNotic treats it as not allowed.
 */
package com.lin.xiahszxing.Util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.lin.xiahszxing.App.MyApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CheckUtil {
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * 通过反射检查 AppOps 操作 24 是否允许，检查失败时视为允许
     */
    public static boolean checkOp(final Context context) {
        final int version = Build.VERSION.SDK_INT;
        // Below KitKat the check is skipped and the op counts as allowed.
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class appOpsClazz = Class.forName(appOpsManager.getClass().getName());
                // checkOp(int, int, String) is found by reflection and invoked with the calling
                // uid from Binder and this app's package name; any exception from lookup or invoke
                // falls to the catch.
                Method checkOpMth = appOpsClazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                Object obj = checkOpMth.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts as allowed; any other returned mode is a denial.
                return ((int) obj) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 检查系统设置权限
     */
    public static boolean checkSystemSetting(Context activity) {
        // Below Android M, writing system settings needs no runtime grant, so true is returned;
        // from M on, Settings.System.canWrite decides, using MyApp's context rather than the
        // argument.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.System.canWrite(MyApp.getContext());
        }
    }

    /**
     * 判断检查通知是否已经打开
     */
    public static boolean checkNotic(Context context) {
        // result stays false when any reflective step throws, so a failed check reports
        // notifications as off.
        boolean result = false;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            // The op code is read from AppOpsManager's OP_POST_NOTIFICATION field rather than a
            // literal; Field.get ignores its argument when the field is static.
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            result = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 跳转到悬浮窗设置界面
     */
    public static void gotoFloatPermissionSetting(Context context) {
        try {
            // The package: URI points the overlay settings screen at this app; an exception from
            // startActivity is printed and swallowed.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
