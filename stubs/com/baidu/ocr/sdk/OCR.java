package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.stubs.tesseract.Tesseract;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the Baidu OCR SDK's OCR entry point, written from this app's calls: general text
 * recognition runs on this machine with Debian's tesseract (chi_sim+eng) instead of Baidu's cloud.
 * A file that is not a picture, or tesseract missing or failing, answers onError with the reason.
 */
public class OCR {

    private static final OCR ourInstance = new OCR();

    public static OCR getInstance(Context context) {
        return ourInstance;
    }

    private OCR() {
    }

    /** Sign-in stand-in: the local engine needs no token, so it answers with one at once. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // Answers at once, inside this call; the real SDK fetches the token over the network and
        // answers later.
        listener.onResult(new AccessToken());
    }

    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        Tesseract.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<WordSimple> words = new ArrayList<>();
                    for (String line : Tesseract.readLines(params.getImageFile())) {
                        words.add(new WordSimple(line));
                    }
                    Tesseract.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(new GeneralResult(words));
                        }
                    });
                } catch (final Exception e) {
                    Tesseract.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new OCRError(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}
