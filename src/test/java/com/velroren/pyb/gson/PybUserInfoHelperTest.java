/*
 * Checks the user store over a Robolectric application. A first run gives a 32-digit lowercase hex
 * device id, type -1 and level 1, with no valid login. Helpers made later over wrapped contexts
 * read the same values back. A login signed on the test server's side survives such a reread, and
 * clearLogin drops the login but keeps the device id.
 */
package com.velroren.pyb.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user store: first-run defaults, a signed login that survives a reread, and logout. */
@RunWith(RobolectricTestRunner.class)
public class PybUserInfoHelperTest {

    @Test
    public void firstRunBindsTheDeviceAndWritesDefaults() throws Exception {
        // Sets the test's RSA key properties before any helper is made; this test does not need
        // the returned server side.
        TestKeys.server();
        Context app = RuntimeEnvironment.getApplication();
        PybUserInfoHelper user = PybUserInfoHelper.getInstance(app);
        assertTrue(user.getDeviceId().matches("[0-9a-f]{32}"));
        assertEquals(-1, user.getType());
        assertEquals(1, user.getLevel());
        assertFalse(user.checkLoginResult());
        // A new helper over another context rereads the file and keeps the same device.
        PybUserInfoHelper again = PybUserInfoHelper.getInstance(new ContextWrapper(app));
        assertEquals(user.getDeviceId(), again.getDeviceId());
        assertEquals(1, again.getLevel());
    }

    @Test
    public void signedLoginPersistsAndLogoutKeepsTheDevice() throws Exception {
        ShadowSecretHelper server = TestKeys.server();
        Context app = RuntimeEnvironment.getApplication();
        PybUserInfoHelper user = PybUserInfoHelper.getInstance(app);
        String device = user.getDeviceId();
        user.setOpenId("open-7");
        user.setToken("token-7");
        user.setNink("宝宝");
        // The sign is made on the server's side over the open id, token and device id in that
        // order, and must be set before updateLogin stores the login.
        user.setSign(server.takeClientSign("open-7", "token-7", device));
        user.updateLogin();

        PybUserInfoHelper reread = PybUserInfoHelper.getInstance(new ContextWrapper(app));
        assertEquals("token-7", reread.getToken());
        assertEquals("宝宝", reread.getNink());
        assertTrue(reread.checkLoginResult());
        // Changing only the token after a signed login makes checkLoginResult false, so the check
        // covers the token.
        reread.setToken("token-8");
        assertFalse(reread.checkLoginResult());

        reread.clearLogin();
        // After clearLogin the reread level is 0, not the first-run default of 1, while the device
        // id is unchanged.
        PybUserInfoHelper out = PybUserInfoHelper.getInstance(new ContextWrapper(app));
        assertEquals(device, out.getDeviceId());
        assertEquals("", out.getToken());
        assertEquals(0, out.getLevel());
        assertFalse(out.checkLoginResult());
    }
}
