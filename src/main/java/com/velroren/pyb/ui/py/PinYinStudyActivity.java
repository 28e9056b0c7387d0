/*
 * Sets up a pinyin study screen around a single observed stream. onCreate builds a
 * StudyStateHolder for full, registers the result helper, creates the popup and api, seeds the
 * main model, and then observes the main stream with a ResultDispatcher. Returned activity codes
 * are posted to that stream, and onDestroy removes the observer again. The refresh token is
 * registered on each onStart and unregistered when back is pressed with no popup open.
 */
package com.velroren.pyb.ui.py;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;

import unnamed.Messager;
import unnamed.ResultDispatcher;
import unnamed.StudyStateHolder;

public class PinYinStudyActivity extends FsActivity implements OkLabel, OkText,
		OkColor, ActivityResultCallback<ActivityResult> {

    public PybApi api;
    /**
     * Stored so that onDestroy can remove the same instance that onCreate registered.
     */
    private ResultDispatcher mainObserver;
    public FsActivityResultHelper resultHelper;
	public PybSharePop sharePopup;
	
	public static final int DEFAULT_CODE = 0;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Context context = getApplicationContext();
		StudyStateHolder stateHolder = new StudyStateHolder(context);
		full(this, stateHolder, true, 1);  // 窗口设置

		resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);
		sharePopup = new PybSharePop(this);
        api = new PybApi(this);
        
		// 页面进入初始化
		api.toMainModel.add(StudyStateHolder.baoSource.getBao());
		
		// 主窗体数据监听
		api.toMainModel
            .getTomMain()
            .observeForever(mainObserver = new ResultDispatcher(this, stateHolder, 8));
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
	public void onActivityResult(ActivityResult result) {
		// Code 1 sends loginOk and code 10 sends its own constant to the main stream. Any other
		// code is dropped, and a null result does nothing.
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
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closing an open popup returns false without calling super, and the token stays
			// registered.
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
