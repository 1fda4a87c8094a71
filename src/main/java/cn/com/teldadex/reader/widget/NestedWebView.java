/*
 * A WebView that shows a chapter either as horizontal pages, each one viewport width wide, or as
 * one vertical scroll, and takes part in AndroidX nested scrolling as a child. Touches pass
 * through onInterceptTouchEvent and onTouchEvent. These apply the touch slop, pick one axis, offer
 * each move to the nested parent first and then scroll the content. On release, onFling either
 * starts a vertical OverScroller fling or snaps to a page through navigateToPage and
 * smoothScrollToX, and computeScroll advances that animation frame by frame. scrollingState,
 * currentPage, lastX/lastY and the nested offset arrays are shared by these steps. Page script is
 * driven through runJavaScript and calls back through the @JavascriptInterface methods; WebView
 * client events are relayed to the registered WebViewCallback, and taps, selections and page
 * changes go to the ReaderBridge listener.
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

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.teldadex.epub.R;
import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.model.Selection;
import cn.com.teldadex.util.ImageUtils;
import cn.com.teldadex.util.PathNormalizer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import web.WebViewCallback;

/**
 * Every NestedScrollingChild2/3 method below delegates to one NestedScrollingChildHelper, which is
 * created on first use by getScrollingChildHelper.
 */
