/*
 * Checks the history screens on rows stored through add: OneHistoryActivity opened from the main
 * tool list, AllHistoryActivity's tabs, and ImgEditActivity's menu for one entry. Each entry gets
 * a real picture file and the image list f,b. Screens are reached by clicking rows or cells and
 * taking the started intent with TestUtil.startNext. menu reads every cell of the entry's grid and
 * presses at most one of them.
 */
package com.lin.xiahszxing.History;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xiahszxing.BaseUI.ZxingMainActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;
import com.lin.xiahszxing.Tool.ImgEditActivity;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.lin.xiahszxing.Util.ImgUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 (one type's history), 6 (all history) and 7 (a history entry). */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    private static HistoryBean add(ZxingEnum type, String result) {
        // A small real picture is saved under the result's name, so sharing later finds a file
        // such as 识别文字.jpg.
        Bitmap img = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        HistoryBean bean = new HistoryBean(type, ImgUtil.saveBitmapToAPP(img, result), Arrays.asList("f", "b"), result);
        HistoryBeanSqlUtil.getInstance().add(bean);
        return bean;
    }

    private static Activity main() {
        TestUtil.debugApp();
        return Robolectric.buildActivity(ZxingMainActivity.class).setup().get();
    }

    private static OneHistoryActivity openRow(Activity main, int row) {
        ListView tools = main.findViewById(R.id.id_tool_gridview);
        // The row's view is built by the adapter and clicked directly, so the list itself need not
        // be laid out.
        tools.getAdapter().getView(row, null, tools).performClick();
        return TestUtil.startNext(OneHistoryActivity.class);
    }

    /** The entry screen's menu names; presses the one at index press (if >= 0). */
    private static String menu(Activity edit, int press) {
        GridView grid = edit.findViewById(R.id.id_gridview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.append(((TextView) cell.findViewById(R.id.id_name)).getText()).append(',');
            if (i == press) {
                cell.findViewById(R.id.id_press).performClick();
            }
        }
        return names.toString();
    }

    @Test
    public void toolRowListsItsTypeOrEmpty() {
        add(ZxingEnum.OCR, "a");
        add(ZxingEnum.Zxing, "z");
        add(ZxingEnum.OCR, "b");
        Activity main = main();
        // Row 1 is the OCR tool: two of the three entries are OCR, so its empty view stays hidden.
        OneHistoryActivity one = openRow(main, 1);
        OneHistoryActivity first = one;
        assertEquals("文字提取", ((TextView) one.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(2, one.mIdRecycleview.getAdapter().getItemCount());
        assertEquals(View.GONE, one.mIdEmpty.getVisibility());

        // Row 2 has no entries, so its list is empty and the empty view shows.
        one = openRow(main, 2);
        assertEquals(0, one.mIdRecycleview.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, one.mIdEmpty.getVisibility());

        // The OCR screen rebuilt from its own intent (as after the process was killed) keeps its type.
        OneHistoryActivity restored = Robolectric.buildActivity(OneHistoryActivity.class, first.getIntent()).setup().get();
        assertEquals("文字提取", ((TextView) restored.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(2, restored.mIdRecycleview.getAdapter().getItemCount());
    }

    @Test
    public void allHistoryTabsListTheirType() {
        add(ZxingEnum.OCR, "a");
        add(ZxingEnum.OCR, "b");
        add(ZxingEnum.ID_Card, "c");
        main().findViewById(R.id.title_bar_menu).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllHistoryActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AllHistoryActivity> controller =
                Robolectric.buildActivity(AllHistoryActivity.class, intent).setup();
        // Expected row counts by ZxingEnum position: two OCR entries on tab 1 and one ID_Card
        // entry on tab 3.
        int[] counts = {0, 2, 0, 1};
        // Checked once as opened and once after the screen is rebuilt (phone turned), through
        // the tabs the pager shows.
        for (int pass = 0; pass < 2; pass++) {
            AllHistoryActivity all = controller.get();
            assertEquals(4, all.mTablayout.getTabCount());
            for (int i = 0; i < 4; i++) {
                assertEquals(ZxingEnum.values()[i].getName(), all.mTablayout.getTabAt(i).getText());
                all.mTablayout.getTabAt(i).select();
                ShadowLooper.idleMainLooper();
                // Each pager fragment is found by the tag android:switcher:<pager id>:<position>,
                // the naming FragmentPagerAdapter uses.
                HistoryFragment tab = (HistoryFragment) all.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":" + i);
                assertEquals(counts[i], tab.mIdRecycleview.getAdapter().getItemCount());
                assertEquals(counts[i] == 0, tab.mIdEmpty.getVisibility() == View.VISIBLE);
            }
            if (pass == 0) {
                // recreate swaps in a new activity, which controller.get() returns on the second
                // pass.
                controller.recreate();
            }
        }
    }

    @Test
    public void entryShareShowCopyRecogniseDelete() {
        HistoryBean bean = add(ZxingEnum.OCR, "识别文字");
        OneHistoryActivity one = openRow(main(), 1);
        // Lets the list lay out, so child 0 exists to be clicked.
        ShadowLooper.idleMainLooper();
        one.mIdRecycleview.getChildAt(0).performClick();
        Activity edit = TestUtil.startNext(ImgEditActivity.class);

        // An OCR entry has four menu items. Pressing the first one, share, starts a chooser that
        // wraps a SEND of the picture through the app's file provider.
        assertEquals("分享图片,显示结果,重新识别,删除记录,", menu(edit, 0));
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lin.xiahszxing.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/识别文字.jpg"));

        // Show result puts the text in a dialog and also on the clipboard.
        menu(edit, 1);
        assertEquals("识别文字", TestUtil.confirm());
        ClipboardManager clip = (ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("识别文字", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Recognise again opens OCRResultActivity showing the stored text.
        menu(edit, 2);
        Activity again = TestUtil.startNext(com.lin.xiahszxing.OCRText.OCRResultActivity.class);
        assertEquals("识别文字", ((TextView) again.findViewById(R.id.id_result)).getText().toString());

        // Delete asks first; after the confirm, the screen finishes and the row is gone.
        menu(edit, 3);
        TestUtil.confirm();
        assertTrue(edit.isFinishing());
        assertNull(HistoryBeanSqlUtil.getInstance().searchByID(bean.getHistoryID()));
    }

    @Test
    public void entryMenuFollowsTypeAndIdCardEditsBothSides() {
        HistoryBean zxing = add(ZxingEnum.Zxing, "z");
        HistoryBean card = add(ZxingEnum.ID_Card, "c");
        ImgEditActivity.jump(RuntimeEnvironment.getApplication(), zxing.getHistoryID(), zxing.getImgPath());
        // A Zxing entry has no recognise-again item, so its menu has three items; passing -1
        // presses none of them.
        assertEquals("分享图片,显示结果,删除记录,", menu(TestUtil.startNext(ImgEditActivity.class), -1));
        ImgEditActivity.jump(RuntimeEnvironment.getApplication(), card.getHistoryID(), card.getImgPath());
        Activity edit = TestUtil.startNext(ImgEditActivity.class);
        // An ID_Card entry shows re-edit in place of show result; pressing it passes the stored
        // image list on as the front and back paths.
        assertEquals("分享图片,重新编辑,删除记录,", menu(edit, 1));
        Intent again = shadowOf(edit).getNextStartedActivity();
        assertEquals("f", again.getStringExtra("frontPath"));
        assertEquals("b", again.getStringExtra("backPath"));
    }
}
