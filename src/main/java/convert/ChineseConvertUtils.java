/*
 * Converts Simplified Chinese text to Traditional through opencc4j's ZhConverterUtil. It also
 * tells whether text would change under that conversion, and isConvertible is simply the negation
 * of isConverted.
 */
package convert;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * 简体转繁体（OpenCC 词典：先按词组，再按单字）
 */
public final class ChineseConvertUtils {

    private ChineseConvertUtils() {
    }

    /**
     * 简体转繁体；null 或空串原样返回
     */
    public static String convert(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return ZhConverterUtil.toTraditional(text);
    }

    /**
     * 已是繁体：再转换也不会改变文字
     */
    public static boolean isConverted(String text) {
        // A null counts as converted. Any other text is run through convert and compared, so an
        // empty string counts as converted too.
        return text == null || text.equals(convert(text));
    }

    /**
     * 含有可转换的简体文字
     */
    public static boolean isConvertible(String text) {
        return !isConverted(text);
    }
}
