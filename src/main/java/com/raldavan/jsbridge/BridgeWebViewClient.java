/*
 * Reports page lifecycle to a JsEventListener: page start, page finish, each URL about to load,
 * and some load errors mapped to this class's own codes. Each report is skipped while no listener
 * is set. An SSL error is either put to the user in a dialog or cancelled outright when AppHelper
 * reports the activity as finishing.
 */
package com.raldavan.jsbridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import cn.com.teldadex.R;

import com.raldavan.config.AppHelper;

public class BridgeWebViewClient extends WebViewClient {

  /**
   * Codes passed to onPageError, separate from WebViewClient's own negative error codes.
   */
  public static final int ERROR_NETWORK = 1;
  public static final int ERROR_TIMEOUT = 2;
  public static final int ERROR_BAD_URL = 3;
  public static final int ERROR_OTHER = 4;
  private JsEventListener listener;

  public BridgeWebViewClient() {
    super();
  }

  public BridgeWebViewClient(JsEventListener listener) {
    this.listener = listener;
  }

  public void setPageStatusListener(JsEventListener listener) {
    this.listener = listener;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    if (listener != null) {
      listener.onPageFinished();
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    if (listener != null) {
      listener.onPageStarted();
    }
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void onReceivedError(
      WebView view, WebResourceRequest request, WebResourceError webResourceError) {
    // Unpacks the request-based overload into the older one, so the error mapping lives in one
    // place.
    onReceivedError(
        view,
        webResourceError.getErrorCode(),
        webResourceError.getDescription().toString(),
        request.getUrl().toString());
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    if (listener != null) {
      // Bad URL and timeout map directly, and connect and host-lookup failures both become
      // ERROR_NETWORK; any other code sends no callback.
      if (errorCode == WebViewClient.ERROR_BAD_URL) {
        listener.onPageError(ERROR_BAD_URL);
      } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
        listener.onPageError(ERROR_TIMEOUT);
      } else if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
        listener.onPageError(ERROR_NETWORK);
      }
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    Context viewContext = view.getContext();
    if (AppHelper.isActivityFinish(viewContext)) {
      // 无法询问用户时不信任出错的证书
      handler.cancel();
    } else {
      // Confirm proceeds despite the certificate error and cancel aborts the load; both go through
      // the static helpers below.
      AlertDialog.Builder builder = new AlertDialog.Builder(viewContext);
      builder.setMessage(viewContext.getString(R.string.str_web_ssl_error));
      builder.setPositiveButton(
          viewContext.getString(R.string.btn_text_confirm),
          (dialog, which) -> proceedSsl(handler, dialog, which));
      builder.setNegativeButton(
          viewContext.getString(R.string.btn_text_cancel),
          (dialog, which) -> cancelSsl(handler, dialog, which));
      builder.create().show();
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    if (listener != null) {
      listener.onUrlLoading(url);
    }
    // The listener only observes here; the default super result, false, lets the WebView load the
    // URL itself.
    return super.shouldOverrideUrlLoading(webView, url);
  }

  /**
   * The signature mirrors DialogInterface.OnClickListener so the lambdas can delegate to it; only
   * handler is used.
   */
  private static void proceedSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
    handler.proceed();
  }

  private static void cancelSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
    handler.cancel();
  }
}
