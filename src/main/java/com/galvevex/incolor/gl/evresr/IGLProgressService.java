/*
 * Defines the binder interface a client uses to start colour replacement and image saving in
 * ProgressService, together with the Stub and Proxy pair that carries those calls between
 * processes. A client turns the IBinder it receives into this interface with Stub.asInterface, and
 * registers an IGLProgressServiceCallback before calling saveImage so that the save result can be
 * delivered back to it. Proxy writes the interface token and the arguments into a Parcel, sends a
 * numbered two-way transaction and reads back the reply's exception state. Stub.onTransact reads
 * the same fields in the same order and calls the local method.
 */
package com.galvevex.incolor.gl.evresr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGLProgressService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IGLProgressService {
        /**
         * Interface token that every Proxy call writes and that enforceInterface checks on each
         * transaction; both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.galvevex.incolor.gl.evresr.IGLProgressService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching itself under DESCRIPTOR lets queryLocalInterface find this object when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGLProgressService interface,
         * generating a proxy if needed.
         */
        public static IGLProgressService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A caller in the same process gets the stub object itself and calls it directly; any
            // other caller gets a Proxy that marshals every call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGLProgressService))) {
                return ((IGLProgressService) iin);
            }
            return new IGLProgressService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_register: {
                    // Throws if the caller's token differs, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    IGLProgressServiceCallback _arg0;
                    // The callback arrives as a binder and is wrapped by the callback stub, so it
                    // becomes a Proxy unless the callback lives in this process; a null binder
                    // gives null.
                    _arg0 = IGLProgressServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.register(_arg0);
                    // Marks the reply free of exceptions so that the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    IGLProgressServiceCallback _arg0;
                    _arg0 = IGLProgressServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregister(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startColorReplace: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in exactly the order Proxy.startColorReplace writes them:
                    // four position ints, the colour, the colours size, the paint id string, then
                    // the colour id. Reordering either side shifts values into the wrong
                    // parameters without any error.
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    int _arg4;
                    _arg4 = data.readInt();
                    int _arg5;
                    _arg5 = data.readInt();
                    String _arg6;
                    _arg6 = data.readString();
                    int _arg7;
                    _arg7 = data.readInt();
                    this.startColorReplace(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveImage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // A null path written by the proxy reads back as null here.
                    _arg0 = data.readString();
                    this.saveImage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation holding the remote binder; each method sends a two-way
         * transaction with flags 0 and waits for the reply.
         */
        private static class Proxy implements IGLProgressService {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void register(IGLProgressServiceCallback callback) throws RemoteException {
                // Both parcels are taken from the pool and returned in the finally block even if
                // transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // transact returns false when the code was not handled on the remote side;
                    // only then, and only if sDefaultImpl is set, is the call handed to that local
                    // object instead of reading a reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().register(callback);
                        return;
                    }
                    // Rethrows here any exception the stub wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister(IGLProgressServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = remote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unregister(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startColorReplace(int positionX, int positionY, int positionW, int positionH, int paintedMaskColor, int paintedMaskColorsSize, String paintId, int paintedMaskColorId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the read order in onTransact: four position ints,
                    // colour, colours size, paint id, colour id.
                    _data.writeInt(positionX);
                    _data.writeInt(positionY);
                    _data.writeInt(positionW);
                    _data.writeInt(positionH);
                    _data.writeInt(paintedMaskColor);
                    _data.writeInt(paintedMaskColorsSize);
                    _data.writeString(paintId);
                    _data.writeInt(paintedMaskColorId);
                    boolean _status = remote.transact(Stub.TRANSACTION_startColorReplace, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startColorReplace(positionX, positionY, positionW, positionH, paintedMaskColor, paintedMaskColorsSize, paintId, paintedMaskColorId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveImage(String imagePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imagePath);
                    boolean _status = remote.transact(Stub.TRANSACTION_saveImage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().saveImage(imagePath);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Fallback returned by getDefaultImpl; null unless assigned elsewhere, in which case
             * unhandled transactions skip the fallback.
             */
            public static IGLProgressService sDefaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and number the four methods 0 to 3; both sides
         * share these constants, so changing an offset changes which method a call reaches.
         */
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_startColorReplace = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_saveImage = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public static IGLProgressService getDefaultImpl() {
            return IGLProgressService.Stub.Proxy.sDefaultImpl;
        }
    }

    void register(IGLProgressServiceCallback callback) throws RemoteException;

    void unregister(IGLProgressServiceCallback callback) throws RemoteException;

    void startColorReplace(int positionX, int positionY, int positionW, int positionH, int paintedMaskColor, int paintedMaskColorsSize, String paintId, int paintedMaskColorId) throws RemoteException;

    void saveImage(String imagePath) throws RemoteException;

    /**
     * Every method does nothing and asBinder returns null.
     */
    class Default implements IGLProgressService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void register(IGLProgressServiceCallback callback) throws RemoteException {

        }

        @Override
        public void unregister(IGLProgressServiceCallback callback) throws RemoteException {

        }

        @Override
        public void startColorReplace(int positionX, int positionY, int positionW, int positionH, int paintedMaskColor, int paintedMaskColorsSize, String paintId, int paintedMaskColorId) throws RemoteException {

        }

        @Override
        public void saveImage(String imagePath) throws RemoteException {

        }
    }
}
