package com.baidu.ocr.sdk.model;

import java.util.List;

/**
 * Replacement for the Baidu OCR SDK's GeneralResult, written from this app's calls: the recognized lines.
 */
public class GeneralResult {

    private final List<WordSimple> mWordList;

    public GeneralResult(List<WordSimple> wordList) {
        mWordList = wordList;
    }

    public List<WordSimple> getWordList() {
        return mWordList;
    }
}
