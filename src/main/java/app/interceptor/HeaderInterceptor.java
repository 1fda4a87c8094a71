/*
 * OkHttp interceptor that stamps fixed Referer and User-Agent values on each request before
 * passing it on; the values come from public static helpers that other code can call too.
 */
package app.interceptor;

import com.raldavan.config.FusionField;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:给Http请求头添加Referer和User-Agent字段
 */
public class HeaderInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // header() replaces any value already set under that name instead of adding a second one.
        builder.header("Referer", getReferer());
        builder.header("User-Agent", getUserAgent());
        request = builder.build();
        return chain.proceed(request);
    }




    /**
     * 获取Referer
     */
    public static String getReferer() {
        return "iotdevice.reader.example?id=" + FusionField.getBaseInstanceID();
    }

    public static String getUserAgent() {
        return "ReaderApp/Android/app/com.example.reader/1.0.0_mg";
    }
}
