package com.huawei.hms.mlsdk.dsc;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.dsc.common.DscFrameParcel;
import com.huawei.hms.mlkit.dsc.common.DscOptionsParcel;
import com.huawei.hms.mlkit.dsc.common.DscParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dsc.p.a;
import com.huawei.hms.mlsdk.dsc.p.b;
import com.huawei.hms.mlsdk.dsc.p.g;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MLDocumentSkewCorrectionAnalyzer is used to correct skewed images. You can create a MLDocumentSkewCorrectionAnalyzer
 * object by using MLDocumentSkewCorrectionAnalyzerFactory and use method in this class to
 * detect and correct the skew</br> The detection can detect the four corners of an image on which a rectangle can be
 * drawn.</br> The correction can rotate an image until the four corners are at the right angles.
 */
@KeepOriginal
public class MLDocumentSkewCorrectionAnalyzer extends MLAnalyzer<MLDocumentSkewDetectResult> {
    
    /**
     * The minimum size requirement of image size indicates that the minimum size is 100.
     */
    public static final int IMAGE_MIN_SIZE = 100;

    /**
     * The maximum size requirement of image size indicates that the maximum size is 10000.
     */
    public static final int IMAGE_MAX_SIZE = 10000;

    /**
     * The index of the first coordinate in the coordinate array.
     */
    public static final int COORDINATE_FIRST_INDEX = 0;
    /**
     * The index of the second coordinate in the coordinate array.
     */
    public static final int COORDINATE_SECOND_INDEX = 1;
    /**
     * The index of the third coordinate in the coordinate array.
     */
    public static final int COORDINATE_THIRD_INDEX = 2;
    /**
     * The index of the fourth coordinate in the coordinate array.
     */
    public static final int COORDINATE_FOURTH_INDEX = 3;

    /**
     * The size of the coordinate array.
     */
    public static final int COORDINATE_SIZE = 4;
    
    /**
     * Prefix for the module-version value that create() stores in the bundle under
     * SDK_MODULE_VERSION_KEY_SRC.
     */
    public static final String SDK_MODULE_NAME = "ml-computer-vision-documentskew:";

    public static final String SDK_MODULE_VERSION_KEY_SRC = "com.huawei.hms.client.service.name:ml-computer-vision";

    public static final String TAG = "MLDocumentSkewCorrectionAnalyzer";

    /**
     * Analyzer cache keyed by the application's unique key plus the setting, so repeated create()
     * calls with an equal pair return the same instance. Access goes through the synchronized
     * create().
     */
    public static Map<AppSettingHolder<MLDocumentSkewCorrectionAnalyzerSetting>, MLDocumentSkewCorrectionAnalyzer>
        localDocumentSkewCorrectionMap = new HashMap<>();

    public MLApplication app;

    public MLDocumentSkewCorrectionAnalyzerSetting setting;

    /**
     * Set to true by detectInit and never cleared by correctInit, so once any detection has run on
     * this instance, validityCheck skips the per-point range check for corrections.
     */
    public boolean isBothCall;

    /**
     * Width and height come from the preview bitmap of the latest frame. They stay 0 when that
     * bitmap is null, which makes validityCheck fail.
     */
    public int width;

    public int height;

    /**
     * Corner list from the latest correction request, stored by reference; validityCheck reads it.
     */
    public List<Point> coordinates;

    /**
     * Constructor.
     *
     */
    public MLDocumentSkewCorrectionAnalyzer(MLApplication context,
        MLDocumentSkewCorrectionAnalyzerSetting settings) {
        this.app = context;
        this.setting = settings;
        this.isBothCall = false;
        this.width = 0;
        this.height = 0;
    }

    /**
     * Static bridges so the task callables can reach the private-style conversions.
     */
    public static MLDocumentSkewDetectResult access$200(DscParcel parcel) {
        return convertToDetect(parcel);
    }

    public static MLDocumentSkewCorrectionResult access$300(DscParcel parcel) {
        return convertToCorrection(parcel);
    }

