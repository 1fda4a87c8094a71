// Stand-in for KMedia (com.jcodeing:kmedia), which no registry serves. The player is written over
// android.media.MediaPlayer.
package com.jcodeing.kmedia;

/** What every player has: its playback states and its listener. */
public interface IPlayerBase {

    /** No source to play. */
    int STATE_IDLE = 1;
    /** Not able to play at once from the current position: preparing, buffering or seeking. */
    int STATE_BUFFERING = 2;
    /** Able to play at once from the current position. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;
    /** A source is set but not yet being prepared. */
    int STATE_GOT_SOURCE = 9161;

    interface Listener {

        void onPrepared();

        /** @return a command for the player; 0 is the normal case. */
        int onCompletion();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        /** @return true when the error was handled. */
        boolean onError(int what, int extra, Exception e);

        boolean onInfo(int what, int extra);

        /** Called whenever getPlaybackState() changes. */
        void onStateChanged(int playbackState);
    }
}
