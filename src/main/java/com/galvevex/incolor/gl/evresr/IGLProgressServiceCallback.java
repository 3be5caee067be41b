/*
 * Binder interface through which the service reports each save result back to registered clients,
 * with its matching Stub and Proxy. The service holds these callbacks and calls onSaved or
 * onSaveFailed with the image path; the calls are one-way, so no reply parcel is used and the
 * caller does not wait for the client. A client subclasses Stub, whose onTransact unpacks the path
 * and invokes the matching method.
 */
package com.galvevex.incolor.gl.evresr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGLProgressServiceCallback extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IGLProgressServiceCallback {
        /**
         * Must match the token the Proxy writes; enforceInterface checks it on each call.
         */
        private static final String DESCRIPTOR = "com.galvevex.incolor.gl.evresr.IGLProgressServiceCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGLProgressServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IGLProgressServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGLProgressServiceCallback))) {
                return ((IGLProgressServiceCallback) iin);
            }
            return new IGLProgressServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // No reply is written because the proxy sends this with FLAG_ONEWAY and a null
                // reply parcel.
                case TRANSACTION_onSaved: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onSaved(_arg0);
                    return true;
                }
                case TRANSACTION_onSaveFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onSaveFailed(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Used on the service side to reach a callback that lives in a client process.
         */
        private static class Proxy implements IGLProgressServiceCallback {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSaved(String imagePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imagePath);
                    // FLAG_ONEWAY makes transact return without waiting for the client to run the
                    // method, which is why there is no reply parcel and no readException.
                    boolean _status = remote.transact(Stub.TRANSACTION_onSaved, _data, null, IBinder.FLAG_ONEWAY);
                    // If the code was not handled and a fallback has been assigned, the fallback
                    // receives the path instead.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSaved(imagePath);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSaveFailed(String imagePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imagePath);
                    boolean _status = remote.transact(Stub.TRANSACTION_onSaveFailed, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSaveFailed(imagePath);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Null unless assigned elsewhere; read through getDefaultImpl.
             */
            public static IGLProgressServiceCallback sDefaultImpl;
        }

        /**
         * Numbered from FIRST_CALL_TRANSACTION; the sending and receiving sides must agree on both
         * values.
         */
        static final int TRANSACTION_onSaved = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onSaveFailed = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public static IGLProgressServiceCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    void onSaved(String imagePath) throws RemoteException;

    void onSaveFailed(String imagePath) throws RemoteException;

    /**
     * Every method does nothing and asBinder returns null.
     */
    class Default implements IGLProgressServiceCallback {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onSaved(String imagePath) throws RemoteException {

        }

        @Override
        public void onSaveFailed(String imagePath) throws RemoteException {

        }
    }
}
