/*
 * Translates text between Chinese and English through the Baidu translation web API by posting a
 * signed form and passing the joined translation to an OnBasicListener. languange sets the
 * direction, signs the fields with strToMD5 and parses the reply with Gson into LanguageBeanRes.
 * AIUtils is a single, eagerly created instance reached through getInstance.
 */
package com.lin.xiahszxing.OCRText;

import com.google.gson.Gson;
import com.lin.xiahszxing.Util.LogUtil;
import com.lin.xiahszxing.inteface.OnBasicListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.util.List;

import okhttp3.Call;

/**
 * 百度翻译接口
 */
public class AIUtils {


    private static final String TAG = "AIUtils";
    private Thread mThread;

    private static final AIUtils ourInstance = new AIUtils();

    public static AIUtils getInstance() {
        return ourInstance;
    }

    private AIUtils() {

    }

    /**
     * 翻译（中英文）
     *
     * @param isCN 是否英译中
     */
    public void languange(boolean isCN, String message, OnBasicListener onBasicListener) {

        // The default direction is Chinese to English; isCN true swaps it to English to Chinese.
        String from = "zh";
        String to = "en";

        if (isCN) {
            from = "en";
            to = "zh";
        }

        String appid = "YOUR_BAIDU_APPID";
        // The salt is the current time in milliseconds, so each request gets a different
        // signature.
        String salt = System.currentTimeMillis() + "";
        String key = "YOUR_BAIDU_SECRET_KEY";

        // The sign is the MD5 hex of appid, the text, salt and key joined in exactly that order;
        // changing the order or any of the four values gives a different sign.
        String sign = strToMD5(appid + message + salt + key).toLowerCase();

        OkHttpUtils.post()
                .url("https://fanyi-api.baidu.com/api/trans/vip/translate")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParams("q", message)
                .addParams("from", from)
                .addParams("to", to)
                .addParams("appid", appid)
                .addParams("salt", salt)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure reports false with a fixed message rather than the
                        // exception text.
                        e.printStackTrace();
                        if (onBasicListener!=null){
                            onBasicListener.result(false,"网络错误！");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "翻译结果：" + response);
                        try {
                            LanguageBeanRes languageBeanRes = new Gson().fromJson(response, LanguageBeanRes.class);
                            if (languageBeanRes == null) {
                                if (onBasicListener != null) {
                                    onBasicListener.result(false, "解析错误！");
                                }
                            } else {
                                if (onBasicListener != null) {
                                    // Each translated segment's dst is followed by a newline, so
                                    // segments "a" and "b" give "a\nb\n". A reply without
                                    // trans_result makes the loop throw, and the catch below
                                    // reports that as a parse error.
                                    List<LanguageBeanRes.TransResultBean> trans_result = languageBeanRes.getTrans_result();

                                    StringBuffer sb = new StringBuffer();
                                    for (LanguageBeanRes.TransResultBean item : trans_result) {
                                        sb.append(item.getDst());
                                        sb.append("\n");
                                    }
                                    String result = sb.toString();
                                    onBasicListener.result(true, result);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onBasicListener != null) {
                                onBasicListener.result(false, "解析错误！");
                            }
                        }
                    }
                });
    }

    /**
     * Turns the bytes of str, in the platform default charset, into a 32-character lowercase hex
     * MD5 digest. Negative bytes are shifted into 0..255: -1 becomes 255 and prints as "ff". Bytes
     * below 16 get a leading zero, so 5 prints as "05". If MD5 cannot be obtained, the exception
     * is printed and an empty string is returned.
     */
    public static String strToMD5(String str) {

        String md5Str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] digest = md5.digest();
            StringBuffer hexstr = new StringBuffer("");
            String hexByte;
            for (int n = 0; n < digest.length; n++) {
                hexByte = Integer.toHexString(digest[n] >= 0 ? digest[n]
                        : 256 + digest[n]);
                if (digest[n] >= 0 && digest[n] < 16)
                    hexstr.append("0");
                hexstr.append(hexByte);
            }

            md5Str = hexstr.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return md5Str;
    }

}
