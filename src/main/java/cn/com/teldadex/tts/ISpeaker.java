/*
 * Contract for a speech engine: configure it with ids and a TTSConfig, start it with an optional
 * listener, queue text, and control playback, queue and cache.
 */
package cn.com.teldadex.tts;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

interface ISpeaker {
    void start(@Nullable ISpeakListener mSpeakListener);

    void config(@NonNull String instanceId, @NonNull String userId, @NotNull TTSConfig config);

    boolean isPlaying();

    boolean isRunning();

    void pause();

    void resume();

    void stop();

    void clearQueue();

    void clearCache();

    String addText(@NotNull String text);
}
