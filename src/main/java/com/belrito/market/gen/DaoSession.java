/*
 * Builds one DAO for each of the ten entities from a DaoMaster's config map and hands them out
 * through getters, all working on the same database. Each config is cloned before its identity
 * scope is set up, so the caches belong to this session alone and two sessions from one master
 * never share cached objects. Every DAO is also registered under its entity class, so the generic
 * AbstractDaoSession calls that take an object or a class can find the right DAO. clear empties
 * all ten caches without touching the database.
 */
package com.belrito.market.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrito.market.bean.App;
import com.belrito.market.bean.News;
import com.belrito.market.bean.FunctionLog;
import com.belrito.market.bean.FollowCache;
import com.belrito.market.bean.History;
import com.belrito.market.bean.UsageStatsInfo;
import com.belrito.market.bean.CacheData;
import com.belrito.market.bean.Dislike;
import com.belrito.market.bean.DownloadLog;
import com.belrito.market.bean.ViewLog;

/**
 * Holds one DAO per entity, all sharing the session's identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one holds this session's identity scope for
     * its entity.
     */
    private final DaoConfig appDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig functionLogDaoConfig;
    private final DaoConfig followCacheDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig usageStatsInfoDaoConfig;
    private final DaoConfig cacheDataDaoConfig;
    private final DaoConfig dislikeDaoConfig;
    private final DaoConfig downloadLogDaoConfig;
    private final DaoConfig viewLogDaoConfig;

    /**
     * Built from the cloned configs above and kept for the whole life of the session.
     */
    private final AppDao appDao;
    private final NewsDao newsDao;
    private final FunctionLogDao functionLogDao;
    private final FollowCacheDao followCacheDao;
    private final HistoryDao historyDao;
    private final UsageStatsInfoDao usageStatsInfoDao;
    private final CacheDataDao cacheDataDao;
    private final DislikeDao dislikeDao;
    private final DownloadLogDao downloadLogDao;
    private final ViewLogDao viewLogDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first keeps initIdentityScope from changing the master's shared config; if the
        // DAO class is missing from the map, get returns null and the clone call throws.
        appDaoConfig = daoConfigMap.get(AppDao.class).clone();
        // With IdentityScopeType.Session this sets up a key-to-object cache; with None, every load
        // builds a fresh object.
        appDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        functionLogDaoConfig = daoConfigMap.get(FunctionLogDao.class).clone();
        functionLogDaoConfig.initIdentityScope(type);

        followCacheDaoConfig = daoConfigMap.get(FollowCacheDao.class).clone();
        followCacheDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        usageStatsInfoDaoConfig = daoConfigMap.get(UsageStatsInfoDao.class).clone();
        usageStatsInfoDaoConfig.initIdentityScope(type);

        cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.initIdentityScope(type);

        dislikeDaoConfig = daoConfigMap.get(DislikeDao.class).clone();
        dislikeDaoConfig.initIdentityScope(type);

        downloadLogDaoConfig = daoConfigMap.get(DownloadLogDao.class).clone();
        downloadLogDaoConfig.initIdentityScope(type);

        viewLogDaoConfig = daoConfigMap.get(ViewLogDao.class).clone();
        viewLogDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because each DAO takes its
        // cache from the config it is given.
        appDao = new AppDao(appDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        functionLogDao = new FunctionLogDao(functionLogDaoConfig, this);
        followCacheDao = new FollowCacheDao(followCacheDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        usageStatsInfoDao = new UsageStatsInfoDao(usageStatsInfoDaoConfig, this);
        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);
        dislikeDao = new DislikeDao(dislikeDaoConfig, this);
        downloadLogDao = new DownloadLogDao(downloadLogDaoConfig, this);
        viewLogDao = new ViewLogDao(viewLogDaoConfig, this);

        // Maps the entity class to its DAO; without this, generic session calls for that class
        // cannot find a DAO.
        registerDao(App.class, appDao);
        registerDao(News.class, newsDao);
        registerDao(FunctionLog.class, functionLogDao);
        registerDao(FollowCache.class, followCacheDao);
        registerDao(History.class, historyDao);
        registerDao(UsageStatsInfo.class, usageStatsInfoDao);
        registerDao(CacheData.class, cacheDataDao);
        registerDao(Dislike.class, dislikeDao);
        registerDao(DownloadLog.class, downloadLogDao);
        registerDao(ViewLog.class, viewLogDao);
    }

    public void clear() {
        // Drops only the cached objects and leaves the rows alone; two loads of the same App key
        // made before and after clear return two different instances.
        appDaoConfig.clearIdentityScope();
        newsDaoConfig.clearIdentityScope();
        functionLogDaoConfig.clearIdentityScope();
        followCacheDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        usageStatsInfoDaoConfig.clearIdentityScope();
        cacheDataDaoConfig.clearIdentityScope();
        dislikeDaoConfig.clearIdentityScope();
        downloadLogDaoConfig.clearIdentityScope();
        viewLogDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter returns the same DAO instance each time it is called.
     */
    public AppDao getAppDao() {
        return appDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public FunctionLogDao getFunctionLogDao() {
        return functionLogDao;
    }

    public FollowCacheDao getFollowCacheDao() {
        return followCacheDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public UsageStatsInfoDao getUsageStatsInfoDao() {
        return usageStatsInfoDao;
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public DislikeDao getDislikeDao() {
        return dislikeDao;
    }

    public DownloadLogDao getDownloadLogDao() {
        return downloadLogDao;
    }

    public ViewLogDao getViewLogDao() {
        return viewLogDao;
    }
}
