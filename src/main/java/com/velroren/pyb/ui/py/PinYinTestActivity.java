/*
 * Sets up a pinyin test screen that tracks right and wrong counts. onCreate prepares a
 * ResultListHolder for full, then creates the result helper, popup, api and two counters starting
 * at zero. It seeds the main model, builds a DataSunTable and an FsPlayHelper, and passes these
 * together with the activity and holder to a TestResultObserver on the main stream. Activity
 * results are posted to that stream, and onDestroy removes the observer.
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
import com.zensavan.fsk.met.FsPlayHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.data.DataSunTable;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Messager;
import unnamed.ResultListHolder;
import unnamed.TestResultObserver;

public class PinYinTestActivity extends FsActivity implements OkLabel, OkText, ApiColor,
	ActivityResultCallback<ActivityResult> {

    public PybApi api;
    private TestResultObserver mainObserver;
    public FsActivityResultHelper resultHelper;
	public PybSharePop sharePopup;
	/**
	 * Both counters are public, and onCreate recreates them at zero, so a recreated activity
	 * starts the tally over.
	 */
	public AtomicInteger wrongCount;
	public AtomicInteger correctCount;
	
	public static final int DEFAULT_CODE = 0;
	
	@Override
	public void onActivityResult(ActivityResult result) {
	// Only codes 1 and 10 produce a message, each with its own constant. A null result or any
	// other code changes nothing.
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
		
		Context context = getApplicationContext();
		ResultListHolder holder = new ResultListHolder(context);
		full(this, holder, true, 1);  // 窗口设置

		resultHelper = new FsActivityResultHelper(this);
		resultHelper.registerAtActivity(this);
		sharePopup = new PybSharePop(this);
		api = new PybApi(this);

		wrongCount = new AtomicInteger(0);
		correctCount = new AtomicInteger(0);

		// 页面进入初始化
		api.toMainModel
            .add(ResultListHolder.baoSource.getBao());
		
		// The table used is the value returned by init(), not the bare constructed instance.
		DataSunTable actionTable = new DataSunTable(context).init();
		
		FsPlayHelper playHelper = new FsPlayHelper(context);
		
		// 主窗体数据监听
		api.toMainModel
            .getTomMain()
            .observeForever(mainObserver = new TestResultObserver(0, this, holder, actionTable, playHelper));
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
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If the share popup is showing, back only dismisses it and returns false. Otherwise
			// the refresh token is unregistered before super handles the key.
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
