/*
 * Bottom settings panel for the EPUB reader that edits a ReadConfig taken from FusionField. It
 * covers auto-page interval, TTS clock, TTS voice and speed, font size and the background/font
 * colour pair, and it also sets window brightness and media volume directly. Each ReadConfig
 * control writes to readConfig at once and then notifies the optional OnSettingChangeListener;
 * brightness and volume bypass the listener. Opening dims the activity window over half a second.
 * Dismiss restores the window and hands readConfig back to FusionField. Each checkbox and its seek
 * bar are kept in step by the update*Label helpers, which set both label text and checked state.
 */
package com.raldavan.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.teldadex.R;
import cn.com.teldadex.tts.TTSConfig;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.raldavan.activity.EpubReaderV2Activity;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.config.ReadConfig;

public class ReaderSettingPopup extends PopupWindow {
    private final static String LOG_TAG = "com.raldavan.dialog.p";
    /**
     * Lowest auto-page value: slider values below it snap back to it, and checking the box starts
     * at it.
     */
    private static final int MIN_PAGE_INTERVAL = 5;//最小自动翻页间隔时间
    /**
     * Lowest TTS clock value, enforced the same way as MIN_PAGE_INTERVAL.
     */
    private static final int MIN_CLOCK_MINUTES = 10;//最小时钟间隔时间
    /**
     * This and MAX_PAGE_INTERVAL become the seek bar maximums.
     */
    private static final int MAX_CLOCK_MINUTES = 90;
    private static final int MAX_PAGE_INTERVAL = 90;
    EpubReaderV2Activity act;
    private OnSettingChangeListener listener;
    /**
     * Working font size: it starts from readConfig, onFontSizeClick changes it in steps of 20, and
     * each change is written back as a zoom value.
     */
    private int fontSize;
    private final ReadConfig readConfig;
    /**
     * Kept as a field because picking a new voice replaces this bar's range and position in
     * onTtsConfigSelected.
     */
    private final SeekBar speedSeekBar;
    /**
     * Kept so dismiss can stop the dimming if the popup closes before the timer ends.
     */
    private CountDownTimer fadeInTimer;

