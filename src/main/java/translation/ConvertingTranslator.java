/*
 * Translator that runs non-empty text through ChineseConvertUtils and checks text with its
 * isConverted test.
 */
package translation;

import android.text.TextUtils;

import convert.ChineseConvertUtils;

public class ConvertingTranslator implements Translator {
    @Override
    public String translate(String source) {
        // Null or empty input gives an empty string, never null.
        if (!TextUtils.isEmpty(source)) {
            return ChineseConvertUtils.convert(source);
        }
        return "";
    }

    @Override
    public boolean isTranslation(String target) {
        return ChineseConvertUtils.isConverted(target);
    }
}
