/*
 * Keeps the current loading popup's handle in a static field; show dismisses any earlier popup
 * before asking YYSDK for a new one.
 */
package com.youyi.yyviewsdklibrary;

import android.content.Context;

import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;

/**
 * One app-wide loading dialog: show replaces the previous one, hidden closes it.
 */
public class LoadingDialog {
    private static BasePopupView mPopupView;

    public enum DialogType {
        CENTER
    }

    public static void show(Context context, DialogType dialogType, boolean cancelable, String text) {
        hidden();
        mPopupView = YYSDK.getInstance().showLoading(context, text, cancelable);
    }

    public static void hidden() {
        if (mPopupView != null) {
            mPopupView.dismiss();
            // Clearing the field makes repeated hidden calls do nothing.
            mPopupView = null;
        }
    }
}
