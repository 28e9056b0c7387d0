/*
 * Checks under Robolectric that WeChat's refresh broadcast makes the app send WeChat's
 * register-app broadcast again, with this app's id in the SDK's message-content extra.
 */
package com.velroren.pyb.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.velroren.pyb.host.WeChat;
import com.zensavan.fsk.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's refresh broadcast reaches the manifest's AppRegister, which registers the app's WeChat
 * id with WeChat again (the SDK's register broadcast to WeChat).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void weChatsRefreshRegistersTheAppAgain() {
        Application app = RuntimeEnvironment.getApplication();
        WeChat.install(app);
        // setPackage makes the broadcast explicit to this app's package, so the receiver declared
        // in its manifest gets it.
        app.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP).setPackage(app.getPackageName()));
        // Broadcasts are delivered through the main looper, so it is drained before the recorded
        // intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(i.getAction())
                        && ("weixin://registerapp?appid=" + Api.wechat_app_id).equals(i.getStringExtra("_mmessage_content"))));
    }
}
