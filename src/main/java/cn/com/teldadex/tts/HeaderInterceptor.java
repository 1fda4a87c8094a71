/*
 * An OkHttp interceptor that sets Referer and User-Agent on each outgoing request. The Referer
 * carries an instance id held in a static field, shared by all interceptors and set through
 * setInstanceId.
 */
package cn.com.teldadex.tts;

import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private static String mInstanceId;

    public static String getReferer() {
        // Until setInstanceId is called, string concatenation renders the id as "null".
        return "iotdevice.service.example?id=" + mInstanceId;
    }

    public static String getUserAgent() {
        return "Reader/Android/app/" + AppUtils.getAppPackageName() + "/" + AppUtils.getAppVersionName();
    }

    public static void setInstanceId(String mInstanceId) {
        HeaderInterceptor.mInstanceId = mInstanceId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("Referer", getReferer());
        builder.header("User-Agent", getUserAgent());
        return chain.proceed(builder.build());
    }
}
