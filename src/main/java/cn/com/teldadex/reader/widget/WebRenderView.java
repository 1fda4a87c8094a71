/*
 * Abstract WebView base that declares the reader's operations: paging, locator and element
 * navigation, text extraction, selection, style properties and grouped decorations. Subclasses
 * supply every behavior. Many queries hand back their answers through a ValueCallback rather than
 * a return value. The one shared helper turns strings returned by evaluateJavascript back into
 * plain text.
 */
package cn.com.teldadex.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.Selection;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import web.WebViewCallback;

public abstract class WebRenderView extends WebView implements WebViewCallback {

    public WebRenderView(@NonNull Context context) {
        super(context);
    }

    public WebRenderView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebRenderView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * evaluateJavascript hands a string back JSON-encoded, quotes and escapes included; this gives
     * its plain value, or the value as it came when it is not an encoded string.
     */
    protected static String decodeScriptString(String value) {
        try {
            // Wrapping the value in brackets makes it a one-element JSON array. A quoted, escaped
            // string comes back unescaped, and a bare number such as 42 comes back as "42". Text
            // that is not valid JSON goes to the catch and is returned unchanged. Input such as
            // 1,2 parses as two elements, and only the first is returned.
            return new JSONArray("[" + value + "]").getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * The query methods below that take a ValueCallback deliver their result through it, so
     * callers must read results inside the callback rather than after the call.
     */
    protected abstract void navigateToPage(int page, boolean smooth, int offset);

    protected abstract void clearSelection();

    protected abstract void getCurrentLocator(ValueCallback<Locator.Text> callback);

    protected abstract void registerWebCallback(WebViewCallback webCallback);

    protected abstract void getSelection(ValueCallback<Selection> callback);

    protected abstract void getElementPage(String elementId, ValueCallback<Integer> callback);

    protected abstract void getElementOffset(String elementId, ValueCallback<Float> callback);

    protected abstract int getCurrPage();

    protected abstract int getNumPages();

    /**
     * Resolves a text locator to a page number, reported through the callback.
     */
    protected abstract void getPageForLocator(Locator.Text locator, ValueCallback<Integer> callback);

    protected abstract boolean goToLocator(Locator.Text locator, boolean animated);

    protected abstract boolean isPageLoaded();

    protected abstract void goToFirstPage();

    protected abstract boolean goToNextPage();

    protected abstract boolean extractText(int i, @Nullable Locator.Text text, ValueCallback<String> callback);

    protected abstract boolean goToPreviousPage();

    protected abstract void removeDecoration(String group, String id);

    protected abstract void goToLastPage();

    protected abstract void removeProperties(ValueCallback<String> callback, String... keys);

    protected abstract void removeProperty(ValueCallback<String> callback, String key);

    protected abstract boolean goToElement(String elementId, boolean animated);

    protected abstract void setPagerMode(int navigationMode);

    protected abstract void setOnReadListener(ReaderBridge.WebViewListener webViewListener);

    /**
     * Property setters and removers also report back through a callback, whose String argument is
     * supplied by the implementation.
     */
    protected abstract void setProperties(Map<String, String> properties, ValueCallback<String> callback);

    /**
     * Decorations are keyed by group; this call takes both the decorations to apply and the ones
     * to delete for that group.
     */
    protected abstract void updateDecorations(String group, List<Decoration> decorationList, List<Decoration> deleteList);

    protected abstract void removeDecorations(String group);

    protected abstract void setProperty(String key, String value, ValueCallback<String> callback);

    protected abstract void addDecoration(String group, Decoration decoration);

    protected abstract void setDecoration(String group, Decoration decoration);
}
