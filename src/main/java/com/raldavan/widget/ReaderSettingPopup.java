/*
 * Builds the reader's settings panel as a full-width PopupWindow with font size buttons, a screen
 * brightness slider and five background swatches. The constructor inflates the layout, fills the
 * controls from stored values and wires the listeners. setMode switches between MODE_CONFIG and
 * MODE_PAPER, which choose both the FusionField getters and the font size limits. Font and
 * background choices are only reported through the two listener interfaces, while brightness is
 * written directly through BrightnessControl. Index order ties bgViews, bgColorDrawables and the
 * numbers sent to OnBackgroundSelectedListener together.
 */
package com.raldavan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.teldadex.R;

import com.raldavan.config.FusionField;
import com.raldavan.utils.BrightnessControl;

import java.util.ArrayList;

/**
 * PopupWindow - 阅读器设置
 */

public class ReaderSettingPopup extends PopupWindow {
    /**
     * Settings source chosen by mode; setMode accepts only these two values.
     */
    public static final int MODE_CONFIG = 0;
    public static final int MODE_PAPER = 1;
    private final View contentView;
    Activity activity;
    /**
     * Starts at MODE_CONFIG, so the constructor always loads config values until setMode changes
     * it.
     */
    private int mode = 0;
    /**
     * Swatch views in the order white, green, pink, blue, gray; index i here is the background
     * number i used everywhere else.
     */
    private final ArrayList<ImageView> bgViews = new ArrayList<>();
    /**
     * left=normal, right=selected
     */
    private final int[][] bgColorDrawables = new int[][]{
            new int[]{R.drawable.btn_setting_white_normal, R.drawable.btn_setting_white_selected},
            new int[]{R.drawable.btn_setting_green_normal, R.drawable.btn_setting_green_selected},
            new int[]{R.drawable.btn_setting_pink_normal, R.drawable.btn_setting_pink_selected},
            new int[]{R.drawable.btn_setting_blue_normal, R.drawable.btn_setting_blue_selected},
            new int[]{R.drawable.btn_setting_gray_normal, R.drawable.btn_setting_gray_selected}
    };
    private final ImageView fontReduceView;
    private final TextView fontSizeText;
    private final ImageView fontAddView;
    final SeekBar lightSeekBar;
    /**
     * Current size shown in fontSizeText; it only keeps a new value after checkFontSizeLimit
     * accepts it.
     */
    int fontSize;
    private ReaderSettingPopup.OnBackgroundSelectedListener backgroundListener;
    private ReaderSettingPopup.OnFontSizeChangedListener fontSizeListener;

    public ReaderSettingPopup(@NonNull Activity context) {
        super(context);
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_reader_setting, null);

        fontReduceView = (ImageView) contentView.findViewById(R.id.item_reader_setting_aa_fontsize_reduce);
        fontSizeText = (TextView) contentView.findViewById(R.id.item_reader_setting_aa_fontsize_now);
        fontAddView = (ImageView) contentView.findViewById(R.id.item_reader_setting_aa_fontsize_add);
        lightSeekBar = (SeekBar) contentView.findViewById(R.id.item_reader_setting_lighting_seekbar);

        ImageView bgWhiteView = contentView.findViewById(R.id.item_reader_setting_bg_white_iv);
        ImageView bgGreenView = contentView.findViewById(R.id.item_reader_setting_bg_green_iv);
        ImageView bgPinkView = contentView.findViewById(R.id.item_reader_setting_bg_pink_iv);
        ImageView bgBlueView = contentView.findViewById(R.id.item_reader_setting_bg_blue_iv);
        ImageView bgGrayView = contentView.findViewById(R.id.item_reader_setting_bg_gray_iv);
        bgViews.clear();
        bgViews.add(bgWhiteView);
        bgViews.add(bgGreenView);
        bgViews.add(bgPinkView);
        bgViews.add(bgBlueView);
        bgViews.add(bgGrayView);

        if (mode == MODE_CONFIG) {
            fontSize = FusionField.getConfigFontsize(FusionField.getBaseInstanceID());
        } else {
            fontSize = FusionField.getPaperConfigFontsize(FusionField.getBaseInstanceID());
        }
        fontSizeText.setText(activity.getString(R.string.str_font_size_1, fontSize));

