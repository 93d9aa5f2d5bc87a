package com.belrito.market.ui.rxbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class TextViewTextOnSubscribe implements Observable.OnSubscribe<CharSequence> {
    final TextView view;
    TextViewTextOnSubscribe(TextView view) {
        this.view = view;
    }
    @Override public void call(final Subscriber<? super CharSequence> subscriber) {
        Preconditions.checkUiThread();
        final TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(text);
                }
            }
            @Override public void afterTextChanged(Editable s) {
            }
        };
        view.addTextChangedListener(watcher);
        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                view.removeTextChangedListener(watcher);
            }
        });
        // Emit initial value.
        subscriber.onNext(view.getText());
    }
}
