/*
 * Single-method callback run when a dialog is cancelled.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * 取消按钮回调（按返回键或点外部关闭对话框时也会回调）
 */
public interface OnCancelListener {
    void onCancel();
}
