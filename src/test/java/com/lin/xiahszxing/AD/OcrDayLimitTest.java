/*
 * Drives OCRSDK.startOCR past its daily count and checks the gate that follows. Up to ten calls
 * run without a dialog. The eleventh shows a limit dialog, and confirming it only lets recognition
 * run once ADSDK's ad-finished flag is set. With ADSDK.mIsGDT set, the count is bypassed. Results
 * are gathered into a list through the listener and awaited with TestUtil.idleUntil.
 */
package com.lin.xiahszxing.AD;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lin.xiahszxing.OCRText.OCRSDK;
import com.lin.xiahszxing.TestUtil;
import com.lin.xiahszxing.Tool.ToolLanguaActivity;
import com.lin.xiahszxing.Util.DataUtil;
import com.lin.xiahszxing.Util.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 15: past ten OCR calls a day, only a finished ad lets recognition go on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrDayLimitTest {

    @After
    public void tearDown() {
        // ADSDK's flags are static and outlive the test, so they are reset here for the next one.
        ADSDK.setAdFinishForTest(false);
        ADSDK.mIsGDT = false;
    }

    private static void confirmDialog() {
        // Runs the posted work so the limit dialog exists before it is looked up; the second idle
        // lets the work behind the confirm button run.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("每天超出10次"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eleventhCallNeedsFinishedAd() throws Exception {
        Application app = TestUtil.debugApp();
        Robolectric.buildActivity(ToolLanguaActivity.class).setup();
        List<String> results = new ArrayList<>();
        OCRSDK.OnORCResultListener listener = results::add;
        // Not a picture: each call is answered with tesseract's error, without a long recognition.
        String empty = new File(app.getCacheDir(), "empty.png").getPath();
        for (int i = 0; i < 10; i++) {
            OCRSDK.getInstance().startOCR(app, empty, listener);
        }
        // Ten calls sit exactly at the limit, so no dialog has appeared yet.
        TestUtil.idleUntil(() -> results.size() == 10);
        assertNull(ShadowDialog.getLatestDialog());

        String picture = TestUtil.save(TestUtil.textBitmap(700, 150, "HELLO LIMIT"), "limit.png").getPath();
        OCRSDK.getInstance().startOCR(app, picture, listener);
        confirmDialog();
        // With the ad flag still false, confirming only shows this toast and adds no result.
        assertEquals("需要观看完整广告哦！", ShadowToast.getTextOfLatestToast());

        ADSDK.setAdFinishForTest(true);
        OCRSDK.getInstance().startOCR(app, picture, listener);
        confirmDialog();
        TestUtil.idleUntil(() -> results.size() == 11);
        assertTrue(results.get(10).contains("HELLO LIMIT"));
        String day = TimeUtils.getAlarmTimeDay();
        // After the finished-ad run, the count for today's key from TimeUtils reads 0.
        assertEquals(0, DataUtil.getAccountingNum(app, day));

        // Without ads (mIsGDT) the count is neither checked nor raised.
        DataUtil.setAccountingNum(app, day, 10);
        ADSDK.mIsGDT = true;
        // The count is 10 here, so this call would be over the limit if it were checked.
        OCRSDK.getInstance().startOCR(app, empty, listener);
        TestUtil.idleUntil(() -> results.size() == 12);
        // The latest dialog is the one confirmed earlier, so checking that it is not showing
        // proves no new limit dialog came up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, DataUtil.getAccountingNum(app, day));
    }
}
