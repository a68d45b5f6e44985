package com.lin.xiahszxing.Util;

import android.content.Context;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.YYSDK;

public class LayoutDialogUtil {

    /**
     * Answers true for confirm and false for cancel, back or a touch outside.
     */
    public interface OnResultClickListener {
        void result(boolean isConfirm);
    }

    /**
     * A confirm dialog, shown by YYSDK.showSure (any thread; an Application context means the top
     * screen). Cancel, or back / a touch outside when cancelable, answers false.
     *
     * @param showCancel whether the cancel button is shown
     */
    public static void showSureDialog(Context context, String title, String msg,
                                      boolean showCancel, boolean cancelable,
                                      String cancelText, String confirmText,
                                      final OnResultClickListener onResultClickListener) {
        // cancelText goes through only when showCancel is set; otherwise null is passed.
        YYSDK.getInstance().showSure(context, title, msg, showCancel ? cancelText : null, confirmText,
                cancelable, cancelable, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A null listener is allowed: the dialog just closes with no answer.
                        if (onResultClickListener != null) {
                            onResultClickListener.result(true);
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (onResultClickListener != null) {
                            onResultClickListener.result(false);
                        }
                    }
                });
    }
}
