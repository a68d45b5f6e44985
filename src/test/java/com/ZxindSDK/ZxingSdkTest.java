/*
 * Round-trips text through ZxingSdk: createQRCode draws a 300-pixel code, resloveBtimap decodes
 * it, and a picture of plain text checks the no-code result.
 */
package com.ZxindSDK;

import android.graphics.Bitmap;

import com.lin.xiahszxing.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingSdkTest {

    /** A made QR code reads back as its text; a picture without one reads as "". */
    @Test
    public void qrCodeReadsBackAndBlankGivesEmpty() {
        // Mixes URL punctuation with Chinese, so the round trip also covers non-ASCII characters.
        String text = "https://example.com/?q=二维码&n=1";
        Bitmap qr = ZxingSdk.createQRCode(text, 300, null);
        assertEquals(300, qr.getWidth());
        assertEquals(text, ZxingSdk.resloveBtimap(qr));
        assertEquals("", ZxingSdk.resloveBtimap(TestUtil.textBitmap(300, 300, "no code")));
    }
}
