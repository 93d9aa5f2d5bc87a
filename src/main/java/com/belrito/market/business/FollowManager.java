/*
 * Keeps the followed app ids in two places: a FollowCache table and the in-memory followedIds list
 * that callers read. The singleton's constructor loads the table into the list and registers on
 * RxBus, so AppFollowEvent posts reach onFollow. RecommendMenu posts one of these events. onFollow
 * reports the change to the server, then calls follow or unfollow. syncFollowsFromServer replaces
 * both the list and the table with the server's id array. follow and unfollow each write the table
 * first and the list second.
 */
package com.belrito.market.business;

import com.belrito.market.bean.App;
import com.belrito.market.bean.FollowCache;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.event.AppFollowEvent;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class FollowManager {

    private static FollowManager instance;

    /**
     * Public and mutable. The constructor's load and the server sync change it on the main thread,
     * while follow and unfollow change it on whatever thread calls them.
     */
    public List<Long> followedIds = new ArrayList<>();

    /**
     * The table load is asynchronous, so followedIds can still be empty right after getInstance
     * returns. The load adds every cached id without checking for ids already present.
     */
    private FollowManager() {
        DatabaseManager.getSession().getFollowCacheDao().rx().loadAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FollowCache>>() {
                    @Override
                    public void call(List<FollowCache> followCaches) {
                        onFollowCacheLoaded(followCaches);
                    }

                    private void onFollowCacheLoaded(List<FollowCache> ids) {
                        if (ids != null && ids.size() > 0) {
                            for (FollowCache cache: ids) {
                                followedIds.add(cache.id);
                            }
                        }
                    }
                });
        // Runs once, because the instance is a singleton; onFollow receives its events through
        // this registration.
        RxBus.get().register(this);
    }

    /**
     * Sends a follow or unfollow made on any screen to the server; a batch follow was already sent
     * by its page.
     */
    @Subscribe
    public void onFollow(AppFollowEvent event) {
        if (event.batch) {
            return;
        }
        App app = event.app;
        // Sends 1 for follow and 0 for unfollow, taken from the state the poster has already
        // flipped. The response is subscribed to but never read, and the local change below
        // happens whatever it says.
        NetUtils.getApiService().followApp(app.id, app.isFollow ? 1 : 0, app.identifier, app.versionName,
                app.position, app.positionIndex).compose(new RequestResultTransformer<App>()).subscribe();
        if (app.isFollow) {
            follow(app.id);
        } else {
            unfollow(app.id);
        }
    }

    /**
     * Synchronized so that two callers cannot build two instances, each registering with RxBus and
     * handling every follow event.
     */
    public static synchronized FollowManager getInstance() {
        if (instance == null) {
            instance = new FollowManager();
        }
        return instance;
    }

    /**
     * onCompleted and onError are empty, so a failed fetch leaves the local list and table
     * unchanged.
     */
    public void syncFollowsFromServer() {
        NetUtils.getApiService().getFollowIds()
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<RequestResult<Long[]>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RequestResult<Long[]> result) {
                        onFollowsFetched(result);
                    }

                    private void onFollowsFetched(RequestResult<Long[]> result) {
                        // A failure code, or a missing or empty array, is ignored rather than
                        // clearing follows, so this call never empties the local list.
                        if (result.code == 0 && result.result != null && result.result.length > 0) {
                            List<FollowCache> followCaches = new ArrayList<FollowCache>();
                            final List<Long> ids = new ArrayList<Long>();
                            for (int i = 0; i < result.result.length; i++) {
                                FollowCache cache = new FollowCache();
                                cache.id = result.result[i];

                                ids.add(result.result[i]);

                                followCaches.add(cache);
                            }
                            // The list swap is posted to the main thread while the table is
                            // rewritten here on the io scheduler, so the two can briefly differ.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    followedIds.clear();
                                    followedIds.addAll(ids);
                                }
                            });
                            // deleteAll followed by insertInTx replaces the whole table; these two
                            // calls are separate statements, not one transaction.
                            DatabaseManager.getSession().getFollowCacheDao().deleteAll();
                            DatabaseManager.getSession().getFollowCacheDao().insertInTx(followCaches);
                        }
                    }
                });
    }

    public void follow(long appId) {
        FollowCache cache = new FollowCache();
        cache.id = appId;
        // insertOrReplace makes a repeated follow of the same id leave just one row.
        DatabaseManager.getSession().getFollowCacheDao().insertOrReplace(cache);

        // The list is kept free of duplicates.
        if (!followedIds.contains(appId)) {
            followedIds.add(appId);
        }
    }

    public void unfollow(long appId) {
        FollowCache cache = new FollowCache();
        cache.id = appId;
        // The delete uses a fresh FollowCache carrying only the id, so no stored row has to be
        // loaded first.
        DatabaseManager.getSession().getFollowCacheDao().delete(cache);

        if (followedIds.contains(appId)) {
            // appId is autoboxed to Long, so List.remove(Object) removes by value rather than by
            // index, and only the first match goes.
            followedIds.remove(appId);
        }
    }

}
