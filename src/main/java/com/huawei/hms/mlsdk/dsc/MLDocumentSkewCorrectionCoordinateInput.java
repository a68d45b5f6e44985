package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.ArrayList;
import java.util.List;

/**
 * MLDocumentSkewCorrectionCoordinateInput contains the coordinates for correction.
 * The coordinates are coordinates of the image and the origin of the coordinates
 * is the upper left corner of the image. The right side of the image is the positive direction of the x-axis,
 * and the downward side is the positive direction of the y-axis.
 * The coordinates are sent in the order of the upper left corner,
 * upper right corner, lower right corner, and lower left corner. The four input vertices need to be able to draw a rectangle.
 */
@KeepOriginal
public class MLDocumentSkewCorrectionCoordinateInput {
    
    /**
     * Defaults to an empty list, which correctInit rejects because it needs exactly four points.
     */
    public List<Point> points = new ArrayList<Point>();

    /**
     * Set the coordinate array of the document. The four-vertex coordinate array needs to form a rectangle.
     *
     * @param points The four-vertex coordinate array needs to form a rectangle.
     */
    public MLDocumentSkewCorrectionCoordinateInput(List<Point> points) {
        // Stores the caller's list by reference, and null is accepted. Later changes to the list
        // are seen at correction time. A null list is rejected when correcting.
        this.points = points;
    }

    /**
     * Constructor.
     *
     */
    public MLDocumentSkewCorrectionCoordinateInput() {
    }

    /**
     * Return document coordinate arrays
     *
     * @return coordinate values
     */
    public List<Point> getPoints() {
        return points;
    }

}
