/*
 * Reports dislikes to the server and keeps the ones that fail in a local DislikeDao table so that
 * syncDislikes can send them again. Both public methods fetch the DAO from DatabaseManager on
 * first use.
 */
package com.belrito.market.business;

import com.belrito.market.bean.Dislike;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.data.DatabaseManager;
import com.belrito.market.gen.DislikeDao;
import com.belrito.market.net.NetUtils;
import com.belrito.market.net.RequestResultTransformer;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DislikeManager {

   private static DislikeDao dislikeDao;

    public static void submitDislike(final Dislike dislike) {
        if (dislikeDao == null) {
            dislikeDao = DatabaseManager.getSession().getDislikeDao();
        }
        // retry(3L) re-subscribes to the API call up to three more times on error before the
        // transformer, which is given Schedulers.io(); only a returned non-zero code stores the
        // dislike.
        NetUtils.getApiService().dislikeNews(dislike.id, dislike.reason, dislike.position, dislike.positionIndex)
                .retry(3L).compose(new RequestResultTransformer<Void>(0, Schedulers.io())).subscribe(new Action1<RequestResult<Void>>() {
            @Override
            public void call(RequestResult<Void> result) {
                // keep it locally so that it is sent again later
                if (result.code != 0) {
                    dislikeDao.insertOrReplace(dislike);
                }
            }
        });
    }

    public static void  syncDislikes() {
        if (dislikeDao == null) {
            dislikeDao = DatabaseManager.getSession().getDislikeDao();
        }
        dislikeDao.rx().loadAll().subscribe(new Action1<List<Dislike>>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void call(List<Dislike> dislikes) {
                if (dislikes != null && dislikes.size() > 0) {
                    // The table is cleared before resubmitting, so only dislikes that fail again
                    // are written back: of 2 stored, if 1 fails the table ends with 1.
                    dislikeDao.deleteAll();
                    for (Dislike dislike : dislikes) {
                        submitDislike(dislike);
                    }
                }
            }
        });
    }
}
