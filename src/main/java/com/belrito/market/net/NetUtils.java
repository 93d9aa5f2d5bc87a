package com.belrito.market.net;

import com.belrito.market.bean.AdCard;
import com.belrito.market.bean.AppNewsCard;
import com.belrito.market.bean.Card;
import com.belrito.market.bean.HotAppCard;
import com.belrito.market.bean.ViewedTagCard;
import com.belrito.market.business.UserManager;
import com.belrito.market.data.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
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

    /**
     * Feed cards are built as the Card subclass their cardType names (1 hot apps, 3 ad, -999
     * viewed tags, any other an app with its news), the types CardAdapter shows.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Card.class, new JsonDeserializer<Card>() {
                @Override
                public Card deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    JsonElement cardType = json.isJsonObject() ? json.getAsJsonObject().get("cardType") : null;
                    int type = cardType != null && !cardType.isJsonNull() ? cardType.getAsInt() : 0;
                    switch (type) {
                        case 1:
                            return context.deserialize(json, HotAppCard.class);
                        case 3:
                            return context.deserialize(json, AdCard.class);
                        case -999:
                            return context.deserialize(json, ViewedTagCard.class);
                        default:
                            return context.deserialize(json, AppNewsCard.class);
                    }
                }
            })
            .create();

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
                .addConverterFactory(GsonConverterFactory.create(GSON))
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
