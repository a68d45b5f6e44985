/*
 * Runs YYScanSDK's correctImage and filterImage from a Robolectric host activity, takes the screen
 * each call opens through TestUtil.startNext and presses its buttons. Both screens answer through
 * the shared mListener, which records every success flag in mAnswers and the first bitmap of each
 * successful answer in mResult. The list indexes in the asserts therefore follow the order of the
 * calls within one test, and JUnit's fresh instance per test starts both lists empty.
 */
package org.opencv.scan.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the correction and filter screens as YYScanSDK opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CorrectAndFilterScreensTest {
    final List<Bitmap> mResult = new ArrayList<>();
    final List<Boolean> mAnswers = new ArrayList<>();
    final YYScanSDK.OnBitmapListResultListener mListener = new YYScanSDK.OnBitmapListResultListener() {
        @Override
        public void result(boolean isSuccess, List<Bitmap> bitmaps) {
            mAnswers.add(isSuccess);
            if (isSuccess) {
                mResult.add(bitmaps.get(0));
            }
        }
    };

    @Test
    public void untouchedCornersAndOriginalFilterGiveThePictureBackAndEnhanceStretches() throws Exception {
        String path = TestUtil.save(TestUtil.textBitmap(300, 200, "Page"), "p.png").getPath();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YYScanSDK.getInstance().correctImage(host, path, mListener);
        TestUtil.startNext(ChoseImgActivity.class).findViewById(R.id.btn_done).performClick();
        YYScanSDK.getInstance().filterImage(host, path, mListener);
        TestUtil.startNext(FilterImgOneActivity.class).findViewById(R.id.btn_done).performClick();
        Bitmap source = BitmapFactory.decodeFile(path);
        // Index 0 came from the correction screen with its corners left as opened, and index 1
        // from the filter screen with no filter chosen; sameAs needs equal size, config and pixels
        // with the decoded file.
        assertTrue(source.sameAs(mResult.get(0)));
        assertTrue(source.sameAs(mResult.get(1)));

        // A single-colour picture makes every output pixel alike, so pixel (0, 0) stands for the
        // whole result: enhance turns rgb(100, 200, 100) into about red 86 and green 236,
        // spreading the channels apart, and the tolerance of 1 absorbs rounding.
        Bitmap plain = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.rgb(100, 200, 100));
        String green = TestUtil.save(plain, "g.png").getPath();
        YYScanSDK.getInstance().filterImage(host, green, mListener);
        FilterImgOneActivity filter = TestUtil.startNext(FilterImgOneActivity.class);
        filter.findViewById(R.id.tv_filter_enhance).performClick();
        filter.findViewById(R.id.btn_done).performClick();
        int pixel = mResult.get(2).getPixel(0, 0);
        assertTrue(Math.abs(Color.red(pixel) - 86) <= 1 && Math.abs(Color.green(pixel) - 236) <= 1);
    }

    @Test
    public void cancelBackAndUnreadablePicturesAnswerFalse() throws Exception {
        String path = TestUtil.save(TestUtil.textBitmap(300, 200, "Page"), "p.png").getPath();
        String[] paths = {path, path, "/nope.png"};
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs 0 to 2 use the correction screen and runs 3 to 5 the filter screen; within each
        // half, i % 3 picks the cancel button, then a back press, then the missing file with no
        // input, where the screen must close by itself.
        for (int i = 0; i < 6; i++) {
            Class<? extends Activity> cls = i < 3 ? ChoseImgActivity.class : FilterImgOneActivity.class;
            if (i < 3) {
                YYScanSDK.getInstance().correctImage(host, paths[i], mListener);
            } else {
                YYScanSDK.getInstance().filterImage(host, paths[i - 3], mListener);
            }
            Activity screen = TestUtil.startNext(cls);
            if (i % 3 == 0) {
                screen.findViewById(R.id.btn_cancel).performClick();
            } else if (i % 3 == 1) {
                screen.onBackPressed();
            }
            assertTrue(screen.isFinishing());
            assertEquals(i + 1, mAnswers.size());
            assertFalse(mAnswers.get(i));
        }
        // Only the two missing-file runs show a toast, both with the read-failure text; cancel and
        // back add a false answer but no toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("图片读取失败！", ShadowToast.getTextOfLatestToast());
    }
}
