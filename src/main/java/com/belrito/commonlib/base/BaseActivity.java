/*
 * Base activity that reports each resume and pause to EventTracker and keeps the Rx subscriptions
 * passed to addSubscription in one CompositeSubscription, which it cancels in onDestroy.
 */
package com.belrito.commonlib.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.belrito.commonlib.util.EventTracker;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity 基类: 统计页面的 onResume/onPause, 收集 Rx 订阅并在 onDestroy 时取消
 */
public class BaseActivity extends AppCompatActivity {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public Context getActivityContext() {
        return this;
    }

    /**
     * 订阅在 Activity 销毁时取消, 回调不会再落到已销毁的界面上
     */
    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy runs. In RxJava 1 a CompositeSubscription stays
        // unsubscribed, so a subscription added after this point is cancelled at once.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
