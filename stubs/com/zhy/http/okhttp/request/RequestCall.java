package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for okhttputils' RequestCall (hongyang), written from this app's calls:
 * sends a form-encoded POST on OkHttp and answers the StringCallback on the main thread,
 * onResponse(body) for a 2xx answer, onError otherwise.
 * Setting: when the system property "translate.url" is set, a URL for https://fanyi-api.baidu.com
 * goes to that base URL instead (the translate stand-in on this machine).
 */
public class RequestCall {

    private static final String BAIDU_TRANSLATE_HOST = "https://fanyi-api.baidu.com";

    private final Request mRequest;

    public RequestCall(String url, Map<String, String> headers, Map<String, String> params) {
        String translateUrl = System.getProperty("translate.url");
        // Unlike the library's RequestCall, which sends to the URL it was given, this stub sends a
        // URL beginning with the Baidu translate host to the "translate.url" system property
        // instead, keeping the path and query; for example, ".../api/trans/vip/translate" keeps
        // that suffix on the new base.
        if (translateUrl != null && !translateUrl.isEmpty() && url.startsWith(BAIDU_TRANSLATE_HOST)) {
            url = translateUrl + url.substring(BAIDU_TRANSLATE_HOST.length());
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        mRequest = builder.build();
    }

    public void execute(final StringCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final int code = response.code();
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callback.onResponse(body);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code + ": " + body));
                            }
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
