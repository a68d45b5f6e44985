package com.huawei.hms.mlsdk.dsc;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.dsc.p.c;

/**
 * MLDocumentSkewCorrectionAnalyzerSetting provides configuration information for document Skew Correction. MLDocumentSkewCorrectionAnalyzerFactory can be used to configure.
 */
@KeepOriginal
public class MLDocumentSkewCorrectionAnalyzerSetting {

    /**
     * The setting carries no fields, so any two instances differ only by identity unless equality
     * is defined elsewhere.
     */
    public MLDocumentSkewCorrectionAnalyzerSetting() {}

    public MLDocumentSkewCorrectionAnalyzerSetting(c marker) {}

    /**
     * Factory for building a MLDocumentSkewCorrectionAnalyzerSetting instance.
     */
    @KeepOriginal
    public static class Factory {
        /**
         * Constructor.
         */
        public Factory() {}

        /**
         * Creates a MLDocumentSkewCorrectionAnalyzerSetting instance.
         *
         * @return MLDocumentSkewCorrectionAnalyzerSetting
         */
        public MLDocumentSkewCorrectionAnalyzerSetting create() {
            // Each call returns a new instance. The marker argument is unused by the constructor,
            // so null is passed.
            return new MLDocumentSkewCorrectionAnalyzerSetting(null);
        }
    }

}
