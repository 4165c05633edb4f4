/*
 * Client-side binder interface for a bank service with four calls: a readiness check, processing a
 * byte array with or without a key string, and verifying a string. Callers turn an IBinder into a
 * BankService through Stub.asInterface. That returns the local object when one is registered under
 * the descriptor string, and otherwise a Proxy. Each Proxy call writes the interface token and its
 * arguments into a fresh Parcel and sends it with a fixed transaction code. It then rethrows any
 * remote exception from the reply before reading the result.
 */
package app.bank.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BankService extends IInterface {
	
	boolean isServiceReady() throws RemoteException;
	
	byte[] process(byte[] bs) throws RemoteException;
	
	byte[] processWithKey(byte[] bs, String s) throws RemoteException;
	
	boolean verify(String s) throws RemoteException;
	
	public static abstract class Stub extends Binder implements BankService {
		
		/**
		 * Returns null for a null binder. A same-process object implementing BankService is
		 * returned directly, so its calls skip parceling.
		 */
		public static BankService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface local = obj.queryLocalInterface("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
			if (local instanceof BankService) {
				return (BankService) local;
			}
			
			return new Proxy(obj);
		}
		
		private static final class Proxy implements BankService {
			/**
			 * Every call goes through this binder, and asBinder hands back the same object.
			 */
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final boolean isServiceReady() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					// Code 4 must match the number the serving side assigns to this method, as
					// must 2, 7 and 8 below. Flag 0 makes each call wait for the reply.
					this.remote.transact(4, data, reply, 0);
					reply.readException();
					// A nonzero int in the reply means true.
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final byte[] process(byte[] bytes) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					data.writeByteArray(bytes);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					return reply.createByteArray();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final byte[] processWithKey(byte[] bytes, String key) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					data.writeByteArray(bytes);
					data.writeString(key);
					this.remote.transact(7, data, reply, 0);
					reply.readException();
					return reply.createByteArray();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final boolean verify(String s) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					data.writeString(s);
					this.remote.transact(8, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
