/*
 * Callback with the outcome of a permission request and a message.
 */
package com.youyi.yypermissionlibrary.SDK;

/**
 * 权限申请结果
 */
public interface OnPerListener {
    void result(boolean granted, String msg);
}
