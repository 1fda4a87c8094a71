package cn.com.teldadex.multilanguage.view;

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

    public static boolean isTranslation(View view, String text) {
        if (view.isInEditMode()) {
            return true;
        }
        return LanguageControllerImpl.getInstance().isTranslation(text);
    }
}
