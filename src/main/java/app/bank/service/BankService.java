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
	
	/**
	 * Binder stub. The descriptor string and transaction codes must match the remote side exactly,
	 * or calls reach the wrong method or fail.
	 */
	public static abstract class Stub extends Binder implements BankService {
		
		/**
		 * A null binder yields null. A same-process object is returned directly; anything else is
		 * wrapped in a Proxy.
		 */
		public static BankService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface localIInterface = obj.queryLocalInterface("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
			if ((localIInterface != null) && ((localIInterface instanceof BankService))) {
				return (BankService) localIInterface;
			}
			
			return new Proxy(obj);
		}
		
		/**
		 * Client-side proxy. Each call writes the interface token first, then its arguments in the
		 * order the remote side reads them.
		 */
		private static final class Proxy implements BankService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final boolean isServiceReady() throws RemoteException {
				boolean result = true;
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				// The remote side encodes the boolean as an int: zero is false, any other value is
				// true.
				try {
					localParcel1.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					this.remote.transact(4, localParcel1, localParcel2, 0);
					// Rethrows any exception the remote side wrote before the result is read.
					localParcel2.readException();
					int i = localParcel2.readInt();
					if (i == 0)
						result = false;
					return result;
				} finally {
					// Both parcels are recycled in finally, so they go back to the pool even when
					// transact or readException throws.
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final byte[] process(byte[] arrayOfByte) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					localParcel1.writeByteArray(arrayOfByte);
					this.remote.transact(2, localParcel1, localParcel2, 0);
					localParcel2.readException();
					byte[] result = localParcel2.createByteArray();
					return result;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public final byte[] processWithKey(byte[] arrayOfByte, String paramString) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					// The byte array is written before the key string, so the remote side must
					// read them in that order.
					localParcel1.writeByteArray(arrayOfByte);
					localParcel1.writeString(paramString);
					this.remote.transact(7, localParcel1, localParcel2, 0);
					localParcel2.readException();
					byte[] result = localParcel2.createByteArray();
					return result;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public final boolean verify(String paramString) throws RemoteException {
				boolean result = true;
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank");
					localParcel1.writeString(paramString);
					this.remote.transact(8, localParcel1, localParcel2, 0);
					localParcel2.readException();
					int i = localParcel2.readInt();
					if (i == 0)
						result = false;
					return result;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}
}
