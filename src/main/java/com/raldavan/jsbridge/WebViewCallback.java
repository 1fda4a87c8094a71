package com.raldavan.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface WebViewCallback {

    // 通知 title
    void onTitleReceived(String title);

    //进行文件选择回传data 到 callBack
    void onFileChooser(ValueCallback<?> callback, String acceptTypes);


    /**
     * 处理 JS alert。
     *
     * @param result when user reply the message, you should
     *               continue with confirm or cancel
     * @return  true when consumed; then invoke result.confirm() or result.cancel()
     */

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, JsPromptResult result);
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);


}
