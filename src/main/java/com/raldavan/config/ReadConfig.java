package com.raldavan.config;

import android.util.Pair;

import java.util.List;

import cn.com.teldadex.tts.TTSConfig;

/**
 * EPUB reader settings, kept as JSON by FusionField: text size in percent, auto page interval
 * (seconds, 0 = off), TTS sleep clock (minutes, 0 = off), the (background, text) colour pair and
 * the chosen TTS voice.
 */
public class ReadConfig {
    private int fontSize;
    private int pageInterval;
    private int ttsClock;
    private Pair<Integer, Integer> readBgFontColor;
    private TTSConfig ttsConfig;

    /** 100% text, no auto paging, no sleep clock, the first theme and the default TTS voice. */
    public static ReadConfig getDefault() {
        ReadConfig config = new ReadConfig();
        config.fontSize = 100;
        config.readBgFontColor = Constants.bgFontPairs.get(0);
        List<TTSConfig> list = FusionField.getTTSList();
        if (list != null && !list.isEmpty()) {
            config.ttsConfig = list.get(0);
            for (TTSConfig tts : list) {
                if ("1".equals(tts.getIsDefault())) {
                    config.ttsConfig = tts;
                    break;
                }
            }
        }
        return config;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSizeZoom(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getPageInterval() {
        return pageInterval;
    }

    public void setPageInterval(int pageInterval) {
        this.pageInterval = pageInterval;
    }

    public int getTtsClock() {
        return ttsClock;
    }

    public void setTtsClock(int ttsClock) {
        this.ttsClock = ttsClock;
    }

    public Pair<Integer, Integer> getReadBgFontColor() {
        return readBgFontColor;
    }

    public void setReadBgFontColor(Pair<Integer, Integer> readBgFontColor) {
        this.readBgFontColor = readBgFontColor;
    }

    public TTSConfig getTtsConfig() {
        return ttsConfig;
    }

    public void setTtsConfig(TTSConfig ttsConfig) {
        this.ttsConfig = ttsConfig;
    }
}
