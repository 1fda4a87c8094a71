/*
 * Keeps the user's choice of system, simplified or traditional Chinese in SharedPreferences and
 * resolves the system choice from the device locale. init() copies the Builder's settings, marks
 * the controller ready and registers activity callbacks. For each new activity, installFactory
 * puts in a LayoutInflater factory that builds views through CompatViewLocaleInflater, but only
 * when the effective language is not simplified. translate and isTranslation go through
 * TranslatorFactory using the effective language at the time of the call. init must run before any
 * method that reads preferences, because application stays null until then.
 */
package cn.com.teldadex.multilanguage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.LayoutInflaterCompat;

import cn.com.teldadex.multilanguage.view.CompatViewLocaleInflater;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 繁简体切换控制器
 */

@SuppressWarnings({"WeakerAccess", "unused", "JavaDoc"})
public final class LanguageControllerImpl implements LanguageController {

    public static LanguageController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Simple class names of activities that keep the default inflater and never get the
    // translating factory.
    private final List<String> ignoredActivities = new ArrayList<>();
    private final List<Pair<Class<? extends View>, Class<? extends View>>> viewReplacements = new ArrayList<>();
    private Application application;
    /**
     * 初始化完成标记，初始化前设置的监听器会在初始化时回调
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);
    // One-shot listener: it is called once with the effective language, either at init or right
    // away if init has already run, and then cleared.
    private LanguageChangeListener listener;

    private LanguageControllerImpl() {
    }

    public static Builder builder(Application application) {
        return new Builder(application);
    }

    // Plain holder of settings that init() reads; apart from the application, any list left null
    // keeps the controller's current list.
    public static final class Builder {
        private final Application application;
        private List<String> ignoredActivities;
        private boolean translateBrand = true;
        private List<Pair<Class<? extends View>, Class<? extends View>>> viewReplacements;

        /**
         * Returns the same instance, so build() has no effect beyond allowing call chaining.
         */
        public Builder build() {
            return this;
        }

        private Builder(Application application) {
            this.application = application;
        }

        public Builder setViewReplacements(List<Pair<Class<? extends View>, Class<? extends View>>> viewReplacements) {
            this.viewReplacements = viewReplacements;
            return this;
        }

        public Builder setIgnoredActivities(List<String> ignoredActivities) {
            this.ignoredActivities = ignoredActivities;
            return this;
        }

