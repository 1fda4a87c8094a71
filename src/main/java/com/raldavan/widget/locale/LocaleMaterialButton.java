/*
 * A MaterialButton whose label is shown as LocaleViewHelper's translation of the text it is given.
 * The three standard view constructors pass straight to the superclass.
 */
package com.raldavan.widget.locale;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.teldadex.multilanguage.view.ILocaleView;
import cn.com.teldadex.multilanguage.view.LocaleViewHelper;

import com.google.android.material.button.MaterialButton;

public class LocaleMaterialButton extends MaterialButton implements ILocaleView {

    public LocaleMaterialButton(Context context) {
        super(context);
    }

    public LocaleMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocaleMaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isTranslation(String text) {
        return LocaleViewHelper.isTranslation(this, text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Each setText translates afresh from the incoming text. This class does not store the
        // untranslated original, only the translated string the superclass receives.
        super.setText(translation(text == null ? "" : text.toString()), type);
    }

    @Override
    public String translation(String defaultText) {
        return LocaleViewHelper.translation(this, defaultText);
    }
}
