/*
 * Process-wide singleton that wraps ScanBeanDao with add, delete and lookup calls for scan
 * records. initDbHelp must be called once before any other method: it opens the "ScanBean_db"
 * database and sets mScanBeanDao, and until then every other method would dereference a null DAO.
 * Records are matched by path, which the table keeps unique.
 */
package com.lin.xiahszxing.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lin.xiahszxing.Bean.DaoMaster;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 二维码扫描记录
 */
public class ScanBeanSqlUtil {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ScanBeanSqlUtil ourInstance = new ScanBeanSqlUtil();

    public static ScanBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private ScanBeanDao mScanBeanDao;

    private ScanBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "ScanBean_db", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        mScanBeanDao = mDaoMaster.newSession().getScanBeanDao();
    }

    public void add(ScanBean scanBean) {
        // With the UNIQUE path column, a bean whose path already exists replaces the old row
        // instead of failing.
        mScanBeanDao.insertOrReplace(scanBean);
    }

    public void addList(List<ScanBean> scanBeanList) {
        // A null or empty list returns early without opening a transaction.
        if (scanBeanList == null || scanBeanList.size() <= 0) {
            return;
        }
        mScanBeanDao.insertOrReplaceInTx(scanBeanList);
    }

    //清除所有数据
    public void delAll() {
        // Loads every row into memory, then deletes them all in one transaction.
        List<ScanBean> scanBeanList = mScanBeanDao.queryBuilder().build().list();
        mScanBeanDao.deleteInTx(scanBeanList);
    }

    //根据路径删除
    public void delByID(String path) {
        // Matches on the PATH column; all matching rows are deleted in one transaction, and
        // nothing happens when none match.
        List<ScanBean> scanBeanList = mScanBeanDao.queryBuilder()
                .where(ScanBeanDao.Properties.Path.eq(path))
                .list();
        if (scanBeanList.size() > 0) {
            mScanBeanDao.deleteInTx(scanBeanList);
        }
    }

    public ScanBean searchByID(String path) {
        List<ScanBean> scanBeanList = mScanBeanDao.queryBuilder()
                .where(ScanBeanDao.Properties.Path.eq(path))
                .list();
        if (scanBeanList.size() > 0) {
            // PATH is unique, so at most one row is expected and the first is returned; no match
            // gives null.
            return scanBeanList.get(0);
        } else {
            return null;
        }
    }

    public List<ScanBean> searchAll() {
        // Ids autoincrement, so descending id puts the newest insert first, e.g. ids 1, 2, 3 come
        // back as 3, 2, 1.
        List<ScanBean> scanBeanList = mScanBeanDao.queryBuilder()
                .orderDesc(ScanBeanDao.Properties.Id)
                .build()
                .list();
        // The caller always receives a list, empty when nothing is stored.
        return scanBeanList == null ? new ArrayList<ScanBean>() : scanBeanList;
    }


    /**
     * 格式化单位
     */
    private static String formatFileSize(long size) {
        // Two decimals and a unit chosen by size: 500 gives "500.00B", 1536 gives 1536/1024 =
        // "1.50KB", and 1048576 gives "1.00MB".
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((float) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((float) size / 1024) + "KB";
        } else {
            fileSizeString = df.format((float) size / 1024 / 1024) + "MB";
        }
        return fileSizeString;
    }

}
