/*
 * Reports whether a named accessibility service is turned on by reading the platform's secure
 * settings.
 */
package com.lin.xiahszxing.Util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ServiceUtil {


    private static final String TAG = "ServiceUtil";

    /**
     * Returns false unless ACCESSIBILITY_ENABLED is 1. When it is, the ':'-separated
     * ENABLED_ACCESSIBILITY_SERVICES list is split, and any entry that equals nameServer ignoring
     * case gives true. For example, "a/.X:b/.Y" matches "B/.y". Any exception, including a missing
     * setting, gives false.
     */
    public static boolean isServiceOpen(Context context, final String nameServer) {
        try {
            int accessibilityEnabled = 0;

            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);

            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    mStringColonSplitter.setString(settingValue);
                    while (mStringColonSplitter.hasNext()) {
                        String accessibilityService = mStringColonSplitter.next();
                        LogUtil.d(TAG, accessibilityService);
                        if (accessibilityService.equalsIgnoreCase(nameServer))
                            return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
