/*
 * Display languages with Chinese labels; their ordinals are stored in preferences, so the order of
 * the constants must stay fixed.
 */
package cn.com.teldadex.multilanguage;

/**
 * 当前支持的语言
 */
@SuppressWarnings("unused")
public enum LanguageType {
    /**
     * 跟随系统
     */
    SYSTEM("跟随系统"),
    /**
     * 简体中文
     */
    SIMPLE("简体中文"),
    /**
     * 繁体中文
     */
    TRADITIONAL("繁体中文");

    private final String label;

    LanguageType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
