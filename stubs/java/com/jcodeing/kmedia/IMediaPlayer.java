// Stand-in for KMedia (com.jcodeing:kmedia), which no registry serves. The player is written over
// android.media.MediaPlayer.
package com.jcodeing.kmedia;

/** A media player, with MediaPlayer-style one-event listeners. */
public interface IMediaPlayer extends IPlayerBase {

    void reset();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /** @return true when the error was handled. */
        boolean onError(IMediaPlayer mp, int what, int extra, Exception e);
    }
}