        public Builder setTranslateBrand(boolean translateBrand) {
            this.translateBrand = translateBrand;
            return this;
        }
    }

    public interface LanguageChangeListener {
        void onLanguageChanged(LanguageType language);
    }

    // Only SYSTEM is resolved; other values come back unchanged. For SYSTEM, the first configured
    // locale is used: zh with country TW or HK gives TRADITIONAL, while zh_CN, en_US or any other
    // locale gives SIMPLE.
    private LanguageType resolveLanguage(LanguageType language) {
        if (language == LanguageType.SYSTEM) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = application.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = application.getResources().getConfiguration().locale;
            }
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            if (lang.equals(Locale.CHINESE.getLanguage())) {
                if (country.equals(Locale.TRADITIONAL_CHINESE.getCountry()) ||
                        country.equals(Locale.TAIWAN.getCountry()) ||
                        country.equals("HK")) {
                    return LanguageType.TRADITIONAL;
                }
            }
            return LanguageType.SIMPLE;
        }
        return language;
    }

    // The language is checked when each activity is created, so a change affects only activities
    // created afterwards.
    private void installFactory(final Activity activity) {
        if (getEffectiveLanguage() == LanguageType.SIMPLE) {
            return;
        }
        if (ignoredActivities.contains(activity.getClass().getSimpleName())) {
            return;
        }
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // On API levels above 28 an inflater that already has a factory is left alone, because a
        // second factory cannot be set there.
        if (Build.VERSION.SDK_INT > 28) { // 已设置 Factory 时不再替换
            LayoutInflater.Factory factory = layoutInflater.getFactory();
            if (factory != null) {
                return;
            }
        } else {
            // On older levels, clearing the private mFactorySet flag lets setFactory2 replace an
            // existing factory instead of throwing IllegalStateException.
            try {
                Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
                field.setAccessible(true);
                field.setBoolean(layoutInflater, false);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Each view inflation creates a new CompatViewLocaleInflater that carries the configured
        // view replacements.
        LayoutInflaterCompat.setFactory2(layoutInflater, new LayoutInflater.Factory2() {
            @Override
            @Nullable
            public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
                return new CompatViewLocaleInflater(viewReplacements).createView(parent, name, context, attrs, false, false, true, false);
            }

            @Override
            @Nullable
            public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
                // The factory form without a parent delegates with a null parent, so both forms
                // share one path.
                return onCreateView(null, name, context, attrs);
            }
        });
    }

    @Override
    public String translate(String text) {
        // The effective language is never SYSTEM, so the lookup always finds one of the two
        // translators.
        return TranslatorFactory.strategyFor(this).translate(text);
    }

    // If init has already run, the listener is called at once and is not kept; otherwise it waits
    // for init.
    @Override
    public void setListener(LanguageChangeListener listener) {
        this.listener = listener;
        if (ready.get()) {
            this.listener.onLanguageChanged(getEffectiveLanguage());
            this.listener = null;
        }
    }


    /**
     * 获取当前语言类型
     */
    @Override
    public LanguageType getLanguage() {
        SharedPreferences sharedPreferences = application.getSharedPreferences("multi_language", Context.MODE_PRIVATE);
        // Stored as an enum ordinal, with SYSTEM by default; a stored value of 3 or more falls
        // back to SYSTEM, and reordering LanguageType would change what saved values mean.
        int type = sharedPreferences.getInt("lang_type", LanguageType.SYSTEM.ordinal());
        int maxLength = LanguageType.values().length;
        return type >= maxLength ? LanguageType.SYSTEM : LanguageType.values()[type];
    }


    /**
     * 设置语言类型
     */
    @Override
    public LanguageType setLanguage(LanguageType type) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so the getEffectiveLanguage call below already sees the new value.
        application.getSharedPreferences("multi_language", Context.MODE_PRIVATE)
                .edit().putInt("lang_type", type.ordinal()).apply();
        return getEffectiveLanguage();
    }

    @Override
    public LanguageType getEffectiveLanguage() {
        return resolveLanguage(getLanguage());
    }

    @Override
    public void init(Builder builder) {
        // Must be set first because every preference read goes through application.
        this.application = builder.application;
        if (builder.ignoredActivities != null) {
            ignoredActivities.clear();
            ignoredActivities.addAll(builder.ignoredActivities);
        }
        if (builder.viewReplacements != null) {
            viewReplacements.clear();
            viewReplacements.addAll(builder.viewReplacements);
        }
        // The language is resolved before ready is set, and a pending listener receives this
        // value.
        final LanguageType lang = getEffectiveLanguage();
        // When translateBrand is true, which is the default, one fixed sample string is translated
        // and the result is thrown away.
        if (builder.translateBrand)
            translate("示例");

        ready.set(true);

        if (listener != null) {
            listener.onLanguageChanged(lang);
            listener = null;
        }
        // Each call to init registers a further set of callbacks.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                installFactory(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            // The platform calls this hook before onCreate only on newer API levels; the later
            // onActivityCreated call then finds the factory already set and returns.
            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                installFactory(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
        });
    }

    @Override
    public boolean isTranslation(String text) {
        return TranslatorFactory.strategyFor(this).isTranslation(text);
    }

    // Lazy holder: the JVM creates the singleton thread-safely when getInstance is first called.
    private static final class InstanceHolder {
        static final LanguageControllerImpl INSTANCE = new LanguageControllerImpl();
    }

}
