/*
 * A MarqueeTextView whose displayed text goes through LocaleViewHelper translation; isTranslation
 * and translation delegate to the helper, passing this view.
 */
package com.raldavan.widget.locale;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.teldadex.multilanguage.view.ILocaleView;
import cn.com.teldadex.multilanguage.view.LocaleViewHelper;

import com.raldavan.widget.MarqueeTextView;

public class LocaleMarqueeTextView extends MarqueeTextView implements ILocaleView {

    public LocaleMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isTranslation(String text) {
        return LocaleViewHelper.isTranslation(this, text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Covers both setText calls from code and the text the TextView constructor applies from
        // XML attributes; null is translated as an empty string.
        super.setText(translation(text == null ? "" : text.toString()), type);
    }

    @Override
    public String translation(String defaultText) {
        return LocaleViewHelper.translation(this, defaultText);
    }
}
