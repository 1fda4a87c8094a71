/*
 * Translates a source string and tells whether a string counts as translated.
 */
package translation;

public interface Translator {
    String translate(String source);

    boolean isTranslation(String target);
}
