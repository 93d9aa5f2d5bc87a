/*
 * Records user actions as FunctionLog rows stamped with seconds plus a server offset, and uploads
 * them in batches. Every public record method ends in saveLog, which writes the row synchronously.
 * saveLog uploads at once only when DeviceInfo's channel flag is set or sdkVersion is "1";
 * otherwise rows wait for an outside call to uploadPendingLogs. The upload takes every stored row,
 * deletes them all, and reinserts them if the server's code is nonzero.
 */
package com.belrito.market.business;

import com.belrito.commonlib.util.DeviceUtils;
import com.belrito.commonlib.util.PrefUtils;
import com.belrito.market.bean.FunctionLog;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.data.DeviceInfo;
import com.belrito.market.gen.FunctionLogDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FunctionLogSync {

    private static FunctionLogDao dao;

    private static void saveLog(FunctionLog log) {
        if (dao == null) {
            dao = DatabaseManager.getSession().getFunctionLogDao();
        }
        dao.insertOrReplace(log);

        if (DeviceInfo.isBelritoChannel || DeviceInfo.sdkVersion.equals("1")) {
            uploadPendingLogs();
        }
    }

    /**
     * Shortcut with appId 0, order 1 and from 0.
     */
    public static void recordEvent(int action, int type, int subType) {
        recordEventWithCode(0, action, 1, 0, type, subType);
    }

    /**
     * Same defaults as recordEvent, plus the given text.
     */
    public static void recordEventWithText(int action, int type, int subType, String text) {
        recordEventWithCodeAndText(0, action, 1, 0 , type, subType, text);
    }

    /**
     * Shortcut with from 0 for a specific app and order.
     */
    public static void recordEventForId(long appId, int action, int order, int type, int subType) {
        recordEventWithCode(appId, action, order, 0, type, subType);
    }

    /**
     * Same as recordEventWithCodeAndText except that the text is empty.
     */
    public static void recordEventWithCode(long appId, int action, int order, int from, int type, int subType) {
        // Seconds since the epoch plus the SERVER_TIME_SYNC offset (default 0); e.g. 1,000 device
        // seconds and a stored offset of 30 give 1,030.
        long time = System.currentTimeMillis() / 1000;
        time = time +PrefUtils.getLong("SERVER_TIME_SYNC", 0L);
        saveLog(new FunctionLog(null, time, appId, from, action, order, subType, "", type));
    }

    public static void recordEventWithCodeAndText(long appId, int action, int order, int from, int type, int subType, String text) {
        long time = System.currentTimeMillis() / 1000;
        time = time +PrefUtils.getLong("SERVER_TIME_SYNC", 0L);
        saveLog(new FunctionLog(null, time, appId, from, action, order, subType, text, type));
    }

    public static void uploadPendingLogs() {
        if (dao == null) {
            dao = DatabaseManager.getSession().getFunctionLogDao();
        }

        if (DeviceUtils.isNetworkConnected()) {
            // Nothing is filtered out: every stored log joins the batch.
            final List<FunctionLog> logs = dao.loadAll();
            if (logs != null && logs.size() > 0) {
                // The loaded logs are removed before the request so overlapping calls do not send
                // the same logs twice.
                dao.deleteInTx(logs);

                NetUtils.getApiService().logFunctionBatch(logs)
                        .compose(new RequestResultTransformer<Void>(0, Schedulers.io()))
                        .subscribe(new Action1<RequestResult<Void>>() {
                            @Override
                            public void call(RequestResult<Void> result) {
                                onResult(result);
                            }

                            private void onResult(RequestResult<Void> result) {
                                // put the logs back when the upload failed
                                if (result.code != 0) {
                                    // Reinserts the exact rows deleted before the request, so they
                                    // go out with the next upload.
                                    dao.insertOrReplaceInTx(logs);
                                }
                            }
                        });
            }
        }
    }

}