        // 初始化屏幕亮度
        int brightness = BrightnessControl.getScreenBrightness();
        // The range is 0-255 so that slider progress can be passed straight to setScreenBrightness
        // on release.
        lightSeekBar.setMax(255);
        lightSeekBar.setEnabled(true);
        // The animated setProgress overload exists only from API 24 (N); older devices set the
        // value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lightSeekBar.setProgress(brightness, true);
        } else {
            lightSeekBar.setProgress(brightness);
        }

        // The stored background value is used as an index into bgViews; a value outside 0-4 leaves
        // every swatch unselected.
        highlightBackground(mode == MODE_CONFIG ?
                FusionField.getConfigBackgroundColor(FusionField.getBaseInstanceID()) :
                FusionField.getPaperConfigBackgroundColor(FusionField.getBaseInstanceID()));

        fontReduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a font size listener the buttons do nothing, not even update the label.
                if (null == fontSizeListener) {
                    return;
                }
                // Step first, then undo if the new size hits a limit; e.g. in config mode 21
                // becomes 20, is rejected and returns to 21 with the minimum toast.
                fontSize--;
                if (checkFontSizeLimit()) {
                    fontSize++;
                    return;
                }
                fontSizeListener.onFontSizeChanged(fontSize);
                fontSizeText.setText(context.getString(R.string.str_font_size_1, fontSize));
            }
        });
        fontAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == fontSizeListener) {
                    return;
                }
                fontSize++;
                // Same step-and-undo as reduce; in paper mode 39 becomes 40 and is put back.
                if (checkFontSizeLimit()) {
                    fontSize--;
                    return;
                }
                fontSizeListener.onFontSizeChanged(fontSize);
                fontSizeText.setText(context.getString(R.string.str_font_size_1, fontSize));
            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the drag ends. From API 23, writing system
                // settings needs the user's grant, so without it a toast asks for it and the
                // slider position is left unapplied.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean settingsCanWrite = Settings.System.canWrite(activity);
                    if (!settingsCanWrite) {
                        Toast.makeText(activity, "请授权应用允许修改系统设置",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                int brightness = seekBar.getProgress();
                // Tries to switch to mode 0 first; on success the brightness is written at once.
                boolean modeChanged = BrightnessControl.setScreenMode(0);
                if (modeChanged) {
                    BrightnessControl.setScreenBrightness(brightness);
                } else {
                    // If switching failed, the current mode decides: 1 prompts the user to turn
                    // off automatic brightness, -1 asks to retry later, and any other value still
                    // writes the brightness.
                    int screenMode = BrightnessControl.getScreenMode();
                    if (screenMode == 1) {
                        Toast.makeText(activity, "请手动关闭亮度自动调整",
                                Toast.LENGTH_SHORT).show();

                    } else if (screenMode == -1) {
                        Toast.makeText(activity, "请稍后重试",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        BrightnessControl.setScreenBrightness(brightness);
                    }
                }
            }

        });
        bgWhiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swatch is highlighted before the listener call, so the selection shows even
                // with no listener set.
                highlightBackground(0);

                if (null != backgroundListener) {
                    backgroundListener.onBackgroundChanged(0);
                }
            }
        });
        bgGreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightBackground(1);

                if (null != backgroundListener) {
                    backgroundListener.onBackgroundChanged(1);
                }
            }
        });
        bgPinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightBackground(2);

                if (null != backgroundListener) {
                    backgroundListener.onBackgroundChanged(2);
                }
            }
        });
        bgBlueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightBackground(3);

                if (null != backgroundListener) {
                    backgroundListener.onBackgroundChanged(3);
                }
            }
        });
        bgGrayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gray is index 4, the last row of bgColorDrawables.
                highlightBackground(4);

                if (null != backgroundListener) {
                    backgroundListener.onBackgroundChanged(4);
                }
            }
        });

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);

        ColorDrawable dw = new ColorDrawable(0xEEF4F2EF);
        this.setBackgroundDrawable(dw);

        // Every touch reaching the content view is consumed, and a finger lifted above the top of
        // the settings root view dismisses the popup; e.g. with the root at 300 px, a release at y
        // = 120 closes it and one at y = 400 does not.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.item_reader_setting_rootview).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Gives the selected drawable to the swatch at position and the normal one to the rest, so
     * exactly one swatch is selected when position is 0-4 and none otherwise.
     */
    private void highlightBackground(int position) {
        if (null != bgViews && bgViews.size() > 0) {
            for (int i = 0; i < bgViews.size(); i++) {
                if (i == position) {
                    bgViews.get(i).setBackgroundResource(bgColorDrawables[i][1]);
                } else {
                    bgViews.get(i).setBackgroundResource(bgColorDrawables[i][0]);
                }
            }
        }
    }

    /**
     * 检查字号限制
     */
    private boolean checkFontSizeLimit() {
        // Returns true, with a toast, when fontSize is at or past a bound; the bounds are
        // inclusive, so config mode allows 21-142 and paper mode 13-39. The message follows which
        // bound was hit, not the direction of the click.
        if (mode == MODE_CONFIG) {
            if (fontSize >= 143) {
                Toast.makeText(activity, "已经是最大字体了", Toast.LENGTH_SHORT).show();
                return true;
            }
            if (fontSize <= 20) {
                Toast.makeText(activity, "已经是最小字体了", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else {
            if (fontSize >= 40) {
                Toast.makeText(activity, "已经是最大字体了", Toast.LENGTH_SHORT).show();
                return true;
            }
            if (fontSize <= 12) {
                Toast.makeText(activity, "已经是最小字体了", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Values other than MODE_CONFIG and MODE_PAPER are ignored. Otherwise this reloads the
        // font size, slider and swatch highlight from the chosen source, repeating the
        // constructor's setup, and keeps the listeners.
        if (mode != MODE_CONFIG && mode != MODE_PAPER) {
            return;
        }

        this.mode = mode;
        if (mode == MODE_CONFIG) {
            fontSize = FusionField.getConfigFontsize(FusionField.getBaseInstanceID());
        } else {
            fontSize = FusionField.getPaperConfigFontsize(FusionField.getBaseInstanceID());
        }
        fontSizeText.setText(activity.getString(R.string.str_font_size_1, fontSize));
        // 初始化屏幕亮度
        int brightness = BrightnessControl.getScreenBrightness();
        lightSeekBar.setMax(255);
        lightSeekBar.setEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lightSeekBar.setProgress(brightness, true);
        } else {
            lightSeekBar.setProgress(brightness);
        }

        highlightBackground(mode == MODE_CONFIG ?
                FusionField.getConfigBackgroundColor(FusionField.getBaseInstanceID()) :
                FusionField.getPaperConfigBackgroundColor(FusionField.getBaseInstanceID()));
    }

    public void setBackgroundListener(OnBackgroundSelectedListener backgroundListener) {
        this.backgroundListener = backgroundListener;
    }

    public void setFontSizeListener(OnFontSizeChangedListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    /**
     * Receives the swatch index 0-4 after it has been highlighted.
     */
    public interface OnBackgroundSelectedListener {
        void onBackgroundChanged(int color);
    }

    /**
     * Receives the new size only after it passed checkFontSizeLimit, before the label is updated.
     */
    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(int size);
    }
}
