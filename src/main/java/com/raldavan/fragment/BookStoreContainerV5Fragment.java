/*
 * Shows a web page in a bridged WebView with pull-to-refresh and an error view with retry. The
 * arguments carry a LibraryListModel. On lazy load, applyTopInset sets up the WebView, creates the
 * JS bridge, builds a URL from the model's type, the instance id and the skin colour, loads it,
 * and then configures the refresh layout. loadUrl and showLoadError swap between the page and the
 * error view depending on connectivity. Page scripts call send, which hands each message to the
 * JsBridgeHandler.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.teldadex.R;

import com.raldavan.activity.SearchV5PrepareActivity;
import com.raldavan.api.ResourceUrls;
import com.raldavan.base.BaseActivity;
import com.raldavan.base.BaseNavFragment;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.jsbridge.BridgeWebView;
import com.raldavan.jsbridge.JsBridgeHandler;
import com.raldavan.jsbridge.JsEventListener;
import com.raldavan.jsbridge.JsEventUtil;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.utils.AppLog;
import com.raldavan.widget.WebSwipeRefreshLayout;

import network.NetworkUtils2;

public class BookStoreContainerV5Fragment extends BaseNavFragment {

    /**
     * Bundle key that newInstance writes the LibraryListModel under and initViews reads it back
     * from.
     */
    public static final String ARG_LIBRARY_MODEL = "type_librarymodel";
    @BindView(R.id.library_webView)
    BridgeWebView libraryWebView;


    @BindView(R.id.base_shelf_error_container)
    LinearLayout mErrorContainer;
    @BindView(R.id.base_shelf_takeview)
    RelativeLayout mErrorLayout;

    JsBridgeHandler bridge;

    @BindView(R.id.bookstore_swiperefresh)
    WebSwipeRefreshLayout mSwipeRefreshLayout;

    private String currentUrl;
    /**
     * URL reused for retries after a page error; resolveUrl sets it equal to currentUrl.
     */
    private String lastUrl;
    private LibraryListModel libraryModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_webview_common;
    }

    @Override
    protected View getLoadingTargetView() {
        return mErrorLayout;
    }

    @Override
    protected void initViews() {
        // applyTopInset skips all setup while this stays null.
        libraryModel = getArguments().getParcelable(ARG_LIBRARY_MODEL);
    }

    @Override
    protected void onLazyLoad() {
        applyTopInset();
    }

    @Override
    public void applyTopInset() {
        super.applyTopInset();
        // With no model there is no URL to build, so the WebView, bridge and refresh layout are
        // left unconfigured.
        if (libraryModel == null) {
            return;
        }
        setupWebView();
        // Runs before resolveUrl starts a load, so bridge is set by the time a page can call send.
        initBridge();
        resolveUrl(libraryModel);
        setupSwipeRefresh();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onNavReset() {
        // While offline a toast is shown and the search screen is not opened.
        if (!NetworkUtils2.isConnected(AppHelper.appContext)) {
            Toast.makeText(AppHelper.appContext, AppHelper.appContext.getString(R.string.networking_unconnected), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivitySafely(SearchV5PrepareActivity.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    private void setupSwipeRefresh() {
        // Set up swipe refresh.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.theme_colorPrimary,
                R.color.material_red_500,
                R.color.mg_bg_green,
                R.color.material_indigo_blue
        );

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While offline the spinner is stopped at once and the current view is kept.
                if (!NetworkUtils2.isConnected(getActivity())) {
                    showToast(AppHelper.appContext.getString(R.string.net_error));
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                libraryWebView.reload();
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mErrorContainer.setVisibility(View.GONE);
                // The spinner is turned off right after reload() is issued; onPageStarted turns it
                // back on while the page loads.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupWebView() {
        libraryWebView.setSwipeRefreshLayout(mSwipeRefreshLayout);

        // The same object is registered under two names, so pages using either name reach send.
        libraryWebView.addJavascriptInterface(this, "nativeApp");
        libraryWebView.addJavascriptInterface(this, "NativeAppBridge");

        libraryWebView.setStatusCallBack(new JsEventListener() {
            @Override
            public void onPageError(int errorType) {
                // Retries reload lastUrl, the URL built by resolveUrl, not the URL that failed.
                showLoadError(lastUrl);
            }

            @Override
            public void onPageStarted() {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onUrlLoading(String url) {
                JsEventUtil.notifyListener(this, url);
            }
        });


    }

    private void resolveUrl(LibraryListModel model) {

        // The '#' is stripped for the {color} placeholder, e.g. "#1A2B3C" becomes "1A2B3C".
        String color = FusionField.getSkinColor().replace("#","");
        AppLog.logError("color: "+color);
        // Types 4 and 7 load the article library page with the model id, 5 the topic page with an
        // empty id, 0 and -1 the timestamped share URL, and 13 the answer URL; any other type
        // leaves currentUrl as it was, which is null on first use.
        if (model.getType() != 4 && model.getType() != 7) {
            if (model.getType() == 5) {
                currentUrl = ResourceUrls.libraryUrlTemplate()
                        .replace("{instanceId}", "" + FusionField.getBaseInstanceID())
                        .replace("{libraryName}", "topic")
                        .replace("{libraryModelId}", "")
                        .replace("{color}", color);
            } else if (model.getType() == 0) {
                currentUrl = ResourceUrls.timestampedShareUrl().replace("{instanceId}", ""+FusionField.getBaseInstanceID())
                        .replace("{color}",color);
            } else if (model.getType() == 13) {
                currentUrl = ResourceUrls.answerUrl().replace("{instanceId}", ""+FusionField.getBaseInstanceID())
                        .replace("{color}",color);
            } else if (model.getType() == -1) {
                currentUrl = ResourceUrls.timestampedShareUrl().replace("{instanceId}", "" + FusionField.getBaseInstanceID())
                        .replace("{color}", color);
            }
        } else {
            currentUrl = ResourceUrls.libraryUrlTemplate()
                    .replace("{instanceId}", "" + FusionField.getBaseInstanceID())
                    .replace("{libraryName}", "article")
                    .replace("{libraryModelId}", "" + model.getId())
                    .replace("{color}", color);
        }
        lastUrl = currentUrl;

        loadUrl(currentUrl);
    }

    private void loadUrl(String url) {

        // Connectivity is checked before each load; while offline the page is hidden and the error
        // view with retry is shown instead.
        if (NetworkUtils2.isConnected(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mErrorContainer.setVisibility(View.GONE);
            libraryWebView.loadUrl(url);
        } else {
            showLoadError(url);
        }
    }

    public static BookStoreContainerV5Fragment newInstance() {
        // Type -1 makes resolveUrl choose the timestamped share URL.
        LibraryListModel libraryListModel = new LibraryListModel(-1);
        BookStoreContainerV5Fragment fragment = new BookStoreContainerV5Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_LIBRARY_MODEL, libraryListModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initBridge() {
        // The cast requires the hosting activity to be a BaseActivity, otherwise it throws
        // ClassCastException.
        bridge = new JsBridgeHandler((BaseActivity) getActivity());
        bridge.setWebView(libraryWebView);
    }

    private void showLoadError(String url) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // The retry click checks the network again and reloads the same url only when connected;
        // otherwise it shows a toast and keeps the error view.
        showErrorWithText(AppHelper.appContext.getString(R.string.load_data_fail_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils2.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), AppHelper.appContext.getString(R.string.networking_unconnected), Toast.LENGTH_SHORT).show();
                } else {
                    loadUrl(url);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Guarded because the bound view reference may already be null.
        if (libraryWebView != null) {
            libraryWebView.release();
        }
        super.onDestroy();
    }

    /**
     * Reached from page script through either registered name; WebView calls such methods off the
     * UI thread, and bridge must already be set by initBridge.
     */
    @JavascriptInterface
    public void send(String message) {
        bridge.handleMessageOnUi(message);
    }
}
