/*
 * Sends GET requests through one shared OkHttp client and parses each JSON reply as a BaseResponse
 * wrapping the callback's type argument. It then reports either the data or an error message to an
 * IDataBack. Requests run on OkHttp's threads, but callError and callSuccess post each outcome to
 * the main looper, so callback methods run on the main thread.
 */
package cn.com.teldadex.resvalidatelib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.teldadex.resvalidatelib.model.BaseResponse;
import cn.com.teldadex.resvalidatelib.model.IDataBack;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequester {
    private static OkHttpClient client = new OkHttpClient();
    private static ApiRequester instance;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiRequester() {
    }

    public static ApiRequester getInstance() {
        if (instance == null) {
            synchronized (ApiRequester.class) {
                if (instance == null) {
                    instance = new ApiRequester();
                }
            }
        }
        return instance;
    }

    public <T> void request(String url, IDataBack<T> callback) {
        // A null or empty url, or any string without "http", is rejected before a Request is
        // built. The error goes through the same main-thread path as network failures.
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            callError(callback, "url is not null");
            return;
        }
        Request request = new Request.Builder().url(RetrofitManager.resolve(url)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // With no one to notify, the body is never read, so the response is closed here to
                // release its connection.
                if (callback == null) {
                    response.close();
                    return;
                }
                // The type argument is taken from the first interface the callback's class
                // declares, so that interface must be IDataBack<X> with a concrete X. With a
                // lambda or an inherited implementation the lookup throws, and the catch below
                // turns that into an error callback.
                try {
                    // Parse as BaseResponse<X>, where X is the callback's generic type argument
                    Type typeOfT = ((ParameterizedType) callback.getClass().getGenericInterfaces()
                            [0]).getActualTypeArguments()[0];
                    // Gson cannot see generic arguments at runtime, so BaseResponse<X> is
                    // assembled by hand: for an IDataBack<ValidModel> this yields
                    // BaseResponse<ValidModel>, whose getData() returns a ValidModel.
                    Type type1 = new ParameterizedTypeImpl(BaseResponse.class, new Type[]{typeOfT});
                    String result = response.body().string();
                    // An empty body makes Gson return null, so isSuccess() throws
                    // NullPointerException and the caller gets an error, not a success.
                    BaseResponse<T> baseResult = new Gson().fromJson(result, type1);
                    if (baseResult.isSuccess()) {
                        callSuccess(callback, baseResult.getData());
                    } else {
                        callError(callback, baseResult.getMsg());
                    }
                } catch (IOException | NullPointerException | ClassCastException
                        | IndexOutOfBoundsException | JsonParseException e) {
                    // Any other runtime exception escapes onResponse, and then neither callback
                    // runs.
                    callError(callback, e.getMessage());
                }
            }
        });
    }

    public <T> void callError(IDataBack<T> callback, String errorInfo) {
        if (mainHandler != null && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.error(errorInfo);
                }
            });
        }
    }

    public <T> void callSuccess(IDataBack<T> callback, T data) {
        if (mainHandler != null && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBack(data);
                }
            });
        }
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {

        private final Class rawType;
        private final Type[] typeArguments;

        public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
            this.rawType = rawType;
            // A null array becomes an empty one, so getActualTypeArguments never returns null.
            this.typeArguments = typeArguments == null ? new Type[0] : typeArguments;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return this.typeArguments;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return rawType;
        }
    }
}
