/*
 * Static JS dialog handlers that ignore every argument and return false, which marks alert, prompt
 * and confirm as unconsumed.
 */
package com.raldavan.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * JS 弹窗的默认处理，均不消费事件。
 */
public final class DefaultJsDialogs {

  public static boolean handleJsAlert(
      WebViewCallback callback, WebView view, String url, String message, JsResult result) {
    return false;
  }

  public static boolean handleJsPrompt(
      WebViewCallback callback,
      WebView view,
      String url,
      String message,
      JsPromptResult result) {
    return false;
  }

  public static boolean handleJsConfirm(
      WebViewCallback callback, WebView view, String url, String message, JsResult result) {
    return false;
  }
}
