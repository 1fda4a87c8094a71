/*
 * Connects reader-view events to EpubReaderFragment, reading and writing its package-private
 * fields (readView, mainHandler, isBookmarked, markIcon, titleView, readerListener). Selections
 * get a copy/note menu, and existing notes get a detail view with edit and delete buttons. Adding
 * and editing launch BookNoteEditActivity with the fragment's request codes, and the fragment's
 * onActivityResult applies the returned decoration. Deleting goes through RecordPresenter with a
 * DeleteDecorationCallback. Taps dismiss an open footnote popup, open a new one for footnote
 * markup, or report a centre tap to the reader listener, and page, size and bookmark callbacks
 * update the fragment's TTS and header state.
 */
package com.raldavan.fragment.epub;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldadex.R;
import cn.com.teldadex.reader.common.decoration.Decoration;
import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.impl.SelectionMenuHandler;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.model.Selection;
import cn.com.teldadex.reader.widget.EPubReadView;
import cn.com.teldadex.reader.widget.WebRenderView;
import cn.com.teldadex.reader.widget.popup.XPopupWindow;
import cn.com.teldadex.util.ImageUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.raldavan.activity.BookNoteEditActivity;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.FusionField;
import com.raldavan.model.BookNoteModel;
import com.raldavan.presenter.RecordPresenter;

import org.jsoup.select.Elements;

/**
 * EPubReadView 交互处理：划线、笔记、复制、脚注、点击。
 */
class EpubInteractionHandler extends SelectionMenuHandler {
    /**
     * Last footnote popup shown. onClick checks it first, so while it is showing the next tap only
     * closes it.
     */
    private XPopupWindow popupWindow;
    final EpubReaderFragment fragment;

    EpubInteractionHandler(EpubReaderFragment fragment, EPubReadView view) {
        super(view);
        this.fragment = fragment;
    }

