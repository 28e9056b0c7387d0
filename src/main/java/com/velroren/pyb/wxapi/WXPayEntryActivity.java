/*
 * Activity that WeChat opens to return payment results. onStart and onNewIntent pass the intent to
 * Api.ApiWxHelper with this activity as handler. onResp gives the response to FsWx, may bring
 * InfoActivity forward with the outcome, and then finishes. When pendingIntent is set, onDestroy
 * broadcasts it inside the app under FsReceiver's action and ShadowBuyReceiver's action, so these
 * broadcasts go out after the finish.
 */
package com.velroren.pyb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.net.FsReceiver;
import com.zensavan.fsk.net.FsWx;
import com.zensavan.fiveshadowsdk.tools.ShadowBuyReceiver;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.win.InfoActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.AnimatorHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Null unless set from outside. onResp reads it for InfoActivity, and onDestroy sends it as
	 * broadcasts.
	 */
	public Intent pendingIntent = null;

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
	super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onDestroy() {
	super.onDestroy();
	    // Broadcasting here rather than in onResp means the result goes out only as the activity
	    // is torn down.
	    if(pendingIntent != null) {
			pendingIntent.setPackage(getPackageName());
			pendingIntent.setAction(FsReceiver.getAction());
			sendBroadcast(pendingIntent);		
			// the older screens listen under their own action
			sendBroadcast(new Intent(pendingIntent).setAction(ShadowBuyReceiver.shadow_buy_action));
	    }
	}

	@Override
	public void onNewIntent(Intent intent){
	super.onNewIntent(intent);
	setIntent(intent);
	//接受Api返回的消息
	Api.ApiWxHelper.getInstance(this).handleIntent(intent, this);
	}

	@Override
	public void onStart(){
	super.onStart();
	//获取Api唯一对象
	Api.ApiWxHelper.getInstance(this).regApi();
	//接受Api返回的消息
	Api.ApiWxHelper.getInstance().handleIntent(getIntent(), this);
	}

    public void onReq(BaseReq app) {
	}

    public void onResp(BaseResp resp) {
	FsWx.onPayBaseRespResult(resp, new AnimatorHolder(this, 24));
	// the older personal centre (win.InfoActivity, end page 3 while it is open) takes the answer as
	// a new intent: code 100 paid, else -100 with the error and its text
	if (pendingIntent != null && PybUserInfoHelper.getInstance(getApplicationContext()).getEndPage() == 3) {
	    // A missing resultCode reads as 0 and so becomes -100. Only exactly 100 counts as paid:
	    // 100 stays 100, while -1 or 0 becomes -100.
	    int type = pendingIntent.getIntExtra("resultCode", 0);
	    // CLEAR_TOP finishes any activities stacked above an existing InfoActivity, and SINGLE_TOP
	    // reuses that instance rather than creating a new one.
	    startActivity(new Intent(this, InfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
	            .putExtra("code", type == 100 ? 100 : -100).putExtra("error", pendingIntent.getIntExtra("error", 0))
	            .putExtra("msg", pendingIntent.getStringExtra("msg")));
	}
	    finish();
	}
}
