/*
 * Single-method callback run when a dialog's confirmation is accepted.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * 确认按钮回调
 */
public interface OnConfirmListener {
    void onConfirm();
}