    public ReaderSettingPopup(EpubReaderV2Activity at) {
        super(at);
        act = at;
        View view = LayoutInflater.from(getReaderActivity()).inflate(R.layout.dialog_epub_setting_v2, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Alpha and the dim flag are applied to the hosting activity's window, not to the popup
        // itself.
        final Window window = findActivity(at).getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        attrs.alpha = 1f;

        // Every 20 ms for 500 ms the timer lowers alpha by 0.02, about 25 ticks, leaving the
        // window near 0.5. The captured attrs object is changed in place on each tick.
        fadeInTimer = new CountDownTimer(500, 20) { // 渐入效果
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                attrs.alpha -= 0.02f;
                window.setAttributes(attrs);
            }
        }.start();

        readConfig = FusionField.getReadConfig();
        Log.e(LOG_TAG,"readConfig start===>"+ GsonUtils.toJson(readConfig));
        final CheckBox tv_auto_page = view.findViewById(R.id.tv_autoPage);
        final SeekBar autoPageSeekbar = view.findViewById(R.id.seekBar_PageInterval);
        autoPageSeekbar.setMax(MAX_PAGE_INTERVAL);
        final int initialInterval = readConfig.getPageInterval();
        // Runs before the checkbox listener is attached below, so setting the checked state here
        // does not fire onPageAutoChecked or notify the listener.
        updatePageIntervalLabel(initialInterval, tv_auto_page);
        // A value of 0 means auto page is off, and then the seek bar keeps the visibility set in
        // the layout.
        if (initialInterval > 0) {
            autoPageSeekbar.setVisibility(View.VISIBLE);
            autoPageSeekbar.setProgress(initialInterval);
        }

        tv_auto_page.setOnCheckedChangeListener((compoundButton, b) -> onPageAutoChecked(tv_auto_page, autoPageSeekbar, compoundButton, b));

        autoPageSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int toShow = i;
                // Dragging below the minimum snaps the bar back to it. setProgress re-enters this
                // method with the minimum, so the label ends up correct.
                if (i < MIN_PAGE_INTERVAL) {
                    seekBar.setProgress(MIN_PAGE_INTERVAL);
                    toShow = MIN_PAGE_INTERVAL;
                }
                updatePageIntervalLabel(toShow, tv_auto_page);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is committed and reported only when the drag ends, not on each
                // progress step.
                readConfig.setPageInterval(seekBar.getProgress());
                updatePageIntervalLabel(seekBar.getProgress(), tv_auto_page);
                if(listener!=null){
                    Integer pageInterval = readConfig.getPageInterval();
                    // An interval of 0 is reported as switched off.
                    listener.onPageIntervalChanged(pageInterval!=0,pageInterval);
                }

            }
        });


        final CheckBox tv_tts_clock = view.findViewById(R.id.tv_tts_clock);
        final SeekBar ttsClockSeekbar = view.findViewById(R.id.seekBar_clock);
        ttsClockSeekbar.setMax(MAX_CLOCK_MINUTES);
        final int ttsClock = readConfig.getTtsClock();
        // As with the page interval, this runs before the checkbox listener is attached, so it
        // triggers no callback.
        updateTtsClockLabel(ttsClock, tv_tts_clock);
        if(ttsClock>0){
            ttsClockSeekbar.setVisibility(View.VISIBLE);
            ttsClockSeekbar.setProgress(ttsClock);
        }

        tv_tts_clock.setOnCheckedChangeListener((compoundButton, b) -> onTtsClockChecked(tv_tts_clock, ttsClockSeekbar, compoundButton, b));
        ttsClockSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int toShow = i;
                // Same snap-back rule as the page interval, with MIN_CLOCK_MINUTES as the floor.
                if (i < MIN_CLOCK_MINUTES) {
                    seekBar.setProgress(MIN_CLOCK_MINUTES);
                    toShow = MIN_CLOCK_MINUTES;
                }
                updateTtsClockLabel(toShow, tv_tts_clock);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Committed only on release, and 0 is reported as off.
                readConfig.setTtsClock(seekBar.getProgress());
                updateTtsClockLabel(seekBar.getProgress(), tv_tts_clock);
                if(listener!=null){
                    int ttsClock = readConfig.getTtsClock();
                    listener.onTtsClockChanged(ttsClock!=0,ttsClock);
                }
            }
        });

        bindTtsName(view);

        speedSeekBar = view.findViewById(R.id.mySpeedSeekBar);
        // spdRange is split on '-' and the second part is the maximum, e.g. "0-15" gives 15. A
        // missing part or a non-number keeps the fallback of 100.
        String spdRange = readConfig.getTtsConfig().getSpdRange();
        int max = 100;
        try {
            String checkStr = spdRange.split("-")[1];
            max = Integer.parseInt(checkStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        speedSeekBar.setMax(max);
        // The starting position is the voice's default speed.
        speedSeekBar.setProgress(readConfig.getTtsConfig().getDefSpd());
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new speed is stored as the voice's default speed, the config is set back on
                // readConfig, and then the listener gets it.
                int ro = seekBar.getProgress();
                TTSConfig config = readConfig.getTtsConfig();
                config.setDefSpd(ro);
                readConfig.setTtsConfig(config);
                if(listener!=null){
                    listener.onTtsConfigChanged(config);
                }
            }
        });

        ViewGroup linearLayout = view.findViewById(R.id.fl_font_setting_container);
        fontSize = readConfig.getFontSize();
        // Each child of the font container gets the same handler with a step of 20;
        // onFontSizeClick tells the buttons apart by id.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setOnClickListener(view1 -> onFontSizeClick(20,view1));
        }

        int currentBr = getScreenBrightnessPercent();
        SeekBar myBrSeekBar = view.findViewById(R.id.mySeekBar);

        myBrSeekBar.setMax(100);
        myBrSeekBar.setProgress(currentBr);
        myBrSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The floor is 1, so the slider can never set zero brightness.
                if (i < 1) {
                    seekBar.setProgress(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the drag ends.
                setScreenBrightness(seekBar.getProgress());
            }
        });
        SeekBar myVolumeSeekBar = view.findViewById(R.id.myVolumeSeekBar);
        AudioManager systemService = (AudioManager) getReaderActivity().getSystemService(Context.AUDIO_SERVICE);
        // The bar's range matches the device's media stream steps, and it starts at the current
        // volume.
        int maxVolume = systemService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        myVolumeSeekBar.setMax(maxVolume);
        int progress = systemService.getStreamVolume(AudioManager.STREAM_MUSIC);
        myVolumeSeekBar.setProgress(progress);
        myVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The floor is 1, so the slider cannot mute the stream.
                if (i < 1) {
                    seekBar.setProgress(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Flags 0 change the volume without showing the system volume UI.
                systemService.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
            }
        });

        ViewGroup bgContainer = view.findViewById(R.id.ll_bg_setting_container);


        Pair<Integer, Integer> readBgFontColor = readConfig.getReadBgFontColor();
        // Finds the saved pair among the known pairs. If it is not there, indexOf gives -1 and no
        // swatch is selected.
        int index = Constants.bgFontPairs.indexOf(readBgFontColor);
        for (int i = 0; i < bgContainer.getChildCount(); i++) {
            View child = bgContainer.getChildAt(i);
            if(index == i){
                selectChild(child,bgContainer);
            }
            child.setOnClickListener(view1 -> onBgStyleClick(bgContainer, view1));
        }
    }

    /**
     * Unwraps the context until it reaches an Activity. A ContextThemeWrapper's base context is
     * cast directly, nested ContextWrappers are unwrapped recursively, and any other context gives
     * null.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return (Activity) ((ContextThemeWrapper) context).getBaseContext(); // 获取场景下的上下文环境
        } else if (context instanceof ContextWrapper) {
            // 递归调用返回到Activity，原因是场景可能存在嵌套
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Turns the window's brightness fraction into a percent, e.g. 0.35 gives 35. A negative value,
     * which is what a window with no brightness override reports, gives 50.
     */
    private int getScreenBrightnessPercent() {
        final WindowManager.LayoutParams layoutParams = findActivity(getReaderActivity()).getWindow().getAttributes();
        final float brightness = layoutParams.screenBrightness;//小数比例
        int current = (int) (brightness * 100);
        if (current < 0) {
            current = 50;
        }
        return current;
    }

    /**
     * Checking sets the interval to the minimum and shows the bar at that value; unchecking sets
     * 0. The listener gets the checked flag and the stored interval.
     */
    private void onPageAutoChecked(CheckBox tv_auto_page, SeekBar autoPageSeekbar, CompoundButton compoundButton, boolean checked) {//自动翻页
        if (checked) {
            readConfig.setPageInterval(MIN_PAGE_INTERVAL);
            updatePageIntervalLabel(MIN_PAGE_INTERVAL, tv_auto_page);
            autoPageSeekbar.setVisibility(View.VISIBLE);
            autoPageSeekbar.setProgress(MIN_PAGE_INTERVAL);
        } else {
            readConfig.setPageInterval(0);
            updatePageIntervalLabel(0, tv_auto_page);
        }
        if(listener!=null){
            Integer pageInterval = readConfig.getPageInterval();
            listener.onPageIntervalChanged(checked,pageInterval);
        }
    }



    /**
     * The seek bar parameter here is the clock bar despite its name. Checking starts at
     * MIN_CLOCK_MINUTES, unchecking sets 0, and then the listener is notified.
     */
    private void onTtsClockChecked(CheckBox tv_tts_clock, SeekBar autoPageSeekbar, CompoundButton compoundButton, boolean checked) {//时钟事件
        if (checked) {
            readConfig.setTtsClock(MIN_CLOCK_MINUTES);
            updateTtsClockLabel(MIN_CLOCK_MINUTES, tv_tts_clock);
            autoPageSeekbar.setVisibility(View.VISIBLE);
            autoPageSeekbar.setProgress(MIN_CLOCK_MINUTES);
        } else {
            readConfig.setTtsClock(0);
            updateTtsClockLabel(0, tv_tts_clock);
        }
        if(listener!=null){
            int ttsClock = readConfig.getTtsClock();
            listener.onTtsClockChanged(checked,ttsClock);
        }
    }

    /**
     * Decreasing is allowed only above 60 and increasing only below 300, each by addSize. For
     * example 80 goes to 60, but at 60 a toast shows and the method returns without saving; 280
     * goes to 300, and at 300 a toast shows. Default resets to 100. Other ids keep the size but
     * still save and notify.
     */
    private void onFontSizeClick(int addSize,View view) {
        int id = view.getId();
        if (id == R.id.tv_changeFontMin) {//减小字体
            boolean canMin = fontSize > 60;
            if (canMin) {
                int newFs = fontSize - addSize;
                fontSize = newFs;
            } else {
                ToastUtils.showShort(getReaderActivity().getString(R.string.tip_font_smaller));
                return;
            }
        } else if (id == R.id.tv_changeFontMax) {//增大字体
            boolean canMax = fontSize < 300;
            if (canMax) {
                int newFs = fontSize + addSize;
                fontSize = newFs;
            } else {
                ToastUtils.showShort(getReaderActivity().getString(R.string.tip_font_larger));
                return;
            }
        } else if (id == R.id.tv_changeFontDefault) {//默认字体
            fontSize = 100;
        }
        // The size is stored as a zoom, and the listener receives whatever readConfig.getFontSize
        // returns after that update.
        readConfig.setFontSizeZoom(fontSize);
        if(listener!=null){
            listener.onFontSizeChanged(readConfig.getFontSize());
        }
    }

    private EpubReaderV2Activity getReaderActivity() {
        return act;
    }

    /**
     * The tapped swatch is highlighted first. The five known ids then map to bgFontPairs indexes 0
     * to 4, and an unknown id keeps the old pair but still notifies.
     */
    private void onBgStyleClick(ViewGroup linearLayout,View view) {//背景、字体
        selectChild(view, linearLayout);
        int id = view.getId();
        if (id == R.id.tv_styleWhite) {
            readConfig.setReadBgFontColor(Constants.bgFontPairs.get(0));
        } else if (id == R.id.tv_styleGreen) {
            readConfig.setReadBgFontColor(Constants.bgFontPairs.get(1));
        } else if (id == R.id.tv_stylePink) {
            readConfig.setReadBgFontColor(Constants.bgFontPairs.get(2));
        } else if (id == R.id.tv_styleBlue) {
            readConfig.setReadBgFontColor(Constants.bgFontPairs.get(3));
        } else if (id == R.id.tv_styleGray) {
            readConfig.setReadBgFontColor(Constants.bgFontPairs.get(4));
        }
        if(listener!=null){
            listener.onBgStyleChanged(readConfig.getReadBgFontColor());
        }
    }

    /**
     * Handles a voice picked in the picker. It saves the voice and shows it as
     * "name【lang-gender-style】", leaving out the style part when it is empty. It then rebuilds the
     * speed bar range from spdRange (fallback 100) and sets its position to the voice's default
     * speed before notifying.
     */
    private void onTtsConfigSelected(TextView contentTV,TTSConfig config) {
        readConfig.setTtsConfig(config);
        String name = "";
        if(!TextUtils.isEmpty(config.getStyle())){
            name = config.getPerName() + "【" + config.getLangName() + "-" + config.getGenderName() + "-" + config.getStyle() + "】";
        }else{
            name = config.getPerName() + "【" + config.getLangName() + "-" + config.getGenderName()+"】";
        }
        contentTV.setText(name);
        String spdRange = config.getSpdRange();
        int max = 100;
        try {
            String checkStr = spdRange.split("-")[1];
            max = Integer.parseInt(checkStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        speedSeekBar.setMax(max);
        speedSeekBar.setProgress(config.getDefSpd());
        if(listener!=null){
            listener.onTtsConfigChanged(config);
        }
    }

    /**
     * Opens the voice picker at the bottom of the reader's decor view. The choice flows back to
     * onTtsConfigSelected along with the label to update.
     */
    private void showTtsPicker(TextView contentTV,View view) {
        TtsVoiceSettingsPopup popupDialog = new TtsVoiceSettingsPopup(getReaderActivity(), FusionField.getTTSList());
        popupDialog.setOnTtsSelectListener(ttsConfig -> onTtsConfigSelected(contentTV,ttsConfig));
        popupDialog.showAtLocation(getReaderActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * Marks only the given view as selected among the container's children and deselects all the
     * others.
     */
    private void selectChild(View view,ViewGroup linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setSelected(child == view);
        }
    }

    /**
     * 设置屏幕的亮度
     */
    private void setScreenBrightness(int brightness) {
        // Clamps to 1 through 100, e.g. 0 becomes 1 and 150 becomes 100.
        if (brightness < 1) {
            brightness = 1;
        } else if (brightness > 100) {
            brightness = 100;
        }
        final WindowManager.LayoutParams layoutParams = findActivity(getReaderActivity()).getWindow().getAttributes();
        // The percent becomes a fraction, e.g. 40 gives 0.4.
        layoutParams.screenBrightness = brightness / 100f;//小数比例
        findActivity(getReaderActivity()).getWindow().setAttributes(layoutParams);
        // The percent is saved to FusionField right away, not only on dismiss.
        FusionField.setBrightness(brightness);
    }

    /**
     * Sets label text and checked state together. A positive interval is formatted into the base
     * text and checks the box; zero or less shows the plain base text unchecked.
     */
    private void updatePageIntervalLabel(int pageInterval, CheckBox tv_auto_page) {
        String baseString = getReaderActivity().getString(R.string.issue_epub_setting_page_auto);
        if (pageInterval > 0) {
            tv_auto_page.setText(getReaderActivity().getString(R.string.issue_epub_auto_page_second, baseString, pageInterval));
            tv_auto_page.setChecked(true);
        } else {
            tv_auto_page.setChecked(false);
            tv_auto_page.setText(baseString);
        }
    }

    /**
     * Same rule as updatePageIntervalLabel, using the TTS clock strings.
     */
    private void updateTtsClockLabel(int ttsClockMin,CheckBox ttsCloCheckBox){
        String baseString = getReaderActivity().getString(R.string.issue_epub_setting_tts_clock);
        if (ttsClockMin > 0) {
            ttsCloCheckBox.setText(getReaderActivity().getString(R.string.issue_epub_tts_clock_min, baseString, ttsClockMin));
            ttsCloCheckBox.setChecked(true);
        } else {
            ttsCloCheckBox.setChecked(false);
            ttsCloCheckBox.setText(baseString);
        }
    }

    /**
     * Shows the current voice in the same "name【lang-gender[-style]】" form and opens the picker
     * when the row is tapped.
     */
    private void bindTtsName(View view) {
        ViewGroup rl_per_name = view.findViewById(R.id.rl_per_name);
        TextView tv_per_name = view.findViewById(R.id.tv_per_name);
        TTSConfig config = readConfig.getTtsConfig();
        String name ="";
        if(!TextUtils.isEmpty(config.getStyle())){
            name = config.getPerName() + "【" + config.getLangName() + "-" + config.getGenderName()+ "-" +config.getStyle()+  "】";
        }else{
            name = config.getPerName() + "【" + config.getLangName() + "-" + config.getGenderName() + "】";
        }
        tv_per_name.setText(name);
        rl_per_name.setOnClickListener(view1 -> showTtsPicker(tv_per_name,view1));
    }

    /**
     * Stops the dimming timer, resets the activity window alpha to 1 and sets readConfig back on
     * FusionField. This is the only place the popup calls FusionField.setReadConfig.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (fadeInTimer != null) {
            fadeInTimer.cancel();
        }

        final Window window = findActivity(act).getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.alpha = 1f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attrs);
        FusionField.setReadConfig(readConfig);
        Log.e(LOG_TAG,"readConfig end===>"+ GsonUtils.toJson(readConfig));
    }

    public void setListener(OnSettingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback fires right after readConfig has been updated, so values read from it inside a
     * callback are already the new ones.
     */
    public interface OnSettingChangeListener{
        void onTtsConfigChanged(TTSConfig config);
        void onFontSizeChanged(int fontSize);
        void onBgStyleChanged(Pair<Integer,Integer> colors);
        void onPageIntervalChanged(boolean toShow,int pageInterval);
        void onTtsClockChanged(boolean toShow,int ttsClockMin);
    }
}
