package com.huawei.hms.mlsdk.dsc;

import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Document Skew Correction result.
 */
@KeepOriginal
public class MLDocumentSkewCorrectionResult {

    /**
     * The error code, 0 is success
     */
    public int resultCode;

    /**
     * Bitmap object of the corrected image
     */
    public Bitmap corrected;

    /**
     * The constructor for result class
     *
     * @param resultCode Result status code, 0 is success
     */
    public MLDocumentSkewCorrectionResult(int resultCode) {
        // Failure form. The corrected bitmap is null, so callers must check resultCode before
        // using getCorrected().
        this.resultCode = resultCode;
        this.corrected = null;
    }

    /**
     * The constructor for result class
     *
     * @param code The error code, 0 is success
     * @param bitmap result
     */
    public MLDocumentSkewCorrectionResult(int code, Bitmap bitmap) {
        this.resultCode = code;
        this.corrected = bitmap;
    }

    /**
     * Get the corrected image
     *
     * @return the corrected image
     */
    public Bitmap getCorrected() {
        // Null unless resultCode is 0.
        return corrected;
    }

    /**
     * Get resultCode
     *
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }
}
