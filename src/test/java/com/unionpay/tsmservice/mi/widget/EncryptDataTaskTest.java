/*
 * Runs UPSaftyKeyboard.getEncryptData against an ITsmService in each TsmServiceStandIn mode: a
 * cipher answer, a failure, a RemoteException and a silent service. The last two are timed.
 */
package com.unionpay.tsmservice.mi.widget;

import com.unionpay.tsmservice.mi.ITsmService;
import com.unionpay.tsmservice.mi.TsmServiceStandIn;
import com.unionpay.tsmservice.mi.TsmServiceStandIn.Mode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EncryptDataTaskTest {

    private static String encrypt(Mode mode) {
        ITsmService service = ITsmService.Stub.asInterface(new TsmServiceStandIn(mode));
        return new UPSaftyKeyboard(service, 1).getEncryptData("6222000011112222");
    }

    // the PAN comes back encrypted by the TSM service
    @Test
    public void returnsCipherText() {
        String cipher = encrypt(Mode.ANSWER);
        // 64 uppercase hex digits, that is 32 bytes.
        assertTrue(cipher, cipher.matches("[0-9A-F]{64}"));
    }

    @Test
    public void failureRemoteErrorAndTimeoutGiveEmpty() {
        assertEquals("", encrypt(Mode.FAIL));
        long start = System.currentTimeMillis();
        assertEquals("", encrypt(Mode.REMOTE_ERROR));
        assertTrue(System.currentTimeMillis() - start < 1000);   // no wait after a RemoteException
        start = System.currentTimeMillis();
        assertEquals("", encrypt(Mode.SILENT));
        long waited = System.currentTimeMillis() - start;
        // With Mode.SILENT, "" comes back only after a wait of at least 1.9 s, bounded under 5 s.
        assertTrue(String.valueOf(waited), waited >= 1900 && waited < 5000);
    }
}
