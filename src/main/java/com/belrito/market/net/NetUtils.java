package com.belrito.market.net;

import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit services on DeviceInfo.apiBaseUrl. They are built on first use and built
 * again when apiBaseUrl has changed since, so a base URL set after DeviceInfo.init is honoured.
 */
public class NetUtils {

    /**
     * Plain file download; the url is absolute.
     */
    public interface DownloadService {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }

    private static String baseUrl;
    private static OkHttpClient client;
    private static ApiService apiService;
    private static DownloadService downloadService;

    public static synchronized ApiService getApiService() {
        if (apiService == null || !DeviceInfo.apiBaseUrl.equals(baseUrl)) {
            apiService = buildRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    public static synchronized DownloadService getDownloadService() {
        if (downloadService == null || !DeviceInfo.apiBaseUrl.equals(baseUrl)) {
            downloadService = buildRetrofit().create(DownloadService.class);
        }
        return downloadService;
    }

    private static Retrofit buildRetrofit() {
        if (!DeviceInfo.apiBaseUrl.equals(baseUrl)) {
            // The other service was built on the old URL; it is built again on its next use.
            apiService = null;
            downloadService = null;
            baseUrl = DeviceInfo.apiBaseUrl;
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                // Requests run on the io scheduler; callers choose where results are delivered.
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            return chain.proceed(addCommonHeaders(chain.request()));
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * Every request carries the app and device description collected by DeviceInfo.init and,
     * when logged in, the session token.
     */
    private static Request addCommonHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        header(builder, "appId", DeviceInfo.appId);
        header(builder, "platform", DeviceInfo.platform);
        header(builder, "channelType", DeviceInfo.channelType);
        header(builder, "channel", DeviceInfo.umengChannel);
        header(builder, "sdkVersion", DeviceInfo.sdkVersion);
        header(builder, "deviceId", DeviceInfo.deviceId);
        header(builder, "androidId", DeviceInfo.androidId);
        header(builder, "advertisingId", DeviceInfo.advertisingId);
        header(builder, "osVersion", DeviceInfo.osVersion);
        header(builder, "model", DeviceInfo.model);
        header(builder, "language", DeviceInfo.language);
        header(builder, "country", DeviceInfo.country);
        header(builder, "timeZone", DeviceInfo.timeZone);
        header(builder, "screenSize", DeviceInfo.screenSize);
        header(builder, "cpuAbis", DeviceInfo.cpuAbis);
        UserManager.UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            header(builder, "session", userInfo.token);
        }
        return builder.build();
    }

    private static void header(Request.Builder builder, String name, String value) {
        // OkHttp refuses null and non-ASCII header values; such values are left out.
        if (value != null && value.matches("[\\x20-\\x7e]*")) {
            builder.header(name, value);
        }
    }
}
