package com.lin.xiahszxing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the app as a debug build with its permissions, screens started the
 * way the app starts them, the system picker answered, pictures drawn in code.
 */
public class TestUtil {

    public static Application debugApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the debug flag on the app's shared ApplicationInfo so the app runs as a debug
        // build.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Granted up front; a test that needs a refusal denies them again itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** Idles the main looper until the condition holds (work on other threads lands there). */
    public static void idleUntil(Callable<Boolean> condition) {
        try {
            // 1500 rounds with a 20 ms sleep give about 30 s before failing.
            for (int i = 0; i < 1500; i++) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                // The sleep gives worker threads time to post their results.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test as well.
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /** The next screen the app started, checked for its class and then created and resumed. */
    public static <T extends Activity> T startNext(Class<T> cls) {
        // Taking the intent consumes it, so the next call sees the screen started after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent so its extras reach the screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Answers the picture picker that the app just opened with the given file. */
    public static void pick(File picture) {
        // The app opens ChoseActivity, which in turn sends ACTION_PICK.
        Activity chose = startNext(com.youyi.yychosesdk.SDK.ChoseActivity.class);
        Intent pickIntent = shadowOf(chose).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(chose).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
    }

    /** Black lines of text on white, large enough for tesseract. */
    public static Bitmap textBitmap(int width, int height, String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 30, 70 + i * 70, paint);
        }
        return bitmap;
    }

    public static File save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not matter.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Presses the positive button of the newest dialog (framework or support AlertDialog); returns its message. */
    public static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /** Drags a crop corner from one point of the shown picture to another (picture pixels). */
    public static void drag(ImageView crop, float fromX, float fromY, float toX, float toY) {
        // Three points: down at the start, then move and up at the target.
        float[] p = {fromX, fromY, toX, toY, toX, toY};
        Matrix matrix = new Matrix(crop.getImageMatrix());
        // The image matrix maps picture pixels into the content area, which begins after the
        // padding.
        matrix.postTranslate(crop.getPaddingLeft(), crop.getPaddingTop());
        matrix.mapPoints(p);
        for (int i = 0; i < 3; i++) {
            // The action is 0, 2, 1 for i = 0, 1, 2: ACTION_DOWN, ACTION_MOVE, ACTION_UP.
            crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : 3 - i, p[2 * i], p[2 * i + 1], 0));
        }
    }
}