    /**
     * Returns the cached analyzer for this application and setting, or creates and caches one. The
     * initialization below runs on every call, even for a cached instance.
     */
    public static synchronized MLDocumentSkewCorrectionAnalyzer create(MLApplication context,
        MLDocumentSkewCorrectionAnalyzerSetting setting) {
        AppSettingHolder<MLDocumentSkewCorrectionAnalyzerSetting> appSettingHolder =
            AppSettingHolder.create(context.getUniqueKey(), setting);
        MLDocumentSkewCorrectionAnalyzer analyzer = localDocumentSkewCorrectionMap.get(appSettingHolder);
        if (analyzer == null) {
            analyzer = new MLDocumentSkewCorrectionAnalyzer(context, setting);
            localDocumentSkewCorrectionMap.put(appSettingHolder, analyzer);
        }
        g.a.a.a(context.getAppContext());
        Bundle bundle = context.toBundle();
        bundle.putString(SDK_MODULE_VERSION_KEY_SRC, SDK_MODULE_NAME + "2.1.0.300");
        DscOptionsParcel parcel = new DscOptionsParcel(bundle);
        // A negative return is only logged; the analyzer is still returned and later calls
        // proceed.
        int ret = g.a.a.a(parcel);
        if (ret < 0) {
            SmartLog.w(TAG, "Initial failed.");
            // continue process!
        }
        return analyzer;
    }

    /**
     * Asynchronously detect document coordinates in a picture.
     *
     * <p>A rectangular frame coordinates can be drawn on the location of the four angles of a certain document through this method.</p>
     *@param  frame Input frame data. Currently, the passed object can only be used as image data.
     * In descending order, the passed image needs to contain at least four corner positions of the image.
     * Otherwise, the call fails. For a picture with a background, it is necessary to ensure that the four angles of the correction frame
     * are within the valid image.
     * @return  Task object whose listeners receive the detection result MLDocumentSkewDetectResult
     * @see     MLDocumentSkewDetectResult
     */
    public Task<MLDocumentSkewDetectResult> asyncDocumentSkewDetect(MLFrame frame) {
        // detectInit runs on the caller's thread, so a null frame throws here rather than inside
        // the task.
        DscFrameParcel imageData = detectInit(frame);

        return Tasks.callInBackground(new a(this, imageData));
    }

    /**
     * Asynchronously correct the skewed picture which only contains the document.
     *
     *<p> Taking the upper left corner of the picture as the coordinate origin,
     * and the horizontal right as the x-axis positive direction and the y-axis positive direction as the downward direction.
     * When inputting the coordinates, you need to arrange the four corner points of the picture
     * in the order top left, top right, bottom right, bottom left.
     * If the input is not specified according to the method, it will cause the picture matching error.</p>
     * @param  frame  Input frame data. Currently, the passed object can only be used as image data.
     *@param  coordinateData  Enter the coordinate information of the document. Coordinates are image coordinates,
     * in which the upper left corner of the picture is taken as the origin of the coordinates.
     *There are four sides of the picture, in the right direction is the positive direction of the X axis, downward is the positive direction of the Y axis.
     * For a picture with a background, it is necessary to ensure that the four angles of the correction frame fall within the range of the picture.
     *@return  Task object whose listeners receive the correction result MLDocumentSkewCorrectionResult
     * @see     MLDocumentSkewCorrectionResult
     */
    public Task<MLDocumentSkewCorrectionResult> asyncDocumentSkewCorrect(MLFrame frame,
        MLDocumentSkewCorrectionCoordinateInput coordinateData) {
        // Argument checks in correctInit throw on the caller's thread before any background work
        // is queued.
        DscFrameParcel parcel = correctInit(frame, coordinateData);

        return Tasks.callInBackground(new b(this, parcel));
    }

    /**
     * Synchronously correct the skewed picture which only contains the document. 
     * 
     *<p> Taking the upper left corner of the picture as the coordinate origin, 
     * and the horizontal right as the x-axis positive direction and the y-axis positive direction as the downward direction. 
     * When inputting the coordinates, you need to arrange the four corner points of the picture
     * in the order top left, top right, bottom right, bottom left.
     * If the input is not specified according to the method, it will cause the picture matching error.</p>
     * @param  frame Input frame data. Currently, the passed object can only be used as image data.
     *@param  coordinateData Enter the coordinate information of the document. Coordinates are image coordinates, 
     * in which the upper left corner of the picture is taken as the origin of the coordinates. 
     * There are four sides of the picture, in the right direction is the positive direction of the X axis, downward is the positive direction of the Y axis.
     * For a picture with a background, it is necessary to ensure that the four angles of the correction frame
     * fall within the range of the picture.
     * @return  Detection the correction result MLDocumentSkewCorrectionResult.
     * @see     MLDocumentSkewCorrectionResult
     */
    public SparseArray<MLDocumentSkewCorrectionResult> syncDocumentSkewCorrect(MLFrame frame,
        MLDocumentSkewCorrectionCoordinateInput coordinateData) {
        // The parcel is built before the size check, so an invalid frame or coordinate list throws
        // IllegalArgumentException, while an out-of-range size returns a result carrying
        // IMAGE_DATA_ERROR.
        DscFrameParcel parcel = correctInit(frame, coordinateData);

        SparseArray<MLDocumentSkewCorrectionResult> list = new SparseArray<>();
        int ret = validityCheck(false);

        if (ret != 0) {
            MLDocumentSkewCorrectionResult result = new MLDocumentSkewCorrectionResult(ret);
            list.put(0, result);
            return list;
        }
        DscOptionsParcel options = new DscOptionsParcel(app.toBundle());
        DscParcel dscParcel = g.a.a.a(app.getAppContext(), app.toBundle(), parcel, options);

        MLDocumentSkewCorrectionResult result = convertToCorrection(dscParcel);
        list.put(0, result);
        return list;
    }