public class NestedWebView extends WebRenderView implements NestedScrollingChild2, NestedScrollingChild3 {
    /**
     * Receives taps, page changes, render, selection and decoration events; while it is null,
     * those handlers do nothing or return false.
     */
    private ReaderBridge.WebViewListener readListener;
    /**
     * Set by init to selectionActionCallback; while it is non-null, it replaces any callback that
     * is passed to startActionMode.
     */
    private ActionMode.Callback actionModeCallback;
    /**
     * Scaled touch slop from ViewConfiguration: how far a finger must move before a drag starts.
     */
    private int touchSlop = 0;
    /**
     * Last rounded touch position, corrected by the window offset the nested parent reports, so
     * each move delta is taken in the view's current frame.
     */
    int lastX = 0;
    int lastY = 0;
    /**
     * Rounded ACTION_DOWN position, used for the slop test in onInterceptTouchEvent and for the
     * swipe distance in startFling.
     */
    int initialX = 0;
    int initialY = 0;
    /**
     * X of the last ACTION_UP; startFling subtracts it from initialX to get the horizontal swipe
     * length.
     */
    int touchX;
    int pagerMode;
    /**
     * Zero-based index of the horizontal page in view; navigateToPage and updateCurrentPage change
     * it.
     */
    private int currentPage = 0;
    /**
     * Cleared in onPageStarted and set only after the template registration script started in
     * onPageFinished has returned.
     */
    boolean pageLoaded = false;
    /**
     * Target of the WebView client events this view relays; while it is null, they are dropped and
     * default results are returned.
     */
    protected WebViewCallback webCallback;
    /**
     * URL from the last onPageStarted; handleInteractiveElement resolves relative image sources
     * against its directory.
     */
    String currentUrl;
    protected static final String JS_INTERFACE_NAME = "Android";
    /**
     * Drives both page snaps (startScroll) and vertical flings (fling); computeScroll reads it
     * each frame.
     */
    private OverScroller scroller;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Minimum horizontal swipe, in pixels, before a release may turn the page; init sets it to 25
     * dp.
     */
    private int minFlingDistance;
    /**
     * Obtained lazily by getVelocityTracker and fed every touch event; ACTION_UP and resetTouch
     * clear it.
     */
    private VelocityTracker velocityTracker;
    /**
     * Quintic ease-out f(t) = (t-1)^5 + 1: f(0)=0, f(1)=1, and f(0.5)=0.96875, so the motion is
     * fast at the start and slow at the end.
     */
    private final Interpolator flingInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };//滚动插值器
    /**
     * 惯性滚动速度
     */
    int flingVelocityX = 0, flingVelocityY = 0;
    /**
     * 滚动方向
     */
    int scrollAxis = 0;

    public NestedWebView(@NonNull Context context) {
        // On API 21 and 22, the WebView is built on the application context instead of the passed
        // context.
        super(getWebViewContext(context));
        init();
    }

    /**
     * Returns sin((v - 0.5) * 0.4712...). For v in [0,1] it runs from about -0.233 (v=0) through 0
     * (v=0.5) to about 0.233 (v=1); smoothScrollToX uses it to bend the travel distance.
     */
    private double influenceOf(float v) {
        return Math.sin((float) ((v - 0.5f) * 0.4712389167638204));
    }

    private static Context getWebViewContext(@NonNull Context context) {
        int version = Build.VERSION.SDK_INT;
        if (version == 21 || version == 22) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * Takes the text after the first '#' as an element id, e.g. "ch2.xhtml#n3" gives "n3", and
     * jumps to it without animation. Returns false for null, for a single character, when there is
     * no '#' or when nothing follows it. True only means the asynchronous lookup was issued.
     */
    private boolean scrollToAnchor(String href) {
        if (TextUtils.isEmpty(href) || href.length() < 2) return false;
        int index = href.indexOf("#");
        if (index < 0) return false;
        href = href.substring(index + 1);
        if (TextUtils.isEmpty(href)) return false;
        goToElement(href, false);
        return true;
    }

    private boolean handleNoteLink(String href) {
        // False when no listener is set, so the caller falls back to scrolling to the anchor.
        return readListener != null && readListener.onUrlClick(href);
    }

    private boolean handleResourceLink(String link) {
        // The resolved image link reaches the listener through onSelectionChange.
        return readListener != null && readListener.onSelectionChange(this, link);
    }

    /**
     * Parses the tapped element's HTML with jsoup. An img wins over a link. Its src is joined to
     * the directory of currentUrl and run through PathNormalizer before it goes to the listener.
     * If currentUrl is null or has no '/', the parent is empty and the link becomes "/" plus src.
     * Only fragment-only hrefs ("#...") are handled. A noteref link is offered to the listener
     * first and, if it declines, scrolled to. Anything else returns false, so onTap passes the
     * event on to readListener.onClick.
     */
    private boolean handleInteractiveElement(ClickEvent event) {
        String element = event.getInteractiveElement(), target = event.getTargetElement();
        if (TextUtils.isEmpty(event.getInteractiveElement())) {
            return false;
        }
        Document doc = org.jsoup.Jsoup.parse(element);
        Element img = doc.select("img").first();
        if (img != null) {
            String src = img.attr("src"), parent = "";
            if (currentUrl != null) {
                int index = currentUrl.lastIndexOf('/');
                if (index >= 0) {
                    parent = currentUrl.substring(0, index);
                }
            }
            String link = String.format("%s/%s", parent, src);
            link = PathNormalizer.normalize(Uri.parse(link)).toString();
            return handleResourceLink(link);
        }
        Element a = doc.select("a[href]").first();
        boolean handled = false;
        if (a != null) {
            String href = a.attr("href");
            if (href.startsWith("#")) {
                if (doc.select("a[epub:type=noteref]").first() != null) {
                    handled = handleNoteLink(href);
                }
                if (!handled) {
                    handled = scrollToAnchor(href);
                }
            }
        }
        return handled;
    }

    /**
     * Acts only while SETTLING. It stops the scroller and jumps to the scroller's current
     * position, so the content stays where the animation was cut off. It does not change
     * scrollingState; callers do that.
     */
    private void abortSettling(boolean compensateHiddenPage) {
        if (this.scrollingState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int newX = this.scroller.getCurrX();
            int newY = this.scroller.getCurrY();
            if (newX != oldX || newY != oldY) {
                scrollTo(newX, newY);
            }
        }
    }

    /**
     * Drops the velocity samples and ends the touch-type nested scroll; scrollingState is left
     * unchanged.
     */
    private void resetTouch() {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
        stopNestedScroll(0);
    }

    /**
     * 更新当前页序号
     *
     * @return true 当前页发生了变化  false 当前页没有发生变化
     */
    private boolean updateCurrentPage() {
        // Only counted while idle, so the offsets of an animation in progress never become the
        // current page.
        if (scrollingState == SCROLL_STATE_IDLE) {
            int range = computeHorizontalScrollRange(), extent = computeHorizontalScrollExtent();
            int offset = computeHorizontalScrollOffset();
            if (extent > 0) {
                // Integer division floors: scrollX 2150 with extent 1080 gives page 1. While
                // extent is 0 (before layout) nothing changes.
                int currPage = getScrollX() / extent;
                if (currentPage != currPage) {
                    currentPage = currPage;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * JavaScript, DOM storage and file access are on, while cross-origin access from file URLs is
     * off. Text zoom is pinned at 100% and the default font size is 16 with a floor of 10. Default
     * zoom follows screen density: 120 dpi or less is CLOSE, 240 or more is FAR, and e.g. 160 dpi
     * is MEDIUM. The database path points at an "xweb_cache" folder under the app cache dir.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView webView) {
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true); // 支持缩放
        ws.setTextZoom(100);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        File cacheDir = new File(webView.getContext().getCacheDir(), "xweb_cache");
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(cacheDir.getAbsolutePath());
        ws.setAllowContentAccess(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setSavePassword(false);
        ws.setAllowFileAccess(true); // 可以访问文件
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        int mDensity = getContext().getResources().getDisplayMetrics().densityDpi;
        if (mDensity <= 120) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity >= 240) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        ws.setSupportMultipleWindows(false);
        ws.setBlockNetworkImage(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true); // 适应屏幕
        ws.setUseWideViewPort(true);
        ws.setNeedInitialFocus(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setDefaultFontSize(16);//默认字体大小
        ws.setMinimumFontSize(10);
        ws.setGeolocationEnabled(true);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    private int getCurrentXVelocity() {
        VelocityTracker vt = getVelocityTracker();
        // Pixels per second, capped at maxFlingVelocity, computed from whatever samples the
        // tracker holds at this moment.
        vt.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) vt.getXVelocity();
    }

    private int getCurrentYVelocity() {
        VelocityTracker vt = getVelocityTracker();
        vt.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) vt.getYVelocity();
    }

    private NestedScrollingChildHelper getScrollingChildHelper() {
        // Lazy, so whichever nested-scrolling method runs first, including
        // setNestedScrollingEnabled in init, finds a helper.
        if (this.scrollingChildHelper == null) {
            this.scrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return this.scrollingChildHelper;
    }

    private VelocityTracker getVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        return this.velocityTracker;
    }

    private void setScrollState(int state) {
        // Only stores the value; no listener is told of state changes.
        if (this.scrollingState == state) {
            return;
        }
        this.scrollingState = state;
    }

    /**
     * Used by the delayed runnables after property changes; the boolean result is ignored there.
     */
    static boolean refreshCurrentPage(NestedWebView webView) {
        return webView.updateCurrentPage();
    }

    private void resetTouchState() {
        resetTouch();
        setScrollState(SCROLL_STATE_IDLE);
    }

    /**
     * Moves at most one page, and only when the swipe is longer than minFlingDistance and the
     * velocity (offsetX) is above minFlingVelocity; the sign of offsetX picks the direction. E.g.
     * with limits 50 px and 150 px/s, a 120 px swipe at -800 gives currPage-1. The result may fall
     * outside the valid range, and startFling checks it.
     */
    private int computeTargetPage(int currPage, int velocity, int offsetX, int moveX) {
        if (Math.abs(moveX) > minFlingDistance && Math.abs(offsetX) > minFlingVelocity) {
            if (offsetX < 0) {
                currPage--;
            } else {
                currPage++;
            }
        }
        return currPage;
    }

    /**
     * Horizontal velocity is dropped for vertical gestures or when below the minimum; vertical
     * velocity is dropped when the content cannot scroll vertically or is too slow. If the parent
     * takes the pre-fling, or nothing is left, this returns false and onTouchEvent snaps back.
     * Otherwise it starts a non-touch (type 1) nested scroll on the scrollable axes (1 horizontal,
     * 2 vertical), clamps both velocities to ±maxFlingVelocity and calls startFling.
     */
    boolean onFling(int velocityX, int velocityY) {
        boolean canScrollHorizontal = canScrollHorizontally(1) || canScrollHorizontally(-1);
        boolean canScrollVertically = canScrollVertically(1) || canScrollVertically(-1);
        if (scrollAxis != 0 || Math.abs(velocityX) < minFlingVelocity) {
            velocityX = 0;
        }
        if (!canScrollVertically || Math.abs(velocityY) < minFlingVelocity) {
            velocityY = 0;
        }
        if (velocityX != 0 || velocityY != 0) {
            if (!dispatchNestedPreFling((float) velocityX, (float) velocityY)) {
                boolean hasConsumed = canScrollHorizontal || canScrollVertically;
                dispatchNestedFling((float) velocityX, (float) velocityY, hasConsumed);
                if (hasConsumed) {
                    startNestedScroll((canScrollHorizontal ? 1 : 0) | (canScrollVertically ? 2 : 0), 1);
                    velocityX = Math.max(-maxFlingVelocity, Math.min(velocityX, maxFlingVelocity));
                    velocityY = Math.max(-maxFlingVelocity, Math.min(velocityY, maxFlingVelocity));
                    startFling(velocityX, velocityY);
                    return true;
                }
            }
        }
        return false;
    }

    void onNestedScrollConsumed(int dldx, int dldy) {

    }

    /**
     * SETTLING is set first, so that a touch during the animation is treated as catching the
     * fling.
     */
    void startFling(int velocityX, int velocityY) {
        this.setScrollState(SCROLL_STATE_SETTLING);
        if (this.scrollAxis == 0) {
            // Positive when the finger moved left. Only its size matters to computeTargetPage.
            int x = initialX - this.touchX;
            int currPage = this.computeTargetPage(this.currentPage, this.flingVelocityX, velocityX, x);
            if (currPage >= 0 && currPage < this.getNumPages()) {
                // While a text selection change is pending and active, the view snaps back to the
                // current page with no velocity instead of turning.
                if (this.selectionPending && this.selectionFlag) {
                    this.navigateToPage(this.currentPage, true, 0);
                } else {
                    this.navigateToPage(currPage, true, velocityX);
                }
            }
        } else {
            // Vertical fling from the current scrollY, bounded to [0, range - extent];
            // postInvalidateOnAnimation starts the computeScroll loop.
            int range = computeVerticalScrollRange(), extent = computeVerticalScrollExtent(), offset = computeVerticalScrollOffset();
            this.scroller.fling(0, this.getScrollY(), 0, velocityY, 0, 0, 0, range - extent);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Base callback whose create and prepare steps return false, so no action mode is created
     * unless a subclass overrides them; subclasses still supply onActionItemClicked.
     */
    public abstract static class EmptyActionModeCallback implements ActionMode.Callback {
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

    protected void getElementOuterHtml(String selector, ValueCallback<String> callback) {
        // The selector is placed inside double quotes in the script as it is given.
        runJavaScript("javascript:getElementOuterHTMLById(\"" + selector + "\");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // The script result "null" becomes a Java null. Any other result is decoded by
                // decodeScriptString and filtered through jsoup's relaxed Safelist, which keeps
                // only listed tags and attributes.
                if ("null".equals(s)){
                    callback.onReceiveValue(null);
                }else {
                    String html = org.jsoup.Jsoup.clean(decodeScriptString(s), org.jsoup.safety.Safelist.relaxed());
                    callback.onReceiveValue(html);
                }
            }
        });
    }

    @Override
    protected void getPageForLocator(Locator.Text locator, ValueCallback<Integer> callback) {
        runJavaScript("javascript:getTextAtPageByLocator(" + locator.toJSON() + ");", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // The result is read as a float and truncated: "3.0" gives 3, while a non-numeric
                // result gives -1.
                int page = ImageUtils.parseFloatOr(s, -1F).intValue();
                callback.onReceiveValue(page);
            }
        });
    }

    protected void goToPage(int pageNumber) {
        goToPageWithAnimation(pageNumber, false);
    }

    /**
     * Runs from every constructor after field initializers, so selectionActionCallback already
     * exists when it is assigned here. The scroller uses the quintic interpolator, and the fling
     * limits come from the scaled ViewConfiguration values.
     */
    protected void init() {
        setNestedScrollingEnabled(true);
        setWillNotDraw(false);
        setDescendantFocusability(WebView.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            private final Rect rect = new Rect();

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Default handling first; consumed insets are returned as they are.
                insets = ViewCompat.onApplyWindowInsets(v, insets);
                if (insets.isConsumed()) {
                    return insets;
                }
                // Starts from the view's own system-bar insets. Each child is then given the
                // insets, and every side keeps the smaller of the two: a top of 48 with a child
                // reporting 0 becomes 0.
                final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                rect.set(bars.left, bars.top, bars.right, bars.bottom);
                int count = getChildCount();
                for (int i = 0; i < count; ++i) {
                    final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(getChildAt(i), insets);
                    final Insets r = childInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    rect.left = Math.min(r.left, rect.left);
                    rect.top = Math.min(r.top, rect.top);
                    rect.right = Math.min(r.right, rect.right);
                    rect.bottom = Math.min(r.bottom, rect.bottom);
                }
                return new WindowInsetsCompat.Builder(insets).setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(rect)).build();
            }
        });
        // Page script can reach only the @JavascriptInterface methods of this object, under the
        // name "Android"; the WebView calls them on a background thread, not the UI thread.
        addJavascriptInterface(this, JS_INTERFACE_NAME);
        this.actionModeCallback = selectionActionCallback;
        this.scroller = new OverScroller(getContext(), flingInterpolator);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final float density = dm.density;
        final ViewConfiguration ocv = ViewConfiguration.get(getContext());
        this.touchSlop = ocv.getScaledTouchSlop();
        this.maxFlingVelocity = ocv.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = ocv.getScaledMinimumFlingVelocity();
        // E.g. at density 2.0 the minimum swipe is 50 px.
        this.minFlingDistance = (int) (25F * density);
        // Both clients forward their events to this view, whose WebViewCallback methods pass them
        // on to webCallback.
        setWebViewClient(new ForwardingWebViewClient(this));
        setWebChromeClient(new ForwardingWebChromeClient(this));
        configureWebSettings(this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    protected boolean fetchNextSentence(int startPage, @Nullable Locator.Text startLocator, ValueCallback<String> callback) {
        // With no locator the script is called with no arguments. The sentence text arrives later
        // through callback, so the false return says nothing about it.
        runJavaScript("getNextSentenceText(" + (startLocator == null ? "" : startLocator.toJSON()) + ");", callback);
        return false;
    }

    /**
     * Scrolls this view's content first. It then reports consumed and leftover distance to the
     * parent with a touch-type dispatchNestedScroll, which writes the parent's own consumption
     * back into nestedConsumed. For example, dx=30 with only 10 px of room gives consumedX=10, and
     * 20 is passed on. The parent's window offset is taken off lastX/lastY and added to
     * totalNestedOffset, and onTouchEvent uses it to shift events for velocity tracking. Returns
     * true when this view or the parent consumed anything.
     */
    boolean nestedScrollBy(int dx, int dy, MotionEvent event) {
        this.nestedConsumed[0] = 0;
        this.nestedConsumed[1] = 0;
        this.scrollConsumedBy(dx, dy, this.nestedConsumed, event);
        int consumedX = this.nestedConsumed[0];
        int consumedY = this.nestedConsumed[1];
        // nestedConsumed is reused as the parent's output array, so it is zeroed again before
        // dispatch.
        this.nestedConsumed[0] = 0;
        this.nestedConsumed[1] = 0;
        this.dispatchNestedScroll(consumedX, consumedY, dx - consumedX, dy - consumedY, this.nestedScrollOffset, 0, this.nestedConsumed);
        boolean consumedScroll = this.nestedConsumed[0] != 0 || this.nestedConsumed[1] != 0;
        this.lastX -= this.nestedScrollOffset[0];
        this.lastY -= this.nestedScrollOffset[1];
        this.totalNestedOffset[0] += this.nestedScrollOffset[0];
        this.totalNestedOffset[1] += this.nestedScrollOffset[1];
        if (consumedX != 0 || consumedY != 0) {
            this.onNestedScrollConsumed(consumedX, consumedY);
        }
        // awakenScrollBars returns false when it did not invalidate; then the new scroll position
        // is redrawn explicitly.
        if (!this.awakenScrollBars()) {
            this.invalidate();
        }
        return consumedScroll || consumedX != 0 || consumedY != 0;
    }

    /**
     * Clamps dx to [-offset, range - offset - extent] and returns what was actually scrolled. E.g.
     * range 3240, extent 1080, offset 2100 and dx 100 give 60; scrolling the wrong way at an edge
     * gives 0.
     */
    int scrollHorizontallyBy(int dx, MotionEvent event) {
        int range = this.computeHorizontalScrollRange(), extent = this.computeHorizontalScrollExtent();
        int offset = this.computeHorizontalScrollOffset();
        if (dx > 0 && this.canScrollHorizontally(1)) {
            dx = Math.min(range - offset - extent, dx);
        } else if (dx < 0 && this.canScrollHorizontally(-1)) {
            if (offset + dx < 0) {
                dx = -offset;
            }
        } else {
            dx = 0;
        }
        this.scrollBy(dx, 0);
        return dx;
    }

    /**
     * Each axis is scrolled only when its delta is non-zero. The applied amounts are written to
     * consumed when it is given.
     */
    void scrollConsumedBy(int dx, int dy, @Nullable int[] consumed, MotionEvent event) {
        if (dx != 0) {
            dx = this.scrollHorizontallyBy(dx, event);
        } else {
            dx = 0;
        }
        if (dy != 0) {
            dy = this.scrollVerticallyBy(dy, event);
        } else {
            dy = 0;
        }
        if (consumed != null) {
            consumed[0] = dx;
            consumed[1] = dy;
        }
    }

    protected void goToPageWithAnimation(int pageNumber, boolean animate) {
        // A velocity of 0 makes smoothScrollToX derive the duration from distance alone.
        navigateToPage(pageNumber, animate, 0);
    }

    /**
     * Mirrors scrollHorizontallyBy on the vertical axis: dy is clamped to [-offset, range - offset
     * - extent], and 0 is used when the content cannot move that way.
     */
    int scrollVerticallyBy(int dy, MotionEvent event) {
        int range = this.computeVerticalScrollRange(), extent = this.computeVerticalScrollExtent();
        int offset = this.computeVerticalScrollOffset();
        if (dy <= 0 || !this.canScrollVertically(1)) {
            if (dy < 0 && this.canScrollVertically(-1)) {
                if (offset + dy < 0) {
                    dy = -offset;
                }
            } else {
                dy = 0;
            }
        } else {
            dy = Math.min(range - offset - extent, dy);
        }
        this.scrollBy(0, dy);
        return dy;
    }

    /**
     * Forwards the selection rectangle to the listener as a page-rect change.
     */
    void onSelectionRect(RectF rect) {
        if (readListener != null) {
            readListener.onPageRectChanged(this, rect);
        }
    }

    /**
     * If an animation is running, it is aborted, and the new scroll starts from its start X, or
     * from its current X when useScrollerCurrentFlag is set. Duration is 4000 times the bent
     * distance divided by the velocity when a velocity is given, else (pages moved + 1) * 100 ms,
     * capped at 600. For width 1000 and dx 1000: with no velocity the duration is 200 ms, and at
     * 5000 px/s the distance is 500 + 500*0.233 ≈ 617, giving about 493 ms.
     */
    protected void smoothScrollToX(int x, int velocityX) {
        int width = getClientWidth();
        // Width is the horizontal scroll extent, which is 0 before layout, so nothing can be
        // animated yet.
        if (width <= 0) {
            return;
        }
        boolean liveScroll = scroller != null && !scroller.isFinished();//当前正在滚动
        int sx;
        if (liveScroll) {
            //如果处于滚动状态  处理滚动中断逻辑 回退到初始状态
            sx = useScrollerCurrentFlag ? scroller.getCurrX() : scroller.getStartX();//根据情况获取是否翻页的参考起始位置
            scroller.abortAnimation();//中断滚动
        } else {
            sx = getScrollX();
        }
        int sy = getScrollY();
        int dx = x - sx;
        int dy = 0;
        // Already at the target, so the view goes straight to IDLE without animating.
        if (dx == 0) {
            abortSettling(false);//停止指定动画
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }

        setScrollState(SCROLL_STATE_SETTLING);

        final int halfWidth = width / 2;
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
        final double distance = halfWidth + halfWidth * influenceOf(distanceRatio);

        velocityX = Math.abs(velocityX);
        int duration;
        if (velocityX > 0) {
            duration = (int) (Math.abs(distance / velocityX) * 1000 * 4);//时间等于距离除以速度
        } else {
            final float pageDelta = (float) Math.abs(dx) / width;
            duration = (int) ((pageDelta + 1) * 100);
        }
        duration = Math.min(duration, 600);//最多不超过600毫秒
        // The flag holds for one interruption only and is cleared by each new smooth scroll.
        useScrollerCurrentFlag = false;
        scroller.startScroll(sx, sy, dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void addDecoration(String group, Decoration decoration) {
        Decoration.AddChange change = new Decoration.AddChange(decoration);
        // Wrapped in requestAnimationFrame so the change is applied in the page's next frame. The
        // group name is placed inside single quotes as it is given.
        String script = "requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + group + "');\n" +
                change.toScript() +
                "});";
        runJavaScript(script);
    }

    @Override
    protected void updateDecorations(String group, List<Decoration> itemList, List<Decoration> changeList) {
        // An empty or null change list clears the whole group instead of applying a diff.
        if (changeList == null || changeList.isEmpty()) {
            removeDecorations(group);
            return;
        }
        // Changes are grouped by the href of the chapter they belong to.
        Map<String, List<Decoration.Change>> changeMap = Decoration.getChangesGroupByHref(itemList, changeList);
        if (changeMap.isEmpty()) return;
        String url = getUrl();
        StringBuilder scripts = new StringBuilder("requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + group + "');\n");
        for (String key : changeMap.keySet()) {
            // Only the first href that the loaded URL ends with is applied (e.g.
            // ".../OEBPS/ch3.xhtml" matches "ch3.xhtml"), and the loop then stops. With no match,
            // or a null URL, an empty frame callback still runs.
            if (url != null && url.endsWith(key)) {
                for (Decoration.Change change : changeMap.get(key)) {
                    scripts.append(change.toScript());
                }
                break;
            }
        }
        scripts.append("});");
        runJavaScript(scripts.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    protected void getElementOffset(String selector, ValueCallback<Float> callback) {
    }

    @Override
    protected void getElementPage(String selector, ValueCallback<Integer> callback) {
    }

    @Override
    protected void removeDecorations(String group) {
        // Empties the named decoration group in the page on its next animation frame.
        String scripts = "requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + group + "');\n" +
                "group.clear();\n" +
                "});";
        runJavaScript(scripts);
    }

    @Override
    public void clearSelection() {
        // The script result is ignored.
        runJavaScript("javascript:clearSelection()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Called by the framework while drawing. Each frame moves to the scroller's position and posts
     * another frame until the scroller reports it is done.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                scrollTo(x, y);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Horizontal scroll extent, i.e. the visible width in scroll units, which serves as the page
     * width for all paging maths.
     */
    protected int getClientWidth() {
        return computeHorizontalScrollExtent();
    }

    @Override
    protected void getCurrentLocator(ValueCallback<Locator.Text> callback) {
        runJavaScript("javascript:getCurrentViewportLocatorText();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // A result that is not a JSON object, such as "null", is logged, and the callback
                // then receives null.
                if (callback != null) {
                    Locator.Text locator = null;
                    try {
                        locator = Locator.Text.fromJSON(new JSONObject(s));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onReceiveValue(locator);
                }
            }
        });
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return this.getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return this.getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Same pattern as fetchNextSentence but for paragraphs: the text comes through callback, and
     * the return value is always false.
     */
    @Override
    protected boolean extractText(int startPage, @Nullable Locator.Text startLocator, ValueCallback<String> callback) {
        runJavaScript("getNextParagraphText(" + (startLocator == null ? "" : startLocator.toJSON()) + ");", callback);
        return false;
    }

    @Override
    protected void setProperty(String selector, String key, ValueCallback<String> callback) {
        // Selector and key are placed inside double quotes in the script as they are given.
        runJavaScript("setProperty(\"" + selector + "\",\"" + key + "\");", callback);
        // 500 ms later currentPage is re-derived from the scroll position, since the style change
        // may have moved the content. This takes effect only if the view is idle then, and no
        // listener is notified.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(NestedWebView.this);
            }
        }, 500);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (this.webCallback != null) {
            this.webCallback.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    protected void getSelection(final ValueCallback<Selection> callback) {
        runJavaScript("javascript:getCurrentSelection();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Selection selection = null;
                try {
                    // The results "null" and "" are treated as no selection, and malformed JSON is
                    // logged and also gives null.
                    if (!"null".equals(s) && !TextUtils.isEmpty(s)) {
                        selection = Selection.fromJSON(new JSONObject(s));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onReceiveValue(selection);
            }
        });
    }

    @Override
    public void exec(String func, String data, WebView webView) {
        if (this.webCallback != null) {
            this.webCallback.exec(func, data, webView);
        }
    }

    @Override
    public int getContentHeight() {
        return computeVerticalScrollRange();
    }

    @Override
    public int getCurrPage() {
        return currentPage;
    }

    /**
     * Whole pages from range / extent, plus one more when the remainder exceeds 10 px, with at
     * least 1. Range 3250 with extent 1080 gives 3 (remainder 10), 3300 gives 4 (remainder 60),
     * and extent 0 gives 1.
     */
    @Override
    public int getNumPages() {
        int range = computeHorizontalScrollRange(), extent = computeHorizontalScrollExtent();
        if (extent > 0) {
            int pages = range / extent;
            if (range % extent > 10) {
                pages += 1;
            }
            return Math.max(pages, 1);
        }
        return 1;
    }

    @JavascriptInterface
    public int getViewportWidth() {
        return getWidth();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    protected void goToLastPage() {
        // Goes to the last page without animation.
        int page = getNumPages() - 1;
        goToPage(page);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean isPageLoaded() {
        return this.pageLoaded;
    }

    @Override
    protected void goToFirstPage() {
        goToPage(0);
    }

    @Override
    protected boolean goToNextPage() {
        // Returns false at the last page without moving; otherwise starts an animated turn.
        int page = currentPage + 1;
        if (page >= 0 && page < getNumPages()) {
            goToPageWithAnimation(page, true);
            return true;
        }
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
        // Returns false on the first page; otherwise starts an animated turn back.
        int page = currentPage - 1;
        if (page >= 0 && page < getNumPages()) {
            goToPageWithAnimation(page, true);
            return true;
        }
        return false;
    }

    @Override
    protected void removeDecoration(String group, String id) {
        // The group name and the id are placed in the script as they are given.
        String script = "requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + group + "');\n" +
                "group.remove(\"" + id + "\");\n" +
                "});";
        runJavaScript(script);
    }

    @Override
    protected void removeProperties(ValueCallback<String> callback, String... scripts) {
        try {
            runJavaScript("removeProperties(" + (new JSONArray(scripts)) + ");", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(NestedWebView.this);
            }
        }, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Re-derives currentPage from the scroll position before telling the listener that the chapter
     * has rendered.
     */
    public void onChapterLoaded(NestedWebView webView) {
        updateCurrentPage();
        if (readListener != null) {
            readListener.onRender(webView);
        }
    }

    /**
     * Called from page script. It needs a non-empty id and group plus rect and click objects. A
     * rect missing any of left, top, right or bottom throws, and the method returns false.
     * Otherwise it returns whatever the listener's onSelection answers.
     */
    @JavascriptInterface
    public boolean onDecorationActivated(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(event);
            String id = jsonObject.optString("id");
            String group = jsonObject.optString("group");
            JSONObject rect = jsonObject.optJSONObject("rect");
            JSONObject click = jsonObject.optJSONObject("click");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(group) || rect == null || click == null) {
                return false;
            }
            RectF rectF = new RectF((float) rect.getDouble("left"),
                    (float) rect.getDouble("top"),
                    (float) rect.getDouble("right"),
                    (float) rect.getDouble("bottom"));
            if (readListener != null) {
                return readListener.onSelection(this, group, id, rectF, ClickEvent.fromJSON(click));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops an unfinished animation so computeScroll is not left scrolling a detached view.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(WebView webView, int errorCode, String description, Uri failingUrl) {
        if (this.webCallback != null) {
            return this.webCallback.onError(webView, errorCode, description, failingUrl);
        }
        return false;
    }

    /**
     * Every event is fed to the velocity tracker. DOWN aborts any animation and records the start
     * point. If a fling was settling, the gesture is taken over as a drag right away and the
     * non-touch nested scroll is stopped. A touch nested scroll is started on the horizontal axis,
     * or on both axes (3) when the content also scrolls vertically. MOVE enters DRAGGING once
     * either usable axis passes the slop from the start point. The return value makes the parent
     * hand the rest of a drag to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean isNestedScrolling = false;
        final boolean canScrollVertically = canScrollVertically(1) || canScrollVertically(-1);
        VelocityTracker vt = this.getVelocityTracker();
        vt.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                selectionPending = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                initialX = lastX = (int) (e.getX() + 0.5f);//触点X 0.5 四舍五入修正
                initialY = lastY = (int) (e.getY() + 0.5f);//触点y
                scrollAxis = 0;
                if (scrollingState == SCROLL_STATE_SETTLING) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    stopNestedScroll(1);
                }
                totalNestedOffset[0] = totalNestedOffset[1] = 0;
                startNestedScroll(canScrollVertically ? 3 : 1, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int x = (int) (e.getX() + 0.5f);
                final int y = (int) (e.getY() + 0.5f);
                if (scrollingState != SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialX;
                    final int dy = y - initialY;
                    if (Math.abs(dx) > touchSlop) {
                        lastX = x;
                        isNestedScrolling = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop) {
                        lastY = y;
                        isNestedScrolling = true;
                    }
                    if (isNestedScrolling) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                        // Velocities are captured at the moment dragging begins and negated, so
                        // positive means moving forward.
                        this.flingVelocityX = -getCurrentXVelocity();
                        this.flingVelocityY = -getCurrentYVelocity();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Ends the gesture in case it finished here without ever reaching onTouchEvent.
                vt.clear();
                stopNestedScroll(0);
                break;
            }
        }
        return scrollingState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        if (this.webCallback != null) {
            this.webCallback.onLoadResource(webView, url);
        }
    }

    @JavascriptInterface
    public void onPageDOMLoaded() {

    }

    /**
     * After forwarding, the view sends the decoration style templates, but only when loading has
     * reached 100%. When that script returns, pageLoaded is set and onChapterLoaded runs, so the
     * listener hears of the render only after the templates are in place.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.i("kkkddd", "onPageFinished:" + url);
        if (this.webCallback != null) {
            this.webCallback.onPageFinished(webView, url);
        }
        if (webView.getProgress() == 100) {
            final ValueCallback<String> callback = new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    pageLoaded = true;
                    onChapterLoaded(NestedWebView.this);
                }
            };
            String template = "javascript:registerTemplates(" + Decoration.StyleRegistry.getInstance().toJSON() + ");";
            runJavaScript(template, callback);
        }
    }

    @Override
    public void onPageProgress(WebView webView, int progress) {
        if (this.webCallback != null) {
            this.webCallback.onPageProgress(webView, progress);
        }
    }

    @JavascriptInterface
    public void onPageRendered() {

    }

    /**
     * Records the URL used to resolve image links and marks the page as not loaded until
     * onPageFinished completes.
     */
    @Override
    public void onPageStarted(WebView webView, String url) {
        Log.i("kkkrrr", "onPageStarted:" + url);
        currentUrl = url;
        pageLoaded = false;
        if (this.webCallback != null) {
            this.webCallback.onPageStarted(webView, url);
        }
    }

    /**
     * Called from page script on a background thread. It marks a selection change as pending,
     * stores its flag and notifies the listener through onSelectionCleared. Each call re-posts
     * selectionRunnable 800 ms ahead, cancelling the previous one. Calls at 0, 300 and 600 ms lead
     * to a single selection query at about 1400 ms.
     */
    @JavascriptInterface
    public void onSelectionChange(boolean value) {
        selectionPending = true;
        selectionFlag = value;
        onSelectionCleared();
        removeCallbacks(selectionRunnable);
        postDelayed(selectionRunnable, 800);
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (webCallback != null) {
            return this.webCallback.onShowFileChooser(filePathCallback, fileChooserParams);
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // recomputeScrollPosition returns at once unless the width actually changed.
        recomputeScrollPosition(w, oldw);
    }

    @Override
    public void onSslError(WebView webView, SslErrorHandler handler, SslError error) {
        if (this.webCallback != null) {
            this.webCallback.onSslError(webView, handler, error);
        }
    }

    /**
     * Called from page script with a JSON click event. A prevented default returns false. Next an
     * image or in-page link inside the tapped element is tried, then the listener's onClick. Empty
     * or malformed JSON returns false.
     */
    @JavascriptInterface
    public boolean onTap(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        try {
            ClickEvent clickEvent = ClickEvent.fromJSON(new JSONObject(event));
            if (clickEvent.isDefaultPrevented()) {
                return false;//已经处理事件
            }
            if (handleInteractiveElement(clickEvent)) {
                return true;
            }
            return readListener != null && readListener.onClick(clickEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * forward is taken before the event is processed. The WebView's own handler receives the event
     * only if no drag was under way at entry. If a drag starts during this event, it receives a
     * CANCEL instead. ev is a copy moved by totalNestedOffset so the parent's shifting of this
     * view does not distort velocity. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean verticalScroll = canScrollVertically(1) || canScrollVertically(-1);
        boolean movementAdded = false;
        VelocityTracker vt = getVelocityTracker();
        int action = e.getActionMasked();
        boolean forward = scrollingState != SCROLL_STATE_DRAGGING;
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset before the copy is offset, so a new gesture starts with no offset from the
            // last one.
            totalNestedOffset[1] = totalNestedOffset[0] = 0;
        }
        MotionEvent ev = MotionEvent.obtain(e);
        ev.offsetLocation(totalNestedOffset[0], totalNestedOffset[1]);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                selectionPending = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                initialX = lastX = (int) (e.getX() + 0.5f);
                initialY = lastY = (int) (e.getY() + 0.5f);
                scrollAxis = 0;
                startNestedScroll(verticalScroll ? 3 : 1, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) (e.getX() + 0.5f);
                int y = (int) (e.getY() + 0.5f);
                // Positive when the finger moves left or up, i.e. when the content should scroll
                // forward.
                int dx = lastX - x;
                int dy = lastY - y;
                if (scrollingState != SCROLL_STATE_DRAGGING) {
                    boolean canScroll = false;
                    // Until dragging starts, the slop is taken off each delta: with a slop of 16,
                    // dx 20 becomes 4 and dx -10 becomes 0.
                    if (dx > 0) {
                        dx = Math.max(0, dx - touchSlop);
                    } else {
                        dx = Math.min(0, dx + touchSlop);
                    }
                    if (dx != 0) {
                        canScroll = true;
                        this.scrollAxis = 0;
                    }
                    // The vertical axis is considered only when the content can scroll vertically,
                    // and it wins only when its excess over the slop is larger than the horizontal
                    // one.
                    if (verticalScroll) {
                        if (dy > 0) {
                            dy = Math.max(0, dy - touchSlop);
                        } else {
                            dy = Math.min(0, dy + touchSlop);
                        }
                        if (dy != 0) {
                            if (Math.abs(dx) < Math.abs(dy)) {
                                scrollAxis = 1;
                            }
                            canScroll = true;
                        }
                    }
                    if (canScroll) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                        flingVelocityX = -getCurrentXVelocity();
                        flingVelocityY = -getCurrentYVelocity();
                    }
                }
                if (scrollingState == SCROLL_STATE_DRAGGING) {
                    nestedConsumed[0] = 0;
                    nestedConsumed[1] = 0;
                    // Only the chosen axis is offered to the parent first (touch type); its share
                    // is taken off before this view scrolls the rest.
                    boolean consumed = dispatchNestedPreScroll(
                            scrollAxis == 0 ? dx : 0,
                            scrollAxis == 1 ? dy : 0,
                            nestedConsumed,
                            nestedScrollOffset, 0
                    );
                    if (consumed) {
                        dx -= nestedConsumed[0];
                        dy -= nestedConsumed[1];
                        totalNestedOffset[0] += nestedScrollOffset[0];
                        totalNestedOffset[1] += nestedScrollOffset[1];
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    this.lastX = x - this.nestedScrollOffset[0];
                    this.lastY = y - this.nestedScrollOffset[1];
                    int startX = scrollAxis != 0 ? 0 : dx;
                    int startY = scrollAxis != 1 ? 0 : dy;
                    if (nestedScrollBy(startX, startY, e)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            // A cancelled gesture neither flings nor snaps; it only resets the touch state to
            // idle.
            case MotionEvent.ACTION_CANCEL: {
                resetTouchState();
                selectionPending = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Added here and flagged through movementAdded so the final point is not counted
                // twice.
                vt.addMovement(ev);
                vt.computeCurrentVelocity(1000, maxFlingVelocity);
                // Only the gesture's chosen axis keeps a velocity, negated so positive means
                // forward.
                float xv = this.scrollAxis == 0 ? -vt.getXVelocity() : 0.0f;
                float yv = this.scrollAxis == 1 ? -vt.getYVelocity() : 0.0f;
                this.touchX = (int) e.getX();
                // With no fling, the view goes idle and a horizontal gesture snaps back to the
                // page boundary of currentPage.
                if ((xv == 0.0f && yv == 0.0f) || !onFling((int) xv, (int) yv)) {
                    setScrollState(SCROLL_STATE_IDLE);
                    if (scrollAxis == 0) {
                        navigateToPage(currentPage, true, 0);
                    }
                }
                resetTouch();
                selectionPending = false;
                movementAdded = true;
                break;
            }
        }
        if (!movementAdded) {
            vt.addMovement(ev);
        }
        if (forward) {
            if (scrollingState == SCROLL_STATE_DRAGGING) {
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            } else {
                super.onTouchEvent(e);
            }
        }
        ev.recycle();
        return true;
    }

    @Override
    protected void removeProperty(ValueCallback<String> callback, String script) {
        // The script text is placed inside double quotes as it is given; currentPage is refreshed
        // 500 ms later, as in setProperty.
        runJavaScript("javascript:removeProperty(\"" + script + "\");", callback);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(NestedWebView.this);
            }
        }, 500);
    }

    /**
     * Asks the page which page holds the element. PageIndexCallback navigates once the answer
     * arrives. The method returns true at once, even if the element is never found.
     */
    @Override
    protected boolean goToElement(String selector, boolean animate) {
        runJavaScript("javascript:getElementAtPageById(\"" + selector + "\");", new PageIndexCallback(this, animate));
        return true;
    }

    /**
     * Out-of-range pages and a zero width are ignored, and the call is a no-op when the page is
     * already current and exactly in place. currentPage changes, and the listener is told, before
     * any animation starts. Page 2 at width 1080 targets x=2160, and the non-animated path also
     * resets y to 0.
     */
    @Override
    protected void navigateToPage(int page, boolean animate, int velocityX) {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        if (!(page < 0 || page >= getNumPages())) {
            int x = width * page;
            if (page == currentPage && x == getScrollX()) {
                return;
            }
            if (page != currentPage) {
                currentPage = page;
                if (readListener != null) {
                    readListener.onPageChanged(this, page);
                }
            }
            if (animate) {
                smoothScrollToX(x, velocityX);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    public void recomputeScrollPosition(int currSize, int oldSize) {
        if (currSize == oldSize) {
            return;
        }
        getClientWidth();
    }

    @Override
    public void registerWebCallback(WebViewCallback callback) {
        this.webCallback = callback;
    }

    public void runJavaScript(String scripts) {
        runJavaScript(scripts, null);
    }

    /**
     * Posted to the view's queue so evaluateJavascript runs on the UI thread even when called from
     * a JavaScript-interface thread. It runs after work already queued. The callback may be null.
     */
    public void runJavaScript(String scripts, ValueCallback<String> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(scripts, callback);
            }
        });
    }

    @Override
    protected void setProperties(Map<String, String> scripts, ValueCallback<String> callback) {
        // The map is sent to the page as one JSON object; currentPage is refreshed 500 ms later,
        // as in setProperty.
        runJavaScript("setProperties(" + (new JSONObject(scripts)) + ");", callback);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentPage(NestedWebView.this);
            }
        }, 500);
    }

    @Override
    protected void setDecoration(String group, Decoration decoration) {
        // Same frame-wrapped script as addDecoration, but built from an update change.
        Decoration.UpdateChange change = new Decoration.UpdateChange(decoration);
        String script = "requestAnimationFrame(function () {\n" +
                "let group = getDecorations('" + group + "');\n" +
                change.toScript() +
                "});";
        runJavaScript(script);
    }

    /**
     * A sentence id takes precedence and is jumped to without animation, whatever animate says.
     * Otherwise the page for the locator's text is looked up, and TextPageCallback applies
     * animate. Returns false only for a null locator.
     */
    @Override
    protected boolean goToLocator(Locator.Text locator, boolean animate) {
        if (locator == null) {
            return false;
        }
        if (!ImageUtils.isBlank(locator.getSelf().getSentenceId())) {//有句子定位
            goToElement(locator.getSelf().getSentenceId(), false);
        } else {
            runJavaScript("javascript:getTextAtPageByLocator(" + locator.toJSON() + ");", new TextPageCallback(this, animate));
        }
        return true;
    }

    @Override
    public void setOnReadListener(ReaderBridge.WebViewListener listener) {
        readListener = listener;
    }

    @Override
    protected void setPagerMode(int mode) {
        pagerMode = mode;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (this.webCallback != null) {
            return this.webCallback.shouldInterceptRequest(webView, url);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (this.webCallback != null) {
            return this.webCallback.shouldOverrideUrlLoading(webView, url);
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        if (this.webCallback != null) {
            return this.webCallback.shouldInterceptRequest(webView, request);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (this.webCallback != null) {
            return this.webCallback.shouldOverrideUrlLoading(webView, request);
        }
        return false;
    }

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
    public ActionMode startActionModeForChild(View child, ActionMode.Callback callback) {
        return super.startActionModeForChild(child, callback);
    }

    @Override
    public ActionMode startActionModeForChild(View child, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(child, callback, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.getScrollingChildHelper().startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return this.getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        this.getScrollingChildHelper().stopNestedScroll();
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public void stopNestedScroll(int type) {
        this.getScrollingChildHelper().stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return this.getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return this.getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @NonNull int[] consumed) {
        this.getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return this.getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    /**
     * Inflates the default menu and then clears and closes it, so the selection action mode shows
     * no items. Tapping an item shows its title in a toast, finishes the mode and clears the page
     * selection.
     */
    private final EmptyActionModeCallback selectionActionCallback = new EmptyActionModeCallback() {
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            Toast.makeText(getContext(), menuItem.getTitle(), Toast.LENGTH_LONG).show();
            actionMode.finish();
            clearSelection();
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.bkr_epub_selection_menus_default, menu);
            menu.clear();
            menu.close();//隐藏默认菜单
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            super.onDestroyActionMode(actionMode);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            menu.clear();
            menu.close();//隐藏默认菜单
            return false;
        }
    };

    /**
     * Tells the listener through onLoaded; called both when a selection change starts and when a
     * query finds no selection.
     */
    void onSelectionCleared() {
        if (readListener != null) {
            readListener.onLoaded();
        }
    }

    /**
     * True from a page selection change until the next touch DOWN, CANCEL or UP; together with
     * selectionFlag it keeps startFling on the current page.
     */
    boolean selectionPending = false;
    boolean selectionFlag = false;
    /**
     * Debounced selection query. A null selection, or one without a rectangle, clears
     * selectionFlag and notifies the listener; otherwise the rectangle is reported through
     * onSelectionRect.
     */
    Runnable selectionRunnable = new Runnable() {
        @Override
        public void run() {
            getSelection(new ValueCallback<Selection>() {
                @Override
                public void onReceiveValue(Selection selection) {
                    if (selection == null || selection.getRect() == null) {
                        selectionFlag = false;
                        onSelectionCleared();
                    } else {
                        onSelectionRect(selection.getRect());
                    }
                }
            });
        }
    };

    public static class ForwardingWebViewClient extends WebViewClient {
        private final WebViewCallback callback;

        public ForwardingWebViewClient(WebViewCallback callback) {
            this.callback = callback;
        }

        /**
         * tel:, sms:, mailto: and geo:0,0?q= URLs are opened with an ACTION_VIEW intent.
         * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, such as the
         * application context on API 21/22. True is returned even when no app can handle the URL,
         * so the WebView never loads these schemes.
         */
        private boolean handleSpecialUrl(WebView view, String data) {
            // Handle tel: sms: mailto: geo: scheme.
            if (data.startsWith("tel:") || data.startsWith("sms:")
                    || data.startsWith("mailto:") || data.startsWith("geo:0,0?q=")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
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
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (this.callback != null) {
                this.callback.onPageStarted(webView, url);
            }
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A non-null response from the callback is used; otherwise the default lookup runs.
            if (this.callback != null) {
                WebResourceResponse resp = this.callback.shouldInterceptRequest(view, url);
                if (resp != null) {
                    return resp;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Special schemes are checked first, then the callback, then the default behaviour.
            if (this.handleSpecialUrl(view, url)) {
                return true;
            }
            if (this.callback != null) {
                boolean handled = this.callback.shouldOverrideUrlLoading(view, url);
                if (handled) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (this.callback != null) {
                WebResourceResponse resp = this.callback.shouldInterceptRequest(view, request);
                if (resp != null) {
                    return resp;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @RequiresApi(api = 21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri != null) {
                if (this.handleSpecialUrl(view, uri.toString())) {
                    return true;
                }
            }
            if (this.callback != null) {
                boolean handled = this.callback.shouldOverrideUrlLoading(view, request);
                if (handled) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public static class ForwardingWebChromeClient extends WebChromeClient {
        private final WebViewCallback callback;

        public ForwardingWebChromeClient(WebViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Every geolocation prompt is answered with no permission and is not remembered.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress updates go to the callback, which here is the view's onPageProgress.
            if (this.callback != null) {
                this.callback.onPageProgress(view, newProgress);
            }
        }
    }

    public NestedWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(getWebViewContext(context), attrs);
        init();
    }

    public NestedWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(getWebViewContext(context), attrs, defStyleAttr);
        init();
    }

    /**
     * Window offset the nested parent reported in the last pre-scroll or scroll call.
     */
    private final int[] nestedScrollOffset = new int[2];
    /**
     * Sum of those offsets since ACTION_DOWN, applied to the copy given to the velocity tracker.
     */
    private final int[] totalNestedOffset = new int[2];
    /**
     * Shared output array for nested pre-scroll and scroll results; zeroed before each use.
     */
    final int[] nestedConsumed = new int[2];

    /**
     * Always one of SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING.
     */
    int scrollingState = SCROLL_STATE_IDLE;//滚动状态
    /**
     * When true, an interrupted smooth scroll restarts from the scroller's current X instead of
     * its start X.
     */
    boolean useScrollerCurrentFlag = false;
    /**
     * 空闲状态
     */
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * 拖动中
     */
    public static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * 惯性滑动中
     */
    public static final int SCROLL_STATE_SETTLING = 2;
    NestedScrollingChildHelper scrollingChildHelper;
}
