/*
 * Wraps YYSDK.toast so callers show an error-style or success-style toast with one short call.
 */
package com.youyi.yyviewsdklibrary.Dialog.util;

import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * Short names for YYSDK.toast.
 */
public class ToastUtil {

    public static void err(String msg) {
        YYSDK.toast(YYSDK.YToastEnum.err, msg);
    }

    public static void success(String msg) {
        YYSDK.toast(YYSDK.YToastEnum.success, msg);
    }
}
