/*
 * Gives one session its own copies of the scan and history DAO configs, each with the requested
 * identity scope, and builds the two DAOs on them. It is built by DaoMaster.newSession, whose map
 * must hold a config for both DAO classes.
 */
package com.lin.xiahszxing.Bean;

import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.Bean.SQL.HistoryBeanDao;
import com.lin.xiahszxing.Bean.SQL.ScanBean;
import com.lin.xiahszxing.Bean.SQL.ScanBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * Written by hand in the form greenDAO generates.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig scanBeanDaoConfig;
    private final DaoConfig historyBeanDaoConfig;

    private final ScanBeanDao scanBeanDao;
    private final HistoryBeanDao historyBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with other sessions;
        // a missing map entry would throw here.
        scanBeanDaoConfig = daoConfigMap.get(ScanBeanDao.class).clone();
        scanBeanDaoConfig.initIdentityScope(type);

        historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        scanBeanDao = new ScanBeanDao(scanBeanDaoConfig, this);
        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);

        // Registering maps each entity class to its DAO so the session's generic entity methods
        // can find it.
        registerDao(ScanBean.class, scanBeanDao);
        registerDao(HistoryBean.class, historyBeanDao);
    }

    public ScanBeanDao getScanBeanDao() {
        return scanBeanDao;
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

}
