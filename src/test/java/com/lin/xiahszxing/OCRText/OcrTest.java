/*
 * Runs OCR and translation end to end on text pictures drawn by TestUtil. It picks a picture from
 * a tool's history screen, then uses the OCR result screen's edit, save, copy, toggle and share.
 * It also covers translation through a local server, its error toasts, and recognising a Language
 * record again. The translation address comes from the translate.url system property, which serve
 * sets and tearDown clears while stopping the server. awaitNext waits until a screen has been
 * started and then takes it.
 */
package com.lin.xiahszxing.OCRText;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.translate.TranslateStubServer;
import com.lin.xiahszxing.BaseUI.ZxingMainActivity;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanSqlUtil;
import com.lin.xiahszxing.History.OneHistoryActivity;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.TestUtil;
import com.lin.xiahszxing.Tool.ImgEditActivity;
import com.lin.xiahszxing.Tool.ToolLanguaActivity;
import com.lin.xiahszxing.Tool.ZxingEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OCR and translation: jobs 5 (OCR, Language rows), 7 (recognise again), 8 (OCR result), 9 (translation). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {

    /**
     * Field initialisers run once per test, so each test gets a debug application and its own
     * server.
     */
    private final Application mApp = TestUtil.debugApp();
    private final TranslateStubServer mServer = new TranslateStubServer();

    @After
    public void tearDown() {
        // The property is process-wide, and clearing it keeps the next test from reaching a
        // stopped server.
        System.clearProperty("translate.url");
        mServer.stop();
    }

    /** Main list row of the tool, its history screen's add, the picker answered with a picture. */
    private OneHistoryActivity addFromMainList(ZxingEnum tool, String... lines) throws Exception {
        Activity main = Robolectric.buildActivity(ZxingMainActivity.class).setup().get();
        ListView tools = main.findViewById(R.id.id_tool_gridview);
        // The row is chosen by ordinal, which matches the list position while no tool is hidden.
        tools.getAdapter().getView(tool.ordinal(), null, tools).performClick();
        OneHistoryActivity history = TestUtil.startNext(OneHistoryActivity.class);
        history.findViewById(R.id.id_add).performClick();
        // The picker is answered with a saved 900x300 picture of the given lines.
        TestUtil.pick(TestUtil.save(TestUtil.textBitmap(900, 300, lines), "pick.png"));
        return history;
    }

    private <T extends Activity> T awaitNext(Class<T> cls) {
        // The next screen is not started at once, so the looper is idled until a start is queued;
        // peek leaves the intent for startNext to take.
        TestUtil.idleUntil(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        return TestUtil.startNext(cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String clip() {
        return mApp.getSystemService(ClipboardManager.class).getText().toString();
    }

    private void serve() throws Exception {
        // Port 0 lets the server choose a free port, which start returns.
        System.setProperty("translate.url", "http://127.0.0.1:" + mServer.start(0));
    }

    @Test
    public void ocrFromPickedPicture() throws Exception {
        OneHistoryActivity history = addFromMainList(ZxingEnum.OCR, "HELLO OCR 2024", "你好世界");
        OCRResultActivity result = awaitNext(OCRResultActivity.class);

        assertTrue(text(result, R.id.id_result).contains("HELLO OCR"));
        assertTrue(text(result, R.id.id_result).contains("你好"));
        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.OCR);
        // The recognised text is stored as the OCR row, and the history list shows it once.
        assertEquals(text(result, R.id.id_result), rows.get(0).getResult());
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.id_recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void ocrResultEditCopyTogglePictureShare() throws Exception {
        // The picture path does not exist, yet the screen still shows the stored result.
        HistoryBean bean = new HistoryBean(ZxingEnum.OCR, "/none.png", null, "old");
        HistoryBeanSqlUtil.getInstance().add(bean);
        ActivityController<OCRResultActivity> controller = Robolectric.buildActivity(OCRResultActivity.class,
                new Intent(mApp, OCRResultActivity.class).putExtra("historyID", bean.getHistoryID())).setup();
        OCRResultActivity screen = controller.get();
        assertEquals("old", text(screen, R.id.id_result));

        // An edit not yet saved stays when the screen is left and comes back.
        ((EditText) screen.findViewById(R.id.id_result)).setText(" new text ");
        controller.pause().stop().restart().start().resume();
        assertEquals(" new text ", text(screen, R.id.id_result));
        // Saving trims the edit, so the text with spaces around it is stored as new text.
        screen.findViewById(R.id.title_bar_menu).performClick();
        HistoryBeanSqlUtil.getInstance().initDbHelp(mApp); // fresh session: read the row, not the cached bean
        assertEquals("new text", HistoryBeanSqlUtil.getInstance().searchByID(bean.getHistoryID()).getResult());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.id_copy).performClick();
        assertEquals("new text", clip());

        View img = screen.findViewById(R.id.id_img);
        // The first press hides the picture and its divider line; the second press shows the
        // picture again.
        screen.findViewById(R.id.id_check).performClick();
        assertEquals(View.GONE, img.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_line).getVisibility());
        screen.findViewById(R.id.id_check).performClick();
        assertEquals(View.VISIBLE, img.getVisibility());

        screen.findViewById(R.id.id_share).performClick();
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared as plain text, trimmed the same way as the saved result.
        assertEquals("new text", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void translatePictureText() throws Exception {
        serve();
        addFromMainList(ZxingEnum.Language, "HELLO WORLD");
        ToolLanguaActivity screen = awaitNext(ToolLanguaActivity.class);
        assertTrue(text(screen, R.id.tv_res).contains("HELLO WORLD"));

        // The recognised text is English, so the language pair is swapped before translating.
        screen.findViewById(R.id.id_change).performClick(); // English to Chinese
        assertEquals("英文", text(screen, R.id.id_from_lan));
        assertEquals("简体中文", text(screen, R.id.id_to_lan));
        screen.findViewById(R.id.id_start).performClick();
        // The answer arrives asynchronously, so the looper is idled until the result field fills.
        TestUtil.idleUntil(() -> !text(screen, R.id.tv_result).isEmpty());

        assertTrue(text(screen, R.id.tv_result).startsWith("你好世界"));
        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.Language);
        assertEquals(1, rows.size());
        assertEquals(text(screen, R.id.tv_result), rows.get(0).getResult());
        // The saved Language row keeps the picture path that was passed in as languagePath.
        assertEquals(screen.getIntent().getStringExtra("languagePath"), rows.get(0).getImgPath());
        screen.findViewById(R.id.copy_res).performClick();
        // Each copy button puts the trimmed text of its own field on the clipboard.
        assertEquals(text(screen, R.id.tv_res).trim(), clip());
        screen.findViewById(R.id.copy_result).performClick();
        assertEquals(text(screen, R.id.tv_result).trim(), clip());
    }

    @Test
    public void translateErrors() throws Exception {
        ToolLanguaActivity screen = Robolectric.buildActivity(ToolLanguaActivity.class).setup().get();
        screen.findViewById(R.id.id_start).performClick();
        assertEquals("翻译内容不能为空！", ShadowToast.getTextOfLatestToast());

        // The real host is out of reach; a closed port here stands for it without leaving the machine.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // With the port closed, nothing listens there, so the request fails and the network-error
        // toast shows.
        System.setProperty("translate.url", "http://127.0.0.1:" + closed.getLocalPort());
        ((EditText) screen.findViewById(R.id.tv_res)).setText("你好");
        screen.findViewById(R.id.id_start).performClick();
        TestUtil.idleUntil(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));

        // A 200 answer without trans_result (the stand-in's error for an empty q).
        serve();
        String[] answer = new String[1];
        // The callback gets a success flag and a message; joined together they read false followed
        // by the parse-error message.
        AIUtils.getInstance().languange(true, "", (ok, msg) -> answer[0] = ok + msg);
        TestUtil.idleUntil(() -> answer[0] != null);
        assertEquals("false解析错误！", answer[0]);
        // Neither failure stores a Language row.
        assertTrue(HistoryBeanSqlUtil.getInstance().searchByType(ZxingEnum.Language).isEmpty());
    }

    @Test
    public void recogniseLanguageRecordAgain() throws Exception {
        String path = TestUtil.save(TestUtil.textBitmap(900, 150, "GOOD MORNING"), "lan.png").getPath();
        HistoryBean bean = new HistoryBean(ZxingEnum.Language, path, null, "old");
        HistoryBeanSqlUtil.getInstance().add(bean);
        ImgEditActivity.jump(mApp, bean.getHistoryID(), path);
        GridView grid = TestUtil.startNext(ImgEditActivity.class).findViewById(R.id.id_gridview);
        // For a Language entry, the third item is recognise again; pressing it runs recognition on
        // the saved picture and opens the translation screen with that path.
        View restart = grid.getAdapter().getView(2, null, grid);
        assertEquals("重新识别", ((TextView) restart.findViewById(R.id.id_name)).getText().toString());
        restart.findViewById(R.id.id_press).performClick();

        ToolLanguaActivity screen = awaitNext(ToolLanguaActivity.class);
        assertTrue(text(screen, R.id.tv_res).contains("GOOD MORNING"));
        assertEquals(path, screen.getIntent().getStringExtra("languagePath"));
    }
}
