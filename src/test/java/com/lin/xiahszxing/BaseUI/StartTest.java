/*
 * Launches the app the way the manifest's launcher does and checks the start screen. launch marks
 * the application debuggable or not, resolves the launcher intent's activity, builds it through
 * setup and idles the main looper. Other tests in the package call it too. The tests here cover
 * the first-run flag, the tool list, a saved screenshot, the fallback when every tool is hidden,
 * and a non-debug start.
 */
package com.lin.xiahszxing.BaseUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xiahszxing.App.MyApp;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.lin.xiahszxing.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 1, the start. {@link #launcherStartsAndSavesScreen} is also the README's start command: it
 * launches the manifest's launcher activity as a debug build and saves its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * The debug flag is set before the activity is built, so any check the launcher makes at start
     * already sees it.
     */
    static ActivityController<? extends Activity> launch(boolean debug) throws Exception {
        // Glide is a process-wide singleton that outlives each test's application: start anew.
        Glide.tearDown();
        MyApp app = MyApp.getInstance();
        if (debug) {
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        } else {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher intent, so the test follows whichever activity the
        // manifest names instead of a fixed one.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launcher).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void launcherStartsAndSavesScreen() throws Exception {
        // The first-run flag reads true before launch and false after it, as checked further down.
        assertTrue(DataUtil.getFisrtData(MyApp.getContext()));
        Activity activity = launch(true).get();

        assertTrue(activity instanceof ZxingMainActivity);
        assertFalse(activity.isFinishing());
        assertEquals("当前版本：1.0", ((TextView) activity.findViewById(R.id.id_version)).getText().toString());
        ListView tools = activity.findViewById(R.id.id_tool_gridview);
        // With nothing hidden there is one row per ZxingEnum value.
        assertEquals(ZxingEnum.values().length, tools.getAdapter().getCount());
        assertFalse(DataUtil.getFisrtData(MyApp.getContext()));

        ImageView firstIcon = tools.getChildAt(0).findViewById(R.id.id_img);
        // The icon is loaded through Glide after layout, so the screenshot waits until the first
        // row's drawable is set.
        TestUtil.idleUntil(() -> firstIcon.getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Written as PNG, for which the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        assertTrue(out.length() > 0);
    }

    @Test
    public void allToolsHiddenBringsBackZxing() throws Exception {
        for (ZxingEnum zxingEnum : ZxingEnum.values()) {
            DataUtil.setShowZxingEnum(MyApp.getContext(), zxingEnum, false);
        }
        DataUtil.setShowZxingEnum(MyApp.getContext(), ZxingEnum.OCR, false);
        Activity activity = launch(true).get();

        ListView tools = activity.findViewById(R.id.id_tool_gridview);
        // With every tool hidden, the list still shows one row and the Zxing flag is set back to
        // shown.
        assertEquals(1, tools.getAdapter().getCount());
        assertTrue(DataUtil.getShowZxingEnum(MyApp.getContext(), ZxingEnum.Zxing));
    }

    @Test
    public void releaseBuildWithForeignSignatureExits() throws Exception {
        Activity activity = launch(false).get();

        // Without the debuggable flag, the launcher activity finishes and the process is killed.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
