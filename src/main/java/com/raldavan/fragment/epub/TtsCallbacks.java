package com.raldavan.fragment.epub;

/**
 * Callbacks of the reader's text-to-speech playback.
 */
public class TtsCallbacks {

    /**
     * Reported on the speaker's callbacks: start of an utterance (its text), end of it, or an
     * error message.
     */
    public interface TtsListener {
        void onError(String msg);

        void onStart(String txt);

        void onCompleted();
    }
}
