/*
 * Shows and hides two popup windows over an EPubReadView in response to render callbacks: a
 * highlight popup when a selection starts or a "highlight" selection arrives, and a menu popup
 * when the page rect changes. Every show and dismiss is posted to the view, so they run on the
 * view's thread in the order requested, and each show replaces the previous popup of its kind.
 * Popup content comes from createHighlightView and createMenuView, which return null here, so
 * nothing appears until a subclass supplies views.
 */
package cn.com.teldadex.reader.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import cn.com.teldadex.epub.R;
import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.model.LocatorEx;
import cn.com.teldadex.reader.model.Selection;
import cn.com.teldadex.reader.widget.EPubReadView;
import cn.com.teldadex.reader.widget.WebRenderView;
import cn.com.teldadex.reader.widget.popup.XPopupWindow;

/**
 * 菜单处理，高亮、选择菜单处理
 */
public abstract class SelectionMenuHandler extends BaseReadViewHandler {
    /**
     * Shared by both show methods, which fill it only inside runnables posted to the view, so the
     * two never fill it at the same time.
     */
    private final Rect anchorRect = new Rect();
    private XPopupWindow highlightPopup;
    /**
     * Overwritten on every onSelection call, whatever the CFI value.
     */
    private Decoration decoration;
    private XPopupWindow menuPopup;
    /**
     * Extra height, in pixels, added below the page rect before the menu popup is anchored.
     */
    private final int handleHeight;

    /**
     * 创建高亮菜单View
     * @param context 创建View依赖的Context
     * @return 菜单View
     */
    public View createHighlightView(Context context) {
        // Returns null here; a null view makes buildHighlightMenu return null, so no highlight
        // popup is shown unless a subclass overrides this.
        return null;
    }

    public View createMenuView(Context context){
        return null;
    }

    public SelectionMenuHandler(EPubReadView readView) {
        super(readView);
        handleHeight = readView.getResources().getDimensionPixelSize(R.dimen.selection_handle_height);
    }

    @Override
    public boolean onScheme(String url) {
        return false;
    }

    public SelectionMenuHandler(EPubReadView readView, int handleHeight) {
        super(readView);
        this.handleHeight = handleHeight;
    }


    @Override
    public void onMessage(int id, String message) {

    }

    @Override
    public void onLoaded() {
        // Only the menu popup is dismissed on load; the highlight popup stays until dismissAll or
        // the next show.
        dismissMenuPopup();
    }

    /**
     * 目前所选中的高亮对象
     */
    public Decoration getDecoration() {
        return decoration;
    }

    /**
     * 选中的文字信息
     */
    public Selection getSelection() {
        return null;
    }

    /**
     * Stores the decoration found for CFI and id, then shows the highlight popup at rect only when
     * CFI is "highlight"; "search", "tts" and any other value do nothing more. Returns true
     * whenever the view exists and false only when getReadView is null.
     */
    @Override
    public boolean onSelection(WebRenderView view, String CFI, String id, RectF rect, ClickEvent event) {
        EPubReadView readView = getReadView();
        if(readView == null){
            return false;
        }
        decoration = readView.findDecoration(CFI, id);
        if ("highlight".equals(CFI)) {
            showHighlightPopup(rect);
        } else if ("search".equals(CFI)) {

        } else if ("tts".equals(CFI)) {

        }
        return true;
    }

    @Override
    public void dismissAll() {
        // Closes only the highlight popup; the menu popup is closed by onLoaded.
        dismissHighlightPopup();
    }

    @Override
    public void resolveLocator(Locator locator, ReaderBridge.ResultCallback<LocatorEx> callback) {

    }

    @Override
    public void resolveLocatorEx(LocatorEx locatorEx, ReaderBridge.ResultCallback<LocatorEx> callback) {

    }

