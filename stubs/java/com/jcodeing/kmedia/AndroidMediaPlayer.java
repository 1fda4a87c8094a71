// Stand-in for KMedia (com.jcodeing:kmedia), which no registry serves. The player is written over
// android.media.MediaPlayer.
package com.jcodeing.kmedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * Wraps an android.media.MediaPlayer, tracks the playback state, and passes the player's events
 * to the one-event listeners and to the Listener.
 */
public class AndroidMediaPlayer implements IMediaPlayer {

    private final MediaPlayer internalPlayer;
    private int playbackState = STATE_IDLE;
    private boolean prepared;
    private Listener listener;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public AndroidMediaPlayer() {
        internalPlayer = new MediaPlayer();
        internalPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                setPlaybackState(STATE_READY);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(AndroidMediaPlayer.this);
                }
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        internalPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // MediaPlayer also reports completion after an unhandled error; only a prepared
                // source can have played to its end.
                if (!prepared) {
                    return;
                }
                setPlaybackState(STATE_ENDED);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(AndroidMediaPlayer.this);
                }
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        internalPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                boolean handled = onErrorListener != null && onErrorListener.onError(AndroidMediaPlayer.this, what, extra, null);
                return (listener != null && listener.onError(what, extra, null)) || handled;
            }
        });
        internalPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener != null && listener.onInfo(what, extra);
            }
        });
        internalPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        internalPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                setPlaybackState(STATE_READY);
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
        internalPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    listener.onVideoSizeChanged(width, height, 0, 1);
                }
            }
        });
    }

    /** The wrapped player, for settings this class does not pass on (speed, wake mode). */
    public MediaPlayer internalPlayer() {
        return internalPlayer;
    }

    // ---------------- source ----------------

    public void setDataSource(String path) throws IOException {
        internalPlayer.setDataSource(path);
        setPlaybackState(STATE_GOT_SOURCE);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        internalPlayer.setDataSource(context, uri, headers);
        setPlaybackState(STATE_GOT_SOURCE);
    }

    public void prepareAsync() {
        prepared = false;
        internalPlayer.prepareAsync();
        setPlaybackState(STATE_BUFFERING);
    }

    // ---------------- control ----------------

    public boolean start() {
        internalPlayer.start();
        notifyStateChanged();
        return true;
    }

    public boolean pause() {
        internalPlayer.pause();
        notifyStateChanged();
        return true;
    }

    public boolean seekTo(long ms) {
        internalPlayer.seekTo((int) ms);
        setPlaybackState(STATE_BUFFERING);
        return true;
    }

    public void stop() {
        internalPlayer.stop();
    }

    @Override
    public void reset() {
        try {
            internalPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        prepared = false;
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        internalPlayer.release();
        listener = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    // ---------------- state ----------------

    public long getCurrentPosition() {
        try {
            return internalPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** 0 until the source is prepared, since the duration is not known before. */
    public long getDuration() {
        try {
            return prepared ? internalPlayer.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public boolean isPlaying() {
        try {
            return internalPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** Whether start() can play now: a source is prepared and not still buffering. */
    public boolean isPlayable() {
        return playbackState != STATE_IDLE && playbackState != STATE_GOT_SOURCE && playbackState != STATE_BUFFERING;
    }

    // ---------------- listeners ----------------

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        if (listener != null) {
            listener.onStateChanged(playbackState);
        }
    }
}
