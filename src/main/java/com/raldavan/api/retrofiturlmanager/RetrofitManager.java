/*
 * Provides one shared Retrofit service for the business API whose requests are all built against
 * the main API base address. An OkHttp interceptor reads each request's Domain-Name header and
 * looks the key up in a fixed table of base addresses. It then moves the request onto that base,
 * keeping the path after the main base and the query. resolve can additionally point every base at
 * one server named by a system property. Responses also pass through empty-data and cache
 * interceptors, with a disk cache when an application context exists.
 */
package com.raldavan.api.retrofiturlmanager;

import android.text.TextUtils;

import com.raldavan.api.ApiUrls;
import com.raldavan.api.BusinessApiService;
import com.raldavan.config.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.interceptor.CacheInterceptor;
import app.interceptor.EmptyDataFixInterceptor;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 业务接口的 Retrofit 实例。每个接口方法用请求头 "Domain-Name: KEY" 指定主机，拦截器按 KEY 把请求改发到对应的基础地址。
 * 系统属性 {@value #SERVER_PROPERTY}（例如 http://127.0.0.1:8686）把所有主机指向同一台服务器，保留各基础地址的路径。
 */
public final class RetrofitManager {
    public static final String DOMAIN_HEADER = "Domain-Name";
    public static final String SERVER_PROPERTY = "reader.server";
    /**
     * Filled once in the static block and only read afterwards, so lookups from interceptor
     * threads need no locking.
     */
    private static final Map<String, String> DOMAINS = new HashMap<>();
    /**
     * Volatile so the double-checked locking in getService never hands another thread a half-built
     * instance.
     */
    private static volatile BusinessApiService service;

    static {
        DOMAINS.put("SERVER", ApiUrls.USER_API_BASE_URL);
        DOMAINS.put("SERVER_API", ApiUrls.API_BASE_URL);
        DOMAINS.put("SERVER_UC", ApiUrls.UC_API_BASE_URL);
        DOMAINS.put("SERVER_RANK", ApiUrls.OP_API_BASE_URL);
        DOMAINS.put("SERVER_ES", ApiUrls.ES_API_BASE_URL);
        DOMAINS.put("SERVER_AVATAR", ApiUrls.METAHUMAN_BASE_URL);
    }

    private RetrofitManager() {
    }

    public static BusinessApiService getService() {
        // The client is built once here, so AppHelper.appContext must be set before the first call
        // for the disk cache to exist.
        if (service == null) {
            synchronized (RetrofitManager.class) {
                if (service == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(ApiUrls.API_BASE_URL)
                            .client(buildClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(BusinessApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * The address a host of the code resolves to: unchanged, or moved to the server the
     * {@value #SERVER_PROPERTY} setting names, keeping its path and query.
     */
    public static String resolve(String url) {
        // Read on every call, so changing the property affects later requests without rebuilding
        // the client.
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl parsed = HttpUrl.parse(url);
        if (TextUtils.isEmpty(server) || parsed == null) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    private static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new DomainInterceptor())
                .addInterceptor(new EmptyDataFixInterceptor())
                .addInterceptor(new CacheInterceptor())
                .addNetworkInterceptor(new CacheInterceptor());
        if (AppHelper.appContext != null) {
            // 10 × 1024 × 1024 bytes is a 10 MiB cache.
            builder.cache(new Cache(new File(AppHelper.appContext.getCacheDir(), "http"), 10L * 1024 * 1024));
        }
        return builder.build();
    }

    /**
     * 按 Domain-Name 请求头替换主机：请求地址中基础地址之后的部分接到该主机的基础地址上
     */
    private static final class DomainInterceptor implements Interceptor {
        /**
         * Parsed once and used only for the length of its path, which is the prefix cut from each
         * request path.
         */
        private final HttpUrl retrofitBase = HttpUrl.get(ApiUrls.API_BASE_URL);

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String key = request.header(DOMAIN_HEADER);
            // Requests without the header or with an unknown key go out unchanged, header
            // included.
            if (key == null || !DOMAINS.containsKey(key)) {
                return chain.proceed(request);
            }
            HttpUrl base = HttpUrl.get(resolve(DOMAINS.get(key)));
            HttpUrl url = request.url();
            // With a main base path of /api/ and request path /api/user/info, relative is
            // user/info, and it is appended to the target base's path.
            String relative = url.encodedPath().substring(retrofitBase.encodedPath().length());
            HttpUrl.Builder target = base.newBuilder().encodedPath(base.encodedPath() + relative).encodedQuery(url.encodedQuery());
            // The header is dropped here so it only steers routing and is not sent to the server.
            return chain.proceed(request.newBuilder().removeHeader(DOMAIN_HEADER).url(target.build()).build());
        }
    }
}
