/*
 * Carries the three speak callbacks across a Binder connection, so a listener in one process can
 * receive them from another. Stub is the receiving side: onTransact checks the interface token and
 * sends codes 1, 2 and 3 to onSpeakStart, onSpeakEnd and onSpeakError. Proxy is the sending side:
 * each call writes the token and text into a Parcel, transacts with the matching code and waits
 * for the reply. asInterface chooses between the local object and a Proxy, and an optional default
 * implementation receives calls a remote binder leaves unhandled.
 */
package cn.com.teldadex.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISpeakerListener extends IInterface {
    void onSpeakStart(String text) throws RemoteException;

    void onSpeakEnd(String text) throws RemoteException;

    void onSpeakError(String text) throws RemoteException;

    abstract class Stub extends Binder implements cn.com.teldadex.tts.ISpeakerListener {
        /**
         * Both sides write and check this same text as the interface token; a mismatch makes
         * enforceInterface throw.
         */
        private static final String DESCRIPTOR = "cn.com.teldadex.tts.ISpeakerListener";
        /**
         * These codes must stay equal to the literals in onTransact's switch and in Proxy's
         * transact calls.
         */
        static final int TRANSACTION_onSpeakEnd = 2;
        static final int TRANSACTION_onSpeakError = 3;
        static final int TRANSACTION_onSpeakStart = 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on this binder
            // returns it directly.
            this.attachInterface(this, "cn.com.teldadex.tts.ISpeakerListener");
        }

        /**
         * In the same process the query finds the Stub itself, and calls stay plain method calls.
         * For a binder from another process it returns null, and the caller gets a Proxy that
         * marshals every call. A null binder gives null.
         */
        public static cn.com.teldadex.tts.ISpeakerListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("cn.com.teldadex.tts.ISpeakerListener");
                return (cn.com.teldadex.tts.ISpeakerListener) (iin != null && iin instanceof cn.com.teldadex.tts.ISpeakerListener ? (cn.com.teldadex.tts.ISpeakerListener) iin : new Proxy(obj));
            }
        }

        public static cn.com.teldadex.tts.ISpeakerListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is set, any further call throws; passing null before that returns false
         * and leaves it unset.
         */
        public static boolean setDefaultImpl(cn.com.teldadex.tts.ISpeakerListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Example: a Proxy's onSpeakEnd("hi") arrives as code 2 carrying the token and "hi". The
         * token is checked, onSpeakEnd("hi") runs, and a no-exception reply is written. Unknown
         * codes go to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("cn.com.teldadex.tts.ISpeakerListener");
                    this.onSpeakStart(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("cn.com.teldadex.tts.ISpeakerListener");
                    this.onSpeakEnd(data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("cn.com.teldadex.tts.ISpeakerListener");
                    this.onSpeakError(data.readString());
                    reply.writeNoException();
                    return true;
                // For this code only the descriptor string is written back, with no token check
                // and no call to the listener.
                case 1598968902:
                    reply.writeString("cn.com.teldadex.tts.ISpeakerListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISpeakerListener {
            /**
             * Static, so one default serves every proxy; it is set through Stub.setDefaultImpl.
             */
            public static ISpeakerListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "cn.com.teldadex.tts.ISpeakerListener";
            }

            public void onSpeakStart(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.com.teldadex.tts.ISpeakerListener");
                    _data.writeString(text);
                    // Flag 0 makes the call synchronous: this thread blocks until the other side's
                    // onTransact returns.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code, and
                    // only then, with a default set, is the call replayed on that default.
                    // Otherwise readException rethrows any exception the remote side wrote into
                    // the reply.
                    if (_status || cn.com.teldadex.tts.ISpeakerListener.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    cn.com.teldadex.tts.ISpeakerListener.Stub.getDefaultImpl().onSpeakStart(text);
                } finally {
                    // Both parcels go back to the pool in every case, including when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onSpeakEnd(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.com.teldadex.tts.ISpeakerListener");
                    _data.writeString(text);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (_status || cn.com.teldadex.tts.ISpeakerListener.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    cn.com.teldadex.tts.ISpeakerListener.Stub.getDefaultImpl().onSpeakEnd(text);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as onSpeakStart, using code 3.
             */
            public void onSpeakError(String errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.com.teldadex.tts.ISpeakerListener");
                    _data.writeString(errorCode);
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (_status || cn.com.teldadex.tts.ISpeakerListener.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    cn.com.teldadex.tts.ISpeakerListener.Stub.getDefaultImpl().onSpeakError(errorCode);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * A listener whose three methods do nothing. It has no binder, so it serves only in-process.
     */
    class Default implements ISpeakerListener {
        @Override
        public void onSpeakStart(String text) throws RemoteException {

        }

        @Override
        public void onSpeakEnd(String text) throws RemoteException {

        }

        @Override
        public void onSpeakError(String errorCode) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
