package com.huawei.hms.mlsdk.dsc;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Used to return different results, including success and failure. If the return value is SUCCESS, the detection and correction are successful. If the return value is not SUCCESS, the detection and correction fail.
 */
@KeepOriginal
public class MLDocumentSkewCorrectionConstant {

    /**
     * Codes run from 0 to 3. Only SUCCESS means the result fields are filled. The analyzer's
     * validityCheck also returns IMAGE_DATA_ERROR's value 3 for bad sizes or points.
     */
    public static final int BASE_ID = 0;

    /**
     * Success
     */
    public static final int SUCCESS = BASE_ID;

    /**
     * Detection failure
     */
    public static final int DETECT_FAILD = 1;

    /**
     * Correcting failure
     */
    public static final int CORRECTION_FAILD = 2;

    /**
     * Data error
     */
    public static final int IMAGE_DATA_ERROR = 3;

}
