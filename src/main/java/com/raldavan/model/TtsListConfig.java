/*
 * Read-only holder for a list of TTSConfig entries and a separate total, which is stored rather
 * than computed from the list size.
 */
package com.raldavan.model;

import cn.com.teldadex.tts.TTSConfig;

import java.util.List;

public class TtsListConfig {
    private List<TTSConfig> list;

    public int getTotal() {
        return total;
    }

    private int total;

    public List<TTSConfig> getList() {
        return list;
    }
}
