package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Replacement for hongyang's okhttputils, written from this app's calls, on OkHttp 3.12:
 * post() builds a form-encoded POST whose answer comes back on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpUtils ourInstance = new OkHttpUtils();

    public static OkHttpUtils getInstance() {
        return ourInstance;
    }

    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    private OkHttpUtils() {
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
