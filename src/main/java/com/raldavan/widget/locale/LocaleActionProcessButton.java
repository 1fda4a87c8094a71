/*
 * An ActionProcessButton whose text is routed through LocaleViewHelper before display, so each
 * label set on it, from XML or code, is shown as the helper's translation.
 */
package com.raldavan.widget.locale;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.teldadex.multilanguage.view.ILocaleView;
import cn.com.teldadex.multilanguage.view.LocaleViewHelper;

import com.dd.processbutton.iml.ActionProcessButton;

public class LocaleActionProcessButton extends ActionProcessButton implements ILocaleView {

    public LocaleActionProcessButton(Context context) {
        super(context);
    }

    public LocaleActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocaleActionProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isTranslation(String text) {
        return LocaleViewHelper.isTranslation(this, text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text becomes an empty string before translation. Because TextView's constructor
        // also calls setText, text from XML passes through here too.
        super.setText(translation(text == null ? "" : text.toString()), type);
    }

    @Override
    public String translation(String defaultText) {
        return LocaleViewHelper.translation(this, defaultText);
    }
}
