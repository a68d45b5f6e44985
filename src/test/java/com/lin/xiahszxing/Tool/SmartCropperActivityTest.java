package com.lin.xiahszxing.Tool;

import android.app.Activity;

import com.lin.xiahszxing.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ID card's "crop again" (SmartCropperActivity.crop) on a picture that does not decode; done on a
 * good one is IDCardTest's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartCropperActivityTest {

    @Test
    public void unreadablePictureToastsAndCloses() {
        // The file does not exist, so the picture cannot decode and crop has nothing to show.
        SmartCropperActivity.crop(Robolectric.buildActivity(Activity.class).setup().get(), "/nope.png");
        Activity crop = TestUtil.startNext(SmartCropperActivity.class);
        assertEquals("图片为空！", ShadowToast.getTextOfLatestToast());
        // With no picture the screen must close by itself rather than stay open empty.
        assertTrue(crop.isFinishing());
    }
}
