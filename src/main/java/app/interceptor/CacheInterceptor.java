package app.interceptor;

import android.text.TextUtils;

import com.raldavan.config.AppHelper;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import network.NetworkUtils2;

/**
 * 描述:缓存处理
 */
public class CacheInterceptor implements Interceptor {

    /**
     * 最大缓存时间，秒为单位
     */
    private static final long maxStaleSeconds = 60 * 60 * 24 * 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Captured before any rewrite, so when online the response header echoes the caller's own
        // directives, not the forced ones.
        String cacheControl = request.cacheControl().toString();
        if (!NetworkUtils2.isConnected(AppHelper.appContext)) {
            // 请求未指定缓存策略时强制走网络，否则强制读缓存
            request = request.newBuilder()
                    .cacheControl(TextUtils.isEmpty(cacheControl) ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                    .build();
        }
        // 获取response
        Response response = chain.proceed(request);
        // Connectivity is checked again after the call, so the branch follows the state when the
        // response arrives; offline, max-stale is 60*60*24*2 = 172800 seconds, two days.
        if (NetworkUtils2.isConnected(AppHelper.appContext)) {
            // 网络存在时，沿用请求的缓存设置
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 网络不存在时，统一设置缓存保存限制
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStaleSeconds)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
