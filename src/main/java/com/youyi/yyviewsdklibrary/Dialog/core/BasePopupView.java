package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.Dialog;

/**
 * Handle of a shown dialog. The dialog is attached on the main thread, possibly after the handle
 * was returned; a dismiss that comes first keeps it from showing.
 */
public class BasePopupView {
    private volatile Dialog mDialog;
    /**
     * Volatile because dismiss may run on any thread while show runs on the main thread.
     */
    private volatile boolean mDismissed;

    /**
     * Main thread only.
     */
    public void show(Dialog dialog) {
        // A dismiss that came before the dialog was attached wins, and the dialog is never shown.
        if (mDismissed) {
            return;
        }
        mDialog = dialog;
        dialog.show();
    }

    public boolean isShow() {
        // False from the moment dismiss is called, even while the dialog is still closing.
        return !mDismissed && mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        mDismissed = true;
        if (mDialog != null) {
            // Dialog.dismiss posts itself to the dialog's thread when called from another one.
            mDialog.dismiss();
        }
    }
}
