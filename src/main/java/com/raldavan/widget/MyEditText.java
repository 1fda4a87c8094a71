package com.raldavan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.com.teldadex.R;

/**
 * EditText with an optional icon at its right end: a clear icon that empties the field, or, once
 * a SeeListener is set, an eye icon for showing and hiding a password.
 */
public class MyEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Told when the eye icon is tapped; the listener switches the text's visibility itself and
     * reports the new state through setPasswordVisible.
     */
    public interface SeeListener {
        void onSeeClick();
    }

    private SeeListener seeListener;
    private boolean passwordVisible;
    /**
     * When set, the clear icon follows the text: shown while the field has focus and text.
     */
    private boolean clearEnabled;
    private boolean clearIconVisible;
    private final int iconSize;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        addTextChangedListener(this);
    }

    public void setSeeListener(SeeListener listener) {
        this.seeListener = listener;
        updateRightIcon();
    }

    /**
     * Switches the eye icon between its open and closed look.
     */
    public void setPasswordVisible(boolean visible) {
        this.passwordVisible = visible;
        updateRightIcon();
    }

    public void setClearEnabled(boolean enabled) {
        this.clearEnabled = enabled;
        setClearIconVisible(enabled && hasFocus() && length() > 0);
    }

    public void setClearIconVisible(boolean visible) {
        this.clearIconVisible = visible;
        updateRightIcon();
    }

    private void updateRightIcon() {
        Drawable right = null;
        if (seeListener != null) {
            right = ContextCompat.getDrawable(getContext(),
                    passwordVisible ? R.drawable.ic_pwd_visible : R.drawable.ic_pwd_invisible);
        } else if (clearIconVisible) {
            right = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_svg);
        }
        if (right != null) {
            right.setBounds(0, 0, iconSize, iconSize);
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (clearEnabled) {
            setClearIconVisible(focused && length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The icon's touch area is its width plus the right padding, over the whole height.
            if (event.getX() >= getWidth() - getTotalPaddingRight()) {
                if (seeListener != null) {
                    seeListener.onSeeClick();
                } else if (clearIconVisible) {
                    setText("");
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearEnabled) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
