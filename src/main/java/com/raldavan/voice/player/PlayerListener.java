package com.raldavan.voice.player;

import com.raldavan.model.voice.AudioInfo;

/**
 * Callbacks from the player; seek positions are long, progress reports int.
 */
public interface PlayerListener {
    void onProgress(int progress);

    boolean onCommand(int cmd, String data);

    void onNext2();

    void onPrevious();

    void onStart4();

    void onPause3();

    void onStop2();

    void onPrepared();

    void onAudioChanged(AudioInfo info);

    void onSeekTo(long progress);

    void setClockMinutes(int minutes);
}
