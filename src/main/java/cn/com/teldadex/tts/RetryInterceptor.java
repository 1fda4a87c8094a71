/*
 * An OkHttp interceptor that retries a failing request a fixed number of extra times, except when
 * the error message shows a cancelled call or a closed socket.
 */
package cn.com.teldadex.tts;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    /**
     * The number of extra attempts after the first one; zero or a negative value means a single
     * attempt.
     */
    private final int retryCount;

    public RetryInterceptor(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Each failure recurses with one fewer retry left; with retryCount 2 a request is tried at
     * most three times before the last exception propagates.
     */
    private Response retry(Chain chain, int retryCount) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // These messages come from cancelled calls or closed connections, so they are rethrown
            // at once instead of being retried.
            if ("Canceled".equals(e.getMessage()) || "Socket closed".equals(e.getMessage())
                    || "stream was reset: CANCEL".equals(e.getMessage())) {
                throw e;
            } else {
                if (retryCount > 0) {
                    response = retry(chain, retryCount - 1);
                } else {
                    throw e;
                }
            }
        }
        return response;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return retry(chain, retryCount);
    }
}
