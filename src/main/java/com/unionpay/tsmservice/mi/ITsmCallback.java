/*
 * Binder callback through which the TSM service reports results across processes. Stub is the
 * receiving side: onTransact unpacks each call by its transaction code and invokes the local
 * onResult or onError. Proxy is the sending side: it packs the same arguments in the same order
 * into a Parcel and transacts on the remote binder. asInterface chooses between the two, so both
 * sides must keep codes, descriptor and field order identical.
 */
package com.unionpay.tsmservice.mi;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * TSM 服务的结果回调（按 AIDL 的样子手写）：onResult 带结果 Bundle，onError 带错误码与说明。
 */
public interface ITsmCallback extends IInterface {

    /**
     * Interface token written first in every call and checked on receipt, so it must be the same
     * on both sides.
     */
    String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmCallback";

    void onResult(Bundle result) throws RemoteException;

    void onError(String errorCode, String errorDesc) throws RemoteException;

    abstract class Stub extends Binder implements ITsmCallback {
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in the same
            // process finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static ITsmCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself and calls stay direct; otherwise a
            // Proxy sends them through the binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITsmCallback) {
                return (ITsmCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    // Throws SecurityException when the caller's token differs from the
                    // descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag first: 0 means the sender passed null, and any other
                    // value is followed by the Bundle's parcel data.
                    onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    // Writing no exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the proxy writes them: code, then description.
                    onError(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ITsmCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        // Flag 1 tells the stub that a Bundle follows; 0 stands for null.
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so it waits for the reply.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String errorCode, String errorDesc) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorCode);
                    data.writeString(errorDesc);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
