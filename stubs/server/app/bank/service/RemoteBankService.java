// Stand-in for the remote bank TSM service (the "IServiceForBank" service of another app that
// BankService's Proxy talks to): a plain Binder that reads each transaction in the Proxy's order.
package app.bank.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.chinaums.mpos.net.MposLib;

/**
 * 4 isServiceReady -> 1; 2 process(bytes) -> bytes + 90 00; 7 processWithKey(bytes, key) -> the
 * 8-byte MAC of bytes under the key's UTF-8 bytes; 8 verify(s) -> whether s is the PIN it was given.
 */
public final class RemoteBankService extends Binder {
    static final String DESCRIPTOR = "cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank";

    private final String pin;

    public RemoteBankService(String pin) {
        this.pin = pin;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 4:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                byte[] in = data.createByteArray();
                byte[] out = java.util.Arrays.copyOf(in, in.length + 2);
                out[in.length] = (byte) 0x90;
                reply.writeNoException();
                reply.writeByteArray(out);
                return true;
            }
            case 7: {
                data.enforceInterface(DESCRIPTOR);
                byte[] in = data.createByteArray();
                String key = data.readString();
                reply.writeNoException();
                reply.writeByteArray(MposLib.h(in, key.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                return true;
            }
            case 8:
                data.enforceInterface(DESCRIPTOR);
                boolean ok = pin.equals(data.readString());
                reply.writeNoException();
                reply.writeInt(ok ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
