/*
 * Hosts the word dictionary search screen: onCreate builds the page model, joins PybHttp's
 * baoModel and WordDictModel.sharedModel into pybApi.toMainModel, and routes the combined value
 * through a ResultRouter registered forever. Activity results are forwarded with LayFactory.post.
 * Refresh-token registration starts in onStart and ends on the back key, and onStop resets both
 * shared values.
 */
package com.velroren.pyb.ui.tool;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.result.Result;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybTts;

import unnamed.LayFactory;
import unnamed.ResultRouter;
import unnamed.WordDictModel;

public final class WordDictSearchActivity
        extends FsActivity
        implements OkLabel, OkText, OkColor, ActivityResultCallback<ActivityResult> {

    public static final int initialValue = 0;

    public PybApi pybApi;

    public PybSharePop sharePop; //分享

    public WordDictModel contextModel;

    public FsActivityResultHelper activityResultHelper;//返回结果

    private ResultRouter resultRouter;

    /**
     * Only result codes 1 and 10 are handled, each posting a different id together with the
     * combined value; other codes and a null result are ignored.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null) {
            int code = result.getResultCode();
            switch (code) {
                case 1:
                    LayFactory.post(loginOk, pybApi.toMainModel.getTomMain());
                    break;
                case 10:
                    LayFactory.post(354545455, pybApi.toMainModel.getTomMain());
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contextModel = new WordDictModel(getApplicationContext());
        full(this, contextModel, true, 1);
        activityResultHelper = new FsActivityResultHelper(this);
        sharePop = new PybSharePop(this);
        pybApi = new PybApi(this);
        pybApi.toMainModel
                .add(PybHttp.getInstance().baoModel.getBao());
        pybApi.toMainModel
                .add(WordDictModel.sharedModel.getBao());
        // Registered with observeForever, so it is not tied to the lifecycle and has to be removed
        // by hand in onDestroy.
        resultRouter = new ResultRouter(this, 15);
        pybApi.toMainModel
                .getTomMain()
                .observeForever(resultRouter);
        activityResultHelper.registerAtActivity(this);

        // The returned instance is discarded; the call only obtains PybTts, created from the
        // application context.
        PybTts.getInstance(getApplicationContext());

    }

    @Override
    public void onStart() {
        super.onStart();
        pybApi.registerRefreshToken();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // While the share popup is open, back only dismisses it and returns false without reaching
        // super; otherwise the refresh-token registration is dropped before normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePop.isShowing()) {
                sharePop.dis();
                return false;
            } else {
                pybApi.unRegisterRefreshToken();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (resultRouter != null) {
            pybApi.toMainModel.getTomMain().removeObserver(resultRouter);
        }
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
        //设置初始值
        WordDictModel.sharedModel.getBao().postValue(new Result.Oks<>(null));
        PybHttp.getInstance().baoModel.getBao().postValue(new Result.Oks<>(null));
    }


}
