/*
 * Bound Android service that hosts one SpeakProcess, created in onCreate, and exposes it across
 * processes through an AIDL binder. SpeakerBinder forwards each call to the process and relays
 * speak start, end and error events to the remote listener registered by start, through a
 * RemoteCallbackList. onDestroy stops speaking and deletes the cached audio.
 */
package cn.com.teldadex.tts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public class SpeakerService extends Service {

    private SpeakProcess process;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all binders share the one process.
        return new SpeakerBinder(process);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        process = new SpeakProcess(getApplication());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loops and clears the queues before the cache folder is deleted.
        process.stop();
        process.clearCache();
    }

    /**
     * Selects which remote listener method onSpeakListener calls.
     */
    enum Status {
        SPEAK_ING,SPEAK_END,SPEAK_ERROR
    }

    private static class SpeakerBinder extends ITTSInterface.Stub {

        private final SpeakProcess process;
        /**
         * Replaced on every start, so it holds at most one listener.
         */
        private RemoteCallbackList<ISpeakerListener> remoteCallbackList;

        public SpeakerBinder(SpeakProcess process) {
            this.process = process;
        }

        @Override
        public String addText(String text) {
            return process.addText(text);
        }

        @Override
        public void clearQueue() {
            process.clearQueue();
        }

        @Override
        public void config(String instanceId, String userId, TTSConfig config) {
            process.config(instanceId, userId, config);
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return process.isPlaying();
        }

        @Override
        public boolean isRunning() {
            return process.isRunning();
        }

        @Override
        public void pause() {
            process.pause();
        }

        @Override
        public void resume() {
            process.resume();
        }

        /**
         * Kills the previous list so an earlier client gets no more events, then registers the new
         * one. This block and onSpeakListener share the binder's monitor, so a broadcast never
         * sees the list being swapped. RemoteExceptions from the relay are only logged.
         */
        @Override
        public void start(final ISpeakerListener listener) {
            synchronized (this) {
                if (remoteCallbackList != null)
                    remoteCallbackList.kill();
                remoteCallbackList = new RemoteCallbackList<>();
                remoteCallbackList.register(listener);
            }
            process.start(new ISpeakListener() {
                @Override
                public void onSpeakEnd(String textKey) {
                    try {
                        onSpeakListener(Status.SPEAK_END, textKey);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSpeakError(String textKey) {
                    try {
                        onSpeakListener(Status.SPEAK_ERROR, textKey);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSpeakStart(String textKey) {
                    try {
                        onSpeakListener(Status.SPEAK_ING, textKey);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * beginBroadcast must be paired with finishBroadcast, hence the finally; listeners whose
         * process has died are left out of N.
         */
        private synchronized void onSpeakListener(Status status, String textKey) throws RemoteException {
            final int N = remoteCallbackList.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    if (status == Status.SPEAK_ING) {
                        remoteCallbackList.getBroadcastItem(i).onSpeakStart(textKey);
                    } else if (status == Status.SPEAK_END) {
                        remoteCallbackList.getBroadcastItem(i).onSpeakEnd(textKey);
                    } else if (status == Status.SPEAK_ERROR) {
                        remoteCallbackList.getBroadcastItem(i).onSpeakError(textKey);
                    }
                }
            } finally {
                remoteCallbackList.finishBroadcast();
            }
        }

        @Override
        public void stop() {
            process.stop();
            // After kill, later broadcasts reach no listener, so events still raised during
            // shutdown go nowhere.
            if (remoteCallbackList != null)
                remoteCallbackList.kill();
        }
    }
}
