/*
 * Callback interface reporting success or failure of an operation with a message.
 */
package com.lin.xiahszxing.inteface;

public interface OnBasicListener {
    void result(boolean isSuccess, String msg);
}
