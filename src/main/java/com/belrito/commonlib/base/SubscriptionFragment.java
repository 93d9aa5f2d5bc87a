package com.belrito.commonlib.base;

import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment 基类: 收集 Rx 订阅, Fragment 销毁时取消.
 * 视图销毁 (onDestroyView) 时不取消, 所以回调里要先看 isAdded().
 */
public class SubscriptionFragment extends Fragment {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
