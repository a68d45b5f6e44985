package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for okhttputils' PostFormBuilder (hongyang), written from this app's calls:
 * collects url, headers and form params for a POST.
 */
public class PostFormBuilder {

    private String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(mUrl, mHeaders, mParams);
    }
}
