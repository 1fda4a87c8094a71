package com.raldavan.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holds only one TouchDelegate; this one forwards each touch to several, so more than one
 * child of the same parent can have an enlarged touch area.
 */
public class TouchDelegateGroup extends TouchDelegate {

    private final View parent;
    private final List<TouchDelegate> delegates = new ArrayList<>();
    /**
     * The delegate that took the current gesture's DOWN gets the rest of that gesture.
     */
    private TouchDelegate current;

    public TouchDelegateGroup(View parent) {
        super(new Rect(), parent);
        this.parent = parent;
    }

    public void addTouchDelegate(TouchDelegate delegate) {
        delegates.add(delegate);
    }

    public void clearTouchDelegates() {
        delegates.clear();
        current = null;
    }

    /**
     * Installs the group on the parent given to the constructor.
     */
    public void apply() {
        parent.setTouchDelegate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            current = null;
            for (TouchDelegate delegate : delegates) {
                // Each delegate offsets the event for its own view, so every one gets a copy.
                MotionEvent copy = MotionEvent.obtain(event);
                boolean handled = delegate.onTouchEvent(copy);
                copy.recycle();
                if (handled) {
                    current = delegate;
                    return true;
                }
            }
            return false;
        }
        if (current == null) {
            return false;
        }
        MotionEvent copy = MotionEvent.obtain(event);
        boolean handled = current.onTouchEvent(copy);
        copy.recycle();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = null;
        }
        return handled;
    }
}
