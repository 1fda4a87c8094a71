package com.raldavan.voice.player;

import com.raldavan.model.voice.AudioInfo;

/**
 * Callbacks from the player; positions are long seconds, states and buffering percentages int.
 */
public interface PlayerListener {
    void onPlaybackStateChanged(int state);

    boolean onPlayerError(int code, String msg);

    void onAudioLoading();

    void onAudioLoaded();

    void onPlayerStarted();

    void onPlayerStopped();

    void onPlaybackCompleted();

    void onPlayerPaused();

    void onAudioChanged(AudioInfo info);

    void onPositionChanged(long seconds);

    void onBufferingUpdate(int percent);
}
