/*
 * Contract for switching the UI between simplified and traditional Chinese, which
 * LanguageControllerImpl implements as a singleton.
 */
package cn.com.teldadex.multilanguage;

/**
 * 繁简体切换控制器
 */
@SuppressWarnings("unused")
public interface LanguageController {

    void init(LanguageControllerImpl.Builder builder);

    LanguageType getLanguage();

    LanguageType setLanguage(LanguageType type);

    LanguageType getEffectiveLanguage();

    String translate(String text);

    boolean isTranslation(String text);

    void setListener(LanguageControllerImpl.LanguageChangeListener listener);
}
