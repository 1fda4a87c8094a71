/*
 * Sets up app-wide modules when the process starts. Helpers and key-value storage come first, then
 * the foreground tracker with a listener that keeps the current activity in AppHelper. After that
 * come logging, the language controller with its view replacement list, the voice database session
 * and the voice player. The session is kept in a field and handed out by getDaoSession, so that
 * method returns null until onCreate has run.
 */
package com.raldavan.application;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;
import android.view.View;

import cn.com.teldadex.BuildConfig;
import cn.com.teldadex.multilanguage.LanguageControllerImpl;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.button.MaterialButton;
import com.orhanobut.logger.Logger;
import com.raldavan.config.AppHelper;
import com.raldavan.model.voice.DaoMaster;
import com.raldavan.model.voice.DaoSession;
import com.raldavan.utils.KeyValueStore;
import com.raldavan.utils.RotatingLogAdapter;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.widget.MarqueeSuperTextView;
import com.raldavan.widget.MarqueeTextView;
import com.raldavan.widget.MyEditText;
import com.raldavan.widget.SwitchButton;
import com.raldavan.widget.fitauto.AutofitTextView;
import com.raldavan.widget.locale.LocaleActionProcessButton;
import com.raldavan.widget.locale.LocaleAutoFitTextView;
import com.raldavan.widget.locale.LocaleMarqueeSuperTextView;
import com.raldavan.widget.locale.LocaleMarqueeTextView;
import com.raldavan.widget.locale.LocaleMaterialButton;
import com.raldavan.widget.locale.LocaleMyEditText;
import com.raldavan.widget.locale.LocaleSwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化各模块。友盟、Bugly 等第三方 SDK 在用户同意隐私协议后由启动页初始化。
 */
public class RaldavanApplication extends Application {
    /**
     * Name passed to DaoMaster.newDevSession when the voice session is opened.
     */
    private static final String VOICE_DB_NAME = "bookan-voice-db";
    /**
     * Passed as the first argument of RotatingLogAdapter, together with the build's debug flag.
     */
    private static final int LOG_HISTORY_DAYS = 7;

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        KeyValueStore.init(this);
        // Registered in Application.onCreate, before any activity has started, so the tracker's
        // count starts at zero and stays in step with the real number of started activities.
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        // dialogs raised outside a screen (login expired, task notices) open on the current activity
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the field, so it holds the activity resumed most
                // recently. Nothing here clears it when that activity pauses or is destroyed.
                AppHelper.mNowActivityContext = activity;
            }
        });
        Logger.addLogAdapter(new RotatingLogAdapter(LOG_HISTORY_DAYS, BuildConfig.DEBUG));
        LanguageControllerImpl.getInstance().init(LanguageControllerImpl.builder(this)
                .setViewReplacements(localeViews())
                .build());
        daoSession = DaoMaster.newDevSession(this, VOICE_DB_NAME);
        VoicePlayer.init(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 繁体模式下布局里的控件换成能翻译文字的同类控件
     */
    private static List<Pair<Class<? extends View>, Class<? extends View>>> localeViews() {
        // Each pair maps a view class used in layouts to its locale subclass, one pair per widget
        // type, seven in all.
        List<Pair<Class<? extends View>, Class<? extends View>>> views = new ArrayList<>();
        views.add(new Pair<>(ActionProcessButton.class, LocaleActionProcessButton.class));
        views.add(new Pair<>(AutofitTextView.class, LocaleAutoFitTextView.class));
        views.add(new Pair<>(MarqueeSuperTextView.class, LocaleMarqueeSuperTextView.class));
        views.add(new Pair<>(MarqueeTextView.class, LocaleMarqueeTextView.class));
        views.add(new Pair<>(MaterialButton.class, LocaleMaterialButton.class));
        views.add(new Pair<>(MyEditText.class, LocaleMyEditText.class));
        views.add(new Pair<>(SwitchButton.class, LocaleSwitchButton.class));
        return views;
    }
}
