/*
 * Hands out document skew correction analyzers bound to one MLApplication. getInstance builds a
 * new factory on each call, using the global MLApplication when none is given. Both analyzer
 * getters delegate to MLDocumentSkewCorrectionAnalyzer.create, which reuses or caches an analyzer
 * keyed by the application's unique key and the setting, and reruns initialization on every call.
 */
package com.huawei.hms.mlsdk.dsc;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * MLDocumentSkewCorrectionAnalyzerFactory used to create MLDocumentSkewCorrectionAnalyzer
 */
@KeepOriginal
public class MLDocumentSkewCorrectionAnalyzerFactory {

    /**
     * Built once when the class loads and shared, so every no-argument getter call passes create
     * the same setting object.
     */
    public static MLDocumentSkewCorrectionAnalyzerSetting documentSkewCorrectionSetting =
        new MLDocumentSkewCorrectionAnalyzerSetting.Factory().create();

    public final MLApplication application;

    public MLDocumentSkewCorrectionAnalyzerFactory(MLApplication application) {
        this.application = application;
    }

    /**
     * Obtain the MLDocumentSkewCorrectionAnalyzerFactory instance.
     *
     * @return Factory instance of the MLDocumentSkewCorrectionAnalyzer
     */
    public static MLDocumentSkewCorrectionAnalyzerFactory getInstance() {
        return getInstance(MLApplication.getInstance());
    }

    public static MLDocumentSkewCorrectionAnalyzerFactory getInstance(MLApplication application) {
        // Factories are never cached; only create keeps analyzers across calls.
        return new MLDocumentSkewCorrectionAnalyzerFactory(application);
    }

    /**
     * Obtain the MLDocumentSkewCorrectionAnalyzer instance.
     *
     * @return MLDocumentSkewCorrectionAnalyzer
     */
    public MLDocumentSkewCorrectionAnalyzer getDocumentSkewCorrectionAnalyzer() {
        return MLDocumentSkewCorrectionAnalyzer.create(application, documentSkewCorrectionSetting);
    }

    /**
     * Creates the MLDocumentSkewCorrectionAnalyzer instance.
     *
     * @param setting Parameter customization
     * @return MLDocumentSkewCorrectionAnalyzer
     */
    public MLDocumentSkewCorrectionAnalyzer getDocumentSkewCorrectionAnalyzer(
        MLDocumentSkewCorrectionAnalyzerSetting setting) {
        return MLDocumentSkewCorrectionAnalyzer.create(application, setting);
    }

}
