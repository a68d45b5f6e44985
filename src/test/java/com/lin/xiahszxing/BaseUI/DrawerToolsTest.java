/*
 * Runs two flows on the main screen started by StartTest.launch(true). The first uses the drawer's
 * feedback, update, agreement and exit buttons. The second turns one tool off in ShowToolActivity.
 * Started activities are taken from the application's shadow through next() and
 * TestUtil.startNext, and dialogs are answered with TestUtil.confirm.
 */
package com.lin.xiahszxing.BaseUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xiahszxing.AD.ADSDK;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (drawer) and 3 (tool visibility), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DrawerToolsTest {

    /**
     * Takes and removes the oldest started-activity intent, so each call sees the next launch in
     * order.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerMailMarketPagesAndExit() throws Exception {
        Activity main = StartTest.launch(true).get();
        main.findViewById(R.id.title_bar_back).performClick();
        for (int i = 0; i < 20; i++) { // the drawer slides as frames are drawn
            // Twenty steps of 50 ms give the slide a simulated second, and drawing the decor view
            // into a 1x1 bitmap produces the frames the animation advances on.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)));
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.id_drawlayout)).isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.id_bt_quetion).performClick();
        // The feedback button first asks through a dialog that shows the mail address; confirming
        // it starts the SENDTO mail intent.
        assertTrue(TestUtil.confirm().contains("feedback@mail.example"));
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("问题反馈 版本:1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body ends with the problem-description label, left empty for the user to fill
        // in.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("【问题描述】:\n"));

        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=com.lin.xiahszxing", next().getDataString());

        Activity web = null;
        // The version string picks the agreement pages: VV1.0 adds a v before .html, giving HOST +
        // /serverv.html, while V1.0 loads HOST + /server.html.
        for (String v : new String[]{"VV1.0", "V1.0"}) {
            ADSDK.nowCheckVersion = v;
            for (int i = 0; i < 2; i++) {
                main.findViewById(i == 0 ? R.id.id_server : R.id.id_private).performClick();
                web = TestUtil.startNext(WebViewActivity.class);
                assertEquals(i == 0 ? "《服务协议》" : "《隐私政策》", text(web, R.id.title_bar_title));
                assertEquals(ADSDK.HOST + (i == 0 ? "/server" : "/private") + (v.equals("VV1.0") ? "v" : "") + ".html",
                        shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());
            }
        }

        main.findViewById(R.id.id_bt_exit).performClick();
        assertEquals("您是否要退出APP?", TestUtil.confirm());
        // Exit finishes every open screen, including the last agreement page, and then kills the
        // process.
        assertTrue(main.isFinishing() && web.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void toolTurnedOffLeavesMainList() throws Exception {
        ActivityController<? extends Activity> controller = StartTest.launch(true);
        controller.get().findViewById(R.id.img_check).performClick();
        ShowToolActivity tools = TestUtil.startNext(ShowToolActivity.class);
        ListView switches = tools.findViewById(R.id.id_listview);
        // The adapter builds row 1's view outside the list and its switch is clicked, which turns
        // that tool off.
        switches.getAdapter().getView(1, null, switches).findViewById(R.id.id_switch).performClick();
        tools.findViewById(R.id.title_bar_back).performClick();
        assertTrue(tools.isFinishing());

        // Pausing and resuming the main screen makes its list reflect the change, so the 文字提取 row
        // is missing from the names.
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.id_tool_gridview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.id_name)).getText()).append(',');
        }
        assertEquals("二维码扫描,文字翻译,身份证扫描(离线),", names.toString());
    }
}
