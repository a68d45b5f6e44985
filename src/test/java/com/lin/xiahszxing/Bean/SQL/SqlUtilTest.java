/*
 * Checks HistoryBeanSqlUtil and ScanBeanSqlUtil against their tables: storing, reading by type and
 * id, replacing, deleting and ordering. Each call to initDbHelp starts a new session, so the reads
 * after it come from the table.
 */
package com.lin.xiahszxing.Bean.SQL;

import com.lin.xiahszxing.Tool.ZxingEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The history and scan tables' rules. */
@RunWith(RobolectricTestRunner.class)
public class SqlUtilTest {

    @Test
    public void historyByTypeByIdReplaceDeleteAndImgList() {
        HistoryBeanSqlUtil sql = HistoryBeanSqlUtil.getInstance();
        HistoryBean a = new HistoryBean(ZxingEnum.ID_Card, "a", Arrays.asList("f", "b"), "A");
        HistoryBean b = new HistoryBean(ZxingEnum.ID_Card, "b", new ArrayList<String>(), "B");
        sql.add(a);
        sql.add(new HistoryBean(ZxingEnum.OCR, "o", null, "O"));
        sql.add(b);
        // a new session reads the rows back from the table, not from the session's cache
        sql.initDbHelp(RuntimeEnvironment.getApplication());
        HistoryBean edited = sql.searchByID(a.getHistoryID());
        assertEquals(Arrays.asList("f", "b"), edited.getImgList());
        // An empty image list reads back as null, while f,b comes back in its order.
        assertNull(sql.searchByID(b.getHistoryID()).getImgList());

        edited.setResult("A2");
        // Adding a bean whose id already exists replaces the row, so the ID_Card type still has
        // two rows, not three.
        sql.add(edited);
        sql.initDbHelp(RuntimeEnvironment.getApplication());
        List<HistoryBean> cards = sql.searchByType(ZxingEnum.ID_Card);
        assertEquals(2, cards.size());
        // b comes first and the replaced a second.
        assertEquals("B", cards.get(0).getResult());
        assertEquals("A2", cards.get(1).getResult());

        sql.delByID(b.getHistoryID());
        assertNull(sql.searchByID(b.getHistoryID()));
        assertEquals(1, sql.searchByType(ZxingEnum.ID_Card).size());
        // Deleting b touches neither a nor the OCR row.
        assertEquals(1, sql.searchByType(ZxingEnum.OCR).size());
    }

    @Test
    public void scanSamePathReplacesNewestFirstDelAll() {
        ScanBeanSqlUtil sql = ScanBeanSqlUtil.getInstance();
        sql.add(new ScanBean(null, "/a", "1"));
        sql.add(new ScanBean(null, "/b", "2"));
        // A third add with path /a replaces the first /a row, leaving two rows, newest first, with
        // the /a row carrying time 3.
        sql.add(new ScanBean(null, "/a", "3"));
        List<ScanBean> all = sql.searchAll();
        assertEquals(2, all.size());
        assertEquals("/a", all.get(0).getPath());
        assertEquals("3", all.get(0).getTime());
        assertEquals("/b", all.get(1).getPath());
        sql.delAll();
        assertTrue(sql.searchAll().isEmpty());
    }
}
