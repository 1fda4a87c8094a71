package cn.com.teldadex.tts;

import androidx.annotation.NonNull;

import q5.d_2;
import q5.e_2;

/**
 * Speech engine contract: configure, start with a listener, queue text and control playback.
 */
interface ISpeaker {
    void start(@e_2 ISpeakListener mSpeakListener);

    void config(@NonNull String instanceId, @NonNull String token, @d_2 TTSConfig config);

    boolean isPlaying();

    boolean isRunning();

    void pause();

    void resume();

    void stop();

    void clearQueue();

    void clearCache();

    String addText(@d_2 String text);
}
