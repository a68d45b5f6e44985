package com.lin.xiahszxing.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.lin.xiahszxing.App.MyApp;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isConfirm);
    }

    /**
     * A confirm dialog.
     *
     * @param showCancel whether the cancel button is shown
     * @param cancelable whether back / a touch outside may dismiss it without an answer
     */
    public static void showSureDialog(final Context context, final String title, final String msg,
                                      final boolean showCancel, final boolean cancelable,
                                      final String cancelText, final String confirmText,
                                      final OnResultClickListener onResultClickListener) {
        // Callers may pass the Application or call from a worker thread: the dialog goes on the
        // top screen, on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSureDialog(context, title, msg, showCancel, cancelable, cancelText, confirmText, onResultClickListener);
                }
            });
            return;
        }
        Context dialogContext = context instanceof Activity ? context : MyApp.getInstance().getTopActivity();
        if (dialogContext == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onResultClickListener != null) {
                            onResultClickListener.result(true);
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onResultClickListener != null) {
                        onResultClickListener.result(false);
                    }
                }
            });
        }
        builder.show();
    }
}
