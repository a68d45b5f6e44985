/*
 * Drives the app's camera screens with Robolectric's fake camera. Each test builds the main screen
 * and follows a button or list row to a scan screen. It raises that screen's preview surface so
 * the camera opens, then pushes a drawn picture in as one grey NV21 preview frame. Results are
 * read off dialogs, the clipboard, toasts, started screens and the history and scan database
 * singletons. The tests cover QR scans from three entry points, the frames MyZxingView draws per
 * mode, OCR and language photos, both ID card sides, and one- or three-page document scans.
 */
package com.lin.xiahszxing.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZxindSDK.ZxingScanActivity;
import com.ZxindSDK.ZxingSdk;
import com.lin.xiahszxing.BaseUI.ZxingMainActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.Bean.SQL.ScanBean;
import com.lin.xiahszxing.Bean.SQL.ScanBeanSqlUtil;
import com.lin.xiahszxing.History.AllHistoryActivity;
import com.lin.xiahszxing.OCRText.OCRResultActivity;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Scan.ScanHistoryListActivity;
import com.youyi.yyviewsdklibrary.View.MyZxingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.scan.SDK.FilterImgOneActivity;
import org.opencv.scan.SDK.ScanCameraActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.lin.xiahszxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 (QR scan), 14 (one-key scan) and 11 (document scan): the camera is Robolectric's
 * ShadowCamera, fed with NV21 preview frames drawn here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    static ZxingMainActivity main() {
        // Permissions and the debuggable flag go in before the main screen is created.
        debugApp();
        return Robolectric.buildActivity(ZxingMainActivity.class).setup().get();
    }

    /** Raises the preview surface of the screen's MyZxingView; returns its opened camera. */
    static Camera camera(Activity a) {
        MyZxingView v = a.findViewById(R.id.id_zxing_view);
        // The view's first child is its SurfaceView, and Robolectric gives it a fake holder whose
        // callbacks run only when called by hand.
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : h.getCallbacks()) {
            // Calling surfaceCreated stands for the preview surface appearing, which is when
            // MyZxingView's camera becomes available through getCamera.
            c.surfaceCreated(h);
        }
        return v.getCamera();
    }

    /** An upright 480x640 picture as a portrait preview frame: 640x480 NV21, sensor turned. */
    static void show(Camera camera, Bitmap upright) {
        Matrix m = new Matrix();
        m.postRotate(-90);
        // Turning the 480 by 640 picture by -90 degrees gives a 640 by 480 landscape frame, the
        // way a portrait phone's sensor delivers it.
        Bitmap b = Bitmap.createBitmap(upright, 0, 0, 480, 640, m, true);
        int[] px = new int[640 * 480];
        b.getPixels(px, 0, 640, 0, 0, 640, 480);
        // NV21 is a full 640 by 480 luma plane followed by a half-size interleaved chroma plane,
        // 460800 bytes in all; filling with 128 leaves the chroma neutral, so the frame is pure
        // grey.
        byte[] nv21 = new byte[px.length * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < px.length; i++) {
            // Luma fills the first 307200 bytes with weights of 299, 587 and 114 per thousand:
            // white gives 255 and black gives 0, and the byte cast keeps values above 127 as their
            // unsigned bits.
            nv21[i] = (byte) ((Color.red(px[i]) * 299 + Color.green(px[i]) * 587 + Color.blue(px[i]) * 114) / 1000);
        }
        // Hands the frame to the preview callback the screen registered on the camera, as one
        // delivered frame.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    static Bitmap qr(String text) {
        Bitmap b = textBitmap(480, 640);
        // A 400 pixel code drawn at (40, 120) sits centred on the 480 by 640 white page, with 40
        // pixels on either side and 120 above and below.
        new Canvas(b).drawBitmap(ZxingSdk.createQRCode(text, 400, null), 40, 120, null);
        return b;
    }

    /** The result dialog shows the text; its copy button puts it on the clipboard. */
    static void copy(String text) {
        // Decoding finishes off the main thread, so the test waits for the dialog instead of
        // expecting it at once.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the primary clip back from the clipboard service to prove the button copied the
        // shown text.
        assertEquals(text, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
    }

    /** The one Zxing history row holds the text and a QR picture that reads back as it. */
    static void row(String text) {
        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.Zxing);
        // Exactly one Zxing row shows the scan was recorded once.
        assertEquals(1, rows.size());
        assertEquals(text, rows.get(0).getResult());
        // The saved QR picture must decode back to the same text.
        assertEquals(text, ZxingSdk.resloveBtimap(BitmapFactory.decodeFile(rows.get(0).getImgPath())));
    }

    static Activity scanFromList(ZxingMainActivity main) {
        ListView tools = main.findViewById(R.id.id_tool_gridview);
        // Builds a fresh view for row 0 of the tool list and clicks it, which the test expects to
        // start the QR scan screen.
        tools.getAdapter().getView(0, null, tools).performClick();
        return startNext(ZxingScanActivity.class);
    }

    @Test
    public void qrScanFromMainList() {
        ZxingMainActivity main = main();
        // Backing out without scanning must leave the main screen running and record nothing.
        scanFromList(main).onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.Zxing).isEmpty());
        Activity scan = scanFromList(main);
        Camera camera = camera(scan);
        scan.findViewById(R.id.id_light).performClick();
        // The light button switches the camera to torch mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        show(camera, qr("扫码 hello"));
        copy("扫码 hello");
        // After copying, the scan screen finishes itself.
        assertTrue(scan.isFinishing());
        row("扫码 hello");
    }

    @Test
    public void alipayHandsOff() {
        ZxingMainActivity main = main();
        Activity scan = scanFromList(main);
        show(camera(scan), qr("https://qr.alipay.com/x1"));
        // An Alipay link skips the result dialog: the scan screen finishes and a view intent with
        // the alipayqr scheme is started instead, yet the scan is still recorded.
        idleUntil(scan::isFinishing);
        Intent zfb = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, zfb.getAction());
        assertEquals("alipayqr://platformapi/startapp?saId=10000007", zfb.getDataString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        row("https://qr.alipay.com/x1");
    }

    @Test
    public void qrScanFromHistoryTab() {
        main().findViewById(R.id.title_bar_menu).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AllHistoryActivity> c = Robolectric.buildActivity(AllHistoryActivity.class, i).setup();
        // The first fragment is taken as the first history tab, whose add button opens the scan
        // screen.
        Fragment tab = c.get().getSupportFragmentManager().getFragments().get(0);
        tab.getView().findViewById(R.id.id_add).performClick();
        show(camera(startNext(ZxingScanActivity.class)), qr("tab 1"));
        copy("tab 1");
        row("tab 1");
        // Pausing and resuming makes the tab reload, after which its list shows the new row.
        c.pause().resume();
        RecyclerView list = tab.getView().findViewById(R.id.id_recycleview);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Tab positions used by the tests are 0 for QR, 1 for OCR, 2 for language photos and 3 for ID
     * card.
     */
    static CameraAllActivity cameraAll(int tab) {
        main().findViewById(R.id.bt_zxing).performClick();
        CameraAllActivity a = startNext(CameraAllActivity.class);
        ((TabLayout) a.findViewById(R.id.id_tablayout)).getTabAt(tab).select();
        return a;
    }

    @Test
    public void oneKeyZxingDecodesLightAndBack() {
        CameraAllActivity a = cameraAll(0);
        Camera camera = camera(a);
        LinearLayout menu = a.findViewById(R.id.id_menu_layout);
        // Menu child 1 is the light, and child 0 is back, which finishes the screen.
        menu.getChildAt(1).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        show(camera, qr("one key"));
        copy("one key");
        assertEquals("one key", HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.Zxing).get(0).getResult());
        menu.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    /** Zxing: corner marks of a 50w square; OCR: no frame; ID_Card: the card picture, 86w x 54w. */
    @Test
    public void oneKeyFramesFollowTheMode() {
        CameraAllActivity a = cameraAll(0);
        MyZxingView v = a.findViewById(R.id.id_zxing_view);
        // The QR frame is a centred square half the view wide, so its left edge is w/4 and its top
        // is (h - w/2)/2; one pixel in from both lies on the top left corner mark. With w 480 and
        // h 800 that point is (121, 281).
        int w = v.getWidth(), h = v.getHeight(), x = w / 4 + 1, y = (h - w / 2) / 2 + 1;
        assertEquals(0xFF1E88E5, drawn(v).getPixel(x, y));
        TabLayout tabs = a.findViewById(R.id.id_tablayout);
        tabs.getTabAt(1).select();
        // The OCR tab draws no frame, so the same pixel loses the mark colour.
        assertNotEquals(0xFF1E88E5, drawn(v).getPixel(x, y));
        tabs.getTabAt(3).select();
        int card = BitmapFactory.decodeResource(a.getResources(), R.drawable.car_front_bg).getPixel(43, 27);
        Bitmap b = drawn(v);
        // The card picture is 86 percent of the width and centred, so its left edge is at 7
        // percent and 8 percent falls inside it.
        assertEquals(card, b.getPixel(w * 8 / 100, h / 2));
        // The card's top is at (h - 54w/100)/2, so two pixels below it must show the card and two
        // above must not. With w 480 and h 800 the card is 259 high with its top at 270, so the
        // checks fall at 272 and 268.
        assertEquals(card, b.getPixel(w / 2, (h - w * 54 / 100) / 2 + 2));
        assertNotEquals(card, b.getPixel(w / 2, (h - w * 54 / 100) / 2 - 2));
    }

    static Bitmap drawn(MyZxingView v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view, including what it draws over the preview, into a bitmap of its own
        // size.
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void oneKeyOcrShotAndLanguagePhoto() throws Exception {
        CameraAllActivity a = cameraAll(1);
        assertEquals(ZxingEnum.OCR.getTip(), ((TextView) a.findViewById(R.id.id_tip)).getText().toString());
        // The shutter takes the frame shown last, so the text frame goes in before the shutter is
        // pressed.
        show(camera(a), textBitmap(480, 640, "Hello World"));
        a.findViewById(R.id.id_shutter).performClick();
        // Recognition finishes off the main thread; peeking leaves the intent queued for
        // startNext.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        OCRResultActivity ocr = startNext(OCRResultActivity.class);
        assertTrue(((TextView) ocr.findViewById(R.id.id_result)).getText().toString().contains("Hello"));

        ((TabLayout) a.findViewById(R.id.id_tablayout)).getTabAt(2).select();
        ((LinearLayout) a.findViewById(R.id.id_menu_layout)).getChildAt(2).performClick();
        // On the language tab, menu child 2 opens the picture picker, which is answered with a
        // drawn photo.
        pick(save(textBitmap(480, 640, "Good Morning"), "lan.png"));
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        ToolLanguaActivity lan = startNext(ToolLanguaActivity.class);
        assertTrue(((TextView) lan.findViewById(R.id.tv_res)).getText().toString().contains("Morning"));
    }

    @Test
    public void oneKeyIdCardFrontThenBack() {
        CameraAllActivity a = cameraAll(3);
        Camera camera = camera(a);
        TextView tip = a.findViewById(R.id.id_tip);
        show(camera, textBitmap(480, 640));
        a.findViewById(R.id.id_shutter).performClick();
        // A blank white frame fails recognition: the toast asks the user to retry and the tip
        // stays on the front-side prompt.
        idleUntil(() -> "识别失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ZxingEnum.ID_Card.getTip(), tip.getText().toString());

        // A frame with the ID number label and a number is accepted as the front, and the tip then
        // asks for the back (反面).
        show(camera, textBitmap(480, 640, "公民身份号码", "110101199003071234"));
        a.findViewById(R.id.id_shutter).performClick();
        idleUntil(() -> tip.getText().toString().contains("反面"));
        show(camera, textBitmap(480, 640, "有效期限", "2020.01.01-2040.01.01"));
        a.findViewById(R.id.id_shutter).performClick();
        // The back side's expiry text completes the card: the screen finishes and opens the ID
        // card screen with both saved side files.
        idleUntil(a::isFinishing);
        Intent card = startNext(IDCardActivity.class).getIntent();
        assertTrue(new File(card.getStringExtra("frontPath")).exists());
        assertTrue(new File(card.getStringExtra("backPath")).exists());
    }

    @Test
    public void documentScanOnePageGoesThroughFilter() {
        ZxingMainActivity main = main();
        main.findViewById(R.id.bt_scan).performClick();
        // Leaving the document camera without a shot must start nothing further.
        startNext(ScanCameraActivity.class).onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.bt_scan).performClick();
        ScanCameraActivity scan = startNext(ScanCameraActivity.class);
        show(camera(scan), textBitmap(480, 640, "第一页"));
        scan.findViewById(R.id.id_shutter).performClick();
        // One shot followed by done passes through the filter screen before the scan list opens.
        scan.findViewById(R.id.id_done).performClick();
        startNext(FilterImgOneActivity.class).findViewById(R.id.btn_done).performClick();
        startNext(ScanHistoryListActivity.class);
        List<ScanBean> pages = ScanBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, pages.size());
        // The saved page keeps the 640 pixel height of the upright picture.
        assertEquals(640, BitmapFactory.decodeFile(pages.get(0).getPath()).getHeight());
    }

    @Test
    public void documentScanThreePages() {
        ZxingMainActivity main = main();
        main.findViewById(R.id.bt_scan).performClick();
        ScanCameraActivity scan = startNext(ScanCameraActivity.class);
        scan.findViewById(R.id.id_shutter).performClick();
        // Pressing the shutter before any surface is raised gives this toast instead of a page.
        assertEquals("相机还没有画面！", ShadowToast.getTextOfLatestToast());
        Camera camera = camera(scan);
        for (int k = 1; k <= 3; k++) {
            show(camera, textBitmap(480, 640, "第" + k + "页"));
            scan.findViewById(R.id.id_shutter).performClick();
        }
        TextView done = scan.findViewById(R.id.id_done);
        // The done button shows how many pages have been taken so far.
        assertEquals("完成(3)", done.getText().toString());
        done.performClick();
        // The scan list starts only after work that lands on the main looper, so the test waits
        // for it.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        startNext(ScanHistoryListActivity.class);
        assertEquals(3, ScanBeanSqlUtil.getInstance().searchAll().size());
    }
}
