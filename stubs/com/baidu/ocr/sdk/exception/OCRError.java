package com.baidu.ocr.sdk.exception;

/**
 * Replacement for the Baidu OCR SDK's OCRError, written from this app's calls: carries the reason.
 */
public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
