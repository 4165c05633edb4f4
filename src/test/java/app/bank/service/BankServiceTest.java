/*
 * Robolectric test of the BankService binder. RemoteBankService is wrapped through
 * Stub.asInterface, and each method's answer is checked after the round trip.
 */
package app.bank.service;

import com.chinaums.mpos.net.MposLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BankServiceTest {

    // every call goes through the Proxy's transaction to the remote service
    @Test
    public void callsGoThroughProxyTransactions() throws Exception {
        BankService service = BankService.Stub.asInterface(new RemoteBankService("1234"));
        // Not being the Stub shows that asInterface returned a proxy, so the calls below go
        // through transactions.
        assertFalse(service instanceof BankService.Stub);
        assertTrue(service.isServiceReady());
        byte[] cmd = {0x00, (byte) 0xA4, 0x04};
        // process answers with the command followed by 0x90 0x00.
        assertArrayEquals(new byte[] {0x00, (byte) 0xA4, 0x04, (byte) 0x90, 0x00}, service.process(cmd));
        assertArrayEquals(MposLib.h(cmd, "k1".getBytes(StandardCharsets.UTF_8)), service.processWithKey(cmd, "k1"));
        // Only the value given to the constructor verifies.
        assertTrue(service.verify("1234"));
        assertFalse(service.verify("0000"));
        assertNull(BankService.Stub.asInterface(null));
    }
}
