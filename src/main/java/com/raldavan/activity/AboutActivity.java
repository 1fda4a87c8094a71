/*
 * Shows the about page in a bridge web view, entered with a left-side transition. initView sets
 * the title, then loads the page URL only when the network is connected and otherwise shows an
 * error message. The back key first steps back through the web view's history, and onDestroy
 * releases the view before the base class tears down.
 */
package com.raldavan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.teldadex.R;

import com.raldavan.api.ResourceUrls;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.jsbridge.BridgeWebView;

import network.NetworkUtils2;

/** APP关于 */
public final class AboutActivity extends BaseNavActivity {
    @Override protected boolean isTransitionEnabled() {
        return true;
    }

    @Override protected BaseActivity.TransitionType getTransitionType() {
        return BaseActivity.TransitionType.LEFT;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_about_new;
    }

    @Override protected View getSnackbarAnchor() {
        return null;
    }

    @Override protected void handleIntentExtras(Bundle bundle) {

    }

    @Override protected void initView() {
        setTitleText(AppHelper.appContext.getString(R.string.about));
        loadAboutPage();
    }

    BridgeWebView webView;

    /**
     * Stores the view in the field so onKeyDown and onDestroy can reach it; with no connection
     * nothing is loaded and the view stays blank.
     */
    private void loadAboutPage() {
        webView = (BridgeWebView) findViewById(R.id.about_webView);

        if (NetworkUtils2.isConnected(this)) {
            webView.loadUrl(ResourceUrls.aboutUrl());
        } else {
            showMessage(AppHelper.appContext.getString(R.string.net_error));
        }
    }

    @Override protected void onDestroy() {
        if(webView!=null){
            webView.release();
        }
        super.onDestroy();
    }
    /**
     * Back moves through the loaded page's history while it has any, and falls through to the
     * default handling only at the first page.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
