// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves and whose
// native libmsc cannot load on the JVM. There is no recognition engine: what is said is handed in as text (heard).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its parameters like the SDK's recognizer. Creating it succeeds. The microphone is a device:
 * the text given to heard() is what the next listening recognizes, reported to the listener on the
 * main thread as the SDK does (begin of speech, the final result, end of speech); with nothing
 * heard, startListening reports ERROR_NO_ENGINE.
 */
public class SpeechRecognizer {

    /** The speech component is missing, so nothing can be recognized. */
    public static final int ERROR_NO_ENGINE = 21001;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String heard;

    private SpeechRecognizer() {
    }

    /** What the microphone picks up next (null: nothing). */
    public static void heard(String text) {
        heard = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the parameter. */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = heard;
        heard = null;
        if (text != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBeginOfSpeech();
                    listener.onResult(new RecognizerResult(text), true);
                    listener.onEndOfSpeech();
                }
            });
            return 0;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_NO_ENGINE, "没有可用的语音识别引擎"));
            }
        });
        return ERROR_NO_ENGINE;
    }

    /** Nothing is recording, so there is nothing to stop. */
    public void stopListening() {
    }

    /** Drops the callbacks not yet delivered, so none reaches the screen that created it. */
    public boolean destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
