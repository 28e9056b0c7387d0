/*
 * Sets up a pinyin screen whose state moves through two observed streams. onCreate builds a sound
 * player holder and passes it to full, then creates the share popup, api and result helper. It
 * adds the holder's initial data to the main model, attaches a ResultDispatcher to the main
 * stream, and attaches a ResultRouter to a model stream reached through the static
 * SoundPlayerHolder.player. onActivityResult posts returned codes to the main stream, while
 * onStart and the back key register and unregister the refresh token. onDestroy detaches both
 * observers.
 */
package com.velroren.pyb.ui.py;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zensavan.fsk.api.ApiColor;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.view.BaoGifView;

import unnamed.Messager;
import unnamed.ResultDispatcher;
import unnamed.ResultRouter;
import unnamed.SoundPlayerHolder;

public final class PinYinBaseActivity extends FsActivity implements ApiColor, OkText,
		OkLabel, ActivityResultCallback<ActivityResult> {
	
	public PybApi api;
	public FsActivityResultHelper resultHelper;
	public PybSharePop sharePopup;
	public int mode = 0;
	public BaoGifView gifView;
	/**
	 * Both observers are held in fields so that onDestroy can pass these exact instances to
	 * removeObserver.
	 */
	private ResultDispatcher mainObserver;
	private ResultRouter modelObserver;
	
	public static final int DEFAULT_CODE = 0;
	
	@Override
	public void onActivityResult(ActivityResult result) {
	// A null result is ignored. Any code other than 1 or 10, including the platform's canceled
	// code 0, leaves the switch without sending a message.
	if (result != null) {
		int resultCode = result.getResultCode();
		// forward the returned result code to the main model
		switch (resultCode) {
			case 1:
				Messager.send(
					loginOk,
					api.toMainModel.getTomMain());
				break;
			case 10:
				Messager.send(
					354545455,
					api.toMainModel.getTomMain());
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Context  context = getApplicationContext();
		SoundPlayerHolder holder = new SoundPlayerHolder(context);
		full(this, holder, true, 1);  // 窗口设置

		sharePopup = new PybSharePop(this);
		api = new PybApi(this);
		resultHelper = new FsActivityResultHelper(this);
		resultHelper.registerAtActivity(this);
		
		// 页面进入初始化
		api.toMainModel
				.add(holder.baoSource.getBao());
		
		
		// 主窗体数据监听
		mainObserver = new ResultDispatcher(this, holder, 7);
		api.toMainModel.getTomMain()
				.observeForever(mainObserver);
		
		// 模型数据监听
		SoundPlayerHolder.player.model
				.getToModel()
				.observeForever(modelObserver = new ResultRouter(this, 8));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		api.registerRefreshToken();
	}
	
	@Override
	public void onDestroy() {
		api.toMainModel.getTomMain().removeObserver(mainObserver);
		SoundPlayerHolder.player.model.getToModel().removeObserver(modelObserver);
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the share popup is open, back closes only the popup and returns false. This
			// skips both super and the token unregistration, so a second back press is needed to
			// leave.
			if (sharePopup.isShowing()) {
				sharePopup.dis();
				return false;
			}
			api.unRegisterRefreshToken();
        }
        return super.onKeyUp(keyCode, event);
    }
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	
}
