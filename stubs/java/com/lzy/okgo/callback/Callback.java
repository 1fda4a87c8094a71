// Stand-in for OkGo 3 (com.lzy.net:okgo), which no registry serves. Requests run on OkHttp.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Turns an OkHttp response into T on the request's thread, then is told the outcome on the main
 * thread.
 */
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