    /**
     * Posting keeps this behind any show already queued on the view, so a show followed by a
     * dismiss ends with no popup, and the field is cleared on the view's thread.
     */
    protected void dismissHighlightPopup() {
        final EPubReadView view = getReadView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (highlightPopup != null) {
                    highlightPopup.dismiss();
                    highlightPopup = null;
                }
            }
        });
    }

    protected void dismissMenuPopup() {
        final EPubReadView view = getReadView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (menuPopup != null) {
                    menuPopup.dismiss();
                    menuPopup = null;
                }
            }
        });
    }

    @Override
    public void onPageCountChanged(int totalPage, int realPage) {

    }
    @Override
    public void onSelectionStart(WebRenderView renderView, RectF rect) {
        showHighlightPopup(rect);
    }

    @Override
    public void onPageRectChanged(WebRenderView webRenderView, RectF rect) {
        // Extends the rect downward by handleHeight so the anchor covers the handle area; e.g.
        // rect (10,20,100,50) with handleHeight 30 becomes (10,20,100,80). The caller's RectF is
        // changed in place.
        rect.union(rect.left, rect.bottom + handleHeight);
        showMenuPopup(rect);
    }

    protected void showHighlightPopup(final RectF rect) {
        final EPubReadView view = getReadView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // The previous popup is dismissed and dropped first, so at most one highlight
                // popup exists; if the builder is null the field stays null.
                if (highlightPopup != null) {
                    if (highlightPopup.isShowing()) {
                        highlightPopup.dismiss();
                    }
                    highlightPopup = null;
                }

                XPopupWindow.Builder builder = buildHighlightMenu(view.getContext());
                if (builder == null) {
                    return;
                }

                highlightPopup = builder.build();
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                int paddingStart = view.getPaddingStart();
                int paddingTop = view.getPaddingTop();
                // Casts truncate the float edges, then the view's window position plus its start
                // and top padding move the rect into window coordinates; e.g. rect
                // (10.7,20.2,100.9,50.5), loc (0,200) and padding 16 and 8 give (26,228,116,258).
                anchorRect.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                anchorRect.offset(loc[0] + paddingStart, loc[1] + paddingTop);
                highlightPopup.showAt(view, anchorRect, true);
            }
        });
    }

    protected void showMenuPopup(final RectF rect) {
        final EPubReadView view = getReadView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (menuPopup != null) {
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    menuPopup = null;
                }

                XPopupWindow.Builder builder = buildMenu(view.getContext());
                if (builder == null) {
                    return;
                }

                menuPopup = builder.build();
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                int paddingStart = view.getPaddingStart();
                int paddingTop = view.getPaddingTop();
                anchorRect.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                anchorRect.offset(loc[0] + paddingStart, loc[1] + paddingTop);
                menuPopup.showAt(view, anchorRect, true);
            }
        });
    }
    /**
     * Both fields are set only inside posted runnables, so a popup whose show is still queued is
     * not counted yet.
     */
    @Override
    public boolean onLongClick(ClickEvent event) {
        // 是否已显示菜单
        return (menuPopup != null && menuPopup.isShowing()) || (highlightPopup != null && highlightPopup.isShowing());
    }

    public XPopupWindow.Builder buildHighlightMenu(Context context){
        View view = createHighlightView(context);
        if (view==null){
            return null;
        }

        // The Y offset is read from the menus_offset dimension each time a builder is made.
        return new XPopupWindow.Builder(view)
                .setAlignment(3)
                .setPosition(0)
                .setOffsetY(context.getResources().getDimensionPixelSize(R.dimen.menus_offset))
                .setDimAlpha(0.0F)
                .setShowArrow(false);
    }

    /**
     * 构建用于显示的Popup Window, 你可以重写实现自定义的View
     * @param context 构建Window的Context
     * @return XPopupWindow 构建器，菜单View为空时返回null
     */
    public XPopupWindow.Builder buildMenu(Context context){
        View view = createMenuView(context);
        if (view==null){
            return null;
        }

        return new XPopupWindow.Builder(view)
                .setAlignment(3)
                .setPosition(0)
                .setOffsetY(context.getResources().getDimensionPixelSize(R.dimen.menus_offset))
                .setDimAlpha(0.0F)
                .setShowArrow(false);
    }
}
