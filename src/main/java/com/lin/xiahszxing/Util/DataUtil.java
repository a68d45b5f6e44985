package com.lin.xiahszxing.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lin.xiahszxing.Tool.ZxingEnum;

/**
 * Settings kept in one SharedPreferences file.
 */
public class DataUtil {
    /**
     * Every key below lives in this file, so renaming it starts all settings from their defaults.
     */
    private static final String SP_NAME = "DataUtil";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the tool is shown on the main list; every tool is shown until the user hides it.
     */
    public static boolean getShowZxingEnum(Context context, ZxingEnum zxingEnum) {
        // The key holds the enum constant's name, so renaming a constant loses its stored choice
        // and shows the tool again.
        return getSp(context).getBoolean("showZxingEnum_" + zxingEnum.name(), true);
    }

    public static void setShowZxingEnum(Context context, ZxingEnum zxingEnum, boolean show) {
        // apply() makes the value readable at once and writes to disk in the background.
        getSp(context).edit().putBoolean("showZxingEnum_" + zxingEnum.name(), show).apply();
    }

    /**
     * True until the first run has been recorded.
     */
    public static boolean getFisrtData(Context context) {
        // The key keeps this exact spelling; changing it makes every install look like a first run
        // again.
        return getSp(context).getBoolean("fisrtData", true);
    }

    public static void setFisrtData(Context context, boolean fisrt) {
        getSp(context).edit().putBoolean("fisrtData", fisrt).apply();
    }

    /**
     * OCR calls counted for one day key; 0 when none.
     */
    public static int getAccountingNum(Context context, String dayKey) {
        // Each dayKey has its own entry, so a key never written reads 0, and old keys stay in the
        // file.
        return getSp(context).getInt("accountingNum_" + dayKey, 0);
    }

    public static void setAccountingNum(Context context, String dayKey, int num) {
        getSp(context).edit().putInt("accountingNum_" + dayKey, num).apply();
    }
}
