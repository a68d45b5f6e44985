package com.lin.xiahszxing.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static int mCount;

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        // A fixed locale keeps the digits and format the same whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * An id that differs on every call and can be used as a file name: time to the millisecond
     * plus a running counter.
     */
    public static synchronized String createID() {
        // Synchronized so two threads never get the same count. The timestamp always has 17
        // digits, so two ids in the same millisecond differ in the counter that follows, e.g.
        // "...1" and "...2".
        mCount++;
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + mCount;
    }

    /**
     * Today's day key "yyyy-MM-dd".
     */
    public static String getAlarmTimeDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
