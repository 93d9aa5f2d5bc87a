package com.belrito.market.ui.rxbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class TextViewTextChangeOnSubscribe implements Observable.OnSubscribe<TextViewTextChangeEvent> {
    final TextView view;
    TextViewTextChangeOnSubscribe(TextView view) {
        this.view = view;
    }
    @Override public void call(final Subscriber<? super TextViewTextChangeEvent> subscriber) {
        Preconditions.checkUiThread();
        final TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(TextViewTextChangeEvent.create(view, text, start, before, count));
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
        subscriber.onNext(
                TextViewTextChangeEvent.create(view, view.getText(), 0, 0, 0));
    }
}
