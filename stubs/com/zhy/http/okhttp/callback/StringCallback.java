package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Replacement for okhttputils' StringCallback (hongyang), written from this app's calls:
 * the 2-arg onError / 1-arg onResponse form, both called on the main thread.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