    /**
     * Synchronously detect document coordinates in a picture.
     *
     * @param  frame Input frame data. Currently, the passed object can only be used as image data.
     * In descending order, the passed image needs to contain at least four corner positions of the image.
     * Otherwise, the call fails. For a picture with a background, it is necessary to ensure that the four angles of the correction frame
     * fall within the range of the picture.
     * @return SparseArray holding the MLDocumentSkewDetectResult at key 0.
     * @see     MLDocumentSkewDetectResult
     */
    @Override
    public SparseArray<MLDocumentSkewDetectResult> analyseFrame(MLFrame frame) {
        // As in the correction path, a null frame throws, while a bad image size becomes a result
        // with IMAGE_DATA_ERROR at key 0.
        DscFrameParcel parcel = detectInit(frame);

        SparseArray<MLDocumentSkewDetectResult> list = new SparseArray<>();
        int ret = validityCheck(true);

        if (ret != 0) {
            MLDocumentSkewDetectResult result = new MLDocumentSkewDetectResult(ret);
            list.put(0, result);
            return list;
        }
        DscOptionsParcel options = new DscOptionsParcel(app.toBundle());
        DscParcel dscParcel = g.a.a.a(app.getAppContext(), app.toBundle(), parcel, options);

        MLDocumentSkewDetectResult result = convertToDetect(dscParcel);

        list.put(0, result);
        return list;
    }

    /**
     * Stop the task.
     * @throws IOException Throw this exception if the detection fails to stop.
     */
    public void stop() throws IOException {
        g.a.a.b(app.getAppContext());
    }

    /**
     * check the image size and, for a correction not preceded by a detection, the coordinates.
     */
    public final int validityCheck(boolean isDetect) {

        if ((width < IMAGE_MIN_SIZE) || (width > IMAGE_MAX_SIZE) || (height < IMAGE_MIN_SIZE)
            || (height > IMAGE_MAX_SIZE)) {
            SmartLog.e(TAG, "validity check Failed! width = " + width + ", height = " + height + ", isBothCall = "
                + this.isBothCall);
            return MLDocumentSkewCorrectionConstant.IMAGE_DATA_ERROR;
        }

        // Points may sit on the image border: x == width or y == height is accepted.
        if (!isBothCall && !isDetect) {
            for (Point point : coordinates) {
                if ((point.x < 0) || (point.x > this.width) || (point.y < 0) || (point.y > this.height)) {
                    SmartLog.e(TAG, "invalid point! x = " + point.x + ", y = " + point.y);
                    return MLDocumentSkewCorrectionConstant.IMAGE_DATA_ERROR;
                }
            }
        }

        return 0;
    }

    /**
     * convert data type.
     */
    public static MLDocumentSkewDetectResult convertToDetect(DscParcel parcel) {
        // Any non-success code from the engine is reported as DETECT_FAILD (1); the original code
        // appears only in the log.
        int resultCode = parcel.getResultCode();
        MLDocumentSkewDetectResult result;

        if (resultCode == MLDocumentSkewCorrectionConstant.SUCCESS) {
            SmartLog.i(TAG, "document skew detect is successful, resultCode = " + resultCode);
            result = new MLDocumentSkewDetectResult(resultCode, parcel.getLeftTop(), parcel.getRightTop(),
                parcel.getLeftBottom(), parcel.getRightBottom());
        } else {
            // The failure result has all four corner points set to null.
            result = new MLDocumentSkewDetectResult(MLDocumentSkewCorrectionConstant.DETECT_FAILD);
            SmartLog.e(TAG, "Failed resultCode = " + resultCode);
        }
        return result;
    }

