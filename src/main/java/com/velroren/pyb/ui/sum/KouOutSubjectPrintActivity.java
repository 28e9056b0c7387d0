/*
 * Sets up a screen that prints subjects, pairing a PDF writer with the usual model wiring.
 * onCreate builds a PrintOutPopup holder for full, registers the result helper, and creates the
 * share popup, api and PDF writer from the application context. It then seeds the main model and
 * observes the main stream with a ResultDispatcher. Returned codes 1 and 10 are posted to that
 * stream. onDestroy removes the dispatcher, and the refresh token is registered on start and
 * unregistered by back.
 */
package com.velroren.pyb.ui.sum;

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
import com.velroren.pyb.tools.PybPdf;

import java.io.File;

import unnamed.Messager;
import unnamed.PrintOutPopup;
import unnamed.ResultDispatcher;

public class KouOutSubjectPrintActivity extends FsActivity implements OkLabel, OkText,
    OkColor, ActivityResultCallback<ActivityResult> {

    public PybApi api;
    public FsActivityResultHelper resultHelper;
    public PybSharePop sharePopup;
    public PybPdf pdfWriter;
	public File outputFile;
	/**
	 * Held so that onDestroy can pass the registered instance to removeObserver.
	 */
	private ResultDispatcher modelObserver;
	
	public static final int DEFAULT_CODE = 0;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    Context context  = getApplicationContext();
		PrintOutPopup modelHolder = new PrintOutPopup(context);
		full(this, modelHolder, true, 1); // 窗口设置
		
		resultHelper = new FsActivityResultHelper(this);
		resultHelper.registerAtActivity(this);

		sharePopup = new PybSharePop(this);
	    api = new PybApi(this);

		// Built from the application context rather than the activity.
		pdfWriter = new PybPdf(context);
		// 页面进入初始化
        api.toMainModel
            .add(PrintOutPopup.baoSource.getBao());

        // 主窗体数据监听
        modelObserver = new ResultDispatcher(this, modelHolder, 3);
        api.toMainModel.getTomMain()
			.observeForever(modelObserver);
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
		api.toMainModel.getTomMain().removeObserver(modelObserver);
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the popup open, back returns false after dismissing it and does not reach super
			// or unRegisterRefreshToken.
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

	@Override
	public void onActivityResult(ActivityResult result) {
		// A null result sends nothing. Code 1 sends loginOk, code 10 sends the other constant, and
		// all other codes are ignored.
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
	
}
