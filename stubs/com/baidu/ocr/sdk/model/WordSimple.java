package com.baidu.ocr.sdk.model;

/**
 * Replacement for the Baidu OCR SDK's WordSimple, written from this app's calls: one recognized line.
 */
public class WordSimple {

    private final String mWords;

    public WordSimple(String words) {
        mWords = words;
    }

    public String getWords() {
        return mWords;
    }
}
