// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves and whose
// native libmsc cannot load on the JVM. There is no recognition engine: listening reports an error.
package com.iflytek.cloud;

import android.os.Bundle;

/** Told the progress and results of one listening session. */
public interface RecognizerListener {

    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
