/*
 * Seeds the scan database with two solid-colour pages and opens the scan list from the main
 * screen's history button. It then walks the list through re-filtering, sharing, deleting and
 * clearing. Re-filtering must overwrite the page's own file and add no record, and sharing must
 * hand out a content URI that resolves back to a decodable picture. Deleting and clearing must
 * shrink both the grid and the database, and the empty view must show at the end.
 */
package com.lin.xiahszxing.Scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.lin.xiahszxing.BaseUI.ZxingMainActivity;
import com.lin.xiahszxing.Bean.SQL.ScanBean;
import com.lin.xiahszxing.Bean.SQL.ScanBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.scan.SDK.FilterImgOneActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the scan list from bt_history: re-filter in place, share, delete, clear all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHistoryListTest {

    /**
     * Writes a 40 by 30 PNG of one colour into the app cache directory, the folder the share URI
     * later exposes under its cache path.
     */
    static File page(int color, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return TestUtil.save(bitmap, name);
    }

    @Test
    public void historyButtonListsRefiltersSharesDeletesAndClears() throws Exception {
        TestUtil.debugApp();
        ScanBeanSqlUtil db = ScanBeanSqlUtil.getInstance();
        db.add(new ScanBean(null, page(Color.BLUE, "old.png").getPath(), "1"));
        File newest = page(Color.YELLOW, "new.png");
        // This page is added last, and the grid is expected to list it first.
        db.add(new ScanBean(null, newest.getPath(), "2"));

        Robolectric.buildActivity(ZxingMainActivity.class).setup().get().findViewById(R.id.bt_history).performClick();
        ScanHistoryListActivity list = TestUtil.startNext(ScanHistoryListActivity.class);
        GridView grid = list.findViewById(R.id.id_gridview);
        // Lets the list's posted loading run before the rows are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getCount());

        // The first row is the newest page; black and white turns its yellow white, in place.
        grid.getChildAt(0).performClick();
        FilterImgOneActivity filter = TestUtil.startNext(FilterImgOneActivity.class);
        // The filter screen gets the page's own path, which is why its result lands on the same
        // file.
        assertEquals(newest.getPath(), filter.getIntent().getStringExtra("imgPath"));
        filter.findViewById(R.id.tv_filter_bw).performClick();
        filter.findViewById(R.id.btn_done).performClick();
        // Black and white turns the yellow into white, and the record count staying at 2 shows
        // that no new page was added.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(newest.getPath()).getPixel(5, 5));
        assertEquals(2, db.searchAll().size());

        // More → 分享: the page goes out through the app's FileProvider.
        grid.getChildAt(0).findViewById(R.id.id_more).performClick();
        // Item id 0 of the row's popup is share; the started intent is a chooser carrying the send
        // intent as EXTRA_INTENT.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.lin.xiahszxing.fileprovider/cache/new.png", uri.toString());
        // Opening the URI through the content resolver checks that the provider serves the real
        // file, not just a well-formed URI.
        try (InputStream in = list.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }

        // More → 删除 removes that page, then the title bar menu clears the rest.
        grid.getChildAt(0).findViewById(R.id.id_more).performClick();
        // Item id 1 deletes the page, after which searchByID with its path finds nothing.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(db.searchByID(newest.getPath()));
        // The title bar menu clears the remaining page at once, with no dialog to confirm.
        list.findViewById(R.id.title_bar_menu).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, db.searchAll().size());
    }
}
