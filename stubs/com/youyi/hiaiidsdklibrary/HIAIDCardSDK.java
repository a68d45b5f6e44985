/*
 * Writes the card bitmap to a temporary PNG and reads it with the shared Tesseract helper on a
 * background thread, removing spaces and tabs. It fills an IDCardBean with the first citizen
 * number (front) or validity period (back) that the patterns find, and the listener answers on the
 * main thread.
 */
package com.youyi.hiaiidsdklibrary;

import android.graphics.Bitmap;

import com.stubs.tesseract.Tesseract;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the on-device HiAI ID-card engine: reads the card picture with Debian's
 * tesseract (the same helper as the OCR replacement). Front: the 18-character citizen number;
 * back: the validity period ("2020.01.01-2040.01.01" or ending "长期"). Answers on the main thread
 * with (true, "", bean, card bitmap); nothing found leaves the bean's fields empty; a failure to
 * run answers (false, reason, null, null).
 */
public class HIAIDCardSDK {

    private static final HIAIDCardSDK ourInstance = new HIAIDCardSDK();

    private static final Pattern ID_NUM = Pattern.compile("(?<!\\d)\\d{17}[\\dXx](?!\\d)");
    private static final String DATE = "(\\d{4})[.．·,](\\d{2})[.．·,](\\d{2})";
    private static final Pattern VALID_DATE = Pattern.compile(DATE + "[-—–一~至]+(?:" + DATE + "|(长期))");

    public static HIAIDCardSDK getInstance() {
        return ourInstance;
    }

    private HIAIDCardSDK() {
    }

    public void inputID(final Bitmap bitmap, final boolean isFront, final OnIDResultListener listener) {
        Tesseract.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = File.createTempFile("idcard", ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    String text;
                    try {
                        text = String.join("\n", Tesseract.readLines(file)).replaceAll("[ \\t]+", "");
                    } finally {
                        file.delete();
                    }
                    final IDCardBean bean = new IDCardBean();
                    if (isFront) {
                        Matcher m = ID_NUM.matcher(text);
                        if (m.find()) {
                            bean.setIdNum(m.group().toUpperCase());
                        }
                    } else {
                        Matcher m = VALID_DATE.matcher(text);
                        if (m.find()) {
                            String end = m.group(7) != null ? m.group(7) : m.group(4) + "." + m.group(5) + "." + m.group(6);
                            bean.setValidDate(m.group(1) + "." + m.group(2) + "." + m.group(3) + "-" + end);
                        }
                    }
                    Tesseract.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.result(true, "", bean, bitmap);
                        }
                    });
                } catch (final Exception e) {
                    Tesseract.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.result(false, e.getMessage(), null, null);
                        }
                    });
                }
            }
        });
    }

    public interface OnIDResultListener {
        void result(boolean isSuccess, String message, IDCardBean idCardBean, Bitmap bitmap);
    }
}
