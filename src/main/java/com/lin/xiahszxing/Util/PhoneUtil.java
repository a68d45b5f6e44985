package com.lin.xiahszxing.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.lin.xiahszxing.App.MyApp;

public class PhoneUtil {
    /**
     * The app's versionName.
     */
    public static String getAPPVersion() {
        // Looks up the app's own package. An empty string stands for a failed lookup, and
        // versionName itself is null when the manifest sets none.
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A device id for the feedback mail. The app holds no phone-state permission, so this is the
     * ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        // ANDROID_ID changes on a factory reset and, on newer Android, differs per signing key and
        // user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
