/*
 * Callbacks reporting when speaking a given text starts, ends or fails.
 */
package cn.com.teldadex.tts;

interface ISpeakListener {
    void onSpeakStart(String text);

    void onSpeakEnd(String text);

    void onSpeakError(String text);
}
