/*
 * Translator that returns its input unchanged and reports every string as already translated.
 */
package translation;

public class IdentityTranslator implements Translator {
    @Override
    public String translate(String source) {
        return source;
    }

    @Override
    public boolean isTranslation(String target) {
        return true;
    }
}
