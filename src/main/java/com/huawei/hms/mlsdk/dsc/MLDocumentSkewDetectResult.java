package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Detection result of document skew return four vertices.
 */
@KeepOriginal
public class MLDocumentSkewDetectResult {

    /**
     * Specifies the code returned
     */
    public int resultCode;

    /**
     * Coordinates of the upper left corner of the image
     */
    public Point leftTop;

    /**
     * Lower right corner coordinates
     */
    public Point rightBottom;

    /**
     * Upper right corner coordinates
     */
    public Point rightTop;

    /**
     * Lower left corner
     */
    public Point leftBottom;

    /**
     * The constructor of the class
     *
     * @param resultCode Specifies the code returned
     * @param leftT coordinates of the upper left corner of the image
     * @param rightT Upper right corner coordinates
     * @param leftB Lower left corner
     * @param rightB Lower right corner coordinates
     */
    public MLDocumentSkewDetectResult(int resultCode, Point leftT, Point rightT, Point leftB, Point rightB) {
        // Argument order is LT, RT, LB, RB, which differs from the TL, TR, BR, BL order used by
        // the correction input.
        this.resultCode = resultCode;
        this.leftTop = leftT;
        this.rightTop = rightT;
        this.leftBottom = leftB;
        this.rightBottom = rightB;
    }

    /**
     * The constructor of the class
     *
     * @param resultCode Specifies the code returned
     */
    public MLDocumentSkewDetectResult(int resultCode) {
        // Failure form. All four corners are null, so callers must check resultCode before reading
        // positions.
        this.resultCode = resultCode;
        this.leftTop = null;
        this.rightTop = null;
        this.leftBottom = null;
        this.rightBottom = null;
    }

    /**
     * return Coordinates of the lower left corner of the image
     *
     * @return coordinate value
     */
    public Point getLeftBottomPosition() {
        return leftBottom;
    }

    /**
     * return Coordinates of the upper left corner of the image
     *
     * @return coordinate value
     */
    public Point getLeftTopPosition() {
        return leftTop;
    }

    /**
     * Get resultCode
     *
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * return Lower right corner coordinates
     *
     * @return coordinate value
     */
    public Point getRightBottomPosition() {
        return rightBottom;
    }

    /**
     * return Coordinates of the upper right corner of the image
     *
     * @return coordinate value
     */
    public Point getRightTopPosition() {
        return rightTop;
    }
}
