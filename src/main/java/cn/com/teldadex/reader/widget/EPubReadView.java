/*
 * Shows an EPUB book as a horizontal pager: each page of the RecyclerView-backed NestedPagerView
 * holds one spine chapter drawn by a WebRenderView, and the view implements ReaderBridge so
 * callers can navigate, style and decorate the book. bindBookWithSettings stores the book and
 * callback, applies CSS variables and fills PageAdapter with spine refs. Binding a holder loads
 * that chapter's URL, and shouldInterceptRequest answers the WebView from app assets, the EPUB zip
 * or a direct HTTP fetch, injecting the stored style properties into HTML. Style properties,
 * decorations by group and bookmark lists by chapter href live in maps on this view. They are
 * pushed to the laid-out pages and replayed through updatePageState when a page renders, which
 * also completes cross-chapter navigation parked in pendingLocator and the pending callbacks.
 * Touch handling turns vertical drags into adding or removing a bookmark and stops horizontal
 * paging beyond maxPageIndex.
 */
package cn.com.teldadex.reader.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldadex.epub.R;
import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.epub.EpubBook;
import cn.com.teldadex.reader.epub.model.el.Content;
import cn.com.teldadex.reader.epub.model.el.Item;
import cn.com.teldadex.reader.epub.model.el.NavPoint;
import cn.com.teldadex.reader.epub.model.el.Spine;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.model.LocatorEx;
import cn.com.teldadex.reader.model.Selection;
import cn.com.teldadex.reader.widget.pager2.NestedPagerView;
import cn.com.teldadex.util.IoUtils;
import cn.com.teldadex.util.ImageUtils;
import cn.com.teldadex.util.PathNormalizer;
import html.HtmlInjector;
import web.WebViewCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class EPubReadView extends NestedPagerView implements ReaderBridge {
    /**
     * Chrome major version below which the view runs in compat mode: pagerMode is forced to 1, and
     * the _compat CSS and JS assets and the compat flag of the HTML injector are used. A WebView
     * whose user agent has no Chrome token counts as version 0.
     */
    public static final int CHROME_COMPAT_THRESHOLD = 50;
    /**
     * Rewrites each chapter's HTML in shouldInterceptRequest from the stored style properties and
     * the compat flag.
     */
    private final HtmlInjector htmlProcessor = new HtmlInjector();
    /**
     * CSS variable name to value, for example "--BKR__fontSize" to "16px". shouldInterceptRequest
     * injects this map into every newly loaded chapter, while pages already loaded get each change
     * pushed to them directly.
     */
    private final Map<String, String> stylePropertyMap = new HashMap<>();
    /**
     * Decorations keyed by group, such as "highlight", "search" or "tts". The lists outlive the
     * pages, so onRender and refreshDecorations can redraw them on a page that loads later.
     */
    private final Map<String, List<Decoration>> decorationsByGroup = new HashMap<>();
    /**
     * Bookmark locators keyed by chapter href. Each LocatorEx caches its page within the chapter;
     * a page below 0 means not yet computed, and getVisibleLocator then asks the page for it.
     */
    private final Map<String, List<LocatorEx>> locatorExsByHref = new HashMap<>();
    /**
     * The fixed id "2147483647-foreground" lets updateDecoration replace the single TTS highlight
     * in the "tts" group by id instead of adding copies. Its locator marks the text being read.
     */
    private final Decoration ttsHighlight = new Decoration(String.format("%s-%s", Integer.MAX_VALUE, "foreground"), null, new Decoration.Foreground(0xff0000ff, true));
    /**
     * Text of the built-in CSS and JS assets keyed by asset path, filled on first request so each
     * variant is read from the APK once per view.
     */
    private final Map<String, String> assetCache = new HashMap<>();
    /**
     * Touch state shared by onInterceptTouchEvent and onTouchEvent: the down point here and the
     * latest move point below.
     */
    float touchDownX;
    float touchDownY;
    float lastTouchX;
    float lastTouchY;
    /**
     * Page view under the finger at ACTION_DOWN; at the chapter limit its canScrollHorizontally(1)
     * decides whether a leftward swipe may still turn pages inside the chapter.
     */
    View touchedChildView;
    /**
     * Highest spine index the reader may reach. It starts unbounded; goToPage sets it, clamped to
     * 0 or more, and both setCurrentItemLimited and onInterceptTouchEvent check it.
     */
    @IntRange(from = 0L)
    private int maxPageIndex = Integer.MAX_VALUE;
    /**
     * Chrome major version parsed from the default user agent in initView, 0 if none is found.
     */
    int webVersion = 0;
    // 是否处于垂直拖拽
    boolean verticalDragging = false;
    /**
     * Set once the current drag has been refused at the chapter limit, so the block and the
     * onPageCountChanged report happen once per gesture; cleared on the next down, up or cancel.
     */
    boolean horizontalBlocked = false;
    private EpubBook epubBook;
    private RenderCallback readerCallback;
    /**
     * 0 or 1, handed to each page's setPagerMode when it is bound; compat WebViews are held at 1.
     */
    private int pagerMode;
    private Locator currentLocator;
    /**
     * Target of a cross-chapter navigateTo, applied by updatePageState once the current page
     * renders with a matching href, then cleared.
     */
    private Locator pendingLocator;
    /**
     * Callback of restoreLocatorFromPage parked while the pager moves to the next chapter because
     * the current one gave no text; awaitingLoad keeps the locally flag of that call.
     */
    private ValueCallback<Locator> pendingLocatorCallback;
    private boolean awaitingLoad;
    /**
     * getVisibleLocator callback parked while the snapped page was not yet loaded; updatePageState
     * calls getVisibleLocator again with it when the page renders.
     */
    private ValueCallback<LocatorEx> pendingLocatorExCallback;
    /**
     * Registered on attach and unregistered on detach. For each selected page it tells the
     * callback the new chapter index, then re-runs updatePageState on every laid-out page so the
     * neighbours move to their first or last page.
     */
    private final OnPageChangeCallback pageChangeListener = new OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (readerCallback != null) {
                readerCallback.onPageChanged(position);
            }
            refreshAllPages();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Reports whether a bookmark sits on the visible page. It is posted 500 ms out with any
     * earlier pending run removed first, so a burst of style or page changes yields one check; the
     * answer is posted again so onCurrentPageBookmarkCallback runs on the UI thread.
     */
    Runnable refreshLocatorRunnable = new Runnable() {
        @Override
        public void run() {
            getVisibleLocator(new ValueCallback<LocatorEx>() {
                @Override
                public void onReceiveValue(LocatorEx value) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            readerCallback.onCurrentPageBookmarkCallback(value != null);
                        }
                    });
                }
            });
        }
    };

    public EPubReadView(Context context) {
        super(context);
        initView();
    }

    public EPubReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EPubReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public EPubReadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Builds a new locator for a manifest item: href is the item's content path in the book, type
     * its media type, and title the label of the second element of the book's nav pair when there
     * is one. Locations starts empty so callers can set a fragment on it without a null check.
     */
    public static Locator locatorForItem(@NonNull EpubBook book, Item item) {
        Locator locator = new Locator();
        locator.setHref(book.getItemContentPath(item));
        locator.setType(item.getMediaType());
        Pair<NavPoint, NavPoint> tocPair = book.findNavPair(item);
        if (tocPair != null && tocPair.second != null) {
            locator.setTitle(tocPair.second.getNavLabel().getText());
        }
        locator.setLocations(new Locator.Locations());
        return locator;
    }

    /**
     * Resolves the spine ref to its manifest item first, then builds the locator as locatorForItem
     * does.
     */
    public static Locator locatorForItemRef(@NonNull EpubBook book, Spine.ItemRef ref) {
        return locatorForItem(book, book.findItemForRef(ref));
    }

    /**
     * Shared by all four constructors. An offscreen limit of 1 keeps the previous and next
     * chapters bound, which updatePageState needs to park them at their last or first page.
     */
    void initView() {
        setOrientation(ORIENTATION_HORIZONTAL);
        setOffscreenPageLimit(1);

        // pageAdapter is a field initializer, which Java runs after the super constructor and
        // before this constructor body, so it is already set here.
        setAdapter(pageAdapter);

        // Example: a user agent containing "Chrome/96.0.4664.45 " gives 96, at or above the
        // threshold, so pagerMode starts at 0.
        Integer version = getChromeMajorVersion(getContext());
        webVersion = version;
        // 旧版内核只支持兼容模式
        pagerMode = webVersion < CHROME_COMPAT_THRESHOLD ? 1 : 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Takes the gesture away from the page WebView, following ViewGroup interception rules, when a
     * vertical drag is detected or the pager itself wants it; it also enforces the chapter limit
     * before the pager starts to scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                horizontalBlocked = false;
                touchDownX = ev.getX();
                lastTouchX = touchDownX;
                touchDownY = ev.getY();
                lastTouchY = touchDownY;
                // Remembered for the limit check below, which asks this child whether it can still
                // scroll horizontally.
                touchedChildView = recyclerView.findChildViewUnder(touchDownX, touchDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                float moveX = curX - touchDownX;
                float moveY = curY - touchDownY;
                float absMoveX = Math.abs(moveX);
                float absMoveY = Math.abs(moveY);

                // 垂直拖拽更新选区功能禁止
                if (absMoveX >= touchSlop || absMoveY >= touchSlop) {
                    if (absMoveY > absMoveX) {
                        verticalDragging = webVersion >= CHROME_COMPAT_THRESHOLD;
                    }
                }

                // 限制可翻到的页面范围
                if (absMoveX >= touchSlop && maxPageIndex >= 0 && !horizontalBlocked) {
                    int target = getCurrentItem();
                    int maxIndex = maxPageIndex;
                    if (target < maxIndex) {   // 尚未到达限制位置，不管是哪一方向的拖动，均可
                        setUserInputEnabled(true);
                    } else if (target == maxIndex) { // 在限制位置，查看继续左滑右滑能力
                        if (moveX < 0) {   // 继续往后翻页
                            boolean scrollable = touchedChildView.canScrollHorizontally(1);
                            setUserInputEnabled(scrollable);
                            if (!scrollable) {   // 在首尾位置
                                horizontalBlocked = true; // 阻塞重复处理
                                // Arguments are the limit and one past the current index, the
                                // chapter the user tried to reach.
                                readerCallback.onPageCountChanged(maxIndex, target + 1);
                            }
                        } else {   // 继续往前
                            setUserInputEnabled(true);
                        }

                    } else {
                        // 越过限制位置，不可滑动
                        horizontalBlocked = true;
                        setUserInputEnabled(false);   // 禁止拖拽
                        if (readerCallback != null) {
                            readerCallback.onPageCountChanged(maxIndex, target + 1);
                        }
                    }
                }

                lastTouchX = curX;
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_CANCEL:
            // Both end the gesture, so the per-gesture flags are reset here for the next one.
            case MotionEvent.ACTION_UP:
                verticalDragging = false;
                horizontalBlocked = false;
                break;
            default:
                break;
        }
        // Returning true for a vertical drag sends the rest of this gesture to onTouchEvent, where
        // the release decides on the bookmark.
        return verticalDragging || super.onInterceptTouchEvent(ev);
    }

    /**
     * Receives the gesture after interception. The move branch repeats the vertical-drag detection
     * of onInterceptTouchEvent so the flag stays current while events arrive here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                lastTouchX = touchDownX;
                touchDownY = event.getY();
                lastTouchY = touchDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                float moveX = curX - touchDownX;
                float moveY = curY - touchDownY;
                float absMoveX = Math.abs(moveX);
                float absMoveY = Math.abs(moveY);

                // 垂直拖拽更新选区功能禁止
                if (absMoveX >= touchSlop || absMoveY >= touchSlop) {
                    if (absMoveY > absMoveX) {
                        verticalDragging = webVersion >= CHROME_COMPAT_THRESHOLD;
                    }
                }

                lastTouchX = curX;
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Direction decides the action: ending below the down point adds a bookmark from
                // the current text, ending above removes the bookmark on the visible page.
                // Example: down at y 300 and last move at y 420 give +120, so
                // addHighlightFromSelection runs.
                if (verticalDragging) {
                    verticalDragging = false;
                    if ((lastTouchY - touchDownY) > 0) {
                        addHighlightFromSelection();
                    } else {
                        removeHighlightFromSelection();
                    }
                }
                break;
            default:
                break;
        }
        // verticalDragging is already false on release, so up and cancel events fall through to
        // the pager.
        return verticalDragging || super.onTouchEvent(event);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * A configuration change reflows the text, so cached bookmark pages are reset and decorations
     * redrawn before the callback hears of the change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scheduleLocatorReset();
        refreshDecorations();
        RenderCallback callback = readerCallback;
        if (callback != null) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        registerOnPageChangeCallback(pageChangeListener);
    }

    /**
     * Closes the book's zip file once the pager is torn down; shouldInterceptRequest reads chapter
     * resources from this same ZipFile.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregisterOnPageChangeCallback(pageChangeListener);

        if (epubBook != null) {
            ZipFile zipFile = epubBook.getZipFile();
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    // 手动通知其他页面 更新样式、选区等
    private void refreshAllPages() {
        // Walks only the children the layout manager holds now, the snapped page and its bound
        // neighbours; styles are not replayed on this path.
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView webView = child.findViewById(R.id.webView);
                updatePageState(webView, false);
            }
        }
    }

    /**
     * Brings one rendered page in line with the pager. A page before the current item is put on
     * its last page and one after on its first, so a swipe back or forward meets the adjoining
     * text. The current page applies any pending cross-chapter locator, resumes parked callbacks
     * and reports its page; refreshStyle then replays every stored decoration group. Pages not yet
     * loaded are skipped and handled again from onRender.
     */
    private void updatePageState(WebRenderView webView, boolean refreshStyle) {
        if (webView.isPageLoaded()) {
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(webView);
            if (holder == null) {
                return;
            }
            int position = holder.getAdapterPosition();
            if (position < getCurrentItem()) {
                webView.goToLastPage();
            } else if (position > getCurrentItem()) {
                webView.goToFirstPage();
            } else {
                if (pendingLocator != null) {
                    Locator oldLocator = getCurrentLocator();
                    // pendingLocator applies only once the pager has reached its chapter;
                    // otherwise it stays parked for a later render.
                    if (pendingLocator.getHref().equals(oldLocator.getHref())) {
                        final Locator oldLocation = pendingLocator;
                        Locator.Text text = oldLocation.getText();
                        Locator.Locations oldLocations = oldLocation.getLocations();
                        // 当前摘要位置优先级高于fragment，因此先处理
                        if (text != null) {
                            webView.goToLocator(text, false);
                        } else if (oldLocations != null && !ImageUtils.isBlank(oldLocations.getFragment())) {
                            webView.goToElement(oldLocations.getFragment(), false);
                        } else {
                            // Neither text nor fragment: the chapter opens at page 0.
                            webView.navigateToPage(0, false, 0);
                        }
                        pendingLocator = null;
                    }
                }

                // restoreLocatorFromPage moved here because the previous chapter had no text;
                // extraction is retried on this page with the saved locally flag.
                if (pendingLocatorCallback != null) {
                    restoreLocatorFromPage(webView, awaitingLoad, pendingLocatorCallback);
                }

                if (pendingLocatorExCallback != null) {
                    getVisibleLocator(pendingLocatorExCallback);
                }

                if (readerCallback != null) {
                    notifyPageChanged(webView, webView.getCurrPage());
                }
            }

            if (refreshStyle) {
                for (Map.Entry<String, List<Decoration>> entry : decorationsByGroup.entrySet()) {
                    webView.updateDecorations(entry.getKey(), null, entry.getValue());
                }
            }
        }
    }

    /**
     * Depth-first search of one nav subtree for entries whose src file, with any '#fragment'
     * removed and joined to the package directory, equals rootRelativeItemPath after
     * PathNormalizer.normalizePath. parentPoint stays the subtree's top entry through the
     * recursion, so each pair is (top-level entry, matching entry). Example: src
     * "text/ch1.xhtml#s2" with package directory "OEBPS" is compared as "OEBPS/text/ch1.xhtml".
     */
    private void collectTocEntries(List<Pair<NavPoint, NavPoint>> dest, NavPoint parentPoint, NavPoint curPoint, String rootRelativeItemPath) {
        Content content = curPoint.getContent();
        if (content != null) {
            // Split with limit 2 keeps everything after the first '#' in segments[1].
            String[] segments = content.getSrc().split("#", 2);
            String contentPath = PathNormalizer.normalizePath(String.format("%s/%s", epubBook.getPackageDirectory(), segments[0]));
            if (rootRelativeItemPath.equals(contentPath)) {
                dest.add(Pair.create(parentPoint, curPoint));
            }
        }

        List<NavPoint> curChildren = curPoint.getChildren();
        if (ImageUtils.isEmptyCollection(curChildren)) {
            return;
        }
        for (NavPoint child : curChildren) {
            collectTocEntries(dest, parentPoint, child, rootRelativeItemPath);
        }
    }

    /**
     * Reads the major version from the platform's default user agent. Example: "...
     * Chrome/96.0.4664.45 Mobile ..." is cut at the next space to "Chrome/96.0.4664.45", then to
     * the text between '/' and the first '.', giving 96. A non-numeric result falls back to 0
     * through parseIntOr, and a user agent with no "Chrome/" also gives 0.
     */
    private static Integer getChromeMajorVersion(Context context) {
        // 从UA中解析Chrome主版本号
        String userAgent = WebSettings.getDefaultUserAgent(context);
        int start = userAgent.indexOf("Chrome/");
        if (start >= 0) {
            int end = userAgent.indexOf(" ", start);
            String chromeVersionStr = userAgent.substring(start, end);
            String firstSeg = chromeVersionStr.substring(chromeVersionStr.indexOf("/") + 1, chromeVersionStr.indexOf("."));
            return ImageUtils.parseIntOr(firstSeg, 0);
        } else {
            return 0;
        }
    }

    /**
     * Sets every cached bookmark page to -1 so getVisibleLocator asks the pages again after
     * reflow, then schedules the debounced bookmark check.
     */
    private void scheduleLocatorReset() {
        // 重新计算locatorExs
        for (Map.Entry<String, List<LocatorEx>> entry : locatorExsByHref.entrySet()) {
            List<LocatorEx> list = entry.getValue();
            if (list == null || list.size() == 0) {
                continue;
            }
            for (LocatorEx locatorEx : list) {
                locatorEx.setPage(-1);
            }
        }

        removeCallbacks(refreshLocatorRunnable);
        postDelayed(refreshLocatorRunnable, 500);
    }

    /**
     * Redraws the three known groups on every laid-out page: each is removed first, then sent in
     * full with an empty previous list. Other groups stored in decorationsByGroup are left as they
     * were on the pages.
     */
    private void refreshDecorations() {
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView webView = child.findViewById(R.id.webView);
                webView.removeDecorations("highlight");
                webView.removeDecorations("search");
                webView.removeDecorations("tts");

                webView.updateDecorations("highlight", new ArrayList<>(), decorationsByGroup.get("highlight"));
                webView.updateDecorations("search", new ArrayList<>(), decorationsByGroup.get("search"));
                webView.updateDecorations("tts", new ArrayList<>(), decorationsByGroup.get("tts"));
            }
        }
    }

    /**
     * Horizontal scroll extent of this view, which onLongClick uses as the width for its page-turn
     * zones.
     */
    @Override
    public int getClientWidth() {
        return computeHorizontalScrollExtent();
    }

    /**
     * The locator arrives through callback, read from the page the snap helper reports as current;
     * the return value is false in every case.
     */
    @Override
    public boolean fetchLocator(boolean locally, ValueCallback<Locator> callback) {
        WebRenderView webView = snapHelper.findSnapView(layoutManager).findViewById(R.id.webView);
        restoreLocatorFromPage(webView, locally, callback);
        return false;
    }

    /**
     * Asks the page to extract text, passing 0 and, when the TTS highlight is in this same
     * chapter, its text, and parses the JSON reply into a Locator.Text. No text moves the pager to
     * the next chapter and parks the callback until that page renders; no next chapter answers
     * null. With locally false the found text also becomes the TTS highlight and the page scrolls
     * to it.
     */
    void restoreLocatorFromPage(WebRenderView webView, boolean locally, ValueCallback<Locator> callback) {
        final Locator oldLocator = getCurrentLocator();

        Locator ttsLocator = ttsHighlight.getLocator();
        Locator.Text text = null;
        if (ttsLocator != null && Objects.equals(ttsLocator.getHref(), oldLocator.getHref())) {
            text = ttsLocator.getText();
        }

        webView.extractText(0, text, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Both the literal "null" and an empty reply count as no text on this page.
                if ("null".equals(s) || TextUtils.isEmpty(s)) {
                    // Next chapter index; with 10 chapters and current item 9 it is 10, not below
                    // the count, so the callback gets null.
                    int current = EPubReadView.this.getCurrentItem() + 1;
                    int count = pageAdapter.getItemCount();
                    if (current >= 0 && current < count) {
                        // Saved so the retry in updatePageState keeps this call's locally flag.
                        awaitingLoad = locally;
                        EPubReadView.this.pendingLocatorCallback = callback; // 等待翻页回调
                        EPubReadView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                EPubReadView.this.setCurrentItemLimited(current, false);
                            }
                        });
                    } else {
                        EPubReadView.this.pendingLocatorCallback = null;
                        callback.onReceiveValue(null);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Locator.Text text = Locator.Text.fromJSON(jsonObject);
                        // oldLocator is a new object from getCurrentLocator, so setting its text
                        // changes only this result.
                        oldLocator.setText(text);
                        if (!locally) {
                            // The same Decoration instance is reused, so updateDecoration replaces
                            // the stored TTS entry by its fixed id.
                            ttsHighlight.setLocator(oldLocator);
                            updateDecoration(webView, "tts", ttsHighlight);

                            webView.goToLocator(oldLocator.getText(), false);
                        }

                        callback.onReceiveValue(oldLocator);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onReceiveValue(null);
                    } finally {
                        // Runs after success and after a parse failure alike, so the parked
                        // callback is dropped once this answer is delivered.
                        EPubReadView.this.pendingLocatorCallback = null; // 置空
                    }
                }
            }
        });
    }

    @Override
    public void clearSelection(WebRenderView webView) {
        webView.clearSelection();
    }

    @Override
    public void clearSelections() {
        // Clears the selection on every laid-out page, whether or not it has finished loading.
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView webView = child.findViewById(R.id.webView);
                webView.clearSelection();
            }
        }
    }

    @Override
    public void release() {

        // Releasing drops all style properties through clearProperties; decorations, bookmarks and
        // the bound book stay.
        clearProperties(null);
    }

    /**
     * Removes the group from loaded pages only; the stored list in decorationsByGroup is kept, so
     * a later render of a page draws it again.
     */
    @Override
    public void clearDecorations(String group) {
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView webView = child.findViewById(R.id.webView);
                if (webView.isPageLoaded()) {
                    webView.removeDecorations(group);
                }
            }
        }
    }

    /**
     * Moves to the chapter and fragment of a table-of-contents entry, with autoClear false.
     */
    public void navigateToToc(@NonNull NavPoint navPoint) {
        navigateToTocEntry(navPoint, false);
    }

    /**
     * Handles links clicked inside a page: href is looked up as a manifest path, and the position
     * of its item among the book's spine refs becomes the pager index. The jump is posted, and
     * true tells shouldOverrideUrlLoading the link was internal; false sends the URL to a Custom
     * Tab.
     */
    boolean navigateToHref(String href) {
        Item findItem = epubBook.findItemForPath(href);
        if (findItem == null) {
            return false;
        }
        int preIndex = 0;
        boolean jumped = false;
        Iterable<Spine.ItemRef> refs = epubBook.getPackaging().getSpine().getItemRefs();
        for (Spine.ItemRef ref : refs) {
            if (ref.getIdRef().equals(findItem.getId())) {
                jumped = true;
                break;
            }
            preIndex++;
        }

        if (jumped) {
            final int target = preIndex;
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItemLimited(target, false);
                }
            });
        }

        return jumped;
    }

    /**
     * Sets the highest chapter index the pager may reach, clamped to 0 or more; the pager itself
     * does not move. Example: -2 becomes 0, allowing only the first chapter.
     */
    @Override
    public void goToPage(@IntRange(from = 0L) int page) {
        maxPageIndex = Math.max(0, page);
    }

    /**
     * Entries whose target item cannot be found are ignored; locally is passed on as navigateTo's
     * autoClear.
     */
    public void navigateToTocEntry(@NonNull NavPoint tocItem, boolean locally) {
        Locator target = locatorForTocEntry(tocItem);
        if (target != null) {
            navigateTo(target, locally);
        }
    }

    /**
     * Progression is not computed; 0 is returned for every position.
     */
    @Override
    public double getProgression() {
        return 0;
    }

    /**
     * Drops the first stored decoration with this id from the group, then removes it from the
     * given page if that page has loaded. Other laid-out pages keep drawing it until they are
     * redrawn.
     */
    @Override
    public void removeDecoration(WebRenderView webView, String group, String id) {
        List<Decoration> decorations = decorationsByGroup.get(group);
        if (decorations != null) {
            Iterator<Decoration> iterator = decorations.iterator();
            Decoration match = null;
            while (iterator.hasNext()) {
                Decoration next = iterator.next();
                if (id.equals(next.getId())) {
                    match = next;
                    break;
                }
            }
            if (match != null) {
                decorations.remove(match);
            }
        }
        if (webView.isPageLoaded()) {
            webView.removeDecoration(group, id);
        }
    }

    /**
     * Answers null when no page is snapped; otherwise the snapped page's current text is attached
     * to a new locator for the current chapter.
     */
    @Override
    public void queryCurrentLocator(ValueCallback<Locator> callback) {
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            callback.onReceiveValue(null);
        } else {
            WebRenderView webView = view.findViewById(R.id.webView);
            // 获取摘要位置，更新到当前locator
            webView.getCurrentLocator(new ValueCallback<Locator.Text>() {
                @Override
                public void onReceiveValue(Locator.Text text) {
                    final Locator oldLocator = EPubReadView.this.getCurrentLocator();
                    oldLocator.setText(text);
                    callback.onReceiveValue(oldLocator);
                }
            });
        }
    }

    /**
     * Removes the keys from the store and from every laid-out page, zeroes the vertical padding
     * when the page gutter is among them, then runs the after-style refresh.
     */
    @Override
    public void removeProperties(ValueCallback<String> callback, String... keys) {
        boolean padding = false;

        for (String key : keys) {
            stylePropertyMap.remove(key);
            // The gutter key also drives this view's top and bottom padding, set in setStyles and
            // setPageMargin, so removing it resets that padding.
            if (!padding && "--BKR__pageGutter".equals(key)) {
                padding = true;
            }
        }

        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                wv.removeProperties(callback, keys);
            }
        }

        if (padding) {
            setPadding(0, 0, 0, 0);
        }

        // 重新计算locatorExs
        refreshAfterStyleChange();
    }

    /**
     * Stores one property and pushes it to every laid-out page; unlike setPageMargin it leaves the
     * padding alone, even for the gutter key.
     */
    @Override
    public void setProperty(String key, String value, ValueCallback<String> callback) {
        stylePropertyMap.put(key, value);
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                wv.setProperty(key, value, callback);
            }
        }

        refreshAfterStyleChange();
    }

    @Override
    public void removeProperty(ValueCallback<String> callback, String key) {
        if (key == null) return;
        stylePropertyMap.remove(key);

        // As in removeProperties, dropping the gutter resets the top and bottom padding; a null
        // key returns before anything changes.
        boolean padding = "--BKR__pageGutter".equals(key);
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView webView = child.findViewById(R.id.webView);
                webView.removeProperty(callback, key);
            }
        }

        if (padding) {
            setPadding(0, 0, 0, 0);
        }

        refreshAfterStyleChange();
    }

    /**
     * Merges the map into the store, sends it to every laid-out page, and turns a gutter value
     * into top and bottom padding of twice its number. A null map does nothing.
     */
    @Override
    public void setStyles(Map<String, String> style, ValueCallback<String> callback) {
        if (style == null) return;
        stylePropertyMap.putAll(style);

        boolean padding = style.containsKey("--BKR__pageGutter");
        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView webView = child.findViewById(R.id.webView);
                webView.setProperties(style, callback);
            }
        }

        if (padding) {
            String px = style.get("--BKR__pageGutter");
            // Drops the last two characters, the "px" suffix, and doubles the number: "16px" gives
            // padding 32 above and below, the same as setPageMargin(16). A value that is not
            // numeric after the cut leaves the padding unchanged.
            if (px != null && px.length() > 2) {
                px = px.substring(0, px.length() - 2);
                try {
                    int value = Integer.parseInt(px) * 2;
                    setPadding(0, value, 0, value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        refreshAfterStyleChange();
    }

    @Override
    public String getProperty(String key) {
        return stylePropertyMap.get(key);
    }

    /**
     * Clamped to 1 or 2 columns: 0 gives 1, and 3 gives 2.
     */
    @Override
    public void setColumnCount(int count) {
        int actual = Math.min(2, Math.max(1, count));
        setProperty("--BKR__colCount", String.valueOf(actual), null);
    }

    @Override
    public void setFontVariant(String value) {
        setProperty("--BKR__fontVariant", value, null);
    }

    /**
     * The float is printed as is: 0.1f gives "0.1em".
     */
    @Override
    public void setLetterSpacing(float em) {
        setProperty("--BKR__letterSpacing", em + "em", null);
    }

    /**
     * Sent unitless: 1.5f gives "1.5".
     */
    @Override
    public void setLineHeight(float value) {
        setProperty("--BKR__lineHeight", String.valueOf(value), null);
    }

    /**
     * The gutter is sent in px and the top and bottom padding set to twice it: 12 gives "12px" and
     * padding 24.
     */
    @Override
    public void setPageMargin(int padding) {
        setProperty("--BKR__pageGutter", padding + "px", null);

        int gap = 2 * padding;
        setPadding(0, gap, 0, gap);
    }

    @Override
    public void setTextColor(int color) {
        // Alpha goes out as a 0–1 fraction: 0xff336699 gives "rgba(51, 102, 153, 1.0)".
        setProperty("--BKR__textColor", String.format("rgba(%s, %s, %s, %s)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f), null);
    }

    @Override
    public void setTextFont(String font) {
        setProperty("--BKR__fontFamily", font, null);
    }

    /**
     * Percent of the base size, e.g. 120 gives "120%"; it replaces a px size set earlier because
     * both use the same key.
     */
    @Override
    public void setTextSizePercent(int percent) {
        setProperty("--BKR__fontSize", percent + "%", null);
    }

    /**
     * Device pixels are divided by display density and truncated: 50 px at density 3.0 gives 16,
     * sent as "16px".
     */
    @Override
    public void setTextSizePx(int px) {
        px = (int) (px / getResources().getDisplayMetrics().density);
        setProperty("--BKR__fontSize", px + "px", null);
    }

    @Override
    public void setWordSpacing(float rem) {
        setProperty("--BKR__wordSpacing", rem + "rem", null);
    }

    /**
     * WebViews below the threshold stay at mode 1 whatever is asked. The mode is read when a page
     * is bound, so pages bound earlier keep theirs.
     */
    @Override
    public void setPagerMode(int mode) {
        if (webVersion < CHROME_COMPAT_THRESHOLD) {
            pagerMode = 1;
        } else {
            pagerMode = mode;
        }
    }

    @Override
    public void removeProperty(String key) {
        removeProperty(null, key);
    }

    @Override
    public void removeProperties(String... keys) {
        removeProperties(null, keys);
    }

    /**
     * Removes the TTS decoration from the store and all loaded pages, then forgets its locator so
     * refreshAfterStyleChange no longer scrolls to it; true is returned in every case.
     */
    @Override
    public boolean clearTtsHighlight() {
        removeDecoration("tts", ttsHighlight.getId());
        ttsHighlight.setLocator(null);
        return true;
    }

    /**
     * Builds a new locator for the chapter at the current pager index on each call, so callers may
     * change the returned object freely.
     */
    @Override
    public Locator getCurrentLocator() {
        int item = getCurrentItem();
        Spine.ItemRef ref = pageAdapter.getItemRefAt(item);
        return locatorForItemRef(epubBook, ref);
    }

    /**
     * Chapters above maxPageIndex are refused: the pager stays and the callback gets the limit and
     * the requested index, e.g. (3, 5).
     */
    @Override
    public void setCurrentItemLimited(int item, boolean smoothScroll) {
        int max = maxPageIndex;
        if (item > max) {
            if (readerCallback != null) {
                readerCallback.onPageCountChanged(max, item);
            }

        } else {
            super.setCurrentItemLimited(item, smoothScroll);
        }
    }

    /**
     * At least one page on each side stays bound, which updatePageState and refreshAllPages rely
     * on for the neighbouring chapters.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(Math.max(limit, 1));
    }

    /**
     * Drops every stored style property, asks each page to run removeProperties with those keys,
     * and resets the padding. release() calls it with no callback.
     */
    @Override
    public void clearProperties(ValueCallback<String> callback) {
        // Keys are copied before the store is cleared so the pages can still be told which ones to
        // remove.
        String[] array = stylePropertyMap.keySet().toArray(new String[0]);
        stylePropertyMap.clear();

        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                wv.removeProperties(callback, array);
            }
        }

        setPadding(0, 0, 0, 0);

        refreshAfterStyleChange();
    }

    @Override
    public void getSelection(ValueCallback<Selection> callback) {
        // Answers null when no page is snapped; otherwise the snapped page reports its selection.
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            callback.onReceiveValue(null);
        } else {
            WebRenderView webRenderView = view.findViewById(R.id.webView);
            webRenderView.getSelection(callback);
        }
    }

    /**
     * Appends every locator to its href's list without checking for duplicates, then schedules one
     * debounced bookmark check for the whole batch.
     */
    @Override
    public void highlightLocators(List<LocatorEx> locatorExs) {
        for (LocatorEx locatorEx : locatorExs) {
            Locator locator = locatorEx.getLocator();
            String href = locator.getHref();
            List<LocatorEx> list = locatorExsByHref.get(href);
            if (list == null) {
                list = new ArrayList<>();
                locatorExsByHref.put(href, list);
            }

            list.add(locatorEx);
        }

        removeCallbacks(refreshLocatorRunnable);
        postDelayed(refreshLocatorRunnable, 500);
    }

    public void fetchElementPosition(String selector, ValueCallback<Float> callback) {
        // Answers null when no page is snapped; otherwise the snapped page resolves the selector
        // to its offset.
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            callback.onReceiveValue(null);
        } else {
            WebRenderView webRenderView = view.findViewById(R.id.webView);
            webRenderView.getElementOffset(selector, callback);
        }
    }

    /**
     * Records the bookmark under its href. When it belongs to the current chapter and that page
     * has loaded, its page is computed and cached, and the callback hears true if it falls on the
     * visible page; in other chapters its page stays as given until getVisibleLocator asks.
     */
    @Override
    public void addBookmarkLocator(final LocatorEx locatorEx) {
        Locator locator = locatorEx.getLocator();
        String href = locator.getHref();
        List<LocatorEx> list = locatorExsByHref.get(href);
        if (list == null) {
            list = new ArrayList<>();
            locatorExsByHref.put(href, list);
        }

        list.add(locatorEx);
        Spine.ItemRef ref = pageAdapter.getItemRefAt(getCurrentItem());
        String currentHref = epubBook.getRefContentPath(ref);
        if (href.equals(currentHref)) {
            View child = snapHelper.findSnapView(layoutManager);
            WebRenderView webRenderView = child.findViewById(R.id.webView);
            if (webRenderView.isPageLoaded()) {
                webRenderView.getPageForLocator(locator.getText(), new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        locatorEx.setPage(value);
                        // value is an Integer unboxed for the comparison with the int page index.
                        if (value == webRenderView.getCurrPage()) {
                            readerCallback.onCurrentPageBookmarkCallback(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * list.remove uses equals, so the LocatorEx from the callback must equal the stored one to be
     * dropped; an href with no list first gets an empty one.
     */
    @Override
    public void removeBookmarkLocator(final LocatorEx locatorEx) {
        Locator locator = locatorEx.getLocator();
        String href = locator.getHref();
        List<LocatorEx> list = locatorExsByHref.get(href);
        if (list == null) {
            list = new ArrayList<>();
            locatorExsByHref.put(href, list);
        }

        // Mirrors addBookmarkLocator: drops the locator and reports false when it was on the
        // current page.
        list.remove(locatorEx);
        Spine.ItemRef ref = pageAdapter.getItemRefAt(getCurrentItem());
        String currentHref = epubBook.getRefContentPath(ref);
        if (href.equals(currentHref)) {
            View child = snapHelper.findSnapView(layoutManager);
            WebRenderView webRenderView = child.findViewById(R.id.webView);
            if (webRenderView.isPageLoaded()) {
                webRenderView.getPageForLocator(locator.getText(), new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer value) {
                        locatorEx.setPage(value);
                        if (value == webRenderView.getCurrPage()) {
                            readerCallback.onCurrentPageBookmarkCallback(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends without checking ids, so the same id can appear twice; updateDecoration is the
     * replacing variant. Only the given page draws it, and only if loaded; other pages pick it up
     * on their next render.
     */
    @Override
    public void addDecoration(WebRenderView webView, String group, Decoration decoration) {
        List<Decoration> decorations = decorationsByGroup.get(group);
        if (decorations == null) {
            decorations = new ArrayList<>();
            decorationsByGroup.put(group, decorations);
        }

        decorations.add(decoration);

        if (webView.isPageLoaded()) {
            webView.addDecoration(group, decoration);
        }
    }

    /**
     * Merges a batch into the group: stored entries equal to any new one are taken out, then the
     * batch is appended. Example: stored [A, B] with new [B, C] gives [A, B, C], and the page
     * receives the snapshot [A, B] and the new list [A, B, C].
     */
    @Override
    public void addDecorations(WebRenderView webView, String group,
                               List<Decoration> decorations) {
        List<Decoration> origDecorations = decorationsByGroup.get(group);
        if (origDecorations == null) {
            origDecorations = new ArrayList<>();
            decorationsByGroup.put(group, origDecorations);
        }

        // Snapshot taken before the merge so the page is told the previous state of the group.
        final List<Decoration> preDecorations = new ArrayList<>(origDecorations);

        Iterator<Decoration> iterator = origDecorations.iterator();
        while (iterator.hasNext()) {
            Decoration pre = iterator.next();
            if (decorations.contains(pre)) {
                iterator.remove();
            }
        }

        origDecorations.addAll(decorations);

        if (webView.isPageLoaded()) {
            webView.updateDecorations(group, preDecorations, origDecorations);
        }
    }

    /**
     * Removes the first decoration with this id from the store and from every loaded page.
     */
    @Override
    public void removeDecoration(String group, String decorId) {
        List<Decoration> decorations = decorationsByGroup.get(group);
        if (decorations != null) {
            Decoration match = null;
            Iterator<Decoration> iterator = decorations.iterator();
            while (iterator.hasNext()) {
                Decoration curHigh = iterator.next();
                if (decorId.equals(curHigh.getId())) {
                    match = curHigh;
                    break;
                }
            }

            if (match != null) {
                decorations.remove(match);
            }
        }

        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                if (wv.isPageLoaded()) {
                    wv.removeDecoration(group, decorId);
                }
            }
        }
    }

    /**
     * Replaces by id: a stored decoration with the same id is removed and the new one appended at
     * the end, so repeated updates of the TTS highlight keep a single copy. Only the given page is
     * updated, and only if loaded.
     */
    @Override
    public void updateDecoration(WebRenderView webView, String group,
                                 Decoration decoration) {
        List<Decoration> decorations = decorationsByGroup.get(group);
        if (decorations == null) {
            decorations = new ArrayList<>();
            decorationsByGroup.put(group, decorations);
        }

        Decoration match = null;
        Iterator<Decoration> iterator = decorations.iterator();
        while (iterator.hasNext()) {
            Decoration pre = iterator.next();
            if (pre.getId().equals(decoration.getId())) {
                match = pre;
                break;
            }
        }
        if (match != null) {
            decorations.remove(match);
        }

        decorations.add(decoration);

        if (webView.isPageLoaded()) {
            webView.setDecoration(group, decoration);
        }
    }

    /**
     * Same merge as the page-specific addDecorations, sent to every loaded page.
     */
    @Override
    public void addDecorations(String group, List<Decoration> decorations) {
        List<Decoration> origDecorations = decorationsByGroup.get(group);
        if (origDecorations == null) {
            origDecorations = new ArrayList<>();
            decorationsByGroup.put(group, origDecorations);
        }

        final List<Decoration> preDecorations = new ArrayList<>(origDecorations);

        Iterator<Decoration> iterator = origDecorations.iterator();
        while (iterator.hasNext()) {
            Decoration pre = iterator.next();
            if (decorations.contains(pre)) {
                iterator.remove();
            }
        }

        origDecorations.addAll(decorations);

        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                if (wv.isPageLoaded()) {
                    wv.updateDecorations(group, preDecorations, origDecorations);
                }
            }
        }
    }

    /**
     * Appends the batch after a snapshot without first taking out equal entries as addDecorations
     * does: stored [A] with new [A, B] gives [A, A, B]. Only the given page is updated, and only
     * if loaded.
     */
    @Override
    public void setDecorations(WebRenderView webView, String group,
                                  List<Decoration> decorations) {
        List<Decoration> origDecorations = decorationsByGroup.get(group);
        if (origDecorations == null) {
            origDecorations = new ArrayList<>();
            decorationsByGroup.put(group, origDecorations);
        }

        final List<Decoration> preDecorations = new ArrayList<>(origDecorations);
        origDecorations.addAll(decorations);

        if (webView.isPageLoaded()) {
            webView.updateDecorations(group, preDecorations, origDecorations);
        }
    }

    /**
     * Appends without an id check and adds the decoration to every loaded page.
     */
    @Override
    public void setDecoration(String group, Decoration decoration) {
        List<Decoration> decorations = decorationsByGroup.get(group);
        if (decorations == null) {
            decorations = new ArrayList<>();
            decorationsByGroup.put(group, decorations);
        }

        decorations.add(decoration);

        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                if (wv.isPageLoaded()) {
                    wv.addDecoration(group, decoration);
                }
            }
        }
    }

    /**
     * Appends like the page-specific setDecorations, then sends the snapshot and the result to
     * every loaded page.
     */
    @Override
    public void setDecorations(String group, List<Decoration> decorations) {
        List<Decoration> origDecorations = decorationsByGroup.get(group);
        if (origDecorations == null) {
            origDecorations = new ArrayList<>();
            decorationsByGroup.put(group, origDecorations);
        }

        final List<Decoration> preDecorations = new ArrayList<>(origDecorations);
        origDecorations.addAll(decorations);

        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                if (wv.isPageLoaded()) {
                    wv.updateDecorations(group, preDecorations, origDecorations);
                }
            }
        }
    }

    /**
     * Replaces by id as the page-specific updateDecoration does, then sets the decoration on every
     * loaded page.
     */
    @Override
    public void updateDecoration(String group, Decoration decoration) {
        List<Decoration> decorations = decorationsByGroup.get(group);
        if (decorations == null) {
            decorations = new ArrayList<>();
            decorationsByGroup.put(group, decorations);
        }

        Decoration match = null;
        Iterator<Decoration> iterator = decorations.iterator();
        while (iterator.hasNext()) {
            Decoration pre = iterator.next();
            if (pre.getId().equals(decoration.getId())) {
                match = pre;
                break;
            }
        }

        if (match != null) {
            decorations.remove(match);
        }

        decorations.add(decoration);

        int size = layoutManager.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                WebRenderView wv = child.findViewById(R.id.webView);
                if (wv.isPageLoaded()) {
                    wv.setDecoration(group, decoration);
                }
            }
        }
    }

    /**
     * 向前翻页，章节内无法翻页时切换到上一章节
     */
    @Override
    public boolean goToPreviousPage() {
        // Without a snapped page nothing can turn, so false.
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) return false;
        WebRenderView webView = view.findViewById(R.id.webView);
        if (webView.goToPreviousPage()) {  // 章节内已翻页
            return true;
        } else {
            // Chapter before the current one; at chapter 0 this is -1, fails the range check, and
            // false is returned.
            int current = getCurrentItem() - 1;
            int count = pageAdapter.getItemCount();
            // 尝试切换到上一章节
            if (current >= 0 && current < count) {
                // The chapter switch is posted to the view's queue and runs after this call
                // returns, so true is reported before the pager moves. setCurrentItem is called
                // directly, without the maxPageIndex check of setCurrentItemLimited.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(current);
                    }
                });
                return true;
            }
            return false;
        }
    }

    /**
     * Locator for any spine ref of the bound book, built as locatorForItem does.
     */
    public Locator locatorForSpineItem(Spine.ItemRef ref) {
        return locatorForItemRef(epubBook, ref);
    }

    /**
     * For another chapter, parks the locator in pendingLocator and moves the pager to the index of
     * the ref whose content path equals its href; updatePageState applies it after render, and
     * true means the chapter was found. Within the current chapter it goes to the text first, then
     * the fragment, and otherwise to page 0 returning false. autoClear doubles as the smoothScroll
     * flag of the chapter switch.
     */
    @Override
    public boolean navigateTo(@NonNull Locator locator, boolean autoClear) {
        Locator oldLocator = getCurrentLocator();
        if (!oldLocator.getHref().equals(locator.getHref())) {  // 需要跳转章节
            pendingLocator = locator;
            int index = 0;
            boolean found = false;
            for (Spine.ItemRef itemRef : pageAdapter.getData()) {
                String href = epubBook.getRefContentPath(itemRef);
                if (href.equals(locator.getHref())) {
                    found = true;
                    break;
                }
                index++;
            }
            if (found) {
                setCurrentItemLimited(index, autoClear);
                return true;
            } else {
                return false;
            }
        } else {
            View view = snapHelper.findSnapView(layoutManager);
            WebRenderView webView = view.findViewById(R.id.webView);
            Locator.Text text = locator.getText();
            if (text != null) {
                return webView.goToLocator(text, autoClear);
            }
            Locator.Locations locations = locator.getLocations();
            if (locations != null && !ImageUtils.isBlank(locations.getFragment())) {
                return webView.goToElement(locations.getFragment(), autoClear);
            }

            webView.navigateToPage(0, autoClear, 0);
            return false;
        }
    }

    /**
     * Blank ids and unknown groups give null; otherwise the first decoration in the group with a
     * matching id.
     */
    public Decoration findDecoration(String group, String decorationId) {
        if (ImageUtils.isBlank(decorationId)) return null;
        List<Decoration> list = decorationsByGroup.get(group);
        if (list == null) return null;
        for (Decoration decoration : list) {
            if (decorationId.equals(decoration.getId())) {
                return decoration;
            }
        }
        return null;
    }

    /**
     * Finds the bookmark on the visible page of the current chapter, or null. Cached pages are
     * compared at once; others are asked from the page and cached on reply. remaining counts
     * unanswered bookmarks and is forced to 0 on a match, and the callback fires when it reaches
     * 0. Example: cached pages 2 and 7 with the page at 7: the first drops remaining to 1, the
     * second matches and is reported. An unloaded page parks the callback for updatePageState.
     */
    @Override
    public void getVisibleLocator(ValueCallback<LocatorEx> callback) {
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            callback.onReceiveValue(null);
        } else {
            final WebRenderView webRenderView = view.findViewById(R.id.webView);
            if (webRenderView.isPageLoaded()) {
                final int pageIndex = webRenderView.getCurrPage();
                final Spine.ItemRef ref = pageAdapter.getItemRefAt(getCurrentItem());
                final String href = epubBook.getRefContentPath(ref);
                final List<LocatorEx> locatorExs = locatorExsByHref.get(href);
                if (locatorExs == null || locatorExs.size() == 0) {
                    callback.onReceiveValue(null);
                    return;
                }

                // AtomicInteger and the one-element array let the anonymous callbacks share
                // mutable state with this loop.
                final AtomicInteger remaining = new AtomicInteger(locatorExs.size());
                final LocatorEx[] matchedLocatorEx = {null};
                for (final LocatorEx locatorEx : locatorExs) {
                    if (locatorEx.getPage() >= 0) {
                        if (locatorEx.getPage() == pageIndex) {
                            matchedLocatorEx[0] = locatorEx;
                            remaining.set(0);
                        } else {
                            remaining.decrementAndGet();
                        }

                        if (remaining.get() == 0) {
                            callback.onReceiveValue(matchedLocatorEx[0] == null ? null : matchedLocatorEx[0]);
                        }
                    } else {
                        webRenderView.getPageForLocator(locatorEx.getLocator().getText(), new ValueCallback<Integer>() {
                            @Override
                            public void onReceiveValue(Integer visibility) {
                                locatorEx.setPage(visibility);
                                if (visibility == pageIndex) {
                                    matchedLocatorEx[0] = locatorEx;
                                    remaining.set(0);
                                } else {
                                    remaining.decrementAndGet();
                                }

                                if (remaining.get() == 0) callback.onReceiveValue(matchedLocatorEx[0] == null ? null : matchedLocatorEx[0]);
                            }
                        });
                    }

                    // Stops issuing page queries once a match has been reported.
                    if (remaining.get() == 0) break;
                }
            } else {
                pendingLocatorExCallback = callback;
            }
        }
    }

    /**
     * Finds the table-of-contents entry whose section covers the current page. Entries pointing at
     * the current chapter file are collected, and each with a '#fragment' asks the page on which
     * page that element lies. An entry on the current page wins at once; otherwise the latest one
     * starting before it is kept. Example: current page 4 with anchors on pages 0, 3 and 6 gives
     * the entry on page 3. Entries without a fragment count as answered, and index 0 is the
     * fallback.
     */
    public void fetchCurrentTocEntry(final ValueCallback<Pair<NavPoint, NavPoint>> callback) {
        if (this.epubBook == null) {
            callback.onReceiveValue(null);
            return;
        }

        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            callback.onReceiveValue(null);
            return;
        }

        final WebRenderView webRenderView = view.findViewById(R.id.webView);
        if (webRenderView.isPageLoaded()) {
            final int pageIndex = webRenderView.getCurrPage();
            Spine.ItemRef ref = getCurrentItemEntity();
            Item item = this.epubBook.findItemForRef(ref);
            if (item == null || ImageUtils.isBlank(item.getHref())) {
                callback.onReceiveValue(null);
                return;
            }

            // Built from the root directory and the item href, then normalized, to be compared
            // with the paths collectTocEntries builds from nav sources.
            final String rootRelativeItemPath = PathNormalizer.normalizePath(String.format("%s/%s", epubBook.getRootDirectory(), item.getHref()));
            List<NavPoint> list = this.epubBook.getNavPoints();
            final List<Pair<NavPoint, NavPoint>> frontSegs = new ArrayList<>();
            for (NavPoint navPoint : list) {
                collectTocEntries(frontSegs, navPoint, navPoint, rootRelativeItemPath);
            }

            final int frontTotal = frontSegs.size();
            if (frontTotal == 0) {
                callback.onReceiveValue(null);
                return;
            }
            final AtomicInteger completed = new AtomicInteger(0);
            final int[] minSucceed = {0};
            final int[] matchedPairIndex = {0};
            for (final Pair<NavPoint, NavPoint> pair : frontSegs) {
                Content content = pair.second.getContent();
                if (content != null) {
                    String[] segments = content.getSrc().split("#", 2);
                    if (segments.length > 1) {
                        webRenderView.getElementPage(segments[1], new ValueCallback<Integer>() {
                            @Override
                            public void onReceiveValue(Integer value) {
                                completed.incrementAndGet();
                                if (value == pageIndex) {
                                    minSucceed[0] = value;
                                    matchedPairIndex[0] = frontSegs.indexOf(pair);
                                    completed.set(frontTotal);
                                } else if (value < pageIndex && value >= minSucceed[0]) {
                                    minSucceed[0] = value;
                                    matchedPairIndex[0] = frontSegs.indexOf(pair);
                                }

                                if (completed.get() == frontTotal) {
                                    callback.onReceiveValue(frontSegs.get(matchedPairIndex[0]));
                                }
                            }
                        });
                    } else {
                        completed.incrementAndGet();
                        if (completed.intValue() == frontTotal) {
                            callback.onReceiveValue(frontSegs.get(matchedPairIndex[0]));
                        }
                    }
                } else {
                    completed.incrementAndGet();
                    if (completed.intValue() == frontTotal) {
                        callback.onReceiveValue(frontSegs.get(matchedPairIndex[0]));
                    }
                }

                // A match sets completed to the total, which ends the loop so no further queries
                // are sent.
                if (completed.get() >= frontTotal) {
                    break;
                }
            }
        } else {
            callback.onReceiveValue(null);
        }
    }

    /**
     * Chapter-level lookup through the book, without the page-level search of
     * fetchCurrentTocEntry; null when no book is bound.
     */
    public Pair<NavPoint, NavPoint> getCurrentToc() {
        return epubBook == null ? null : this.epubBook.findNavPairForRef(getCurrentItemEntity());
    }

    /**
     * Spine ref at the current pager index, or null when the index is out of the adapter's range.
     */
    public Spine.ItemRef getCurrentItemEntity() {
        return pageAdapter.getItemRefAt(this.getCurrentItem());
    }

    /**
     * Locator for the entry's target item plus its fragment: src "ch1.xhtml#sec2" sets fragment
     * "sec2", and a src with no '#' leaves Locations empty. An entry whose item cannot be found
     * gives null.
     */
    public Locator locatorForTocEntry(NavPoint tocItem) {
        Item item = this.epubBook.findItemForNavPoint(tocItem);
        if (item == null) {
            return null;
        } else {
            Locator locator = locatorForItem(this.epubBook, item);
            Content content = tocItem.getContent();
            if (content != null && content.getSrc() != null) {
                String[] split = content.getSrc().split("#", 2);
                if (split.length > 1) {
                    locator.getLocations().setFragment(split[1]);
                }
            }
            return locator;
        }
    }

    /**
     * Debounced bookmark check: a pending run is removed before the new one is posted 500 ms out.
     */
    void postLocatorRefresh() {
        removeCallbacks(refreshLocatorRunnable);
        postDelayed(refreshLocatorRunnable, 500);
    }

    /**
     * Schedules the bookmark check and posts the page index together with the page count of that
     * WebView to the callback.
     */
    void notifyPageChanged(WebRenderView webView, int page) {
        postLocatorRefresh();
        post(new Runnable() {
            @Override
            public void run() {
                readerCallback.onSizeChanged(page, webView.getNumPages());
            }
        });
    }

    /**
     * 更新/添加位置高亮并反映到book对象里
     */
    void addHighlightFromSelection() {
        // The callback turns the located text into a LocatorEx, which is stored as a bookmark only
        // on success; errors are dropped, and a locator without text is ignored.
        queryCurrentLocator(new ValueCallback<Locator>() {
            @Override
            public void onReceiveValue(Locator locator) {
                if (locator != null && locator.getText() != null) {
                    readerCallback.resolveLocator(locator, new ResultCallback<LocatorEx>() {
                        @Override
                        public void onSuccess(LocatorEx result) {
                            addBookmarkLocator(result);
                        }

                        @Override
                        public void onError(Throwable error) {
                        }
                    });
                }
            }
        });
    }

    /**
     * 删除/修改位置高亮并反映到book对象里
     */
    void removeHighlightFromSelection() {
        // Only a bookmark on the visible page can be removed; the callback resolves it first, and
        // errors are dropped.
        getVisibleLocator(new ValueCallback<LocatorEx>() {
            @Override
            public void onReceiveValue(LocatorEx visibleLocator) {
                if (visibleLocator == null) {
                    return;
                }

                readerCallback.resolveLocatorEx(visibleLocator, new ResultCallback<LocatorEx>() {
                    @Override
                    public void onSuccess(LocatorEx result) {
                        removeBookmarkLocator(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
            }
        });
    }

    /**
     * 向后翻页，章节内无法翻页时切换到下一章节
     */
    @Override
    public boolean goToNextPage() {
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) return false;

        WebRenderView webView = view.findViewById(R.id.webView);
        if (webView.goToNextPage()) {  // 章节内已翻页
            return true;
        } else {
            // Next chapter index; at the last chapter it equals the count and false is returned.
            int current = getCurrentItem() + 1;
            int count = pageAdapter.getItemCount();
            // 尝试切换到下一章节
            if (current >= 0 && current < count) {
                // Posted for the same reason as in goToPreviousPage; false only at the last chapter.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(current);
                    }
                });
                return true;
            }
            return false;
        }
    }

    /**
     * Follow-up to every style change: reflow invalidates bookmark pages and decorations, and when
     * a TTS highlight exists the view navigates back to its text so the reading position is found
     * again in the new layout.
     */
    void refreshAfterStyleChange() {
        scheduleLocatorReset();
        refreshDecorations();
        Locator toc = ttsHighlight.getLocator();
        if (toc != null) {
            navigateTo(toc, false);
        }
    }

    public void bindBook(EpubBook book, RenderCallback listener) {
        // Binds with default settings from ReaderSettings.Builder.
        ReaderSettings settings = new ReaderSettings.Builder().build();
        bindBookWithSettings(book, settings, listener);
    }

    /**
     * Stores the book and callback, then applies pager mode, chapter limit and CSS variables
     * before filling the adapter. The settings' vertical margin is passed to setPagerMode and the
     * max page width to goToPage. The adapter's list is appended to, not replaced.
     */
    public void bindBookWithSettings(EpubBook book, @NonNull ReaderSettings settings, RenderCallback listener) {
        epubBook = book;
        readerCallback = listener;

        setPagerMode(settings.getVerticalMargin());
        goToPage(settings.getMaxPageWidth());

        Map<String, String> cssVariables = settings.getCssVariables();
        String fontSize = cssVariables.get("--BKR__fontSize");
        // A px font size is converted as setTextSizePx does: "48px" at density 3.0 becomes "16px",
        // written back into the settings map.
        if (fontSize != null && fontSize.endsWith("px")) {
            Integer num = ImageUtils.parseInt(fontSize.substring(0, fontSize.length() - 2));
            if (num != null) {
                fontSize = (int) (num / getResources().getDisplayMetrics().density) + "px";
                cssVariables.put("--BKR__fontSize", fontSize);
            }
        }

        // setStyles also sets the padding from any gutter value and runs the after-style refresh.
        setStyles(cssVariables, null);

        // Copy of the spine without refs whose manifest item is missing or has a blank id or href,
        // so each pager index maps to an item with a path.
        List<Spine.ItemRef> itemRefs = new ArrayList<>(book.getPackaging().getSpine().getItemRefs());
        Iterator<Spine.ItemRef> iterator = itemRefs.iterator();
        Map<String, Item> itemMap = book.getItemMap();
        while (iterator.hasNext()) {
            Spine.ItemRef itemRef = iterator.next();
            Item item = itemMap.get(itemRef.getIdRef());
            if (item == null || ImageUtils.isBlank(item.getId()) || ImageUtils.isBlank(item.getHref())) {
                iterator.remove();
            }
        }

        pageAdapter.setItemRefs(itemRefs);
    }

    /**
     * Adapter and WebView listener in one: it loads chapters into holders, forwards page events to
     * readerCallback, handles links and intercepts the WebView's resource requests.
     */
    final PageAdapter pageAdapter = new PageAdapter() {

        // Only the snapped page reports page changes; neighbours parked on their first or last
        // page stay silent.
        @Override
        public void onPageChanged(WebRenderView view, final int curPage) {
            if (readerCallback != null) {
                View child = snapHelper.findSnapView(layoutManager);
                if (child != null && child.findViewById(R.id.webView) == view) {
                    notifyPageChanged(view, curPage);
                }
            }
        }

        @Override
        public boolean onSelection(WebRenderView webView, String text, String cssSelector, RectF selectionRect, ClickEvent evt) {
            if (readerCallback != null) {
                return readerCallback.onSelection(webView, text, cssSelector, selectionRect, evt);
            } else {
                return false;
            }
        }

        // Turns a file path into an href relative to the book's base path and URL-decodes it
        // before asking the callback: with base "/b", "/b/Text/a%20b.xhtml" becomes "Text/a
        // b.xhtml". Without an open zip the raw name is passed.
        @Override
        public boolean onSelectionChange(WebRenderView webView, String fileName) {
            if (epubBook != null && epubBook.getZipFile() != null) {
                String href = fileName.replace(epubBook.getBasePath() + '/', "");
                try {
                    href = URLDecoder.decode(href, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return readerCallback != null && readerCallback.onScheme(href);
            }
            return readerCallback != null && readerCallback.onScheme(fileName);
        }

        // Returns true in every case, so the WebView does not load the link itself; internal hrefs
        // move the pager and anything else opens in a Custom Tab.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean onScheme = navigateToHref(url);
            if (!onScheme) {
                CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
                tabsIntent.launchUrl(getContext(), Uri.parse(url));
            }
            return true;
        }

        // Same handling for the request-based callback; a request without a URL is consumed and
        // ignored.
        @RequiresApi(api = 21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String url = uri.toString();
                boolean onScheme = navigateToHref(url);
                if (!onScheme) {
                    CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
                    tabsIntent.launchUrl(getContext(), uri);
                }

            }
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        }

        @Override
        public void exec(String name, String args, WebView view) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url) {
        }

        @Override
        public void onPageProgress(WebView view, int newProgress) {
        }

        @Override
        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        @Override
        public boolean onError(WebView view, int errorCode, String description, Uri failingUri) {
            return false;
        }

        @Override
        public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        @Override
        public void onLoaded() {
            if (readerCallback != null) {
                readerCallback.onLoaded();
            }
        }

        // A page finished rendering: it is synced with the pager and every decoration group
        // replayed before the callback is told.
        @Override
        public void onRender(WebRenderView webRenderView) {
            updatePageState(webRenderView, true);
            if (readerCallback != null) {
                readerCallback.onRender(webRenderView);
            }
        }

        @Override
        public void onPageRectChanged(WebRenderView view, RectF rect) {
            if (readerCallback != null) {
                readerCallback.onPageRectChanged(view, rect);
            }
        }

        @Override
        public boolean onClick(ClickEvent event) {
            if (readerCallback != null) {
                return readerCallback.onClick(event);
            } else {
                return false;
            }
        }

        @Override
        public boolean onLongClick(ClickEvent event) {
            // Long-press zones, with clientWidth 1000: x between 0 and 200 goes back through
            // goToPreviousPage, and x between 800 and 1000 goes forward through goToNextPage. The
            // middle returns false.
            int clientWidth = getClientWidth();
            if (event.getX() > 0 && event.getX() < clientWidth * 0.2f) {
                return goToPreviousPage();
            } else if (event.getX() < clientWidth && event.getX() > clientWidth * 0.8) {
                return goToNextPage();
            }
            return false;
        }

        @Override
        public boolean onUrlClick(String url) {
            if (readerCallback != null) {
                return readerCallback.onUrlClick(url);
            } else {
                return false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        @Override
        public void onMessage(final int scope, final String message) {
        }

        // The base implementation is empty; the chapter's full path is loaded after the current
        // pager mode is applied, so each rebind reloads the chapter.
        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            Spine.ItemRef entity = this.getItemRefAt(position);
            String uri = epubBook.getRefFullPath(entity);
            holder.getWebRenderView().setPagerMode(pagerMode);
            holder.getWebRenderView().loadUrl(uri);
        }

        // Serves WebView requests in three ways. The three built-in assets are read from the app
        // assets, taking the _compat variant below the threshold and caching the text. file URLs
        // are read from the EPUB zip by their path below the base path, and http or https HTML is
        // fetched directly; HTML from either source passes through htmlProcessor with the stored
        // style properties. Anything else gets null and is loaded by the WebView.
        @RequiresApi(api = 21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String scheme = uri.getScheme();

            String url = uri.toString();
            // The MIME type comes from the URL's extension, e.g. "css" gives text/css, and decides
            // below whether the body is rewritten as HTML.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            // 内置样式和脚本按内核版本从assets中读取
            if (url.endsWith("/assets/bkr_reader.css")) {
                // The requested URL only names the asset; the compat flag picks which file
                // actually answers it.
                String parentPath = EPubReadView.this.webVersion < CHROME_COMPAT_THRESHOLD ? "bkr_reader_compat.css" : "bkr_reader.css";
                try {
                    String content = assetCache.get(parentPath);
                    if (content == null) {
                        InputStream stream = getContext().getAssets().open(parentPath);
                        content = IoUtils.readToString(stream);
                        stream.close();

                        assetCache.put(parentPath, content);
                    }
                    return new WebResourceResponse(mime, StandardCharsets.UTF_8.name(), IoUtils.toInputStream(content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } else if (url.endsWith("/assets/epub/epub_read_style.css")) {
                String parentPath = EPubReadView.this.webVersion < CHROME_COMPAT_THRESHOLD ? "epub/epub_read_style_compat.css" : "epub/epub_read_style.css";
                try {
                    String content = assetCache.get(parentPath);
                    if (content == null) {
                        InputStream stream = getContext().getAssets().open(parentPath);
                        content = IoUtils.readToString(stream);
                        stream.close();

                        assetCache.put(parentPath, content);
                    }
                    return new WebResourceResponse(mime, StandardCharsets.UTF_8.name(), IoUtils.toInputStream(content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } else if (url.endsWith("/assets/epub/epub_reader.js")) {
                String parentPath = EPubReadView.this.webVersion < CHROME_COMPAT_THRESHOLD ? "epub/epub_reader_compat.js" : "epub/epub_reader.js";
                try {
                    String content = assetCache.get(parentPath);
                    if (content == null) {
                        InputStream stream = getContext().getAssets().open(parentPath);
                        content = IoUtils.readToString(stream);
                        stream.close();

                        assetCache.put(parentPath, content);
                    }
                    return new WebResourceResponse(mime, StandardCharsets.UTF_8.name(), IoUtils.toInputStream(content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // 本地文件从epub压缩包中读取
            if ("file".equals(scheme)) {
                ZipFile zipFile = epubBook.getZipFile();
                // Strips the base path and percent-decodes the rest to get the zip entry name; if
                // no entry matches, the method falls through to null and the WebView handles the
                // URL.
                String rawPath = url.replace(epubBook.getBasePath() + '/', "");
                try {
                    rawPath = URLDecoder.decode(rawPath, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ZipEntry entry = zipFile.getEntry(rawPath);
                if (entry != null) {
                    if ("application/xhtml+xml".equals(mime) || "text/html".equals(mime)) {
                        try (InputStream inputStream = zipFile.getInputStream(entry)) {
                            String content = IoUtils.readToStringWithCharsetName(inputStream, StandardCharsets.UTF_8.name());

                            // Rewritten with the current style store, so a chapter loaded after
                            // setStyles already carries the new values.
                            content = htmlProcessor.inject(content, stylePropertyMap, EPubReadView.this.webVersion < CHROME_COMPAT_THRESHOLD);
                            return new WebResourceResponse("text/html", StandardCharsets.UTF_8.name(), IoUtils.toInputStreamWithCharsetName(content, StandardCharsets.UTF_8.name()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    } else {
                        try {
                            // Non-HTML entries stream straight from the zip with the MIME type
                            // from the extension.
                            return new WebResourceResponse(mime, StandardCharsets.UTF_8.name(), zipFile.getInputStream(entry));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }
            } else if (scheme != null && scheme.startsWith("http")) {
                if ("application/xhtml+xml".equals(mime) || "text/html".equals(mime)) {
                    HttpURLConnection connection = null;
                    try {
                        URL target = new URL(url);
                        // Proxy.NO_PROXY bypasses any system proxy; the request's method and
                        // headers are copied, and connect and read each time out after 8 seconds.
                        connection = (HttpURLConnection) target.openConnection(Proxy.NO_PROXY);
                        connection.setRequestMethod(request.getMethod());
                        connection.setConnectTimeout(8 * 1000);
                        connection.setReadTimeout(8 * 1000);
                        Map<String, String> map = request.getRequestHeaders();
                        if (map != null && map.size() > 0) {
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                connection.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }

                        connection.connect();

                        // Only a 200 reply is rewritten; other codes and failures fall through to
                        // null, leaving the request to the WebView.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            try (InputStream inputStream = connection.getInputStream()) {
                                String content = IoUtils.readToStringWithCharsetName(inputStream, StandardCharsets.UTF_8.name());
                                content = htmlProcessor.inject(content, stylePropertyMap, EPubReadView.this.webVersion < CHROME_COMPAT_THRESHOLD);
                                return new WebResourceResponse("text/html", StandardCharsets.UTF_8.name(), IoUtils.toInputStreamWithCharsetName(content, StandardCharsets.UTF_8.name()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
            return null;
        }
    };

    /**
     * Holds the chapter list in pager order; listener and WebView callbacks are left to the
     * anonymous subclass in EPubReadView.
     */
    abstract static class PageAdapter extends RecyclerView.Adapter<PageViewHolder> implements ReaderBridge.WebViewListener, WebViewCallback {
        private final List<Spine.ItemRef> itemRefs = new ArrayList<>();

        public PageAdapter() {
            // Stable ids let the RecyclerView keep a chapter's page across data changes.
            this.setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The id is the hash of the chapter's ItemRef.
            return getItemRefAt(position).hashCode();
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each new page sends read events and WebView callbacks to this adapter.
            PageViewHolder holder = PageViewHolder.createHolder(parent);
            holder.getWebRenderView().setOnReadListener(this);
            holder.getWebRenderView().registerWebCallback(this);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final PageViewHolder holder, int position) {
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull PageViewHolder holder) {
            // true lets the RecyclerView recycle a page even while it still has transient state.
            return true;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull PageViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull PageViewHolder holder) {

            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull PageViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return itemRefs.size();
        }

        Spine.ItemRef getItemRefAt(int position) {
            // null outside 0 to size-1, which callers such as getCurrentLocator pass on.
            if (position >= 0 && position < itemRefs.size()) {
                return itemRefs.get(position);
            }
            return null;
        }

        /**
         * Removes by equals and notifies the position the ref held; false when it is absent.
         */
        public boolean removeItemRef(Spine.ItemRef ref) {
            boolean result = false;
            int pos = itemRefs.indexOf(ref);
            if (pos >= 0) {
                result = itemRefs.remove(ref);
                if (result) {
                    notifyItemRemoved(pos);
                }
            }

            return result;
        }

        /**
         * Appends the refs and rebinds every page.
         */
        public void setItemRefs(List<Spine.ItemRef> refs) {
            itemRefs.addAll(refs);
            notifyDataSetChanged();
        }

        public List<Spine.ItemRef> getData() {
            // The live list, not a copy; navigateTo iterates it to find chapter indexes.
            return itemRefs;
        }

        @Override
        public boolean onInterceptUrl(String url) {
            return false;
        }
    }

    static class PageViewHolder extends RecyclerView.ViewHolder {

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Builds the page view: a full-size EPubWebView with id R.id.webView, which every
         * findViewById(R.id.webView) in EPubReadView relies on. Its state is not saved, and
         * overscroll and horizontal scrollbars are turned off.
         */
        public static PageViewHolder createHolder(@NonNull ViewGroup parent) {
            EPubWebView webView = new EPubWebView(parent.getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setId(R.id.webView);
            webView.setSaveEnabled(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalScrollbarOverlay(false);

            return new PageViewHolder(webView);
        }

        public WebRenderView getWebRenderView() {
            // The item view is the WebView itself, so a cast is enough.
            return (WebRenderView) itemView;
        }
    }
}
