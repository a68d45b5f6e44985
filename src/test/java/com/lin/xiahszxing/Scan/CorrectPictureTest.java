/*
 * Draws a red page seen in perspective on a white picture and picks it through the main screen's
 * crop button. It then drags the four crop corners onto the page, applies the grey filter and
 * checks what the scan database recorded. The picked file must stay byte for byte the same. The
 * record must point at a new file whose size comes from the page's longer sides and whose sample
 * pixels are dark grey, and the scan list must open at the end.
 */
package com.lin.xiahszxing.Scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.lin.xiahszxing.BaseUI.ZxingMainActivity;
import com.lin.xiahszxing.Bean.SQL.ScanBeanSqlUtil;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.scan.SDK.ChoseImgActivity;
import org.opencv.scan.SDK.FilterImgOneActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 13: bt_crop picks a picture, corrects its corners, filters it and saves it as a new page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CorrectPictureTest {

    @Test
    public void cropButtonCorrectsFiltersAndRecordsThePickedPicture() throws Exception {
        TestUtil.debugApp();
        // A red page seen in perspective (a trapezoid) on white.
        float[] from = {0, 0, 400, 0, 400, 300, 0, 300};
        // Corners run top left, top right, bottom right, bottom left, the same order as from, so
        // each drag moves one picture corner onto the page corner at the same index.
        float[] page = {100, 50, 300, 50, 380, 250, 20, 250};
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Path path = new Path();
        path.moveTo(page[0], page[1]);
        // Steps 2, 4 and 6 add the remaining three corners; filling the open path closes it back
        // to the first corner.
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(page[i], page[i + 1]);
        }
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawPath(path, red);
        File file = TestUtil.save(picture, "page.png");
        // Kept so the test can show after saving that the picked file was not overwritten.
        byte[] original = Files.readAllBytes(file.toPath());

        Robolectric.buildActivity(ZxingMainActivity.class).setup().get().findViewById(R.id.bt_crop).performClick();
        TestUtil.pick(file);
        ChoseImgActivity chose = TestUtil.startNext(ChoseImgActivity.class);
        for (int i = 0; i < 8; i += 2) {
            // TestUtil.drag maps these picture pixels into view coordinates through the crop
            // view's image matrix and padding.
            TestUtil.drag(chose.findViewById(R.id.iv_crop), from[i], from[i + 1], page[i], page[i + 1]);
        }
        chose.findViewById(R.id.btn_done).performClick();
        FilterImgOneActivity filter = TestUtil.startNext(FilterImgOneActivity.class);
        filter.findViewById(R.id.tv_filter_gray).performClick();
        filter.findViewById(R.id.btn_done).performClick();

        // The picked picture is kept; the record points at a new page sized from the longer sides
        // (360 and 215), filled with the page, now grey, to its corners.
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
        String savedPath = ScanBeanSqlUtil.getInstance().searchAll().get(0).getPath();
        assertNotEquals(file.getPath(), savedPath);
        Bitmap saved = BitmapFactory.decodeFile(savedPath);
        // The top side is 300 minus 100, or 200, and the bottom is 380 minus 20, or 360; each
        // slanted side is the square root of 80 squared plus 200 squared, about 215.4, so the page
        // comes out 360 by 215.
        assertEquals(360, saved.getWidth());
        assertEquals(215, saved.getHeight());
        // The points are 6 pixels in from each corner, plus the centre: equal channels show grey,
        // and staying below 100 rules out the white background, which would be far brighter.
        for (int[] p : new int[][]{{6, 6}, {353, 6}, {6, 208}, {353, 208}, {180, 107}}) {
            int pixel = saved.getPixel(p[0], p[1]);
            assertEquals(Color.red(pixel), Color.green(pixel));
            assertEquals(Color.red(pixel), Color.blue(pixel));
            assertTrue(Color.red(pixel) < 100);
        }
        TestUtil.startNext(ScanHistoryListActivity.class);
    }
}
