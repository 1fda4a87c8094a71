/*
 * Static entry points that the Locale views call with themselves: plain strings go to the language
 * controller singleton, while text from setText uses the CharSequence overload, which decides
 * whether spans can be carried over.
 */
package cn.com.teldadex.multilanguage.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import cn.com.teldadex.multilanguage.LanguageControllerImpl;

/**
 * ILocaleView 的公共实现：文字交给语言控制器翻译，布局预览里原样显示
 */
public final class LocaleViewHelper {

    private LocaleViewHelper() {
    }

    public static String translation(View view, String text) {
        if (view.isInEditMode()) {
            return text;
        }
        return LanguageControllerImpl.getInstance().translate(text);
    }

    /**
     * setText 用：null 按空文字翻译；带样式的文字（链接、颜色）在译文长度不变时保留原来的样式，不需转换时原样返回
     */
    public static CharSequence translation(View view, CharSequence text) {
        String translated = translation(view, text == null ? "" : text.toString());
        // Spans are copied by index, so they are reused only when lengths match; a 5-character
        // spanned text translated to 7 characters comes back plain.
        if (!(text instanceof Spanned) || translated.length() != text.length()) {
            return translated;
        }
        // Unchanged content returns the original object, spans and all.
        if (translated.contentEquals(text)) {
            return text;
        }
        SpannableString styled = new SpannableString(translated);
        TextUtils.copySpansFrom((Spanned) text, 0, text.length(), null, styled, 0);
        return styled;
    }

    public static boolean isTranslation(View view, String text) {
        if (view.isInEditMode()) {
            return true;
        }
        return LanguageControllerImpl.getInstance().isTranslation(text);
    }
}
