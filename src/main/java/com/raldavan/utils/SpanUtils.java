/*
 * Colors every regex match in a translated text with a ForegroundColorSpan, for one pattern or
 * several; text and patterns both pass through LanguageControllerImpl's translate before matching,
 * so the patterns must match the translated text.
 */
package com.raldavan.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.teldadex.multilanguage.LanguageControllerImpl;

public class SpanUtils {

    /**
     * 高亮匹配的文本
     *
     * @param color   Color.green
     * @param text    text
     * @param pattern 正则表达式
     */
    public static SpannableString highlightPattern(int color, String text, String pattern) {
        SpannableString ss = null;
        try {
            ss = new SpannableString(LanguageControllerImpl.getInstance().translate(text));
            Pattern p = Pattern.compile(LanguageControllerImpl.getInstance().translate(pattern));
            Matcher m = p.matcher(ss);

            // Each match gets its own span object; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
            // inserted at a match's edges uncolored.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ss.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad regex, returns the text without highlighting; a null
            // text gives empty text.
            return new SpannableString(ss != null ? ss.toString() : (text != null ? text : ""));
        }
        return ss;
    }

    /**
     * 高亮匹配的文本
     *
     * @param color    Color.green
     * @param text     text
     * @param patterns 正则表达式
     */
    public static SpannableString highlightPatterns(int color, String text, String[] patterns) {
        SpannableString ss = new SpannableString(LanguageControllerImpl.getInstance().translate(text));
        // Patterns apply in order over the same text, so a stretch matched by several gets several
        // spans; unlike highlightPattern, a bad regex or a null array throws to the caller.
        for (int i = 0; i < patterns.length; i++) {
            Pattern p = Pattern.compile(LanguageControllerImpl.getInstance().translate(patterns[i]));
            Matcher m = p.matcher(ss);

            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ss.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }
}
