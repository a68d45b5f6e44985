/*
 * Exercises the ID card screen end to end, with drawn card pictures fed through the picture
 * picker. The long test opens the screen from the ID card tool's history and adds both sides. It
 * then exports a PDF and a PNG with a history record, crops a side again, deletes sides, builds a
 * second card and reopens the first card from its record. The other tests check refusals and
 * failures. A side without its own text, or a file that is no picture, must be refused. A refused
 * storage permission or an unwritable export folder must report failure, close the loading dialog
 * and record nothing.
 */
package com.lin.xiahszxing.Tool;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lin.xiahszxing.BaseUI.ZxingMainActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.History.OneHistoryActivity;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.youyi.yypermissionlibrary.SDK.PerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10, the ID card screen: both sides from drawn pictures, export, crop again, delete; job 7's edit again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDCardTest {

    /**
     * Each string holds the label its side is recognised by; the refusal test swaps them to show
     * that a side needs its own text.
     */
    static final String FRONT = "公民身份号码 11010519491231002X", BACK = "有效期限 2020.01.01-2040.01.01";

    /** Adds a side from a drawn card picture (or the given file) and returns the toast it gives. */
    static String add(IDCardActivity card, int addId, File picture) throws Exception {
        // Clears old toasts so the wait below stops at the toast from this pick.
        ShadowToast.reset();
        card.findViewById(addId).performClick();
        TestUtil.pick(picture);
        TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static File card(String name, String line) throws Exception {
        // Draws a 1000 by 630 white picture with the card title and the side's line in black text.
        return TestUtil.save(TestUtil.textBitmap(1000, 630, "居民身份证", line), name);
    }

    static boolean shown(IDCardActivity card, int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Title bar menu, then the popup's export item; returns the follow-up bottom menu. */
    static AlertDialog export(IDCardActivity card, int item) {
        ShadowToast.reset();
        // Both are reset so the wait sees this export's dialog and toast, not those from an
        // earlier export.
        ShadowAlertDialog.reset();
        card.findViewById(R.id.title_bar_menu).performClick();
        // Popup item 0 exports a PDF and item 1 exports a PNG.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("处理成功！", ShadowToast.getTextOfLatestToast());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The follow-up bottom menu offers open, share and show path, in that order.
        assertEquals("[打开文件, 分享文件, 查看路径]", Arrays.toString(shadowOf(menu).getItems()));
        return menu;
    }

    static Intent next(IDCardActivity card) {
        return shadowOf(card).getNextStartedActivity();
    }

    @Test
    public void bothSidesExportCropDeleteAndEditAgain() throws Exception {
        TestUtil.debugApp();
        ZxingMainActivity main = Robolectric.buildActivity(ZxingMainActivity.class).setup().get();
        ListView tools = main.findViewById(R.id.id_tool_gridview);
        // The tool row is found by the enum's ordinal, so the list order must follow ZxingEnum.
        tools.getAdapter().getView(ZxingEnum.ID_Card.ordinal(), null, tools).performClick();
        ActivityController<OneHistoryActivity> history = Robolectric.buildActivity(OneHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        history.get().findViewById(R.id.id_add).performClick();
        IDCardActivity card = TestUtil.startNext(IDCardActivity.class);
        // Export stays hidden until both sides are present.
        assertFalse(shown(card, R.id.title_bar_menu));

        assertEquals("识别成功！", add(card, R.id.id_card_front_add, card("front.png", FRONT)));
        assertEquals("识别成功！", add(card, R.id.id_card_back_add, card("back.png", BACK)));
        assertTrue(shown(card, R.id.id_card_front) && shown(card, R.id.id_card_back) && shown(card, R.id.title_bar_menu));
        assertFalse(shown(card, R.id.id_card_front_add) || shown(card, R.id.id_card_back_add));
        // The back picture loads off the main thread; waiting for its drawable keeps the export
        // from starting before both sides are shown.
        TestUtil.idleUntil(() -> ((ImageView) card.findViewById(R.id.id_card_back)).getDrawable() != null);

        // PDF: the toast and the bottom menu come from PDFUtils' worker thread.
        AlertDialog menu = export(card, 0);
        // Item 2 shows a dialog whose message has the PDF path on its second line.
        shadowOf(menu).clickOnItem(2);
        String pdf = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n")[1];
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's positive button starts a chooser wrapping an open document intent.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, next(card).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        PdfReader reader = new PdfReader(pdf);
        assertEquals(1, reader.getNumberOfPages());
        Rectangle page = reader.getPageSize(1);
        // The PDF is a single page in the 210 by 297 A4 proportion, within 0.005.
        assertEquals(210 / 297f, page.getWidth() / page.getHeight(), 0.005);
        shadowOf(menu).clickOnItem(0);
        // Open file starts a viewer for the PDF type, while share wraps a send intent in a
        // chooser.
        assertEquals("application/pdf", next(card).getType());
        shadowOf(menu).clickOnItem(1);
        assertEquals(Intent.ACTION_SEND, next(card).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // PNG: a file and an ID_Card record holding (front, back).
        export(card, 1);
        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.ID_Card);
        assertEquals(1, rows.size());
        File png = new File(rows.get(0).getImgPath());
        // PNG exports go into XiaHsZxing under external storage, the folder the last test blocks.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "XiaHsZxing"), png.getParentFile());
        assertEquals(2970, BitmapFactory.decodeFile(png.getPath()).getHeight());
        List<String> sides = rows.get(0).getImgList();
        // The record's image list holds the front and then the back; 860 wide and 540 high keep
        // the 86 by 54 card proportion.
        assertEquals(860, BitmapFactory.decodeFile(sides.get(0)).getWidth());
        assertEquals(540, BitmapFactory.decodeFile(sides.get(1)).getHeight());

        // Crop again: done writes the cropped picture over the side's file.
        byte[] before = Files.readAllBytes(new File(sides.get(0)).toPath());
        card.findViewById(R.id.id_card_front_cut).performClick();
        SmartCropperActivity cropper = TestUtil.startNext(SmartCropperActivity.class);
        CropImageView crop = cropper.findViewById(R.id.iv_crop);
        // Mapping the drawable's bounds through the image matrix places the picture in view
        // coordinates, so r.left, r.top is the top left crop corner.
        RectF r = new RectF(crop.getDrawable().getBounds());
        crop.getImageMatrix().mapRect(r);
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.left, r.top, 0));
        // Dragging that corner to the centre shrinks the crop, so the saved result must differ.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY(), 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        cropper.findViewById(R.id.btn_done).performClick();
        assertTrue(cropper.isFinishing());
        // Done writes over the side's own file, so the bytes change at the same path.
        assertFalse(Arrays.equals(before, Files.readAllBytes(new File(sides.get(0)).toPath())));

        // Delete a side: its add button is back and export is gone.
        card.findViewById(R.id.id_card_front_del).performClick();
        // With a side gone, its add button returns and the export menu is hidden again.
        assertTrue(shown(card, R.id.id_card_front_add));
        assertFalse(shown(card, R.id.title_bar_menu));

        // A second card gets its own side files; the first card's stay as they were.
        byte[] frontA = Files.readAllBytes(new File(sides.get(0)).toPath());
        card.findViewById(R.id.id_card_back_del).performClick();
        add(card, R.id.id_card_front_add, card("front2.png", "公民身份号码 110101199003071234"));
        add(card, R.id.id_card_back_add, card("back2.png", "有效期限 2021.02.02-2041.02.02"));
        export(card, 1);
        // The newest record is expected to be listed first, so get(0) is the second card.
        List<String> sidesB = HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.ID_Card).get(0).getImgList();
        // The second card must get new side files instead of reusing the first card's paths.
        assertFalse(sidesB.contains(sides.get(0)) || sidesB.contains(sides.get(1)));
        assertArrayEquals(frontA, Files.readAllBytes(new File(sides.get(0)).toPath()));

        // Edit again from the older record opens the ID card screen with that card's sides.
        history.pause().resume();
        RecyclerView list = history.get().findViewById(R.id.id_recycleview);
        ShadowLooper.idleMainLooper();
        // Row 1 is the older record, which holds the first card.
        list.getChildAt(1).performClick();
        ImgEditActivity edit = TestUtil.startNext(ImgEditActivity.class);
        GridView grid = edit.findViewById(R.id.id_gridview);
        // Grid item 1's press button reopens that record in the ID card screen.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_press).performClick();
        IDCardActivity again = TestUtil.startNext(IDCardActivity.class);
        // The reopened screen gets the first card's side paths as extras, front then back.
        assertEquals(sides, Arrays.asList(again.getIntent().getStringExtra("frontPath"), again.getIntent().getStringExtra("backPath")));
        assertArrayEquals(frontA, Files.readAllBytes(new File(sides.get(0)).toPath()));
        assertTrue(shown(again, R.id.id_card_front) && shown(again, R.id.id_card_back));
    }

    @Test
    public void sideWithoutItsTextIsRefused() throws Exception {
        TestUtil.debugApp();
        IDCardActivity card = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        // Each side is refused when its picture carries only the other side's text.
        assertEquals("识别失败，请重新选择！", add(card, R.id.id_card_front_add, card("back.png", BACK)));
        assertEquals("识别失败，请重新选择！", add(card, R.id.id_card_back_add, card("front.png", FRONT)));
        File text = new File(card.getCacheDir(), "note.png");
        // A file with a .png name that holds plain text bytes is no picture at all, and it gets
        // its own message.
        Files.write(text.toPath(), FRONT.getBytes("UTF-8"));
        assertEquals("识别失败，请选择身份证图片！", add(card, R.id.id_card_front_add, text));
        // Refused picks leave both add buttons shown and export hidden.
        assertTrue(shown(card, R.id.id_card_front_add) && shown(card, R.id.id_card_back_add));
        assertFalse(shown(card, R.id.title_bar_menu));
    }

    @Test
    public void pngExportRefusedOrFailingClosesTheLoadingDialog() throws Exception {
        Application app = TestUtil.debugApp();
        // Starting the screen with both side paths as extras fills the card without picking, so
        // export is available at once.
        Intent intent = new Intent(app, IDCardActivity.class)
                .putExtra("frontPath", TestUtil.save(TestUtil.textBitmap(860, 540, "front"), "f.png").getPath())
                .putExtra("backPath", TestUtil.save(TestUtil.textBitmap(860, 540, "back"), "b.png").getPath());
        IDCardActivity card = Robolectric.buildActivity(IDCardActivity.class, intent).setup().get();
        TestUtil.idleUntil(() -> ((ImageView) card.findViewById(R.id.id_card_back)).getDrawable() != null);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Storage permission refused.
        shadowOf(app).denyPermissions(storage);
        // With storage denied, the PNG export shows a loading dialog and sends the app to the
        // permission screen.
        card.findViewById(R.id.title_bar_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        ShadowLooper.idleMainLooper();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Answers the permission screen with both storage permissions denied.
        TestUtil.startNext(PerActivity.class).onRequestPermissionsResult(1001, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The denial must close the loading dialog and report failure.
        assertFalse(loading.isShowing());
        assertEquals("导出失败！", ShadowToast.getTextOfLatestToast());

        // Granted, but the export folder's name is taken by a file, so the PNG cannot be written.
        shadowOf(app).grantPermissions(storage);
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file with the export folder's name keeps the folder from being created, so
        // writing the PNG fails even with permission granted.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "XiaHsZxing").createNewFile());
        ShadowToast.reset();
        card.findViewById(R.id.title_bar_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("导出失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed export adds no ID card record.
        assertTrue(HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.ID_Card).isEmpty());
    }
}
