/*
 * Measures how long content stays on screen and uploads the records in batches. startViewLog
 * builds a ViewLog stamped with server-adjusted seconds and returns a Subscription whose
 * unsubscribe closes it: it sets the end time, stores the row through the shared, lazily created
 * DAO and then calls uploadViewLogs. Uploading deletes every stored row, sends the rows to the
 * server, and restores them when the reply has a non-zero code.
 */
package com.belrito.market.business;

import com.belrito.commonlib.util.DeviceUtils;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.bean.ViewLog;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.gen.ViewLogDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.belrito.market.util.ResourceParser;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ViewLogManager {
    private static ViewLogDao viewLogDao;

    /**
     * The DAO is created on first use, here or in uploadViewLogs, and unsubscribe relies on it
     * already being set.
     */
    private static Subscription createViewLogSubscription(final ViewLog viewLog) {
        if (viewLogDao == null) {
            viewLogDao = DatabaseManager.getSession().getViewLogDao();
        }
        return new Subscription() {
            private boolean unsubscribed = false;
            @Override
            public void unsubscribe() {
                // The end time is the moment unsubscribe runs, in the same server-adjusted seconds
                // as the start.
                unsubscribed = true;
                long currentTime_sec = System.currentTimeMillis() / 1000 + PrefUtils.getLong("SERVER_TIME_SYNC", 0);
                viewLog.endTime = currentTime_sec;
                viewLogDao.insertOrReplace(viewLog);
                uploadViewLogs();
            }

            @Override
            public boolean isUnsubscribed() {
                return unsubscribed;
            }
        };
    }

    public static Subscription startViewLog(ResourceParser.ViewLogInfo viewLogInfo, long id){
        long timeSync = PrefUtils.getLong("SERVER_TIME_SYNC", 0);
        // Both time arguments get the same current server-adjusted second; the end time is
        // overwritten when the returned Subscription is unsubscribed.
        ViewLog viewLog = new ViewLog(System.currentTimeMillis() / 1000 + timeSync, viewLogInfo.type,
                viewLogInfo.title, id, System.currentTimeMillis() / 1000 + timeSync,
                viewLogInfo.url, viewLogInfo.category, viewLogInfo.source);
        return createViewLogSubscription(viewLog);
    }

    public static Subscription startViewLog(ResourceParser.ViewLogInfo viewLogInfo){
        return startViewLog(viewLogInfo,0);
    }


    /**
     * Types 1 and 2 parse the url with parseViewLog and type 4 with parseViewLogFromUrl. Any other
     * type returns null, so callers must check before unsubscribing.
     */
    public static Subscription startViewLogByType(String url,int type){
        Subscription subscription=null;
        switch (type){
            case 1:
            case 2:
                ResourceParser.ViewLogInfo viewLogInfo = ResourceParser.parseViewLog(url);
                subscription=ViewLogManager.startViewLog(viewLogInfo);
                break;
            case 4:
                ResourceParser.ViewLogInfo viewLogInfo2 = ResourceParser.parseViewLogFromUrl(url);
                subscription=ViewLogManager.startViewLog(viewLogInfo2);
                break;

            default:

                break;
        }
        return subscription;
    }

    public static void uploadViewLogs() {
        if (viewLogDao == null) {
            viewLogDao = DatabaseManager.getSession().getViewLogDao();
        }
        // While offline, rows stay in the database for a later call.
        if (DeviceUtils.isNetworkConnected()) {
            viewLogDao.rx().loadAll().observeOn(Schedulers.io()).subscribe(new Action1<List<ViewLog>>() {
                @Override
                public void call(final List<ViewLog> viewLogs) {
                    if (viewLogs != null && viewLogs.size() > 0) {
                        // Rows are deleted before the request so that an upload started meanwhile
                        // does not send them again. A non-zero result code restores them.
                        viewLogDao.deleteInTx(viewLogs);
                        NetUtils.getApiService().logViewBatch(viewLogs).compose(new RequestResultTransformer<Void>(0, Schedulers.io())).subscribe(new Action1<RequestResult<Void>>() {
                            @Override
                            public void call(RequestResult<Void> result) {
                                if (result.code != 0) {
                                    viewLogDao.insertOrReplaceInTx(viewLogs);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
