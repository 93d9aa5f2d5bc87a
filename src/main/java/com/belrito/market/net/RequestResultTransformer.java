/*
 * Post-processes a RequestResult observable in a fixed order. Errors become error results, then
 * the code is checked for an expired login and a deprecated endpoint. The emission is then held
 * back until a minimum delay has passed, and delivery moves to the chosen scheduler. Because
 * errors are converted first, request failures reach subscribers as ordinary results whose code
 * must be inspected.
 */
package com.belrito.market.net;

import com.google.gson.JsonParseException;
import com.belrito.commonlib.util.TaskRunner;
import com.belrito.commonlib.util.ToastUtils;
import com.belrito.market.R;
import com.belrito.market.bean.RequestResult;
import com.belrito.market.business.UserManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 统一处理请求结果：异常转换为错误代码，未登录时弹出登录界面，并保证结果至少延迟指定时间后返回
 */
public class RequestResultTransformer<T> implements Observable.Transformer<RequestResult<T>, RequestResult<T>> {
    /**
     * Minimum time in milliseconds before the result is emitted; a value of zero or less turns the
     * delay off.
     */
    private int timeoutMillis;
    private Scheduler scheduler;
    private boolean checkLogin;

    /**
     * Defaults to a 300 ms minimum delay, delivery on the Android main thread and the login check
     * turned on.
     */
    public RequestResultTransformer() {
        this(300, AndroidSchedulers.mainThread(), true);
    }

    public RequestResultTransformer(int timeoutMillis) {
        this(timeoutMillis, AndroidSchedulers.mainThread(), true);
    }

    /**
     * Leaves the login check on.
     */
    public RequestResultTransformer(int timeoutMillis, Scheduler scheduler) {
        this.timeoutMillis = timeoutMillis;
        this.scheduler = scheduler;
        this.checkLogin = true;
    }

    public RequestResultTransformer(int timeoutMillis, Scheduler scheduler, boolean checkLogin) {
        this.timeoutMillis = timeoutMillis;
        this.scheduler = scheduler;
        this.checkLogin = checkLogin;
    }

    @Override
    public Observable<RequestResult<T>> call(Observable<RequestResult<T>> requestResultObservable) {
        return wrapRequest(requestResultObservable);
    }

    public Observable<RequestResult<T>> wrapRequest(Observable<RequestResult<T>> requestResultObservable) {
        Observable<RequestResult<T>> resultObservable;
        // onErrorReturn comes before map, so results built from errors also pass through
        // handleResponse. Their codes, -901 and -902, match neither 10001 nor 30005, so they pass
        // through unchanged.
        resultObservable = requestResultObservable
                .onErrorReturn(new Func1<Throwable, RequestResult<T>>() {
                    //转换异常为错误代码，便于统一处理
                    @Override
                    public RequestResult<T> call(Throwable throwable) {
                        return toErrorResult(throwable);
                    }


                    public RequestResult<T> toErrorResult(Throwable throwable) {
                        RequestResult result = new RequestResult<>();
                        result.errorDesc = throwable.getMessage();
                        // A JsonParseException maps to -901, and every other throwable maps to -902.
                        if (throwable instanceof JsonParseException) {
                            result.code = -901;
                        } else {
                            result.code = -902;
                        }
                        return result;
                    }

                })
                .map((new Func1<RequestResult<T>, RequestResult<T>>() {
                    ///统一处理，如果是未登录，弹出登录界面
                    @Override
                    public RequestResult<T> call(RequestResult<T> requestA) {
                        return handleResponse(requestA);
                    }

                    public RequestResult<T> handleResponse(RequestResult<T> resultT) {
                        // With checkLogin set and code 10001, a logged-in session is invalidated
                        // first. The login screen is then started even when no user was logged in.
                        if (checkLogin && resultT.code == 10001) {
                            if (UserManager.getInstance().isLogin()) {
                                UserManager.getInstance().invalid();
                            }
                            UserManager.getInstance().startLogin(null);
                        }
                        // 接口已废弃，提示用户
                        if (resultT.code == 30005) {
                            // map runs before observeOn, on whatever thread produced the response,
                            // so the toast is posted to the main thread.
                            TaskRunner.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(R.string.api_deprecated);
                                }
                            });
                        }
                        return resultT;
                    }
                }));
        // 与定时器合并，保证结果至少在指定毫秒数之后才发出
        if (this.timeoutMillis > 0) {
            // zip waits for one value from each side. A response after 100 ms with a 300 ms
            // minimum is emitted at about 300 ms, while one after 500 ms goes out at about 500 ms.
            resultObservable = resultObservable.zipWith(Observable.timer(this.timeoutMillis, TimeUnit.MILLISECONDS), new Func2<RequestResult<T>, Long, RequestResult<T>>() {
                @Override
                public RequestResult<T> call(RequestResult<T> resultT, Long aLong) {
                    return resultT;
                }
            });
        }
        // With a null scheduler, subscribers run on whichever thread emitted the zipped or mapped
        // value.
        if (this.scheduler != null) {
            resultObservable = resultObservable.observeOn(scheduler);
        }
        return resultObservable;
    }
}
