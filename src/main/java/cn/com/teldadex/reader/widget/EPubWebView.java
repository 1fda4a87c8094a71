/*
 * Shows an EPUB chapter in a WebView as horizontal pages, each one client width wide, and turns
 * those pages with its own touch handling and OverScroller animation. Touch events feed a
 * VelocityTracker. On release, computeTargetPage picks a neighbouring page and navigateToPage
 * updates currentPage and tells the listener. smoothScrollTo then starts the scroller, which
 * computeScroll advances frame by frame until stopScroller sets the idle state. Every call into
 * the page script goes through runJavaScript, and the string results are parsed into pages,
 * locators, selections or floats. The view is its own script interface and its own client
 * callback, so script events and WebView client events both arrive here and are relayed to
 * readListener or webCallback.
 */
package cn.com.teldadex.reader.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.OverScroller;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import cn.com.teldadex.epub.R;
import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.model.Selection;
import cn.com.teldadex.util.ImageUtils;
import cn.com.teldadex.util.PathNormalizer;
import web.WebViewCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;

/**
 * Holds the paging state: currentPage, scrollState, the drag fields and the scroller. Page math
 * assumes page n starts at scrollX = clientWidth × n.
 */
public class EPubWebView extends WebRenderView {
    /**
     * Values kept in scrollState. The state is dragging once a move passes touch slop, settling
     * while the scroller animates toward a page, and idle after stopScroller runs idleRunnable.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    protected static final String JS_INTERFACE_NAME = "Android";
    /**
     * Runs from stopScroller, either at once or posted to the next animation frame.
     * onDetachedFromWindow removes it so a pending post does not fire after detach.
     */
    private final Runnable idleRunnable = () -> applyScrollState(EPubWebView.this, SCROLL_STATE_IDLE);
    /**
     * Replaces the callback of every action mode started on this view (see startActionMode), so
     * text selection shows a toolbar built here rather than the WebView's default one.
     */
    private final EmptyActionModeCallback selectionActionCallback = new EmptyActionModeCallback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // An item click shows the item title as a toast, ends the action mode and clears the
            // selection in the page.
            Toast.makeText(getContext(), item.getTitle(), Toast.LENGTH_LONG).show();
            mode.finish();
            clearSelection();
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.bkr_epub_selection_menus_default, menu);
            // The menu is emptied right after inflating. Returning true still lets the action mode
            // be created, but with no items.
            menu.clear();
            menu.close();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            super.onDestroyActionMode(mode);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed on this prepare pass.
            menu.clear();
            menu.close();
            return false;
        }
    };
    /**
     * The page count seen at the last syncPageState. A change between syncs is what triggers
     * onPageChanged there.
     */
    private int lastNumPages;
    private ActionMode.Callback actionModeCallback;
    private OverScroller scroller;
    private ReaderBridge.WebViewListener readListener;
    /**
     * touchSlop and the fling limits come from ViewConfiguration in initView. minSwipeDistance is
     * 25 dp in pixels, for example 75 px at density 3.
     */
    private int minSwipeDistance = 0, touchSlop = 0;
    /**
     * Zero-based index of the page shown. navigateToPage and syncPageState write it, and the
     * page-turn methods step from it.
     */
    private int currentPage = 0;
    private int maxFlingVelocity, minFlingVelocity;
    /**
     * False from onPageStarted until the script that registers the style templates has returned in
     * onPageFinished.
     */
    boolean pageLoaded = false;
    int scrollState;
    /**
     * URL of the chapter being loaded, set in onPageStarted. Its directory is the base for
     * resolving relative image sources.
     */
    String currentUrl;
    /**
     * A pointer ID, not an index. Each use maps it to an index with findPointerIndex.
     */
    int activePointerId = MotionEvent.INVALID_POINTER_ID;
    boolean dragging = false;
    float downX;
    float downY;
    float lastX;
    float lastY;
    /**
     * Horizontal velocity sampled on moves before a drag starts. computeTargetPage compares it
     * with the release velocity to detect a change of direction.
     */
    int lastVelocity = 0;
    private VelocityTracker velocityTracker;


    /**
     * Weights the scroll distance in smoothScrollTo by how far the target lies, as a fraction t of
     * the page width. At t = 0.5 the result is 0. At t = 1 it is sin(0.2356), about 0.233, so a
     * full-page move counts as about 1.23 half-widths.
     */
    private double distanceInfluence(float t) {
        // Sine curve that is zero at half a page.
        return Math.sin((float) ((t - 0.5f) * 0.4712389167638204));
    }

    /**
     * Static because it runs inside the super(...) calls of the constructors, before the instance
     * exists.
     */
    private static Context getSafeContext(@NonNull Context context) {
        // On API 21 and 22 the application context is used instead.
        switch (Build.VERSION.SDK_INT) {
            case 22:
            case 21:
                return context.getApplicationContext();
            default:
                return context;
        }
    }

    /**
     * computeScroll sets this and smoothScrollTo clears it. If a running scroll is interrupted, it
     * decides whether the new scroll starts from the scroller's current X (inside an animation
     * frame) or from its start X.
     */
    boolean fromComputeScroll = false;

    /**
     * Takes the text after the first '#' and jumps to that element without animation. For example,
     * "ch2.xhtml#n3" goes to "n3". Input shorter than two characters, input with no '#', and an
     * empty fragment all return false. True means only that the lookup was queued.
     */
    private boolean scrollToFragment(String href) {

        if (!TextUtils.isEmpty(href) && href.length() >= 2) {
            int idx = href.indexOf("#");
            if (idx >= 0) {
                String fragment = href.substring(idx + 1);
                if (!TextUtils.isEmpty(fragment)) {
                    goToElement(fragment, false);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gives a note reference to the listener's onUrlClick. Without a listener it returns false, so
     * callers fall back to scrolling to the fragment.
     */
    private boolean handleNoteReference(String href) {

        if (readListener != null) {
            return readListener.onUrlClick(href);
        }
        return false;
    }

    /**
     * Reports a resolved image URL through the listener's onSelectionChange, and returns false
     * when no listener is set.
     */
    private boolean handleImageLink(String src) {

        if (readListener != null) {
            return readListener.onSelectionChange(this, src);
        }
        return false;
    }

    /**
     * Parses the HTML of the tapped element. An img is resolved against the directory of
     * currentUrl and reported as an image link. Otherwise the first anchor whose href starts with
     * '#' is tried as a note reference, then as a fragment. Any other element returns false.
     */
    private boolean handleInteractiveElement(ClickEvent event) {
        String interactiveElement = event.getInteractiveElement();
        event.getTargetElement();
        if (TextUtils.isEmpty(event.getInteractiveElement())) {
            return false;
        }

        Document document = Jsoup.parse(interactiveElement);
        Element img = document.select("img").first();
        if (img != null) {
            String src = img.attr("src");
            String uri;
            if (currentUrl != null && currentUrl.lastIndexOf('/') >= 0) {
                String parentPath = currentUrl.substring(0, currentUrl.lastIndexOf('/'));
                uri = parentPath;
            } else {
                uri = "";
            }
            Uri resolved = PathNormalizer.normalize(Uri.parse(String.format("%s/%s", uri, src)));
            return this.handleImageLink(resolved.toString());
        } else {
            Element a = document.select("a[href]").first();

            if (a != null) {
                String href = a.attr("href");
                if (href.startsWith("#")) {
                    boolean result = false;
                    // An anchor marked epub:type=noteref is first offered to the listener. If the
                    // listener declines, or the anchor is not a note reference, the view scrolls
                    // to the fragment instead.
                    if (document.select("a[epub:type=noteref]").first() != null) {
                        result = this.handleNoteReference(href);
                    }

                    if (!result) {
                        result = this.scrollToFragment(href);
                    }
                    return result;
                }
            }
        }
        return false;
    }


    /**
     * When the lifted finger is the active one, tracking moves to the other of the first two
     * pointer indexes: lifting index 0 promotes index 1, any other index promotes index 0. The
     * velocity tracker is cleared so the lifted finger's motion is not mixed into later fling
     * velocities.
     */
    private void handlePointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        int pointerId = ev.getPointerId(index);
        if (pointerId == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            lastX = ev.getX(newIndex);
            activePointerId = ev.getPointerId(newIndex);
            getVelocityTracker().clear();
        }
    }

    /**
     * Does nothing unless the state is settling. Otherwise it aborts the animation and jumps to
     * the scroller's current position, so the view stops where the animation was rather than at
     * its target. The idle state is then set on the next animation frame when postIdle is true, as
     * computeScroll asks, or immediately when it is false.
     */
    private void stopScroller(boolean postIdle) {

        if (scrollState != SCROLL_STATE_SETTLING) {
            return;
        }

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            if (x != oldX || y != oldY) {
                scrollTo(x, y);
                if (x != oldX) {
                    hasClientWidth(x);
                }
            }
        }

        if (postIdle) {
            ViewCompat.postOnAnimation(this, idleRunnable);
        } else {
            idleRunnable.run();
        }
    }

    /**
     * Only records the state; no listener is told of the change.
     */
    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
    }

    private static void applyScrollState(EPubWebView webView, int state) {
        webView.setScrollState(state);
    }

    /**
     * True once layout has given the view a positive client width.
     */
    private boolean hasClientWidth(int x) {
        int clientWidth = getClientWidth();
        if (clientWidth <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Skipped during a drag and before layout. Otherwise currentPage is derived from scrollX by
     * integer division: scrollX 2150 with width 1000 gives page 2. onPageChanged fires only when
     * refresh is true and the page count differs from the last sync. onChapterLoaded passes false;
     * the property setters pass true 500 ms after a change.
     */
    private void syncPageState(boolean refresh) {
        if (dragging) {
            return;
        }
        int clientWidth = getClientWidth();
        if (clientWidth <= 0) {
            return;
        }

        int scrollX = getScrollX();
        currentPage = scrollX / clientWidth;


        int numPages = getNumPages();
        if (lastNumPages != numPages) {
            lastNumPages = numPages;
            if (refresh && readListener != null) {
                readListener.onPageChanged(this, currentPage);
            }
        }

    }



    /**
     * A quintic ease-out, f(t) = (t − 1)^5 + 1, so f(0) = 0 and f(1) = 1. Most of the motion
     * happens early: f(0.5) ≈ 0.969.
     */
    private final Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            input -= 1.0f;
            return input * input * input * input * input + 1.0f;
        }
    };

    /**
     * A WebViewClient that relays page and resource events to a WebViewCallback. Phone, SMS, mail
     * and map links are handed to other apps before the callback sees them.
     */
    public static class CallbackWebViewClient extends WebViewClient {

        private final WebViewCallback callback;

        public CallbackWebViewClient(WebViewCallback callback) {
            this.callback = callback;
        }

        /**
         * Opens tel:, sms:, mailto: and "geo:0,0?q=" links with an ACTION_VIEW intent. It returns
         * true for these even when no app can handle them, so the WebView never tries to load such
         * a link itself.
         */
        private boolean openSpecialLink(WebView view, String uri) {
            if (uri.startsWith("tel:") || uri.startsWith("sms:") || uri.startsWith("mailto:") || uri.startsWith("geo:0,0?q=")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    // Needed to start an activity from a non-activity context, which is what the
                    // view holds on API 21 and 22 after getSafeContext.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                return true;
            }

            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (callback != null) {
                callback.onLoadResource(view, url);
            }

        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (callback != null) {
                callback.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (callback != null) {
                callback.onPageStarted(view, url);
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            if (callback != null) {
                WebResourceResponse response = callback.shouldInterceptRequest(view, url);
                if (response != null) {
                    return response;
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (this.openSpecialLink(view, url)) {
                return true;
            }

            if (callback != null) {
                if (callback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (callback != null) {
                WebResourceResponse response = callback.shouldInterceptRequest(view, request);
                if (response != null) {
                    return response;
                }
            }

            return super.shouldInterceptRequest(view, request);

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Uri url = request.getUrl();
            if (url != null) {
                if (this.openSpecialLink(view, url.toString())) {
                    return true;
                }
            }
            if (callback != null) {
                if (callback.shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * A WebChromeClient that forwards load progress to a WebViewCallback and refuses geolocation
     * requests.
     */
    public static class CallbackWebChromeClient extends WebChromeClient {

        private final WebViewCallback callback;

        public CallbackWebChromeClient(WebViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            return super.onConsoleMessage(message);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies the request for this origin and does not retain the answer, so later requests
            // are asked again.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (callback != null) {
                callback.onPageProgress(view, newProgress);
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView webView) {
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(true);
        settings.setTextZoom(100);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(false);
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Disable saving passwords in WebView.
        settings.setSavePassword(false);

        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        int density = getContext().getResources().getDisplayMetrics().densityDpi;

        // The default zoom follows screen density: 120 dpi or lower gives CLOSE, 240 dpi or higher
        // gives FAR, and anything between, for example 160 dpi, gives MEDIUM.
        settings.setDefaultZoom(density <= 120 ?
                WebSettings.ZoomDensity.CLOSE : density >= 240 ?
                WebSettings.ZoomDensity.FAR :
                WebSettings.ZoomDensity.MEDIUM);


        settings.setSupportMultipleWindows(false);


        settings.setBlockNetworkImage(false);


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setNeedInitialFocus(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(10);
        settings.setGeolocationEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }


    /**
     * Velocity in pixels per second (units of 1000 ms), clamped to maxFlingVelocity, for the
     * active pointer. A positive value means the finger moves right.
     */
    private int getCurrentXVelocity() {
        VelocityTracker tracker = getVelocityTracker();
        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) tracker.getXVelocity(activePointerId);
    }

    /**
     * Obtained lazily on first use and then reused for every later gesture.
     */
    private VelocityTracker getVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        return velocityTracker;
    }


    public EPubWebView(@NonNull Context context) {
        super(getSafeContext(context));
        initView();
    }

    public EPubWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(getSafeContext(context), attrs);
        initView();
    }

    public EPubWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(getSafeContext(context), attrs, defStyleAttr);
        initView();
    }

    /**
     * The script returns a JSON-encoded string. The literal "null" means no element matched and
     * yields null. Any other result is decoded and run through Jsoup.clean with the relaxed
     * safelist, which drops tags and attributes outside that list.
     */
    protected void getElementOuterHtml(String selector, ValueCallback<String> callback) {
        runJavaScript("javascript:getElementOuterHTMLById(\"" + selector + "\");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if ("null".equals(value)) {
                    callback.onReceiveValue(null);
                    return;
                }
                value = Jsoup.clean(decodeScriptString(value), Safelist.relaxed());
                callback.onReceiveValue(value);
            }
        });
    }

    /**
     * Called by every constructor. It registers this view as the script interface, installs the
     * selection toolbar callback, reads the touch thresholds and builds the scroller with the
     * quintic interpolator. The WebView and WebChromeClient installed here both report back to
     * this view, which makes it the relay to webCallback.
     */
    protected void initView() {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        // Exposes the @JavascriptInterface methods of this class to the page as window.Android.
        // outputHtmlSource calls through that same name.
        this.addJavascriptInterface(this, JS_INTERFACE_NAME);
        actionModeCallback = selectionActionCallback;
        // Initialize pagination values.
        float density = getResources().getDisplayMetrics().density;
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        minSwipeDistance = (int) (25 * density);
        scroller = new OverScroller(getContext(), interpolator);
        this.setWebViewClient(new CallbackWebViewClient(this));
        this.setWebChromeClient(new CallbackWebChromeClient(this));
        this.configureWebSettings(this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Calls getNextSentenceText with the locator's JSON, or with no argument when the locator is
     * null. The text arrives through callback, and the method itself always returns false.
     */
    protected boolean extractSentenceText(int segment, @Nullable Locator.Text locator, ValueCallback<String> callback) {
        StringBuilder scripts = new StringBuilder();
        scripts.append("getNextSentenceText(");
        scripts.append(locator == null ? "" : locator.toJSON());
        scripts.append(");");
        runJavaScript(scripts.toString(), callback);
        return false;
    }

    protected void turnToPage(int page, boolean forceScroll) {
        // A velocity of 0 makes smoothScrollTo time the animation by page distance rather than by
        // fling speed.
        this.turnToPageFling(page, forceScroll, 0);
    }

    protected void turnToPageFling(int page, boolean forceScroll, int velocity) {
        navigateToPage(page, forceScroll, velocity);
    }

    /**
     * Reports to the listener through onLoaded. It runs on every script selection change and again
     * when the delayed check finds no selection.
     */
    void onSelectionCleared() {
        if (readListener != null) {
            readListener.onLoaded();
        }
    }

    /**
     * selectionActive is set by the script's selection changes and cleared on each touch down, up
     * and cancel. While both flags are set, releasing a drag keeps the current page instead of
     * turning it.
     */
    boolean selectionActive = false;
    boolean selectionPending = false;
    /**
     * Runs 800 ms after the last selection change. No selection, or one without a rect, clears
     * selectionPending. A selection with a rect is reported as that rect.
     */
    Runnable selectionCheckRunnable = new Runnable() {
        @Override
        public void run() {
            getSelection(new ValueCallback<Selection>() {
                @Override
                public void onReceiveValue(Selection value) {
                    if (value == null || value.getRect() == null) {
                        selectionPending = false;
                        onSelectionCleared();
                        return;
                    }
                    notifySelectionRect(value.getRect());
                }
            });
        }
    };

    void notifySelectionRect(RectF rect) {
        if (readListener != null) {
            readListener.onPageRectChanged(this, rect);
        }
    }

    /**
     * Animates to (x, y) with a duration from the distance and an optional fling velocity. With a
     * velocity, the duration is four times the time to cover the weighted distance: width 1000 and
     * dx 1000 give about 617 px, and at 3000 px/s that is about 822 ms, capped to 600. Without a
     * velocity it is (pages + 1) × 100 ms, so one page takes 200 ms and five or more pages take
     * 600 ms.
     */
    protected void smoothScrollTo(int x, int y, int velocity) {
        int sx;
        int sy;

        int width = this.getClientWidth();

        if (width <= 0) {
            return; // Page not laid out yet.
        }

        // A running animation is aborted and replaced. The new start X is its current X when
        // called inside computeScroll, otherwise its start X.
        final boolean needsCacheCallback = (scroller != null && !scroller.isFinished());
        if (needsCacheCallback) {
            if (fromComputeScroll) {
                sx = scroller.getCurrX();
            } else {
                sx = scroller.getStartX();
            }
            scroller.abortAnimation();
        } else {
            sx = this.getScrollX();
        }
        sy = this.getScrollY();
        int dx = x - sx;
        int dy = y - sy;
        // A zero move ends any settling state and marks the view idle, so no empty animation
        // starts.
        if (dx == 0 && dy == 0) {
            this.stopScroller(false);
            this.setScrollState(SCROLL_STATE_IDLE);

            return;
        }
        this.setScrollState(SCROLL_STATE_SETTLING);

        int halfWidth = width / 2;
        float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
        double distance = halfWidth + halfWidth *
                distanceInfluence(distanceRatio);

        int duration = 0;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = (int) (Math.abs(distance / velocity) * 1000 * 4);
        } else {
            final float pageDelta = (float) Math.abs(dx) / width;
            duration = (int) ((pageDelta + 1) * 100);
        }
        duration = Math.min(duration, 600);


        // Cleared so an interruption before the next frame restarts from this scroll's start X.
        fromComputeScroll = false;
        scroller.startScroll(sx, sy, dx, dy, duration);
        // Schedules the next frame, which calls computeScroll to advance the scroller.
        ViewCompat.postInvalidateOnAnimation(this);

    }

    protected boolean handleProgression(double progression, boolean forceScroll) {
        return false;
    }

    /**
     * Each decoration script runs inside requestAnimationFrame against the named group. The group
     * name is placed between single quotes in the script.
     */
    @Override
    protected void addDecoration(String group, Decoration decoration) {
        final StringBuilder builder = new StringBuilder();
        builder.append("requestAnimationFrame(function () {\n");
        builder.append("let group = getDecorations('")
                .append(group)
                .append("');\n");
        builder.append(new Decoration.AddChange(decoration)
                .toScript());

        builder.append("});");

        runJavaScript(builder.toString());
    }

    @Override
    protected void updateDecorations(String group, List<Decoration> olds, List<Decoration> news) {

        if (news == null || news.isEmpty()) {
            removeDecorations(group);
            return;
        }
        Map<String, List<Decoration.Change>> groups = Decoration.getChangesGroupByHref(olds, news);
        if (groups.isEmpty()) {
            return;
        }

        String url = getUrl();

        StringBuilder builder = new StringBuilder();
        builder.append("requestAnimationFrame(function () {\n");
        builder.append("let group = getDecorations('")
                .append(group)
                .append("');\n");

        // 只更新本章节
        for (Map.Entry<String, List<Decoration.Change>> entry : groups.entrySet()) {
            String href = entry.getKey();
            if (url.endsWith(href)) {
                List<Decoration.Change> changes = entry.getValue();
                for (Decoration.Change change : changes) {
                    builder.append(change.toScript());
                }
                break;
            }
        }


        builder.append("});");
        runJavaScript(builder.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    protected void removeDecorations(String group) {

        StringBuilder builder = new StringBuilder();
        builder.append("requestAnimationFrame(function () {\n");
        builder.append("let group = getDecorations('")
                .append(group)
                .append("');\n");
        builder.append("group.clear();\n");

        builder.append("});");

        runJavaScript(builder.toString());
    }

    @Override
    public void clearSelection() {
        runJavaScript("javascript:clearSelection()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void computeScroll() {
        fromComputeScroll = true;
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = this.getScrollX();
            int oldY = this.getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                if (!hasClientWidth(x)) {
                    scroller.abortAnimation();
                    scrollTo(0, y);
                }
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            this.stopScroller(true);
        }
    }

    @Override
    protected void getCurrentLocator(ValueCallback<Locator.Text> callback) {
        runJavaScript("javascript:getCurrentViewportLocatorText();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String json) {
                if (callback != null) {
                    Locator.Text text = null;
                    try {
                        text = Locator.Text.fromJSON(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onReceiveValue(text);
                }
            }
        });
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (webCallback != null) {
            webCallback.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    protected void getSelection(ValueCallback<Selection> callback) {
        runJavaScript("javascript:getCurrentSelection();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String json) {
                Selection item = null;
                try {
                    if (!"null".equals(json) && !TextUtils.isEmpty(json)) {
                        item = Selection.fromJSON(new JSONObject(json));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onReceiveValue(item);
            }
        });
    }

    @Override
    public void exec(String command, String arg, WebView webView) {
        if (webCallback != null) {
            webCallback.exec(command, arg, webView);
        }

    }

    @Override
    protected void getElementPage(String id, ValueCallback<Integer> callback) {
        runJavaScript("javascript:getElementAtPageById(\"" + id + "\");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                final int page = ImageUtils.parseFloatOr(result, -1f).intValue();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveValue(page);
                    }
                });
            }
        });
    }

    @Override
    protected void getElementOffset(String id, ValueCallback<Float> callback) {
        runJavaScript("javascript:getElementBoundingById(\"" + id + "\");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                final Float page = ImageUtils.parseFloatOr(result, null);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveValue(page);
                    }
                });
            }
        });
    }

    /**
     * The horizontal scroll extent, that is the visible width in pixels. This is the page width
     * that all page math divides and multiplies by.
     */
    protected int getClientWidth() {
        return this.computeHorizontalScrollExtent();
    }

    @Override
    public int getContentHeight() {
        return this.computeVerticalScrollRange();
    }

    @Override
    public int getCurrPage() {
        return currentPage;
    }

    @JavascriptInterface
    public int getViewportWidth() {
        return getWidth();
    }

    @Override
    public int getNumPages() {
        int scrollRange = this.computeHorizontalScrollRange();
        int extent = this.computeHorizontalScrollExtent();
        int numPages = 1;
        if (extent > 0) {
            int sr = scrollRange / extent;
            numPages = Math.max(scrollRange % extent > 10 ? sr + 1 : sr, 1);
        }
        return numPages;
    }

    @Override
    protected void getPageForLocator(Locator.Text locator, ValueCallback<Integer> callback) {
        runJavaScript("javascript:getTextAtPageByLocator(" + locator.toJSON() + ");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                final int page = ImageUtils.parseFloatOr(result, -1f).intValue();
                callback.onReceiveValue(page);
            }
        });
    }

    @Override
    protected void goToLastPage() {
        this.turnToPage(getNumPages() - 1, false);
    }

    @Override
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    protected double getProgression() {
        // The position of the viewport's right edge within the full width, clamped to [0, 1].
        // scrollX 2000, extent 1000 and range 4000 give 0.75.
        int scrollRange = this.computeHorizontalScrollRange();
        int scrollOffset = this.getScrollX() + this.computeHorizontalScrollExtent();
        return Math.min(Math.max(scrollOffset * 1.0 / scrollRange, 0), 1);
    }

    @Override
    protected void goToFirstPage() {
        this.turnToPage(0, false);
    }

    @Override
    public void onPageProgress(WebView view, int progress) {
        if (webCallback != null) {
            webCallback.onPageProgress(view, progress);
        }
    }

    @Override
    protected boolean goToNextPage() {
        int dstPage = currentPage + 1;
        if (dstPage >= 0 && dstPage < getNumPages()) {
            this.turnToPage(dstPage, true);
            return true;
        }
        return false;
    }

    @Override
    protected boolean extractText(int segment, @Nullable Locator.Text locator, ValueCallback<String> callback) {
        StringBuilder scripts = new StringBuilder();
        scripts.append("getNextParagraphText(");
        scripts.append(locator == null ? "" : locator.toJSON());
        scripts.append(");");
        runJavaScript(scripts.toString(), callback);
        return false;
    }

    @JavascriptInterface
    public void log(String msg) {
        Log.i("kkk-javascript", msg);
    }

    @JavascriptInterface
    public void loge(String msg) {
        Log.e("kkk-javascript", msg);
    }

    @Override
    protected boolean goToPreviousPage() {

        int dstPage = currentPage - 1;
        if (dstPage >= 0 && dstPage < getNumPages()) {
            this.turnToPage(dstPage, true);
            return true;
        }

        return false;
    }


    @Override
    protected void removeDecoration(String group, String id) {
        StringBuilder builder = new StringBuilder();
        builder.append("requestAnimationFrame(function () {\n");
        builder.append("let group = getDecorations('")
                .append(group)
                .append("');\n");

        builder.append("group.remove(\"")
                .append(id)
                .append("\");\n");
        builder.append("});");
        runJavaScript(builder.toString());
    }

    @Override
    protected void removeProperties(ValueCallback<String> callback, String... ids) {
        try {
            JSONArray array = new JSONArray(ids);
            runJavaScript("removeProperties(" + array + ");", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                syncPageState(true);
            }
        }, 500);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Syncs the page index without a page-change report, then tells the listener the chapter has
     * rendered.
     */
    public void onChapterLoaded(EPubWebView webView) {
        syncPageState(false);
        if (readListener != null) {
            readListener.onRender(webView);
        }
    }


    @JavascriptInterface
    public boolean onDecorationActivated(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            String id = jsonObject.optString("id");
            String group = jsonObject.optString("group");

            JSONObject rectObj = jsonObject.optJSONObject("rect");
            JSONObject clickObj = jsonObject.optJSONObject("click");
            if (TextUtils.isEmpty(id) ||
                    TextUtils.isEmpty(group) ||
                    rectObj == null || clickObj == null) {
                return false;
            }
            float left = (float) rectObj.getDouble("left");
            float top = (float) rectObj.getDouble("top");
            float right = (float) rectObj.getDouble("right");
            float bottom = (float) rectObj.getDouble("bottom");

            RectF rectF = new RectF(left, top, right, bottom);

            if (readListener != null) {
                return readListener.onSelection(this, group, id, rectF, (ClickEvent.fromJSON(clickObj)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(idleRunnable);
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(WebView view, int errorCode, String description, Uri failingUrl) {
        if (webCallback != null) {
            return webCallback.onError(view, errorCode, description, failingUrl);
        }

        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (webCallback != null) {
            webCallback.onLoadResource(view, url);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webCallback != null) {
            webCallback.onPageFinished(view, url);
        }

        // Acts only at full progress. It registers the decoration style templates, then marks the
        // chapter loaded once that script has returned, so decorations added after onChapterLoaded
        // can use those styles.
        if (view.getProgress() == 100) {
            StringBuilder builder = new StringBuilder();
            builder.append("javascript:registerTemplates(")
                    .append(Decoration.StyleRegistry.getInstance().toJSON())
                    .append(");");
            runJavaScript(builder.toString(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    pageLoaded = true;
                    onChapterLoaded(EPubWebView.this);
                }
            });

        }
    }

    @JavascriptInterface
    public void onPageDOMLoaded() {

    }

    @Override
    public void onPageStarted(WebView view, String url) {
        currentUrl = url;
        pageLoaded = false;
        if (webCallback != null) {
            webCallback.onPageStarted(view, url);
        }
    }

    @JavascriptInterface
    public void onPageRendered() {

    }

    @JavascriptInterface
    public void onSelectionChange(boolean pending) {
        selectionActive = true;
        selectionPending = pending;
        onSelectionCleared();
        removeCallbacks(selectionCheckRunnable);
        postDelayed(selectionCheckRunnable, 800);
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (webCallback != null) {
            return webCallback.onShowFileChooser(filePathCallback, fileChooserParams);
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (webCallback != null) {
            webCallback.onSslError(view, handler, error);
        }
    }

    @JavascriptInterface
    public boolean onTap(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        ClickEvent event = null;
        try {
            event = ClickEvent.fromJSON(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (event == null || event.isDefaultPrevented()) {
            return false;
        }
        if (readListener != null && readListener.onClick(event)) {
            return true;
        }

        if (ImageUtils.isBlank(event.getInteractiveElement())) {
            return false;
        }
        Document document = Jsoup.parse(event.getInteractiveElement());
        Element node = document.select("a[href]").first();
        boolean handled = false;
        if (node != null) {
            String href = node.attr("href");
            if (href.startsWith("#")) {
                boolean result = false;
                if (document.select("a[epub:type=noteref]").first() != null) {
                    result = this.handleNoteReference(href);
                }

                if (!result) {
                    result = this.scrollToFragment(href);
                }
                handled = result;
            }
        }

        boolean consumed = false;
        if (!handled && readListener != null && readListener.onLongClick(event)) {
            consumed = true;
        }

        return consumed;
    }

    private int computeTargetPage(int currentPage, int startVelocity, int velocity, int initialDelta) {
        // The page stays put when the pre-drag and release velocities have opposite signs or
        // either is zero. Otherwise the swipe must pass minSwipeDistance and the release velocity
        // must pass minFlingVelocity; a positive velocity, meaning the finger moves right, goes
        // back one page. For example, page 4 with −1200, −2500 and a delta of −300 goes to page 5.
        final boolean releaseDragging = (startVelocity * velocity <= 0);
        int targetPage = currentPage;

        if ((!releaseDragging) && Math.abs(initialDelta) > minSwipeDistance && Math.abs(velocity) > minFlingVelocity) {
            targetPage = velocity >= 0 ? currentPage - 1 : currentPage + 1;
        }
        return targetPage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final VelocityTracker vt = getVelocityTracker();
        vt.addMovement(ev);

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stops any running page animation so the finger catches the page, and records
                // where the gesture starts.
                selectionActive = false;
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastX = downX = ev.getX();
                lastY = downY = ev.getY();
                activePointerId = ev.getPointerId(0);
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Only detects the start of a drag. Until then lastX stays at downX, so dx is the
                // total movement since the finger went down.
                final int index = activePointerId;
                final int pointerIndex = ev.findPointerIndex(index);
                final float x = ev.getX(pointerIndex);
                final float dx = (x - lastX);
                if (!dragging) {
                    lastVelocity = getCurrentXVelocity();
                    final float absDx = Math.abs(dx);
                    if (absDx > this.touchSlop) {
                        dragging = true;
                        // Moves lastX to the edge of the slop so later distances leave the slop
                        // out. For example, downX 100, slop 16 and finger at 140 give lastX 116.
                        lastX = x - downX > 0
                                ? downX + touchSlop
                                : downX - touchSlop;
                        this.setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:

                // On release after a drag, the release velocity and the distance from the down
                // point choose the target page. That page is animated to at the fling speed, or
                // the view snaps back to the current page while a selection is pending and active.
                if (dragging) {
                    dragging = false;
                    final int index = activePointerId;
                    final int pointerIndex = ev.findPointerIndex(index);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    final int initialVelocity = getCurrentXVelocity();

                    final int deltaX = (int) (x - downX);
                    final int targetPage = computeTargetPage(currentPage, lastVelocity, initialVelocity, deltaX);
                    if (targetPage >= 0 && targetPage < getNumPages()) {
                        if (selectionPending && selectionActive) {
                            // Stay on the current page while selecting.
                            navigateToPage(currentPage, true, 0);
                        } else {
                            turnToPageFling(targetPage, true, initialVelocity);
                        }
                    }
                }
                selectionActive = false;
                break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled drag always snaps back to the current page.
                if (dragging) {
                    dragging = false;
                    navigateToPage(currentPage, true, 0);
                }
                selectionActive = false;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger takes over as the active pointer.
                final int index = ev.getActionIndex();
                final float x = ev.getX(index);
                lastX = x;
                activePointerId = ev.getPointerId(index);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                // Re-reads lastX from whichever pointer is active after handlePointerUp.
                lastX = ev.getX(ev.findPointerIndex(activePointerId));
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void outputHtmlSource() {
        // Passes the html element's inner HTML to showHtmlSource on the script interface.
        runJavaScript("javascript:window.Android.showHtmlSource(document.getElementsByTagName('html')[0].innerHTML+'');");
    }

    @Override
    protected void removeProperty(ValueCallback<String> callback, String id) {
        runJavaScript("javascript:removeProperty(\"" + id + "\");", callback);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                syncPageState(true);
            }
        }, 500);
    }

    @Override
    protected boolean goToElement(String selector, boolean forceScroll) {
        runJavaScript("javascript:getElementAtPageById(" + JSONObject.quote(selector) + ");", new ElementScrollCallback(this, forceScroll));
        return true;
    }

    @Override
    protected void navigateToPage(int page, boolean forceScroll, int velocity) {
        int clientWidth = this.getClientWidth();
        if (clientWidth <= 0) {
            return; // Not laid out yet.
        }
        if (page < 0 || page >= getNumPages()) {
            return; // Abort if scrolling to an invalid page.
        }
        final int x = clientWidth * page;
        if (page == currentPage && x == getScrollX()) {
            return; // Abort if scrolling to an already selected position.
        }
        if (page != currentPage) {
            currentPage = page;
            if (readListener != null) {
                readListener.onPageChanged(this, page);
            }
        }

        if (forceScroll) {
            smoothScrollTo(x, 0, velocity);
        } else {
            stopScroller(false);

            scrollTo(x, 0);
            hasClientWidth(x);
        }
    }

    public void recomputeScrollPosition() {
        // After a relayout, clamps currentPage into [0, numPages − 1] and jumps there without
        // animation. For example, page 7 with only 5 pages scrolls to page 4. currentPage itself
        // is left as it was.
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        int page = currentPage;
        if (page < 0) {
            page = 0;
        } else if (page >= getNumPages()) {
            page = getNumPages() - 1;
        }
        final int x = width * page;
        if (x == getScrollX()) {
            return;
        }

        stopScroller(false);

        scrollTo(x, 0);
        hasClientWidth(x);
    }


    @Override
    public void registerWebCallback(WebViewCallback callback) {
        this.webCallback = callback;
    }


    protected WebViewCallback webCallback;

    public void runJavaScript(String javascript) {
        // Queues the script with no result callback.
        this.runJavaScript(javascript, null);
    }

    @Override
    protected boolean goToLocator(Locator.Text locator, boolean forceScroll) {
        if (locator == null) {
            return false;
        }

        if (!ImageUtils.isBlank(locator.getSelf().getSentenceId())) {
            this.goToElement(locator.getSelf().getSentenceId(), false);
        } else {
            runJavaScript("javascript:getTextAtPageByLocator(" + locator.toJSON() + ");", new TextScrollCallback(this, forceScroll));
        }

        return true;
    }

    @Override
    public void setOnReadListener(ReaderBridge.WebViewListener listener) {
        this.readListener = listener;
    }

    @Override
    protected void setPagerMode(int mode) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (webCallback != null) {
            return webCallback.shouldInterceptRequest(view, url);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webCallback != null) {
            return webCallback.shouldOverrideUrlLoading(view, url);
        }

        return false;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (actionModeCallback == null) {
            return super.startActionMode(callback);
        } else {
            return super.startActionMode(actionModeCallback);
        }
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, callback);
    }

    @Override
    protected void setProperties(Map<String, String> properties, ValueCallback<String> callback) {
        JSONObject object = new JSONObject(properties);
        runJavaScript("setProperties(" + object + ");", callback);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                syncPageState(true);
            }
        }, 500);
    }

    @Override
    protected void setProperty(String id, String value, ValueCallback<String> callback) {
        runJavaScript("setProperty(\"" + id + "\",\"" + value + "\");", callback);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                syncPageState(true);
            }
        }, 500);
    }

    @Override
    protected void setDecoration(String group, Decoration decoration) {
        StringBuilder builder = new StringBuilder();
        builder.append("requestAnimationFrame(function () {\n");
        builder.append("let group = getDecorations('")
                .append(group)
                .append("');\n");
        builder.append(new Decoration.UpdateChange(decoration)
                .toScript());
        builder.append("});");
        runJavaScript(builder.toString());
    }

    public void runJavaScript(String javascript, ValueCallback<String> callback) {
        // Posts to the view's queue so evaluateJavascript runs on the UI thread, even when the
        // caller is a @JavascriptInterface method running on the script's thread. The callback may
        // be null.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(javascript, callback);
            }
        });
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, callback, type);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (webCallback != null) {
            return webCallback.shouldInterceptRequest(view, request);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (webCallback != null) {
            return webCallback.shouldOverrideUrlLoading(view, request);
        }

        return false;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (actionModeCallback == null) {
            return super.startActionMode(callback, type);
        } else {
            return super.startActionMode(actionModeCallback, type);
        }
    }

    /**
     * A base whose defaults return false from create, which stops the action mode from starting.
     * Subclasses must supply onActionItemClicked.
     */
    public static abstract class EmptyActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }
}
