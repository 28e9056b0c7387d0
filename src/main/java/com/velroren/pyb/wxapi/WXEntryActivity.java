/*
 * Activity that WeChat opens to return results. onStart and onNewIntent pass the current intent to
 * the shared Api.ApiWxHelper, with this activity as the handler for onReq and onResp. onResp hands
 * the response to FsWx with a callback bound to this activity. If pendingIntent was set, onResp
 * then rebroadcasts it inside the app under two actions, and it finishes the activity.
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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.ActivityRespCallback;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Stays null unless set from outside. When set, onResp forwards it and its extras as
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
	}

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }	

    @Override
    public void onNewIntent(Intent intent){
	super.onNewIntent(intent);
	setIntent(intent);//微信发送SDK的请求，这里开发者必须执行 setIntent(intent)，否则将无法获取微信发送的请求数据
	Api.ApiWxHelper.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onStart(){
	super.onStart();
	// After onNewIntent, getIntent returns the intent stored there by setIntent, so a relaunch is
	// handled with WeChat's new data.
	Intent intent = getIntent();
	//注册到 WeChat
	Api.ApiWxHelper.getInstance(this).regApi();
	// 获取结果
	Api.ApiWxHelper.getInstance().handleIntent(intent, this);
    }

	@Override
	public void onStop() {
	super.onStop();
	}

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
	FsWx.onBaseRespResult(resp, new ActivityRespCallback(this));

	if(pendingIntent != null) {
	    // Setting the package keeps the broadcast within this app. A copy under the second action
	    // reaches receivers that listen only for that action.
	    pendingIntent.setPackage(getPackageName());
	    pendingIntent.setAction(FsReceiver.getAction());
	    getApplicationContext().sendBroadcast(pendingIntent);
	    // the older screens listen under their own action
	    getApplicationContext().sendBroadcast(new Intent(pendingIntent).setAction(ShadowBuyReceiver.shadow_buy_action));
	}

	// Runs after every response, whether or not pendingIntent was set.
	finish();
    } 
}
