/*
 * Shows a web page whose address comes in the "url" intent extra, inside the about layout's scroll
 * container, and reports the screen to Umeng analytics. initView calls loadPage. loadPage creates
 * a progress web view, adds it to the scroll view and turns on JavaScript and DOM storage while
 * turning off file access. It then either loads the URL or hides the scroller and shows the
 * network error text. Pressing back opens HomeActivity and finishes this screen.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.StringUtils;
import com.raldavan.widget.MyProgressWebView;
import com.umeng.analytics.MobclickAgent;
import network.NetworkUtils2;

public final class PushMessageActivity extends BaseNavActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @BindView(R.id.about_request_failue)
    TextView tvRequestError;
    @BindView(R.id.about_scroller_container)
    ScrollView sv;
    /**
     * This is the page key for analytics; onResume and onPause send the same key so start and end
     * events pair up.
     */
    private static final String pageName = "com.raldavan.activity.PushMessageActivity";

    @Override
    protected void initView() {
        loadPage();
    }

    @Override
    protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected View getSnackbarAnchor() {
        return null;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    public void loadPage() {
        setTitleText(AppHelper.appContext.getString(R.string.app_name));
        // A new web view is made on each call, and a ScrollView accepts only one direct child, so
        // calling loadPage again would throw at addView.
        final MyProgressWebView webView = new MyProgressWebView(this);
        sv.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // These three settings keep pages from reading local files or reaching other origins from
        // a file URL.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        String url = getIntent().getStringExtra("url");
        // The error text shows when the device is offline or no URL was given. Otherwise the
        // URL is loaded.
        if (!NetworkUtils2.isConnected(this) || StringUtils.isBlank(url)) {
            // In the error case the web view stays attached but never loads; only the error text
            // is visible.
            sv.setVisibility(View.GONE);
            tvRequestError.setVisibility(View.VISIBLE);
            tvRequestError.setText(R.string.net_error);
        } else {
            AppLog.logMessage("url:" + url);
            webView.loadUrl(url);
        }
        // Returning false lets this WebView load every clicked link itself, rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, HomeActivity is started explicitly, so back from a push
        // message lands on the home screen.
        Intent intent = new Intent(PushMessageActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page end is reported before the session pause, in the reverse order of onResume.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
