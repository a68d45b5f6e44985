package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Replacement for the Baidu OCR SDK's GeneralBasicParams, written from this app's calls:
 * the picture file to read (tesseract finds the text direction itself).
 */
public class GeneralBasicParams {

    private boolean mDetectDirection;
    private File mImageFile;

    public void setDetectDirection(boolean detectDirection) {
        // The flag is kept but never read, unlike the SDK, which sends it with the request.
        mDetectDirection = detectDirection;
    }

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public File getImageFile() {
        return mImageFile;
    }
}
