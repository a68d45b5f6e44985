package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Replacement for the Baidu OCR SDK's OnResultListener, written from this app's calls.
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
