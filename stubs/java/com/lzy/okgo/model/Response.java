// Stand-in for OkGo 3 (com.lzy.net:okgo), which no registry serves. Requests run on OkHttp.
package com.lzy.okgo.model;

/** The outcome of a request: the converted body, or the exception that ended it. */
public final class Response<T> {

    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return body;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }
}
