/*
 * Binder interface for the TSM encryption service: a client gets an ITsmService from a binder
 * through asInterface and calls getEncryptData with request params and a callback. The Proxy packs
 * the params and the callback's binder into a Parcel; the Stub unpacks them, turns the binder back
 * into an ITsmCallback and calls the local implementation. The int it returns travels back in the
 * reply, while the result comes through the callback.
 */
package com.unionpay.tsmservice.mi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

/**
 * 银联 TSM 服务接口（按 AIDL 的样子手写）：getEncryptData 加密卡号，结果经 ITsmCallback 回调。
 */
public interface ITsmService extends IInterface {

    String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmService";

    int getEncryptData(GetEncryptDataRequestParams params, ITsmCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ITsmService {
        static final int TRANSACTION_getEncryptData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITsmService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the implementation is returned directly; otherwise calls go
            // through a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITsmService) {
                return (ITsmService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getEncryptData) {
                data.enforceInterface(DESCRIPTOR);
                // A 0 flag means null params; otherwise the params' parcel data follows.
                GetEncryptDataRequestParams params = data.readInt() != 0
                        ? GetEncryptDataRequestParams.CREATOR.createFromParcel(data) : null;
                // A null binder gives a null callback, and a binder from another process becomes a
                // callback Proxy.
                ITsmCallback callback = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                int ret = getEncryptData(params, callback);
                reply.writeNoException();
                // Written after the no-exception marker, matching the proxy's readException
                // followed by readInt.
                reply.writeInt(ret);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements ITsmService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getEncryptData(GetEncryptDataRequestParams params, ITsmCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The stub reads this after the params, so the order must stay params first,
                    // then callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getEncryptData, data, reply, 0);
                    reply.readException();
                    // Read only after readException, which rethrows a remote exception instead of
                    // returning.
                    return reply.readInt();
                } finally {
                    // Recycled in finally, so a failed transact still releases both parcels.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
