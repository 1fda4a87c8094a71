/*
 * Maps each resolved language to a shared Translator: SIMPLE to the identity translator and
 * TRADITIONAL to the converting one. SYSTEM has no entry, but the effective language passed in has
 * already been resolved, so it never looks up SYSTEM.
 */
package cn.com.teldadex.multilanguage;

import java.util.HashMap;
import java.util.Map;

import translation.ConvertingTranslator;
import translation.IdentityTranslator;
import translation.Translator;

/**
 * 翻译器工厂
 */
final class TranslatorFactory {

    private static final Map<LanguageType, Translator> strategies = new HashMap<>();

    static {
        strategies.put(LanguageType.SIMPLE, new IdentityTranslator());
        strategies.put(LanguageType.TRADITIONAL, new ConvertingTranslator());
    }

    public static Translator strategyFor(LanguageController controller) {
        return strategies.get(controller.getEffectiveLanguage());
    }
}
