/*
 * Checks both directions between the app's singleton PybRsaHelper and a ShadowSecretHelper that
 * TestKeys.server builds as the other side. Signatures made by one side are accepted by the other
 * for the same fields and rejected when one field changes, and long text encrypted with the
 * server's private key decrypts back to the same string.
 */
package com.velroren.pyb.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app (PybRsaHelper) and the server (a ShadowSecretHelper with the other halves) read each other. */
@RunWith(RobolectricTestRunner.class)
public class PybRsaHelperTest {

    @Test
    public void serverSignaturesAreCheckedAndTamperingFails() throws Exception {
        ShadowSecretHelper server = TestKeys.server();
        String sign = server.takeClientSign("open-1", "", "token-1", "device-1");
        assertTrue(PybRsaHelper.getInstance().checkPubSign(sign, "open-1", "token-1", "device-1"));
        // Only the token differs from the signed fields, so the false result shows the token is
        // part of what is signed.
        assertFalse(PybRsaHelper.getInstance().checkPubSign(sign, "open-1", "token-2", "device-1"));
    }

    @Test
    public void appSignaturesAreCheckedByTheServer() throws Exception {
        ShadowSecretHelper server = TestKeys.server();
        String sign = PybRsaHelper.getInstance().takeClientSign("order-9", "1700000000");
        assertTrue(server.checkPubSign(sign, "order-9", "1700000000"));
        // A timestamp one higher than the signed one must fail the check.
        assertFalse(server.checkPubSign(sign, "order-9", "1700000001"));
    }

    @Test
    public void serverCiphertextOfManyBlocksDecrypts() throws Exception {
        ShadowSecretHelper server = TestKeys.server();
        StringBuilder ticket = new StringBuilder();
        // Thirty entries give a string of 380 UTF-8 bytes (ten of 12 bytes, twenty of 13), meant
        // to span several cipher blocks.
        for (int i = 0; i < 30; i++) ticket.append("入驻码-").append(i).append(';');
        String cipher = server.priKeyEncrypt(ticket.toString());
        assertEquals(ticket.toString(), PybRsaHelper.getInstance().pubKeyDecrypt(cipher));
    }
}
