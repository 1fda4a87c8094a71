/*
 * Gathers the WebView events a host handles into one callback: page progress and lifecycle,
 * resource loads, errors, navigation overrides, request interception, history updates, SSL errors
 * and the file chooser, plus a call-in for named functions. Both the navigation and interception
 * hooks come in two overloads, one taking a URL string and one a WebResourceRequest.
 */
package web;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewCallback {

    void onPageProgress(WebView view, int newProgress);

    /**
     * 网页开始加载的回调
     */
    void onPageStarted(WebView view, String url);

    /**
     * 网页加载完成的回调
     */
    void onPageFinished(WebView view, String url);

    /**
     * 网页加载资源的回调
     */
    void onLoadResource(WebView view, String url);


    /**
     * The interface gives no meaning to the boolean result; each implementation decides it.
     */
    boolean onError(WebView view, int errorCode, String description, Uri url);

    /**
     * 是否拦截网页的跳转
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest);

    /**
     * 拦截网页的请求
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url);


    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);


    /**
     * 网站更新访问内容
     */
    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);


    void onSslError(WebView view, SslErrorHandler handler, SslError error);


    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);


    /**
     * Receives a function name and its parameter string, both plain strings, together with the
     * view.
     */
    void exec(String func, String params, WebView view);
}
