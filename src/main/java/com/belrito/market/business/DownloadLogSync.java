/*
 * Stores download log rows through a greenDAO DAO and sends them to the server in batches. saveLog
 * writes one row and, unless the row has downType -99, starts uploadPendingLogs.
 * reconcileInstallLogs later revisits the -99 rows, keeps those whose package was installed within
 * a day after download, rewrites them with downType 3 and starts the upload too. The upload
 * deletes every row that is not -99 before the request, and puts the rows back only when the
 * server answers with a nonzero code. All three methods share one static DAO, and each fetches it
 * from the database session on first use.
 */
package com.belrito.market.business;

import com.belrito.commonlib.util.DeviceUtils;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.market.bean.DownloadLog;
import com.belrito.market.bean.InstalledPkgInfo;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.gen.DownloadLogDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadLogSync {

    /**
     * One DAO per process, filled lazily by whichever method runs first.
     */
    private static DownloadLogDao dao;

    /**
     * insertOrReplace goes through the rx DAO, so the upload check runs in the subscriber only
     * after the write has emitted the stored log.
     */
    public static void saveLog(DownloadLog log) {
        if (dao == null) {
            dao = DatabaseManager.getSession().getDownloadLogDao();
        }
        dao.rx().insertOrReplace(log)
                .subscribe(new Action1<DownloadLog>() {
                    @Override
                    public void call(DownloadLog log) {
                        onLogSaved(log);
                    }

                    private void onLogSaved(DownloadLog log) {
                        // logs with downType -99 are held back from upload
                        if (log.downType != -99) {
                            uploadPendingLogs();
                        }
                    }
                });
    }

    public static void reconcileInstallLogs() {
        if (dao == null) {
            dao = DatabaseManager.getSession().getDownloadLogDao();
        }
        // Loads only rows that still have downType -99, because rows already rewritten have a
        // different type and are skipped.
        dao.queryBuilder().where(DownloadLogDao.Properties.DownType.eq(-99)).rx().list()
                .subscribe(new Action1<List<DownloadLog>>() {
                    @Override
                    public void call(List<DownloadLog> logs) {
                        onLogsLoaded(logs);
                    }

                    private void onLogsLoaded(List<DownloadLog> logs) {
                        if (logs != null && logs.size() > 0) {
                            boolean needUpload = false;
                            for (DownloadLog log: logs) {
                                // A -99 log whose package is not installed stays in the table and
                                // is checked again on the next call.
                                if (DeviceInfo.installedPackages.containsKey(log.identifier)) {
                                    // The row is deleted whatever the time check decides, so an
                                    // installed package ends the -99 state even when the row is
                                    // not reinserted.
                                    dao.delete(log);

                                    InstalledPkgInfo pgkInfo = DeviceInfo.installedPackages.get(log.identifier);
                                    // installTime is scaled by 1000 to compare with downloadTime;
                                    // e.g. installTime 1,000 gives 1,000,000, and a downloadTime
                                    // of 900,000 gives diff 100,000, which is above 0 and below
                                    // 86,400,000, so the row is kept.
                                    long installTime = pgkInfo.installTime * 1000L;
                                    long diff = installTime - log.downloadTime;
                                    // a held-back log counts when the app was installed within a day after it
                                    if (diff < 24 * 3600 * 1000 && diff > 0) {
                                        // The new time is the unscaled installTime plus the
                                        // SERVER_TIME_SYNC offset from preferences, defaulting to
                                        // 0, the same offset FunctionLogSync adds to its
                                        // timestamps.
                                        log.downloadTime = PrefUtils.getLong("SERVER_TIME_SYNC", 0L) + pgkInfo.installTime;
                                        log.downType = 3;
                                        // Reinserts the row deleted above, now carrying the new
                                        // time and type.
                                        dao.insert(log);
                                        needUpload = true;
                                    }
                                }
                            }

                            // The upload starts once per call rather than once per matching log,
                            // and only if at least one row was reinserted.
                            if (needUpload) {
                                uploadPendingLogs();
                            }
                        }
                    }
                });
    }

    private static void uploadPendingLogs() {
        if (dao == null) {
            dao = DatabaseManager.getSession().getDownloadLogDao();
        }

        // With no connection nothing is read or deleted, so pending rows wait for a later save or
        // reconcile.
        if (DeviceUtils.isNetworkConnected()) {
            // -99 rows are excluded, so they stay on the device until reconcileInstallLogs
            // rewrites them.
            final org.greenrobot.greendao.query.QueryBuilder<DownloadLog> query = dao.queryBuilder().where(DownloadLogDao.Properties.DownType.notEq(-99));
            final List<DownloadLog> logs = query.list();
            if (logs != null && logs.size() > 0) {
                // Rows are removed before the request and survive only in the final logs list
                // until the result arrives.
                dao.deleteInTx(logs);

                NetUtils.getApiService().logDownloadBatch(logs)
                        .compose(new RequestResultTransformer<Void>(0, Schedulers.io()))
                        .subscribe(new Action1<RequestResult<Void>>() {
                            @Override
                            public void call(RequestResult<Void> result) {
                                onUploaded(result);

                            }

                            private void onUploaded(RequestResult<Void> result) {
                                // put the logs back when the upload failed
                                if (result.code != 0) {
                                    // Reinserts the same objects, so a failed batch returns to the
                                    // table and goes out with the next upload.
                                    dao.insertOrReplaceInTx(logs);
                                }
                            }
                        });
            }
        }
    }


}
