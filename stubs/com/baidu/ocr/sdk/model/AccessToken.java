package com.baidu.ocr.sdk.model;

/**
 * Replacement for the Baidu OCR SDK's AccessToken: the local tesseract needs no sign-in,
 * so the token carries nothing.
 */
public class AccessToken {
}