    /**
     * Copies the selected text into the view's current locator, wraps that locator as an underline
     * decoration and opens the editor with REQUEST_ADD_NOTE. The fragment highlights the returned
     * decoration when the editor finishes.
     */
    private void addNoteFromSelection(Selection selection) {
        // startActivityForResult and getContext need an attached fragment, so a detached fragment
        // silently drops the request.
        if (!fragment.isAdded() || fragment.getActivity() == null) return;

        Locator locator = fragment.readView.getCurrentLocator();
        locator.setText(selection.getText());
        Decoration decoration = NoteDecorationHelper.createUnderline(locator);
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), BookNoteEditActivity.class);
        intent.putExtras(BookNoteEditActivity.createArguments(fragment.issueInfo, decoration));
        fragment.startActivityForResult(intent, EpubReaderFragment.REQUEST_ADD_NOTE);
    }

    /**
     * A null decoration toasts a not-found message. Otherwise the delete request's outcome goes to
     * DeleteDecorationCallback, which closes popups only on success, so a failed delete leaves the
     * detail view open.
     */
    private void deleteNote(Decoration decoration) {
        if (!fragment.isAdded() || fragment.getActivity() == null) return;

        if (decoration == null) {
            Toast.makeText(fragment.getActivity(), "未找到相关笔记信息", Toast.LENGTH_SHORT).show();
            return;
        }
        new RecordPresenter().deleteNote(decoration.getId(), new DeleteDecorationCallback(this, decoration));
    }

    /**
     * Unlike delete, editing closes the popups immediately after the editor is launched. The
     * edited decoration comes back through REQUEST_EDIT_NOTE and replaces the old one in the
     * fragment.
     */
    private void editNote(Decoration decoration) {
        if (!fragment.isAdded() || fragment.getActivity() == null) return;

        if (decoration == null) {
            Toast.makeText(fragment.getActivity(), "未找到相关笔记信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), BookNoteEditActivity.class);
        intent.putExtras(BookNoteEditActivity.createArguments(fragment.issueInfo, decoration));
        fragment.startActivityForResult(intent, EpubReaderFragment.REQUEST_EDIT_NOTE);
        dismissAll();
    }

    /**
     * Acts on whatever decoration the base handler reports through getDecoration() at click time,
     * which is the one whose detail view holds the button.
     */
    private void onEditNoteClick(View v) {
        editNote(getDecoration());
    }

    private void onDeleteNoteClick(View v) {
        deleteNote(getDecoration());
    }

    /**
     * Selections are cleared before copying. The clip is labelled null and carries the selection's
     * own text, not any surrounding context.
     */
    private void copySelection(Context context, Selection selection) {
        fragment.readView.clearSelections();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, selection.getText().getSelf().getText()));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    private void onCopyClick(Context context, View v) {
        // getSelection answers through a callback, and onLoaded() runs straight after the request
        // without waiting for the copy.
        fragment.readView.getSelection(selection -> copySelection(context, selection));
        onLoaded();
    }

    /**
     * The note is started before the selection is cleared, since addNoteFromSelection reads the
     * selection's text.
     */
    private void onNoteSelection(Selection selection) {
        addNoteFromSelection(selection);
        fragment.readView.clearSelections();
    }

    private void onNoteClick(View v) {
        fragment.readView.getSelection(this::onNoteSelection);
        onLoaded();
    }

    /**
     * Posted on the fragment's main handler for a blank tap in the middle of the page.
     */
    private void onReaderTap() {
        if (fragment.readerListener != null) {
            fragment.readerListener.onReady();
        }
    }

    private void showFootnote(ClickEvent event, String alt) {
        // The click bound is rounded out to whole pixels and shifted by the view's window position
        // plus its padding, anchoring the popup in window coordinates. The width is 80% of
        // ScreenUtils.getAppScreenWidth() and the height wraps the text.
        RectF bound = event.getBound();
        View inflate = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.layout_footnote_detail, null);
        TextView noteView = inflate.findViewById(R.id.tv_note);
        noteView.setText(alt);
        // Kept in the field so that onClick can find it and let the next tap close it.
        popupWindow = new XPopupWindow.Builder(inflate)
                .setSize((int) (ScreenUtils.getAppScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAlignment(3)
                .setPosition(0)
                .setOffsetY(fragment.getResources().getDimensionPixelSize(R.dimen.menus_offset))
                .setDimAlpha(0.0f)
                .setShowArrow(false)
                .build();
        Rect rect = new Rect();
        bound.roundOut(rect);
        int[] coordinate = new int[2];
        this.readView.getLocationInWindow(coordinate);
        int padStart = this.readView.getPaddingStart();
        int padTop = this.readView.getPaddingTop();
        rect.offset(coordinate[0] + padStart, coordinate[1] + padTop);
        popupWindow.showAt(fragment.readView, rect, true);
    }

    /**
     * Posted after the page count changes. It requires the host activity to be a non-null
     * BaseActivity, or the cast or call fails.
     */
    private void toggleToolbar() {
        ((BaseActivity) fragment.getActivity()).checkAccess(false, 2);
    }

    @Override
    public View createHighlightView(Context context) {
        if (this.getDecoration() == null) return null;
        if (this.getDecoration().getExtras() == null) return null;
        BookNoteModel bookNoteModel = this.getDecoration().getExtras().getParcelable("note");
        if (bookNoteModel == null) return null;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_note_detail, null);
        TextView textView = view.findViewById(R.id.tv_note);
        textView.setText(bookNoteModel.getNote());
        view.findViewById(R.id.ib_edit).setOnClickListener(this::onEditNoteClick);
        view.findViewById(R.id.ib_del).setOnClickListener(this::onDeleteNoteClick);
        return view;
    }

    @Override
    public View createMenuView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_epub_select_menu, null);
        if (FusionField.isShowBookNote() && FusionField.loginType == FusionField.LOGINTYPE_PERSON) {
            view.findViewById(R.id.tv_note).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.tv_copy).setOnClickListener(v -> onCopyClick(context, v));
        view.findViewById(R.id.tv_note).setOnClickListener(this::onNoteClick);
        return view;
    }

    @Override
    public boolean onSelection(WebRenderView readView, String cssClass, String selectionText, RectF rect, ClickEvent event) {
        return super.onSelection(readView, cssClass, selectionText, rect, event);
    }

    @Override
    public boolean onClick(ClickEvent event) {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            return true;
        } else {
            String html = event.getInteractiveElement();
            // A blank element or the literal string "null" means the tap hit plain page area.
            if (ImageUtils.isBlank(html) || "null".equals(html)) {
                int width = fragment.readView.getClientWidth();
                // Only the middle 60% of the client width counts as a reader tap. For a width of
                // 1000, x must lie strictly between 200 and 800.
                if (event.getX() > width * 0.2f && event.getX() < width * 0.8) {
                    fragment.mainHandler.post(this::onReaderTap);
                }
            }
            // The element's HTML is parsed with jsoup, and only the first "qqreader-footnote"
            // element's alt text is used. An empty alt falls through to super.onClick.
            Elements footnotes = org.jsoup.Jsoup.parse(html).getElementsByClass("qqreader-footnote");
            if (!footnotes.isEmpty()) {
                final String alt = footnotes.get(0).attr("alt");
                if (!TextUtils.isEmpty(alt)) {
                    fragment.mainHandler.post(() -> showFootnote(event, alt));
                    return true;
                }
            }
        }
        return super.onClick(event);
    }

    @Override
    public void onCurrentPageBookmarkCallback(boolean check) {
        System.out.println("onCurrentPageBookmarkCallback:" + check);
        fragment.isBookmarked = check;
        if (check) {
            fragment.markIcon.setTranslationY(0);
        } else {
            fragment.markIcon.setTranslationY(fragment.getResources().getDimension(R.dimen.space_50_lose));
        }
    }

    @Override
    public void onPageChanged(int position) {
        super.onPageChanged(position);
        Log.e("TAG", "onChapterChange:" + position);
        if (fragment.isSpeaking()) {
            fragment.readView.clearTtsHighlight();
            fragment.clearTtsQueue();
            fragment.mainHandler.removeCallbacks(fragment.restartTtsRunnable);
            fragment.mainHandler.postDelayed(fragment.restartTtsRunnable, 2000);
        }
    }

    @Override
    public void onPageCountChanged(int currentIndex, int total) {
        super.onPageCountChanged(currentIndex, total);
        fragment.mainHandler.post(this::toggleToolbar);
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight) {
        super.onSizeChanged(newWidth, newHeight);
        Locator currentLocator = fragment.readView.getCurrentLocator();
        if (currentLocator != null && !TextUtils.isEmpty(currentLocator.getTitle())) {
            if (fragment.titleView != null) {
                fragment.titleView.setText(currentLocator.getTitle());
            }
        }
        if (fragment.readerListener != null) {
            fragment.readerListener.onPageShown();
        }
    }
}
