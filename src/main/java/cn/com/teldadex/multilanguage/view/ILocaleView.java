package cn.com.teldadex.multilanguage.view;

/**
 * 能按当前语言翻译自身文字的控件
 */
public interface ILocaleView {

    /**
     * 按当前语言翻译文字
     */
    String translation(String defaultText);

    /**
     * 文字是否已是当前语言
     */
    boolean isTranslation(String text);
}