    /**
     * convert data type.
     */
    public static MLDocumentSkewCorrectionResult convertToCorrection(DscParcel parcel) {
        // Any non-success code is reported as CORRECTION_FAILD (2), with a null bitmap; the
        // original code is only logged.
        int resultCode = parcel.getResultCode();
        MLDocumentSkewCorrectionResult result;

        if (resultCode == MLDocumentSkewCorrectionConstant.SUCCESS) {
            SmartLog.i(TAG, "document skew correction is successful.");
            Bitmap bitmap = parcel.getBitmap();
            result = new MLDocumentSkewCorrectionResult(resultCode, bitmap);
        } else {
            result = new MLDocumentSkewCorrectionResult(MLDocumentSkewCorrectionConstant.CORRECTION_FAILD);
            SmartLog.e(TAG, "Failed resultCode = " + resultCode);
        }
        return result;
    }

    private DscFrameParcel detectInit(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        // Width and height below come from this derived frame, not from the caller's frame.
        MLFrame newFrame = frame.getFrame(true, false);

        width = 0;
        height = 0;
        isBothCall = true;

        Bitmap bitmap = newFrame.getPreviewBitmap();
        if (bitmap != null) {
            height = bitmap.getHeight();
            width = bitmap.getWidth();
        }

        // Detection needs no corners, so an empty input is passed; mlFrameToFrameParcel reads
        // points only when bdetect is false.
        MLDocumentSkewCorrectionCoordinateInput input = new MLDocumentSkewCorrectionCoordinateInput();
        DscFrameParcel imageData = mlFrameToFrameParcel(true, newFrame, input);

        return imageData;
    }

    private DscFrameParcel correctInit(MLFrame frame, MLDocumentSkewCorrectionCoordinateInput coordinateData) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        // Requires exactly four non-null points. An empty default input or a null list is rejected
        // here, before the frame is touched.
        if ((coordinateData == null) || (coordinateData.getPoints() == null)
            || ((coordinateData.getPoints().size() != COORDINATE_SIZE))
            || (coordinateData.getPoints().get(COORDINATE_FIRST_INDEX) == null)
            || (coordinateData.getPoints().get(COORDINATE_SECOND_INDEX) == null)
            || (coordinateData.getPoints().get(COORDINATE_THIRD_INDEX) == null)
            || (coordinateData.getPoints().get(COORDINATE_FOURTH_INDEX) == null)) {
            throw new IllegalArgumentException("The coordinate data is invalid.");
        }

        frame.initialize();
        MLFrame newFrame = frame.getFrame(true, false);

        width = 0;
        height = 0;
        coordinates = coordinateData.getPoints();

        Bitmap bitmap = newFrame.getPreviewBitmap();
        if (bitmap != null) {
            height = bitmap.getHeight();
            width = bitmap.getWidth();
        }

        DscFrameParcel parcel = mlFrameToFrameParcel(false, newFrame, coordinateData);
        return parcel;
    }

    private DscFrameParcel mlFrameToFrameParcel(boolean bdetect, MLFrame newFrame,
        MLDocumentSkewCorrectionCoordinateInput coordinateData) {
        DscFrameParcel imageData = new DscFrameParcel();
        MLFrame.Property property = newFrame.acquireProperty();

        // With a null bitmap no image is set on the parcel, but the dimensions from the frame
        // property are still sent.
        Bitmap bitmap = newFrame.readBitmap();
        if (bitmap != null) {
            int bytes = bitmap.getByteCount();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // if bitmap ARGB_8888, recommend bytes = width * height * 4;
            // otherwise convert it to ARGB_8888
            if (bytes != width * height * 4) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            if (bitmap != null) {
                imageData.setBitmap(bitmap);
            } else {
                throw new IllegalArgumentException("The bitmap copy could not be made.");
            }
        }

        if (!bdetect) {
            // The input order is TL, TR, BR, BL, so index 3 maps to left-bottom and index 2 to
            // right-bottom. Swapping these would cross the quad.
            List<Point> point = coordinateData.getPoints();
            imageData.setLeftTop(point.get(MLDocumentSkewCorrectionAnalyzer.COORDINATE_FIRST_INDEX));
            imageData.setRightTop(point.get(MLDocumentSkewCorrectionAnalyzer.COORDINATE_SECOND_INDEX));
            imageData.setLeftBottom(point.get(MLDocumentSkewCorrectionAnalyzer.COORDINATE_FOURTH_INDEX));
            imageData.setRightBottom(point.get(MLDocumentSkewCorrectionAnalyzer.COORDINATE_THIRD_INDEX));
        }
        imageData.setTextDetect(bdetect);
        // Dimensions come from the frame property, which may differ from the bitmap size that
        // validityCheck uses.
        imageData.setWidth(property.getWidth());
        imageData.setHeight(property.getHeight());
        return imageData;
    }
}
