/*
 * Defines a Binder IPC contract for controlling a remote text-to-speech service: configuring it,
 * queueing text, starting and stopping playback with a listener, pausing and resuming, and
 * querying state. In another process a caller gets a Proxy from Stub.asInterface; each Proxy
 * method writes the interface token and its arguments into a Parcel, sends them with the matching
 * transaction code, and reads the result or a remote exception from the reply. On the service side
 * Stub.onTransact reads the same fields in the same order, calls the concrete implementation and
 * writes the result back. A static default implementation, set once, serves calls whose transact
 * returns false.
 */
package cn.com.teldadex.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITTSInterface extends IInterface {
    /**
     * A null config is sent as a 0 flag with no body, and the receiving side passes null to its
     * implementation.
     */
    void config(String instanceId, String userId, TTSConfig config) throws RemoteException;

    /**
     * The result comes back as a string read from the reply, and the Default implementation
     * returns null.
     */
    String addText(String text)throws RemoteException;

    /**
     * The listener travels as its binder, so the service can call back into the caller's process;
     * a null listener arrives on the service side as null.
     */
    void start(ISpeakerListener listener) throws RemoteException;

    void stop() throws RemoteException;

    void clearQueue() throws RemoteException;

    void resume() throws RemoteException;

    void pause() throws RemoteException;

    /**
     * Both queries come back through the reply as an int, where 1 means true and 0 means false.
     */
    boolean isRunning() throws RemoteException;

    boolean isPlaying() throws RemoteException;


    public static abstract class Stub extends Binder implements ITTSInterface{
        /**
         * Written as the first item of every request and checked by enforceInterface in
         * onTransact, so both processes must use this identical string.
         */
        private static final String DESCRIPTOR = "cn.com.teldadex.tts.ITTSInterface";
        /**
         * The codes must be identical on both sides because onTransact dispatches on them; a code
         * outside this set falls through to Binder's own handling.
         */
        static final int TRANSACTION_addText = 2;
        static final int TRANSACTION_clearQueue = 5;
        static final int TRANSACTION_config = 1;
        static final int TRANSACTION_isPlaying = 9;
        static final int TRANSACTION_isRunning = 8;
        static final int TRANSACTION_pause = 7;
        static final int TRANSACTION_resume = 6;
        static final int TRANSACTION_start = 3;
        static final int TRANSACTION_stop = 4;

        private static class Proxy implements ITTSInterface {
            /**
             * Static, so it is shared by every Proxy instance, and it is only assigned through
             * Stub.setDefaultImpl.
             */
            public static ITTSInterface sDefaultImpl;
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void config(String instanceId, String userId, TTSConfig config) throws RemoteException {
                // Both parcels come from Android's pool and are recycled in the finally block even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(userId);
                    // A presence flag comes before the body so the reader knows whether to call
                    // TTSConfig.CREATOR, and the two sides must keep the same order of fields.
                    if (config != null) {
                        data.writeInt(1);
                        config.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the service to fill the
                    // reply.
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_config, data, reply, 0);
                    // If the transaction went through, or there is no default to fall back on,
                    // readException rethrows any exception written by the service; only when
                    // transact returns false and a default is set does the call go to the local
                    // default instead.
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().config(instanceId, userId, config);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String addText(String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(text);
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_addText, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The string is read only after readException, matching the service, which
                        // writes the no-exception marker before the result.
                        result = reply.readString();
                    } else {
                        result = Stub.getDefaultImpl().addText(text);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void start(ISpeakerListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    // Writing a null binder still takes one slot in the parcel, so the reader
                    // stays aligned with the writer.
                    data.writeStrongBinder(iBinder);
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_start, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().start(listener);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stop();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_clearQueue, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearQueue();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_resume, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().resume();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_pause, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pause();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A nonzero int in the reply yields true; for example a reply of 1 leaves
                    // success true, while 0 sets it false.
                    boolean success = true;
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_isRunning, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            success = false;
                        }
                        result = success;
                    } else {
                        result = Stub.getDefaultImpl().isRunning();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean success = true;
                    boolean isTransact = this.mRemote.transact(Stub.TRANSACTION_isPlaying, data, reply, 0);
                    if (isTransact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            success = false;
                        }
                        result = success;
                    } else {
                        result = Stub.getDefaultImpl().isPlaying();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
        /**
         * Registering this object under the descriptor is what lets asInterface return it directly
         * for callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in the same process yields the local implementation with no marshalling, while
         * a binder from another process is wrapped in a new Proxy; a null binder returns null.
         */
        public static ITTSInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof ITTSInterface)) {
                return new Proxy(obj);
            }
            return (ITTSInterface) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // The framework's descriptor query is answered with the same string the Proxy
                // writes as its token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_config:
                    // Each case checks the token first, so a parcel written for another interface
                    // fails before any argument is read.
                    data.enforceInterface(descriptor);
                    String instanceId = data.readString();
                    String userId = data.readString();
                    // Mirrors the Proxy's presence flag: 0 gives a null config, any other value
                    // reads a TTSConfig from the rest of the parcel.
                    TTSConfig ttsConfig = data.readInt() != 0 ? TTSConfig.CREATOR.createFromParcel(data) : null;
                    config(instanceId, userId, ttsConfig);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addText:
                    data.enforceInterface(descriptor);
                    String text = data.readString();
                    String result = addText(text);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_start:
                    data.enforceInterface(descriptor);
                    // Gives back a proxy for the caller's listener, or null if the caller sent no
                    // binder.
                    ISpeakerListener listener = ISpeakerListener.Stub.asInterface(data.readStrongBinder());
                    start(listener);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(descriptor);
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearQueue:
                    data.enforceInterface(descriptor);
                    clearQueue();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resume:
                    data.enforceInterface(descriptor);
                    resume();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_pause:
                    data.enforceInterface(descriptor);
                    pause();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_isRunning:
                    data.enforceInterface(descriptor);
                    boolean isRunning = isRunning();
                    reply.writeNoException();
                    // Booleans are written as 1 or 0 to match the Proxy's readInt check.
                    reply.writeInt(isRunning ? 1 : 0);
                    return true;

                case TRANSACTION_isPlaying:
                    data.enforceInterface(descriptor);
                    boolean isPlaying = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(isPlaying ? 1 : 0);
                    return true;

                default:
                    // Unknown codes go to Binder, which handles the framework's own transactions
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }


        public static ITTSInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null value is kept: a null argument returns false and stores nothing,
         * and any call after a default is stored throws, whatever the argument.
         */
        public static boolean setDefaultImpl(ITTSInterface syncTTS) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (syncTTS == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = syncTTS;
                return true;
            }
        }

    }

    /**
     * A no-op implementation that returns null or false and has no binder, usable as a fallback
     * when no real service is present.
     */
    class Default implements ITTSInterface {
        @Override
        public void config(String instanceId, String userId, TTSConfig config) throws RemoteException {

        }

        @Override
        public String addText(String text) throws RemoteException {
            return null;
        }

        @Override
        public void start(ISpeakerListener listener) throws RemoteException {

        }

        @Override
        public void stop() throws RemoteException {

        }

        @Override
        public void clearQueue() throws RemoteException {

        }

        @Override
        public void resume() throws RemoteException {

        }

        @Override
        public void pause() throws RemoteException {

        }

        @Override
        public boolean isRunning() throws RemoteException {
            return false;
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }


}
