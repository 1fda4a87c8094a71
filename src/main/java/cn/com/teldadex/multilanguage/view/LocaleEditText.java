package cn.com.teldadex.multilanguage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The EditText that CompatViewLocaleInflater creates: its text, and the hint from XML, pass through
 * LocaleViewHelper.
 */
public class LocaleEditText extends AppCompatEditText implements ILocaleView {

    public LocaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setHint is not overridden, so the hint from XML is translated once at construction.
        CharSequence hint = getHint();
        if (hint != null) {
            setHint(translation(hint.toString()));
        }
    }

    @Override
    public boolean isTranslation(String text) {
        return LocaleViewHelper.isTranslation(this, text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(LocaleViewHelper.translation(this, text), type);
    }

    @Override
    public String translation(String defaultText) {
        return LocaleViewHelper.translation(this, defaultText);
    }
}
