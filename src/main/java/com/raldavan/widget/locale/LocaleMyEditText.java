/*
 * A MyEditText that translates both its text and its hint through LocaleViewHelper. The text is
 * translated on every setText. The hint is translated once after construction, and again on each
 * invalidate when isTranslation reports it as not yet translated.
 */
package com.raldavan.widget.locale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.com.teldadex.multilanguage.view.ILocaleView;
import cn.com.teldadex.multilanguage.view.LocaleViewHelper;

import com.raldavan.widget.MyEditText;

import java.lang.reflect.Field;

public class LocaleMyEditText extends MyEditText implements ILocaleView {

    public LocaleMyEditText(Context context) {
        this(context, null);
    }

    public LocaleMyEditText(Context context, AttributeSet attrs) {
        // Uses the platform edit-text style as the default, the same default style EditText itself
        // applies.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LocaleMyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CharSequence hint = getHint();
        if (hint != null) {
            // Runs after the superclass has read any XML hint, so that hint is the one translated.
            setHint(translation(hint.toString()));
        }
    }

    @Override
    public void invalidate() {

        CharSequence hint = getHint();
        if (hint != null && !isTranslation(hint.toString())) {
            String hintSequence = translation(hint.toString());
            try {
                // 通过反射直接写入TextView的mHint字段
                Field hint_field = EditText.class.getSuperclass().getDeclaredField("mHint");
                hint_field.setAccessible(true);
                hint_field.set(this, hintSequence);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.invalidate();
    }

    @Override
    public boolean isTranslation(String text) {
        return LocaleViewHelper.isTranslation(this, text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(translation(text == null ? "" : text.toString()), type);
    }

    @Override
    public String translation(String defaultText) {
        return LocaleViewHelper.translation(this, defaultText);
    }

}
