/*
 * Broadcast receiver that, on any intent it receives, creates a WeChat API handle for the app id
 * held in Api and registers that id with WeChat.
 */
package com.velroren.pyb.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensavan.fsk.api.Api;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Api.wechat_app_id);
		api.registerApp(Api.wechat_app_id);
	}
}
