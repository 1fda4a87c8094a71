/*
 * Supplies do-nothing defaults for the reader's render callbacks, so subclasses override only what
 * they need: onUrlClick, onClick and onLongClick return false, and render, page, configuration and
 * size events are ignored. The EPubReadView given to the constructor is kept for subclasses, which
 * must also implement dismissAll and onSelectionStart.
 */
package cn.com.teldadex.reader.impl;

import android.content.res.Configuration;
import android.graphics.RectF;

import cn.com.teldadex.reader.ReaderBridge;
import cn.com.teldadex.reader.model.ClickEvent;
import cn.com.teldadex.reader.widget.EPubReadView;
import cn.com.teldadex.reader.widget.WebRenderView;

public abstract class BaseReadViewHandler implements ReaderBridge.RenderCallback {
    /**
     * Fixed at construction and may be null if null was passed in; subclass methods check
     * getReadView for null before using it.
     */
    protected final EPubReadView readView;

    @Override
    public boolean onUrlClick(String url) {
        return false;
    }

    @Override
    public void onRender(WebRenderView webRenderView) {

    }

    public BaseReadViewHandler(EPubReadView readView) {
        this.readView = readView;
    }

    @Override
    public boolean onClick(ClickEvent event) {
        return false;
    }

    protected EPubReadView getReadView() {
        return readView;
    }


    @Override
    public boolean onLongClick(ClickEvent event) {
        return false;
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onSizeChanged(int w, int h) {

    }

    public abstract void dismissAll();

    public abstract void onSelectionStart(WebRenderView webRenderView, RectF rect);
}
