/*
 * Routes the radio button label through the shared helper so it appears in the current language;
 * both ILocaleView methods delegate to that helper with this view.
 */
package cn.com.teldadex.multilanguage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The RadioButton that CompatViewLocaleInflater creates: its text passes through LocaleViewHelper before display.
 */
public class LocaleRadioButton extends AppCompatRadioButton implements ILocaleView {

    public LocaleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isTranslation(String text) {
        return LocaleViewHelper.isTranslation(this, text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Reached from the superclass constructor too, so text set in XML is translated at
        // inflation; spans survive only same-length translations.
        super.setText(LocaleViewHelper.translation(this, text), type);
    }

    @Override
    public String translation(String defaultText) {
        return LocaleViewHelper.translation(this, defaultText);
    }
}
