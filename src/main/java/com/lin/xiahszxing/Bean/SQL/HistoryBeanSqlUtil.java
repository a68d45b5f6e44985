/*
 * Wraps the history DAO behind one shared instance: initDbHelp opens the HistoryBean_db database
 * and takes the DAO from a new session, and every other method goes through that DAO. initDbHelp
 * must run first, as MyApp.onCreate does; before it the DAO field is null.
 */
package com.lin.xiahszxing.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lin.xiahszxing.Bean.DaoMaster;
import com.lin.xiahszxing.Tool.ZxingEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录（二维码、文字提取、翻译、身份证）
 */
public class HistoryBeanSqlUtil {
    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private HistoryBeanDao mHistoryBeanDao;

    private HistoryBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "HistoryBean_db", null);
        // Opening for writing creates the tables on first use and, through DevOpenHelper, rebuilds
        // them on a schema version change.
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        mHistoryBeanDao = mDaoMaster.newSession().getHistoryBeanDao();
    }

    public void add(HistoryBean historyBean) {
        // An edited bean keeps its id and historyID, so adding it again replaces its row.
        mHistoryBeanDao.insertOrReplace(historyBean);
    }

    //根据historyID删除
    public void delByID(String historyID) {
        List<HistoryBean> list = mHistoryBeanDao.queryBuilder()
                .where(HistoryBeanDao.Properties.HistoryID.eq(historyID))
                .list();
        // Since HISTORY_ID is unique, at most one row matches; when none does the table is left
        // unchanged.
        if (list.size() > 0) {
            mHistoryBeanDao.deleteInTx(list);
        }
    }

    public HistoryBean searchByID(String historyID) {
        List<HistoryBean> list = mHistoryBeanDao.queryBuilder()
                .where(HistoryBeanDao.Properties.HistoryID.eq(historyID))
                .list();
        // Returns null when no record has this historyID.
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<HistoryBean> searchByType(ZxingEnum zxingEnum) {
        // Newest first: ids rise with each insert and the query sorts by id descending.
        List<HistoryBean> list = mHistoryBeanDao.queryBuilder()
                .where(HistoryBeanDao.Properties.CameraType.eq(zxingEnum.name()))
                .orderDesc(HistoryBeanDao.Properties.Id)
                .list();
        return list == null ? new ArrayList<HistoryBean>() : list;
    }
}
