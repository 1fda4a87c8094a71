/*
 * Shows a chapter in a WebView whose content runs horizontally in viewport-wide pages, and turns
 * pages by scrolling whole widths. Touch events are tracked to pick a target page on release;
 * navigateToPage sets currentPage and starts an OverScroller animation that computeScroll steps
 * frame by frame, while updateCurrentPage derives the index from scrollX over the client width.
 * Element, locator, decoration, property and selection requests go out as script strings through
 * runJavaScript, and page script answers through callbacks or the methods exposed as "Android".
 * Loading events come back through its own client classes to webCallback; reader events go to
 * readListener.
 */
package cn.com.teldadex.reader.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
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
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.com.teldadex.epub.R;
import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.model.Selection;
import cn.com.teldadex.util.ImageUtils;
import cn.com.teldadex.util.PathNormalizer;
import web.WebViewCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Pages are numbered from 0 and page n starts at scrollX = n × client width; every page jump
 * scrolls to Y = 0, so paging is purely horizontal.
 */
public class PageableWebView extends WebRenderView {
    /**
     * Values kept in scrollState: IDLE when an animation has nothing to move, DRAGGING once a move
     * passes touch slop, SETTLING while the scroller runs toward a page.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    protected static final String JAVASCRIPT_INTERFACE = "Android";
    /**
     * When non-null, replaces whatever callback is passed to startActionMode; initView sets it to
     * selectionMenuCallback.
     */
    private ActionMode.Callback actionModeCallback;
    protected WebViewCallback webCallback;
    /**
     * Quintic ease-out f(v) = (v − 1)^5 + 1: f(0) = 0, f(0.5) = 0.96875, f(1) = 1, so a page turn
     * covers most of its distance early and slows into place.
     */
    private final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float v) {
            v -= 1f;
            return v * v * v * v * v + 1f;
        }
    };
    /**
     * Holds the settle animation started by animateScrollTo and advanced by computeScroll; aborted
     * on touch down, on a new animation and on detach.
     */
    private OverScroller scroller;
    /**
     * Receives page changes, taps, selection rectangles, decoration hits and render events; every
     * use is null-checked, so events are dropped until setOnReadListener is called.
     */
    private ReaderBridge.WebViewListener readListener;
    /**
     * Obtained lazily by getVelocityTracker, fed every touch event, and cleared when the active
     * pointer lifts so the next pointer's samples start fresh.
     */
    private VelocityTracker velocityTracker;
    /**
     * Pixels per second from ViewConfiguration: the maximum caps computed velocities, and the
     * minimum is the speed a release must exceed to turn a page.
     */
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Minimum horizontal drag for a page turn, 25 dp in pixels; at density 2 that is 50 px.
     */
    private int flingThreshold = 0;
    private int touchSlop = 0;
    /**
     * Zero-based index of the shown page, written by navigateToPage and updateCurrentPage and used
     * as the base for next, previous and fling targets.
     */
    private int currentPage = 0;
    /**
     * URL of the chapter being loaded, set in onPageStarted; its directory is the base for
     * resolving image sources in handleClickEvent.
     */
    String currentUrl;

    /**
     * Each constructor passes its context through getSafeContext before the WebView is created,
     * then runs initView.
     */
    public PageableWebView(@NonNull Context context) {
        super(getSafeContext(context));
        initView();
    }

    public PageableWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(getSafeContext(context), attrs);
        initView();
    }

    public PageableWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(getSafeContext(context), attrs, defStyleAttr);
        initView();
    }

    /**
     * Lets an action mode start but with an empty menu: onCreateActionMode inflates the menu and
     * clears it at once, and onPrepareActionMode clears it again and reports no update.
     */
    private final EmptyActionModeCallback selectionMenuCallback = new EmptyActionModeCallback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.bkr_epub_selection_menus_default, menu);
            menu.clear();
            menu.close();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            menu.clear();
            menu.close();

            return false;
        }

        // Any item that does appear shows its title in a toast, ends the mode and clears the page
        // selection; returning false leaves the click unconsumed.
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            Toast.makeText(getContext(), item.getTitle(), Toast.LENGTH_LONG).show();
            mode.finish();
            clearSelection();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            super.onDestroyActionMode(mode);
        }
    };

    /**
     * On API 21 and 22 the WebView gets the application context instead of the given one; every
     * other version uses the context as passed.
     */
    private static Context getSafeContext(@NonNull Context context) {
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP_MR1:
            case Build.VERSION_CODES.LOLLIPOP:
                return context.getApplicationContext();
        }
        return context;
    }

    /**
     * 初始化WebView
     */
    protected void initView() {
        // Enables this view's own drawing and lets it take focus once no descendant wants it.
        setWillNotDraw(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        // Applies default inset handling first; if that consumed the insets they are returned as
        // is. Otherwise the system-bar insets are sent to every child and, per side, the smallest
        // value any child returns is kept. Example: parent top 48, children returning 0 and 24
        // give top 0, and that rectangle replaces the system-bar insets in the result.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            private final Rect rect = new Rect();

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
                if (defaultInsets.isConsumed())
                    return defaultInsets;

                Insets parentInsets = defaultInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                rect.set(parentInsets.left, parentInsets.top, parentInsets.right, parentInsets.bottom);
                int count = getChildCount();
                WindowInsetsCompat childInsets;
                Insets childInsetsCompat;
                for (int i = 0; i < count; i++) {
                    childInsets = ViewCompat.dispatchApplyWindowInsets(getChildAt(i), defaultInsets);
                    childInsetsCompat = childInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    rect.left = Math.min(childInsetsCompat.left, rect.left);
                    rect.top = Math.min(childInsetsCompat.top, rect.top);
                    rect.right = Math.min(childInsetsCompat.right, rect.right);
                    rect.bottom = Math.min(childInsetsCompat.bottom, rect.bottom);
                }

                return new WindowInsetsCompat.Builder(defaultInsets)
                        .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(rect))
                        .build();
            }
        });
        // Must run before a page loads so its script can find window.Android; this view itself is
        // the bridge object.
        addJavascriptInterface(this, JAVASCRIPT_INTERFACE);

        this.actionModeCallback = selectionMenuCallback;
        // Page-turn animations use the quintic interpolator above instead of the scroller's
        // default.
        this.scroller = new OverScroller(getContext(), scrollInterpolator);
        float density = getResources().getDisplayMetrics().density;
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();

        // Converted once with the density at creation time.
        flingThreshold = (int) (25 * density);

        // This view is passed as the WebViewCallback, so both client classes send loading events
        // back into the overrides below, which forward them to webCallback.
        setWebViewClient(new CallbackWebViewClient(this));
        setWebChromeClient(new CallbackWebChromeClient(this));

        configureWebSettings(this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView view) {
        final WebSettings settings = view.getSettings();
        // 设置支持缩放
        settings.setSupportZoom(true);
        settings.setTextZoom(100);

        // 设置默认的RenderPriority
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 是否允许在WebView中运行JavaScript， 默认为false
        settings.setJavaScriptEnabled(true);
        // 是否允许JavaScript创建窗口, 默认为false
        // 也就是允许页面弹出窗口，默认为false
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache directory's "xweb_cache" entry serves as the WebSQL database path.
        File cacheDirFile = new File(view.getContext().getCacheDir(), "xweb_cache");
        // 设置开启DOM存储API权限
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(cacheDirFile.getAbsolutePath());
        // 使用内容URL访问
        settings.setAllowContentAccess(true);
        // 媒体播放无需用户手势
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 不保存密码
        settings.setSavePassword(false);
        // 设置是否允许WebView使用File协议
        settings.setAllowFileAccess(true);
        // With file access on, these two keep pages loaded from file URLs from reading other files
        // or any other origin through script.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        final int densityDpi = metrics.densityDpi;
        // Zoom density by screen density: 120 dpi or less gives CLOSE, 240 or more FAR, and
        // anything between MEDIUM; 160 dpi stays MEDIUM and 320 dpi becomes FAR.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        if (densityDpi <= 120) {
            // 低密度，小字体
            zoomDensity = WebSettings.ZoomDensity.CLOSE;
        } else if (densityDpi >= 240) {
            // 高密度，大字体
            zoomDensity = WebSettings.ZoomDensity.FAR;
        }
        settings.setDefaultZoom(zoomDensity);

        // 支持多窗口, 默认false
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);
        // 单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩小内容以适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 当webview调用requestFocus时为webview设置节点
        settings.setNeedInitialFocus(true);
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 设置默认字符编码
        settings.setDefaultTextEncodingName("utf-8");
        // 设置WebView默认字体大小
        settings.setDefaultFontSize(16);
        // 设置最小字体大小
        settings.setMinimumFontSize(10);
        // Geolocation is enabled here, but CallbackWebChromeClient denies every permission prompt.
        settings.setGeolocationEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * Velocity of the active pointer in pixels per second (units of 1000 ms), capped at
     * maxFlingVelocity; positive means the finger moves right.
     */
    private int getCurrentXVelocity() {
        final VelocityTracker velocityTracker = getVelocityTracker();
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) velocityTracker.getXVelocity(activePointerId);
    }

    private VelocityTracker getVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    /**
     * 手势滑动状态
     */
    int scrollState;

    /**
     * Only records the state; no listener is notified and repeated values are ignored.
     */
    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }

        scrollState = newState;
    }

    /**
     * Used by the delayed runnables after property changes to re-derive currentPage from the
     * scroll position.
     */
    static void refreshCurrentPage(PageableWebView pageableWebView) {
        pageableWebView.updateCurrentPage();
    }

    /**
     * A page turn needs three things: the velocity at drag start and at release share a sign (a
     * zero on either side counts as opposite), the drag exceeds flingThreshold, and the release
     * speed exceeds minFlingVelocity. Positive velocity (finger moving right) goes back a page,
     * negative goes forward. Example: page 3, velocities −800 then −1200, deltaX −120, threshold
     * 50, minimum 100 → page 4; otherwise the current page is kept.
     */
    private int adjustPageForFling(int currentPage, int lastVelocity, int currentVelocity, int deltaX) {
        boolean oppositeDirection = lastVelocity * currentVelocity <= 0;

        int targetPage;
        if (!oppositeDirection &&
                Math.abs(deltaX) > flingThreshold &&
                Math.abs(currentVelocity) > minFlingVelocity) {
            targetPage = currentVelocity >= 0 ? currentPage - 1 : currentPage + 1;
        } else {
            targetPage = currentPage;
        }

        return targetPage;
    }

    /**
     * The result depends only on the client width being positive; the scroll position argument
     * does not change it.
     */
    private boolean isLaidOut(int currentScrollX) {
        return getClientWidth() > 0;
    }

    /**
     * Maps a fraction 0..1 to about −0.233..+0.233, zero at 0.5, used to stretch the distance term
     * of the snap duration.
     */
    private double sineEase(final float scrollFractionBy) {
        // 0.4712389167638204 = 0.15 * PI
        return Math.sin((float) ((scrollFractionBy - 0.5f) * 0.4712389167638204));
    }

    /**
     * Starts an animated scroll to the target, resuming from where a running animation is. With a
     * velocity, duration = 4000 × halfW × (1 + sineEase(fraction)) / velocity ms; width 1080, one
     * full page and velocity 3000 gives about 888 ms. Without one, duration = (pages moved + 1) ×
     * 100 ms, so one page takes 200 ms. Either way it is capped at 600 ms. Does nothing until the
     * client width is known.
     */
    protected void animateScrollTo(final int targetX, final int targetY, int velocity) {
        final int width = getClientWidth();
        if (width <= 0)
            return;

        int startScrollX;
        int startScrollY;

        // Find the start and end values for the animation.
        if (scroller != null && !scroller.isFinished()) {
            // isComputingScroll is true once computeScroll has stepped the scroller, so getCurrX
            // is current; before the first step the start X is the reliable position.
            startScrollX = isComputingScroll ? scroller.getCurrX() : scroller.getStartX();
            scroller.abortAnimation();
        } else {
            startScrollX = getScrollX();
        }

        startScrollY = getScrollY();
        final int deltaX = targetX - startScrollX;
        final int deltaY = targetY - startScrollY;

        // No movement needed: the state drops to IDLE and no animation starts.
        if (deltaX == 0 && deltaY == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }

        setScrollState(SCROLL_STATE_SETTLING);

        final int halfW = width / 2;
        final float scrollFractionBy = Math.min(1f, ((float) Math.abs(deltaX) * 1.f / width));
        final double distanceInfluenceForSnapDuration = halfW + halfW * sineEase(scrollFractionBy);

        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = (int) (Math.abs(distanceInfluenceForSnapDuration / velocity) * 1000.0 * 4.0);
        } else {
            final float pageDelta = (float) Math.abs(deltaX) * 1.f / width;
            duration = (int) ((pageDelta + 1) * 100);
        }

        final int MAX_SETTLE_DURATION = 600; // ms
        duration = Math.min(duration, MAX_SETTLE_DURATION);

        // Cleared so a restart before the first computeScroll step reads the start X rather than a
        // stale current X.
        isComputingScroll = false;
        scroller.startScroll(startScrollX, startScrollY, deltaX, deltaY, duration);
        // Schedules the next frame, where computeScroll advances the scroller.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 获取下一句的文本
     */
    protected boolean fetchNextSentence(int topn, @Nullable Locator.Text textContent, ValueCallback<String> callback) {
        runJavaScript("getNextSentenceText(" + (textContent == null ? "" : textContent.toJSON()) + ");", callback);
        return false;
    }

    /**
     * Half a second after queuing the script, currentPage is re-derived from the scroll position
     * so the index follows any scroll change the update produced.
     */
    @Override
    protected void removeProperty(ValueCallback<String> callback, String attributeName) {
        runJavaScript("javascript:removeProperty(\"" + attributeName + "\");", callback);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(PageableWebView.this);
            }
        }, 500);
    }

    @Override
    protected void removeProperties(ValueCallback<String> callback, String... attributeName) {
        // The attribute names are sent as a JSON array; if building the array throws, nothing is
        // run but the delayed page refresh is still scheduled.
        try {
            runJavaScript("removeProperties(" + new JSONArray(attributeName) + ");", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(PageableWebView.this);
            }
        }, 500);
    }

    /**
     * This view never asks to advance on a vertical position; it returns false for any input.
     */
    protected boolean shouldAdvancePage(double top, boolean up) {
        return false;
    }

    /**
     * Velocity 0 makes animateScrollTo time the scroll by page distance instead of by speed.
     */
    protected void goToPage(int currentItem, boolean smoothScroll) {
        goToPageWithVelocity(currentItem, smoothScroll, 0);
    }

    protected void goToPageWithVelocity(int currentItem, boolean smoothScroll, int velocity) {
        // 跳转到具体的页
        navigateToPage(currentItem, smoothScroll, velocity);
    }

    @Override
    protected void getElementPage(String id, ValueCallback<Integer> callback) {

    }

    @Override
    protected void setProperty(String id, String attributeName, ValueCallback<String> callback) {
        runJavaScript("setProperty(\"" + id + "\",\"" + attributeName + "\");", callback);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(PageableWebView.this);
            }
        }, 500);
    }

    /**
     * evaluateJavascript delivers a JavaScript null as the string "null", which becomes a Java
     * null; any other result is decoded and then cleaned with Jsoup's relaxed safelist before it
     * reaches the callback.
     */
    protected void getElementOuterHtml(String id, final ValueCallback<String> callback) {
        runJavaScript("javascript:getElementOuterHTMLById(\"" + id + "\");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if ("null".equals(value)) {
                    callback.onReceiveValue(null);
                } else {
                    String outerHtml = Jsoup.clean(decodeScriptString(value), org.jsoup.safety.Safelist.relaxed());
                    callback.onReceiveValue(outerHtml);
                }
            }
        });
    }

    @Override
    protected void getElementOffset(String id, final ValueCallback<Float> callback) {
    }

    /**
     * Passes a selection rectangle to the listener; nothing happens without one.
     */
    void showSelectionRect(RectF rect) {
        if (this.readListener != null) {
            this.readListener.onPageRectChanged(this, rect);
        }
    }

    /**
     * Visible horizontal extent in pixels, which is the page width; all page math divides or
     * multiplies by it.
     */
    protected int getClientWidth() {
        return computeHorizontalScrollExtent();
    }

    /**
     * Lets page script read the view's width in pixels.
     */
    @JavascriptInterface
    public int getViewportWidth() {
        return getWidth();
    }

    /**
     * The resolved image URL is reported through the listener's onSelectionChange, whose result
     * decides whether the tap counts as handled; with no listener it does not.
     */
    private boolean handleImageUrl(String text) {
        if (this.readListener != null) {
            return this.readListener.onSelectionChange(this, text);
        }
        return false;
    }

    /**
     * Parses the tapped interactive element's HTML. An img resolves its src against currentUrl's
     * directory: currentUrl ".../OEBPS/ch1.xhtml" and src "img/a.png" give ".../OEBPS/img/a.png",
     * then PathNormalizer normalizes it. Otherwise the first anchor whose href starts with "#" is
     * followed as a note or an in-page jump; any other href, or no element, returns false so onTap
     * offers the event to the listener.
     */
    private boolean handleClickEvent(ClickEvent clickEvent) {
        String html = clickEvent.getInteractiveElement();
        clickEvent.getTargetElement();
        if (!TextUtils.isEmpty(clickEvent.getInteractiveElement())) {
            Document doc = Jsoup.parse(html);
            Element imgEle = doc.select("img").first();
            if (imgEle != null) {
                String source = imgEle.attr("src");
                // A URL with no slash leaves an empty base, so the source becomes "/" plus src.
                String basePath = currentUrl != null && currentUrl.lastIndexOf('/') >= 0
                        ? currentUrl.substring(0, currentUrl.lastIndexOf('/'))
                        : "";
                source = String.format("%s/%s", basePath, source);
                source = PathNormalizer.normalize(Uri.parse(source)).toString();
                return handleImageUrl(source);
            } else {
                // 检测是否包含可导航的超链接
                Element anchor = doc.select("a[href]").first();
                if (anchor != null) {
                    String hrefAttr = anchor.attr("href");
                    if (hrefAttr.startsWith("#")) {
                        // 检测是否为NoteRef
                        boolean isNote = doc.select("a[epub:type=noteref]").first() != null;
                        // A noteref is first offered to the listener; if the listener does not
                        // take it, or the link is not a noteref, the fragment is navigated to
                        // inside this chapter.
                        return (isNote && handleNoteRef(hrefAttr)) || navigateToFragment(hrefAttr);
                    }
                }
            }
        }

        return false;
    }

    private boolean handleNoteRef(String href) {
        if (this.readListener != null) {
            return this.readListener.onUrlClick(href);
        }
        return false;
    }

    /**
     * Needs at least two characters and a "#"; the id is everything after the first "#", so
     * "#note1" goes to element "note1". Returns true as soon as the lookup is requested, before
     * its page is known.
     */
    private boolean navigateToFragment(String href) {
        if (TextUtils.isEmpty(href) || href.length() < 2) {
            return false;
        }

        int pos = href.indexOf("#");
        if (pos < 0)
            return false;

        String fragmentId = href.substring(pos + 1);
        if (!TextUtils.isEmpty(fragmentId)) {
            goToElement(fragmentId, false);
            return true;
        }

        return false;
    }

    /**
     * The result is parsed with −1 as fallback and passed on even when negative, so callers must
     * check for a page below zero.
     */
    @Override
    protected void getPageForLocator(final Locator.Text locator, final ValueCallback<Integer> callback) {
        String cmd = "javascript:getTextAtPageByLocator(" + locator.toJSON() + ");";
        runJavaScript(cmd, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                int currentPage = ImageUtils.parseFloatOr(value, -1f).intValue();
                callback.onReceiveValue(currentPage);
            }
        });
    }

    /**
     * Full pages plus one more when more than 10 px are left over. Example with extent 1080: range
     * 3250 leaves 10 px and gives 3 pages, range 3300 leaves 60 px and gives 4. A zero extent, or
     * a range smaller than the extent, still gives 1.
     */
    @Override
    public int getNumPages() {
        int scrollRange = computeHorizontalScrollRange();
        int viewportRange = computeHorizontalScrollExtent();
        int pages = 1;
        if (viewportRange > 0) {
            pages = scrollRange / viewportRange;
            if (scrollRange % viewportRange > 10) {
                ++pages;
            }
            pages = Math.max(pages, 1);
        }
        return pages;
    }

    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    int activePointerId = INVALID_POINTER;

    // If the pager is dragging.
    boolean dragging = false;
    /**
     * Touch-down position; the release's deltaX is measured from startX.
     */
    float startX, startY;
    float lastX, lastY;

    // The velocity at the last drag event.
    int lastVelocity = 0;
    /**
     * Set by every computeScroll call and cleared when animateScrollTo starts a new scroll.
     */
    boolean isComputingScroll = false;
    /**
     * Sentinel value for no current active pointer. Used by {@link #activePointerId}.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Fraction of the chapter read up to the right edge of the view, clamped to 0..1; scrollX
     * 1000, width 1000 and content 5000 give 0.4.
     */
    protected double getProgression() {
        int scrollX = getScrollX();
        int clientWidth = computeHorizontalScrollExtent();
        int contentWidth = computeHorizontalScrollRange();
        double progression = (scrollX + clientWidth) * 1.0 / contentWidth;
        return Math.max(Math.min(progression, 1), 0);
    }

    @Override
    public int getCurrPage() {
        return currentPage;
    }

    @Override
    public int getContentHeight() {
        return computeVerticalScrollRange();
    }

    /**
     * Floor division of scroll position by page width: scrollX 2200 with width 1080 gives page 2.
     * The listener is not told, and nothing changes during a drag or before layout.
     */
    private void updateCurrentPage() {
        if (dragging)
            return;

        int clientWidth = getClientWidth();
        if (clientWidth <= 0)
            return;

        int scrollX = getScrollX();
        currentPage = scrollX / clientWidth;
    }

    /**
     * The page's script passes the html element's inner HTML to showHtmlSource on the Android
     * interface.
     */
    public void outputHtmlSource() {
        runJavaScript("javascript:window.Android.showHtmlSource(document.getElementsByTagName('html')[0].innerHTML+'');");
    }

    /**
     * 获取当前的页面选区
     */
    @Override
    protected void getSelection(final ValueCallback<Selection> callback) {
        runJavaScript("javascript:getCurrentSelection();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Selection selection = null;
                // 解析Selection
                try {
                    if (!"null".equals(value) && !TextUtils.isEmpty(value)) {
                        selection = Selection.fromJSON(new JSONObject(value));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onReceiveValue(selection);
            }
        });
    }

    /**
     * Asks page script for the next paragraph after the given locator, or with no argument when
     * none is given; the text arrives through callback and the method returns false.
     */
    @Override
    protected boolean extractText(
            int maxSentenceLen,
            @Nullable Locator.Text textContent,
            ValueCallback<String> callback) {
        runJavaScript("getNextParagraphText(" + (textContent == null ? "" : textContent.toJSON()) + ");", callback);
        return false;
    }

    /**
     * 用于H5端获取Rect的桥接接口
     *
     * @param json 格式化的json串
     * @return 如果处理了，返回true，否则返回false
     */
    @JavascriptInterface
    public boolean onDecorationActivated(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            final String id = jsonObject.optString("id");
            final String group = jsonObject.optString("group");
            final JSONObject rectJson = jsonObject.optJSONObject("rect");
            final JSONObject clickJson = jsonObject.optJSONObject("click");

            if (TextUtils.isEmpty(id) ||
                    TextUtils.isEmpty(group) ||
                    rectJson == null ||
                    clickJson == null) {
                return false;
            }

            RectF rect = new RectF(
                    (float) rectJson.getDouble("left"),
                    (float) rectJson.getDouble("top"),
                    (float) rectJson.getDouble("right"),
                    (float) rectJson.getDouble("bottom"));

            if (readListener != null) {
                return readListener.onSelection(this, group, id, rect, ClickEvent.fromJSON(clickJson));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 选区变了，但是不产生选区
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onSelectionChange(boolean hasSelection) {
        selectionChanged = true;
        selectionFlag = hasSelection;
        notifySelectionCleared();
        removeCallbacks(selectionRunnable);
        postDelayed(selectionRunnable, 800);
    }

    /**
     * Reports through the listener's onLoaded callback.
     */
    void notifySelectionCleared() {
        if (readListener != null) {
            readListener.onLoaded();
        }
    }

    /**
     * Set when the page reports a selection change and reset on touch down, up and cancel;
     * together with selectionFlag it makes a drag that altered a selection snap back to the
     * current page.
     */
    boolean selectionChanged = false;
    /**
     * Last hasSelection value from the page, cleared when the fetched selection has no rectangle.
     */
    boolean selectionFlag = false;

    /**
     * A selection with a rectangle is reported as the page rect; a missing one clears
     * selectionFlag and notifies the listener.
     */
    Runnable selectionRunnable = new Runnable() {
        @Override
        public void run() {
            getSelection(new ValueCallback<Selection>() {
                @Override
                public void onReceiveValue(Selection value) {
                    // 解析Selection
                    if (value != null && value.getRect() != null) {
                        showSelectionRect(value.getRect());
                    } else {
                        selectionFlag = false;
                        notifySelectionCleared();
                    }
                }
            });
        }
    };

    /**
     * 用于H5端获取CLick对象
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean onTap(String json) {
        // 解析内容
        boolean intercepted = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                ClickEvent clickEvent = ClickEvent.fromJSON(new JSONObject(json));
                if (!clickEvent.isDefaultPrevented()) {
                    if (handleClickEvent(clickEvent)) {
                        return true;
                    }

                    if (this.readListener != null) {
                        intercepted = this.readListener.onClick(clickEvent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return intercepted;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void log(String log) {
        // Lets page script write to logcat at info level under a fixed tag; loge does the same at
        // error level.
        Log.i("kkk-javascript", log);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void loge(String log) {
        Log.e("kkk-javascript", log);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onPageDOMLoaded() {
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onPageRendered() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops a running page-turn animation so computeScroll does no more steps once the view is
     * detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, callback);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, callback, type);
    }

    /**
     * With actionModeCallback set, the caller's callback is ignored and the selection menu above
     * is used; the typed variant below does the same.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (actionModeCallback == null) {
            return super.startActionMode(callback);
        }
        return super.startActionMode(actionModeCallback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (actionModeCallback == null) {
            return super.startActionMode(callback, type);
        }
        return super.startActionMode(actionModeCallback, type);
    }

    @Override
    protected void setPagerMode(int pagerMode) {
    }

    /**
     * Page script returns the page holding the element; ElementPageCallback drops negative results
     * and posts goToPage, with resolveOffset used as its animated flag. Returns true once the
     * lookup is queued.
     */
    @Override
    protected boolean goToElement(String idRef, boolean resolveOffset) {
        runJavaScript("javascript:getElementAtPageById(\"" + idRef + "\");",
                new ElementPageCallback(this, resolveOffset));
        return true;
    }

    /**
     * The WebViewCallback methods from here to exec are reached from the client classes given this
     * view; each forwards to webCallback when one is registered and otherwise returns the neutral
     * value (null or false).
     */
    @Override
    public void onLoadResource(final WebView view, final String url) {
        if (webCallback != null) {
            webCallback.onLoadResource(view, url);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (webCallback != null) {
            webCallback.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (webCallback != null) {
            webCallback.onSslError(view, handler, error);
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (webCallback != null) {
            return webCallback.onShowFileChooser(filePathCallback, fileChooserParams);
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (webCallback != null) {
            return webCallback.shouldInterceptRequest(view, url);
        }
        return null;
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
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webCallback != null) {
            return webCallback.shouldOverrideUrlLoading(view, url);
        }
        return false;
    }

    @Override
    public void onPageProgress(WebView view, int precent) {
        if (webCallback != null) {
            webCallback.onPageProgress(view, precent);
        }
    }

    @Override
    public boolean onError(WebView webView, int errorCode, String description, Uri failingUrl) {
        if (webCallback != null) {
            return webCallback.onError(webView, errorCode, description, failingUrl);
        }
        return false;
    }

    @Override
    public void exec(String tag, String item, WebView webView) {
        if (webCallback != null) {
            webCallback.exec(tag, item, webView);
        }
    }

    /**
     * A new load resets pageLoaded, which stays false until onPageFinished has registered the
     * decoration templates.
     */
    @Override
    public void onPageStarted(WebView view, String url) {
        Log.i("kkkrrr", "onPageStarted:" + url);
        currentUrl = url;
        pageLoaded = false;
        if (webCallback != null) {
            webCallback.onPageStarted(view, url);
        }
    }

    /**
     * Only a load at progress 100 registers the decoration style templates in the page; once that
     * script returns, the chapter counts as loaded and onChapterLoaded runs. A finish at lower
     * progress leaves pageLoaded false.
     */
    @Override
    public void onPageFinished(final WebView webView, String url) {
        Log.i("kkkddd", "onPageFinished:" + url);
        if (webCallback != null) {
            webCallback.onPageFinished(webView, url);
        }
        if (webView.getProgress() == 100) {
            runJavaScript("javascript:registerTemplates(" +
                            Decoration.StyleRegistry.getInstance().toJSON() + ");",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            pageLoaded = true;
                            onChapterLoaded(PageableWebView.this);
                        }
                    });
        }
    }

    /**
     * Only one callback is kept; a later registration replaces the earlier one.
     */
    @Override
    public void registerWebCallback(WebViewCallback webCallback) {
        this.webCallback = webCallback;
    }

    boolean pageLoaded = false;

    /**
     * Re-derives the current page for the new content, then tells the listener the chapter has
     * rendered.
     */
    public void onChapterLoaded(PageableWebView _this) {
        updateCurrentPage();
        if (readListener != null) {
            readListener.onRender(_this);
        }
    }

    @Override
    public void setOnReadListener(ReaderBridge.WebViewListener readListener) {
        this.readListener = readListener;
    }

    /**
     * The script runs inside requestAnimationFrame, so the change to the group with this id lands
     * on the page's next frame.
     */
    @Override
    protected void setDecoration(String id, Decoration decoration) {
        String cmd = "requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + id + "');\n" +
                new Decoration.UpdateChange(decoration).toScript() +
                "});";
        runJavaScript(cmd);
    }

    /**
     * A locator carrying a sentence id jumps straight to that element without animation; otherwise
     * page script maps the locator to a page and LocatorPageCallback moves there with the given
     * animated flag. Only a null locator returns false.
     */
    @Override
    protected boolean goToLocator(final Locator.Text locator, boolean animated) {
        if (locator == null) {
            return false;
        }
        if (!ImageUtils.isBlank(locator.getSelf().getSentenceId())) {
            goToElement(locator.getSelf().getSentenceId(), false);
        } else {
            runJavaScript("javascript:getTextAtPageByLocator(" + locator.toJSON() + ");",
                    new LocatorPageCallback(this, animated));
        }
        return true;
    }

    public void runJavaScript(String javascript) {
        runJavaScript(javascript, null);
    }

    /**
     * Posts the evaluation so evaluateJavascript runs on the UI thread even when called from a
     * JavascriptInterface method; posted scripts run in call order and callback may be null.
     */
    public void runJavaScript(final String javascript, final ValueCallback<String> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(javascript, callback);
            }
        });
    }

    @Override
    protected void removeDecoration(String group, String id) {
        // The removal is scheduled with requestAnimationFrame, like the other decoration scripts.
        String cmd = "requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + group + "');\n" +
                "group.remove(\"" + id + "\");\n" +
                "});";
        runJavaScript(cmd);
    }

    @Override
    protected void addDecoration(String id, Decoration decoration) {
        runJavaScript("requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + id + "');\n" +
                new Decoration.AddChange(decoration).toScript() +
                "});");
    }

    /**
     * A null or empty new list clears the whole group. Otherwise the diff is grouped by href and
     * only the first entry whose href is a suffix of the current URL is applied: URL
     * ".../ch2.xhtml" with keys "ch1.xhtml" and "ch2.xhtml" sends only ch2's changes. With no
     * match the script only looks the group up.
     */
    @Override
    protected void updateDecorations(String id, List<Decoration> previous, List<Decoration> newList) {
        if (newList == null || newList.isEmpty()) {
            removeDecorations(id);
            return;
        }

        Map<String, List<Decoration.Change>> changesGroupByHref = Decoration.getChangesGroupByHref(previous, newList);
        if (changesGroupByHref.isEmpty()) {
            return;
        }

        String href = getUrl();
        StringBuilder changes = new StringBuilder();
        changes.append("requestAnimationFrame(function () {\n")
                .append("let group = getDecorations('").append(id).append("');\n");
        for (Map.Entry<String, List<Decoration.Change>> entry : changesGroupByHref.entrySet()) {
            if (href.endsWith(entry.getKey())) {
                for (Decoration.Change change : entry.getValue()) {
                    changes.append(change.toScript());
                }
                break;
            }
        }
        changes.append("});");

        runJavaScript(changes.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    protected void removeDecorations(String id) {
        String cmd = "requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + id + "');\n" +
                "group.clear();\n" +
                "});";

        runJavaScript(cmd);
    }

    @Override
    public void clearSelection() {
        runJavaScript("javascript:clearSelection()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Called by the framework while drawing. Each step moves to the scroller's position and asks
     * for another frame until the scroller finishes; if the client width is zero the animation is
     * abandoned and X goes back to 0.
     */
    @Override
    public void computeScroll() {
        isComputingScroll = true;
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            return;
        }

        int oldX = getScrollX();
        int oldY = getScrollY();
        int newX = scroller.getCurrX();
        int newY = scroller.getCurrY();

        if (oldX != newX || oldY != newY) {
            scrollTo(newX, newY);

            if (!isLaidOut(newX)) {
                scroller.abortAnimation();
                scrollTo(0, newY);
            }
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        recomputeScrollPosition(w, oldw);
    }

    public void recomputeScrollPosition(int width, int oldWidth) {
        if (width == oldWidth) {
            return;
        }
        getClientWidth();
    }

    /**
     * A result that does not parse as a JSON object gives a null locator; with a null callback
     * nothing is reported.
     */
    @Override
    protected void getCurrentLocator(final ValueCallback<Locator.Text> callback) {
        runJavaScript("javascript:getCurrentViewportLocatorText();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    Locator.Text locator = null;
                    try {
                        locator = Locator.Text.fromJSON(new JSONObject(value));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onReceiveValue(locator);
                }
            }
        });
    }

    /**
     * Every event is added to the velocity tracker and then passed to WebView's own handling,
     * whose result is returned, so selection and other built-in gestures keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        getVelocityTracker().addMovement(ev);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                selectionChanged = false;
                // A touch stops any page-turn animation where it is.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastX = startX = ev.getX();
                lastY = startY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int activePointerIndex = ev.findPointerIndex(activePointerId);
                final float x = ev.getX(activePointerIndex);
                final float dx = x - lastX;
                // Until a drag starts, each move samples velocity into lastVelocity; once a drag
                // has started nothing more happens here until release.
                if (!dragging) {
                    final int xVelocity = getCurrentXVelocity();
                    lastVelocity = xVelocity;

                    if (Math.abs(dx) > touchSlop) {
                        dragging = true;
                        // lastX moves to the slop boundary on the drag's side: start 100, slop 16
                        // and finger at 130 give 116.
                        lastX = x - startX > 0 ? startX + touchSlop : startX - touchSlop;
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    dragging = false;
                    int activePointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(activePointerIndex);
                    ev.getY(activePointerIndex);
                    int xVelocity = getCurrentXVelocity();
                    int deltaX = (int) (x - startX);

                    // The target comes from the drag and both velocities; an out-of-range target,
                    // such as before page 0, is ignored.
                    int scrollPage = adjustPageForFling(currentPage, lastVelocity, xVelocity, deltaX);
                    if (scrollPage >= 0 && scrollPage < getNumPages()) {
                        // When a selection exists and changed during this gesture, the view snaps
                        // back to the current page instead of turning.
                        if (selectionFlag) {
                            if (selectionChanged) {
                                navigateToPage(currentPage, true, 0);
                            } else {
                                goToPageWithVelocity(scrollPage, true, xVelocity);
                            }
                        } else {
                            goToPageWithVelocity(scrollPage, true, xVelocity);
                        }
                    }
                }

                selectionChanged = false;
                break;
            }
            // The newly pressed pointer becomes the one tracked for position and velocity.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();

                lastX = ev.getX(index);
                activePointerId = ev.getPointerId(index);

                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                lastX = ev.getX(ev.findPointerIndex(activePointerId));
                break;
            // A cancelled drag returns to the current page with a default-timed animation.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    navigateToPage(currentPage, true, 0);
                }
                selectionChanged = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * When the tracked pointer lifts, the other of the first two pointers takes over and velocity
     * samples restart so the two fingers' motion is not mixed.
     */
    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            getVelocityTracker().clear();
        }
    }

    /**
     * Moves to a page in [0, page count) and ignores anything else. The target scroll is width ×
     * page: page 3 at width 1080 is 3240. currentPage and the listener are updated before the
     * scroll starts, so listeners see the new page at once; a request for the page already shown
     * at its exact position does nothing.
     */
    @Override
    protected void navigateToPage(int climbTo, boolean animated, int velocity) {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        if (climbTo >= 0 && climbTo < getNumPages()) {

            int newScrollX = width * climbTo;
            if (climbTo == currentPage && newScrollX == getScrollX()) {
                return;
            }

            if (climbTo != currentPage) {
                currentPage = climbTo;
                if (readListener != null) {
                    readListener.onPageChanged(this, climbTo);
                }
            }

            if (animated) {
                animateScrollTo(newScrollX, 0, velocity);
            } else {
                scrollTo(newScrollX, 0);
                isLaidOut(newScrollX);
            }
        }
    }

    /**
     * Animated one-page step forward; false on the last page, when no step is made.
     */
    @Override
    protected boolean goToNextPage() {
        int targetPage = currentPage + 1;
        if (targetPage >= 0 && targetPage < getNumPages()) {
            goToPage(targetPage, true);
            return true;
        }
        return false;
    }

    /**
     * Animated one-page step back; false on page 0.
     */
    @Override
    protected boolean goToPreviousPage() {
        int targetPage = currentPage - 1;
        if (targetPage >= 0 && targetPage < getNumPages()) {
            goToPage(targetPage, true);
            return true;
        }
        return false;
    }

    /**
     * Jumps without animation.
     */
    @Override
    protected void goToFirstPage() {
        goToPage(0, false);
    }

    /**
     * The map is sent as one JSON object, and the page index is re-derived 500 ms later as with
     * the other property changes.
     */
    @Override
    protected void setProperties(final Map<String, String> parameters, final ValueCallback<String> code) {
        JSONObject attributesJson = new JSONObject(parameters);
        String javascript = "setProperties(" + attributesJson + ");";
        runJavaScript(javascript, code);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(PageableWebView.this);
            }
        }, 500);
    }

    @Override
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Jumps without animation to the final page, getNumPages minus one.
     */
    @Override
    protected void goToLastPage() {
        goToPage(getNumPages() - 1, false);
    }

    /**
     * Forwards loading events to the WebViewCallback it was built with; a non-null intercepted
     * response from that callback wins, otherwise WebViewClient's default applies.
     */
    public static class CallbackWebViewClient extends WebViewClient {
        private final WebViewCallback callback;

        public CallbackWebViewClient(WebViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
            if (this.callback != null) {
                this.callback.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (this.callback != null) {
                this.callback.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (this.callback != null) {
                this.callback.onPageStarted(view, url);
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (this.callback != null) {
                WebResourceResponse response = this.callback.shouldInterceptRequest(view, url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * tel, sms, mailto and "geo:0,0?q=" links open in another app through ACTION_VIEW in a new
         * task. The link counts as handled even when no app can take it, so the WebView never
         * tries to load it.
         */
        private boolean handleSpecialScheme(WebView view, String uri) {
            if (uri.startsWith("tel:")
                    || uri.startsWith("sms:")
                    || uri.startsWith("mailto:")
                    || uri.startsWith("geo:0,0?q=")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Order of handling: special schemes, then the callback, then WebViewClient's default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleSpecialScheme(view, url)) {
                return true;
            }

            if (this.callback != null) {
                boolean result = this.callback.shouldOverrideUrlLoading(view, url);
                if (result) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (this.callback != null) {
                WebResourceResponse response = this.callback.shouldInterceptRequest(view, request);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri != null && handleSpecialScheme(view, uri.toString())) {
                return true;
            }

            if (this.callback != null) {
                boolean result = this.callback.shouldOverrideUrlLoading(view, request);
                if (result) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

    }

    /**
     * Forwards loading progress to the callback and refuses every geolocation prompt without
     * remembering the answer.
     */
    public static class CallbackWebChromeClient extends WebChromeClient {
        private final WebViewCallback callback;

        public CallbackWebChromeClient(WebViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * 通知客户端当前的页面的加载进度
         *
         * @param view        the WebView that initiated the callback.
         * @param newProgress current page loading progress, represented by
         *                    an integer between 0 and 100.
         */
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (this.callback != null) {
                this.callback.onPageProgress(view, newProgress);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Base for the selection menu: by default no action mode is created and nothing is prepared,
     * and onActionItemClicked is left to subclasses.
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
