/*
 * Defines the contract between a reader host and its WebView-based rendering view: a settings
 * object, listener interfaces, shared constants and the commands the host can issue.
 * ReaderSettings keeps margins and maximum page width as plain ints. Its Builder turns typed style
 * values such as colours, sizes and spacings into CSS custom property strings, keyed by the CSS_*
 * constants declared below. WebViewListener and RenderCallback have many methods in common.
 * ResultCallback returns results to requests such as locator resolution, with one method for the
 * result and one for a Throwable.
 */
package cn.com.teldadex.reader;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;
import androidx.annotation.Px;
import androidx.annotation.FloatRange;

import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.model.LocatorEx;
import cn.com.teldadex.reader.model.Selection;
import cn.com.teldadex.reader.widget.WebRenderView;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ReaderBridge {

    /**
     * Holds layout values as ints and styling as a map from CSS custom property names to
     * preformatted value strings; setCssVariables replaces the whole map reference rather than
     * merging into it.
     */
    public static class ReaderSettings {
        private int horizontalMargin;
        private int verticalMargin;
        private int maxPageWidth;
        /**
         * Keys are the CSS_* names; values already carry their units, such as "25px", "120%" or
         * "0.25rem", so the map can be handed on without further formatting.
         */
        private Map<String, String> cssVariables;

        public int getVerticalMargin() {
            return verticalMargin;
        }

        public Map<String, String> getCssVariables() {
            return cssVariables;
        }

        public int getHorizontalMargin() {
            return horizontalMargin;
        }

        public int getMaxPageWidth() {
            return maxPageWidth;
        }

        public void setCssVariables(Map<String, String> cssVariables) {
            this.cssVariables = cssVariables;
        }

        /**
         * Reads each value through the builder's static accessors; the map is taken by reference,
         * not copied, so setters called later on the same builder also change the map of settings
         * already built.
         */
        private ReaderSettings(Builder builder) {
            this.horizontalMargin = ReaderSettings.Builder.horizontalMarginOf(builder);
            this.verticalMargin = ReaderSettings.Builder.verticalMarginOf(builder);
            this.maxPageWidth = ReaderSettings.Builder.maxPageWidthOf(builder);
            this.cssVariables = ReaderSettings.Builder.cssVariablesOf(builder);
        }

        /**
         * Setters return this for chaining. Style setters write into one HashMap, so two setters
         * that use the same key keep only the value written last.
         */
        public static class Builder {
            private int horizontalMargin;
            private int verticalMargin;
            private int maxPageWidth;
            private final Map<String, String> cssVariables = new HashMap<>();

            /**
             * Margins start at 0 and the maximum page width at Integer.MAX_VALUE; the CSS map
             * starts empty, so any style that is never set is simply absent from the built
             * settings.
             */
            public Builder() {
                this.horizontalMargin = 0;
                this.verticalMargin = 0;
                this.maxPageWidth = Integer.MAX_VALUE;
            }

            /**
             * Static accessors that the ReaderSettings constructor uses to read the builder's
             * fields.
             */
            static int verticalMarginOf(ReaderSettings.Builder builder) {
                return builder.verticalMargin;
            }

            static Map cssVariablesOf(ReaderSettings.Builder builder) {
                return builder.cssVariables;
            }

            static int horizontalMarginOf(ReaderSettings.Builder builder) {
                return builder.horizontalMargin;
            }

            static int maxPageWidthOf(ReaderSettings.Builder builder) {
                return builder.maxPageWidth;
            }

            public ReaderSettings build() {
                return new ReaderSettings(this);
            }

            /**
             * Stored as a bare number string, e.g. 2 becomes "2"; the 1–2 range is only a lint
             * annotation and nothing here rejects other values.
             */
            public Builder setColumnCount(@IntRange(from = 1L, to = 2L) int columnCount) {
                this.cssVariables.put(CSS_COLUMN_COUNT, String.valueOf(columnCount));
                return this;
            }

            /**
             * The string is stored unchanged; HashMap accepts a null value, so a null argument is
             * kept under the key rather than removing it.
             */
            public Builder setFontVariant(String fontVariant) {
                this.cssVariables.put(CSS_FONT_VARIANT, fontVariant);
                return this;
            }

            public Builder setLetterSpacing(@FloatRange(
                    from = 0.0D,
                    to = 0.5D
            ) float em) {
                // Written in em units, e.g. 0.25f becomes "0.25em".
                this.cssVariables.put(CSS_LETTER_SPACING, String.valueOf(em + "em"));
                return this;
            }

            public Builder setLineHeight(@FloatRange(
                    from = 1.0D,
                    to = 2.0D
            ) float lineHeight) {
                // Unitless, e.g. 1.5f becomes "1.5".
                this.cssVariables.put(CSS_LINE_HEIGHT, String.valueOf(lineHeight));
                return this;
            }

            public Builder setPageGutter(@IntRange(from = 0L) @Px int px) {
                // Pixel value with a px suffix, e.g. 25 becomes "25px".
                this.cssVariables.put(CSS_PAGE_GUTTER, px + "px");
                return this;
            }

            /**
             * Margins stay as int fields on the settings and never enter the CSS map.
             */
            public Builder setVerticalMargin(int verticalMargin) {
                this.verticalMargin = verticalMargin;
                return this;
            }

            public Builder setHorizontalMargin(int horizontalMargin) {
                this.horizontalMargin = horizontalMargin;
                return this;
            }

            public void reset() {
            }

            public Builder setSelectionBackgroundColor(@ColorInt int color) {
                // Colour channels go out as 0–255 integers and alpha as a 0–1 fraction, e.g.
                // 0x80FF0000 becomes "rgba(255, 0, 0, 0.5019608)".
                this.cssVariables.put(CSS_SELECTION_BACKGROUND_COLOR, String.format("rgba(%s, %s, %s, %s)", android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color), android.graphics.Color.alpha(color) / 255f));
                return this;
            }

            public ReaderSettings.Builder setTextColor(@ColorInt int color) {
                // Same encoding as the selection colour, e.g. 0xFF000000 becomes "rgba(0, 0, 0,
                // 1.0)".
                this.cssVariables.put(CSS_TEXT_COLOR, String.format("rgba(%s, %s, %s, %s)", android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color), android.graphics.Color.alpha(color) / 255f));
                return this;
            }

            /**
             * Shares CSS_FONT_SIZE with setTextSizePx, so whichever of the two is called last
             * wins; 120 becomes "120%".
             */
            public ReaderSettings.Builder setTextSizePercent(int percent) {
                this.cssVariables.put(CSS_FONT_SIZE, percent + "%");
                return this;
            }

            public ReaderSettings.Builder setTextSizePx(@IntRange(from = 0L) @Px int px) {
                // E.g. 18 becomes "18px" and replaces any percentage set earlier.
                this.cssVariables.put(CSS_FONT_SIZE, px + "px");
                return this;
            }

            /**
             * Overrides the Integer.MAX_VALUE default; like the margins it is kept as an int, not
             * in the CSS map.
             */
            public ReaderSettings.Builder setMaxPageWidth(@IntRange(from = 0L) int maxPageWidth) {
                this.maxPageWidth = maxPageWidth;
                return this;
            }

            public ReaderSettings.Builder setWordSpacing(@FloatRange(
                    from = 0.0D,
                    to = 0.5D
            ) float rem) {
                // Uses rem rather than the em that setLetterSpacing writes, e.g. 0.25f becomes
                // "0.25rem".
                this.cssVariables.put(CSS_WORD_SPACING, rem + "rem");
                return this;
            }
        }
    }

    /**
     * Events raised from the rendering WebView: loading, page and page-rect changes, rendering,
     * selection, clicks, URL handling and resource interception.
     */
    public interface WebViewListener {
        void onLoaded();

        void onPageChanged(WebRenderView view, int location);

        void onPageRectChanged(WebRenderView view, RectF rect);

        void onRender(WebRenderView view);

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        void onMessage(int id, String message);

        boolean onSelectionChange(WebRenderView view, String json);

        boolean onSelection(WebRenderView view, String text, String html, RectF rectF, ClickEvent event);

        boolean onClick(ClickEvent event);

        boolean onLongClick(ClickEvent event);

        boolean onUrlClick(String url);

        boolean onInterceptUrl(String url);
    }

    /**
     * Host-side events; it shares several methods with WebViewListener and adds configuration,
     * size, page-count and bookmark notices plus locator resolution.
     */
    public interface RenderCallback {
        void onLoaded();

        void onConfigurationChanged(Configuration newConfig);

        void onPageChanged(int index);

        void onPageCountChanged(int totalPage, int currentPage);

        void onPageRectChanged(WebRenderView view, RectF rect);

        void onCurrentPageBookmarkCallback(boolean check);

        void onRender(WebRenderView view);

        void onSizeChanged(int width, int height);

        boolean onScheme(String scheme);

        void onMessage(int id, String message);

        boolean onSelection(WebRenderView view, String text, String html, RectF rectF, ClickEvent event);

        boolean onClick(ClickEvent event);

        boolean onLongClick(ClickEvent event);

        boolean onUrlClick(String url);

        /**
         * The resolved LocatorEx is handed to the ResultCallback rather than returned, and
         * resolveLocatorEx follows the same pattern starting from a LocatorEx.
         */
        void resolveLocator(Locator locator, ReaderBridge.ResultCallback<LocatorEx> callback);

        void resolveLocatorEx(LocatorEx locatorEx, ReaderBridge.ResultCallback<LocatorEx> callback);
    }

    /**
     * Generic two-method callback: onSuccess receives the typed result and onError receives a
     * Throwable.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(Throwable error);
    }

    @IntRange(from = 0L)
    @Inherited
    @Retention(RetentionPolicy.SOURCE)
    @interface NonNegative {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface TransientHint {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ReaderInternal {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PageHint {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Inherited
    @interface ReaderHint {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Inherited
    @interface ScriptHint {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Inherited
    @interface ScriptOnly {
    }

    /**
     * Lies inside the 1–2 range that setColumnCount declares.
     */
    int DEFAULT_COLUMN_COUNT = 1;
    /**
     * PAGER_MODE_*, SCROLL_* and LAYOUT_* all use 0 and 1, and NO_POSITION and UNSET_VALUE are
     * both -1, so a bare int cannot show which family a value came from.
     */
    int PAGER_MODE_SCROLLED = 0;
    int PAGER_MODE_PAGED = 1;
    int NO_POSITION = -1;
    /**
     * Colour strings in hex notation, unlike the Builder, which writes colours as rgba() strings.
     */
    String WHITE_BACKGROUND = "#ffffff";
    String SEPIA_BACKGROUND = "#faf4e8";
    String BLACK_COLOR = "#000000";
    /**
     * Names of CSS custom properties (the leading "--" is the CSS custom property syntax); the
     * Builder's style setters use these strings as map keys.
     */
    String CSS_TEXT_COLOR = "--BKR__textColor";
    String CSS_FONT_VARIANT = "--BKR__fontVariant";
    String CSS_FONT_SIZE = "--BKR__fontSize";
    String CSS_COLUMN_COUNT = "--BKR__colCount";
    String CSS_LINE_HEIGHT = "--BKR__lineHeight";
    String CSS_PAGE_GUTTER = "--BKR__pageGutter";
    String CSS_LETTER_SPACING = "--BKR__letterSpacing";
    String CSS_WORD_SPACING = "--BKR__wordSpacing";
    String CSS_FONT_FAMILY = "--BKR__fontFamily";
    String CSS_SELECTION_TEXT_COLOR = "--BKR__selectionTextColor";
    String CSS_SELECTION_BACKGROUND_COLOR = "--BKR__selectionBackgroundColor";
    String SIMPLIFIED_MODE = "simplified";
    String TRADITIONAL_MODE = "traditional";
    int UNSET_VALUE = -1;
    int FONT_WEIGHT_NORMAL = 400;
    int PAGE_GUTTER_DEFAULT = 25;
    int FONT_WEIGHT_SEMIBOLD = 600;
    int LAYOUT_AUTO = 0;
    int LAYOUT_SINGLE_COLUMN = 1;
    int SCROLL_OFF = 0;
    int SCROLL_ON = 1;
    int ZERO_VALUE = 0;

    /**
     * Decoration calls take a String group name, and many of them come in two forms, with and
     * without an explicit WebRenderView.
     */
    void clearDecorations(String group);

    void clearSelection(WebRenderView webView);

    boolean goToPreviousPage();

    void release();

    void clearSelections();

    void setDecorations(WebRenderView webView, String group, List<Decoration> decorations);

    void removeDecoration(WebRenderView webView, String group, String decorationId);

    void removeBookmarkLocator(LocatorEx locatorEx);

    void goToPage(@IntRange(from = 0L) int page);

    void addBookmarkLocator(LocatorEx locatorEx);

    boolean clearTtsHighlight();

    /**
     * These setters carry the same range annotations as the matching Builder setters; here too the
     * ranges are only lint hints.
     */
    void setColumnCount(@IntRange(from = 1L, to = 2L) int columnCount);

    void setFontVariant(String fontVariant);

    void setLetterSpacing(@FloatRange(from = 0.0D, to = 0.5D) float em);

    void setLineHeight(@FloatRange(from = 1.0D, to = 2.0D) float lineHeight);

    void setPageMargin(@IntRange(from = 0L) int px);

    void setPagerMode(int scrollMode);

    void setTextColor(@ColorInt int color);

    void setTextFont(String font);

    void setTextSizePercent(int percent);

    void setTextSizePx(@IntRange(from = 0L) @Px int size);

    void setWordSpacing(@FloatRange(from = 0.0D, to = 0.5D) float rem);

    /**
     * Locator results come back through a ValueCallback or ResultCallback here, while
     * getCurrentLocator returns one directly.
     */
    boolean fetchLocator(boolean isLocatorCallback, ValueCallback<Locator> callback);

    void queryCurrentLocator(ValueCallback<Locator> callback);

    void clearProperties(ValueCallback<String> callback);

    boolean goToNextPage();

    void getSelection(ValueCallback<Selection> callback);

    void getVisibleLocator(ValueCallback<LocatorEx> callback);

    /**
     * Property calls exist with and without a ValueCallback<String>; the varargs removeProperties
     * overloads accept any number of keys, including none.
     */
    void setProperty(String key, String value, ValueCallback<String> callback);

    void removeProperty(String key);

    void removeProperties(String... keys);

    /**
     * In the callback forms of removeProperty and removeProperties the callback comes first,
     * before the keys, unlike setProperty, where it comes last.
     */
    void removeProperty(ValueCallback<String> callback, String key);

    void removeProperties(ValueCallback<String> callback, String... keys);

    double getProgression();

    int getClientWidth();

    void removeDecoration(String group, String decorationId);

    void setStyles(Map<String, String> js, ValueCallback<String> callback);

    void setDecoration(String group, Decoration decoration);

    void setDecorations(String group, List<Decoration> decorations);

    void addDecoration(WebRenderView rwv, String group, Decoration decoration);

    void addDecorations(WebRenderView rwv, String group, List<Decoration> decorations);

    void updateDecoration(WebRenderView webView, String group, Decoration decoration);

    void addDecorations(String group, List<Decoration> decorations);

    void updateDecoration(String key, Decoration mark);

    String getProperty(String property);

    Locator getCurrentLocator();

    /**
     * The locator must not be null.
     */
    boolean navigateTo(@NonNull Locator locator, boolean animated);

    void highlightLocators(List<LocatorEx> locatorExList);
}
