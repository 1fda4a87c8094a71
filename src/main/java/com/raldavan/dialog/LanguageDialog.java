/*
 * Lets the user pick one of three display languages and restarts the app into the splash screen to
 * apply the choice. The constructor shows the dialog at once. onCreate checks the radio button
 * that matches the language stored in LanguageControllerImpl, and only then attaches this class as
 * the change listener. A newly checked button closes the dialog, saves the matching LanguageType
 * and launches SplashActivity in a new task.
 */
package com.raldavan.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.com.teldadex.R;

import cn.com.teldadex.multilanguage.LanguageControllerImpl;
import cn.com.teldadex.multilanguage.LanguageType;

import com.raldavan.activity.SplashActivity;

public final class LanguageDialog extends GrayscaleDialog implements CompoundButton.OnCheckedChangeListener {

    public LanguageDialog(Context context) {
        super(context, R.style.CustomDialog);
        show();
    }
    /**
     * The launch starts from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
     */
    private void restartApp(){
        Context context = getContext().getApplicationContext().getApplicationContext();
        Intent i = new Intent(getContext().getApplicationContext(), SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }
    @Override
    public void dismiss() {
        // The window is not closed once the caller's Activity is finishing or destroyed; any other
        // base context closes it directly.
        Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
        if (baseContext instanceof Activity) {
            Activity activity = (Activity) baseContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();

        View inflate = View.inflate(getContext(), R.layout.dialog_multi_language, null);
        setContentView(inflate);

        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_round_task_bg));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is 60% of the screen; for example, 1080 px gives 648 px.
        layoutParams.width = (int) (d.widthPixels * 0.6); //设置宽度
        getWindow().setAttributes(layoutParams);

        RadioButton rbLanguage1 = inflate.findViewById(R.id.rb_language_1);
        RadioButton rbLanguage2 = inflate.findViewById(R.id.rb_language_2);
        RadioButton rbLanguage3 = inflate.findViewById(R.id.rb_language_3);

        // If the stored language is none of the three types, no button starts checked.
        LanguageType languageType = LanguageControllerImpl.getInstance().getLanguage();
        if (languageType == LanguageType.SYSTEM){
            rbLanguage1.setChecked(true);
        }else if (languageType == LanguageType.SIMPLE){
            rbLanguage2.setChecked(true);
        }else if (languageType == LanguageType.TRADITIONAL){
            rbLanguage3.setChecked(true);
        }

        // Listeners are attached after the initial setChecked, so preselecting the current
        // language does not trigger a save and restart.
        rbLanguage1.setOnCheckedChangeListener(this);
        rbLanguage2.setOnCheckedChangeListener(this);
        rbLanguage3.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one button unchecks the previous one, which also fires here with false; only
        // the newly checked button acts.
        if (!isChecked){
            return;
        }

        int id = buttonView.getId();
        if (id == R.id.rb_language_1){
            // Each branch closes the dialog and stores the choice before restartApp, so the new
            // language is already saved when SplashActivity starts.
            dismiss();
            LanguageControllerImpl.getInstance().setLanguage(LanguageType.SYSTEM);
            restartApp();
        }else if (id == R.id.rb_language_2){
            dismiss();
            LanguageControllerImpl.getInstance().setLanguage(LanguageType.SIMPLE);
            restartApp();
        }else if (id == R.id.rb_language_3){
            dismiss();
            LanguageControllerImpl.getInstance().setLanguage(LanguageType.TRADITIONAL);
            restartApp();
        }
    }
}
