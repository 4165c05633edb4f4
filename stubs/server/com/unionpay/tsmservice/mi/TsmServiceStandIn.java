// Stand-in for the UnionPay TSM service (another app's bound service that encrypts the safety
// keyboard's PAN): a real ITsmService binder with a mode chosen by the test's own call.
package com.unionpay.tsmservice.mi;

import android.os.Bundle;
import android.os.RemoteException;

import com.chinaums.mpos.net.MposLib;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

import java.security.SecureRandom;

/**
 * ANSWER: onResult with "encryptData" = hex of the PAN encrypted under a per-instance random key;
 * FAIL: onError; REMOTE_ERROR: throws RemoteException; SILENT: never calls back.
 */
public final class TsmServiceStandIn extends ITsmService.Stub {
    public enum Mode { ANSWER, FAIL, REMOTE_ERROR, SILENT }

    private final Mode mode;
    private final byte[] key = new byte[16];

    public TsmServiceStandIn(Mode mode) {
        this.mode = mode;
        new SecureRandom().nextBytes(key);
    }

    @Override
    public int getEncryptData(GetEncryptDataRequestParams params, ITsmCallback callback) throws RemoteException {
        switch (mode) {
            case REMOTE_ERROR:
                throw new RemoteException("TSM service gone");
            case FAIL:
                callback.onError("10001", "加密失败");
                return 0;
            case SILENT:
                return 0;
            default:
                StringBuilder hex = new StringBuilder();
                for (byte b : MposLib.e(params.getPan().getBytes(), key)) {
                    hex.append(String.format("%02X", b & 0xff));
                }
                Bundle result = new Bundle();
                result.putString("encryptData", hex.toString());
                callback.onResult(result);
                return 0;
        }
    }
}
