/*
 * Builds a word data screen on a WordsDataHolder view holder, with a share popup, an
 * activity-result helper and a PybApi whose toMainModel live data carries results and events. A
 * SearchObserver subscribes to getTomMain with observeForever in onCreate and is detached in
 * onDestroy. Back is handled on key release and closes overlays in a fixed order before the screen
 * itself can close. onCreate must run first, since every later callback uses api and sharePop.
 */
package com.velroren.pyb.ui.data;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.ui.tool.ToolPop;

import unnamed.ResultMsgHelper;
import unnamed.SearchObserver;
import unnamed.WordsDataHolder;

public class UserWordsActivity extends FsActivity implements OkLabel, OkText, OkColor, ActivityResultCallback<ActivityResult> {
    public FsActivityResultHelper resultHelper;
    public PybSharePop sharePop;
    public PybApi api;
    private SearchObserver searchObserver;

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onActivityResult(ActivityResult result) {
        // Null results are skipped. Code 1 posts loginOk and code 10 posts another message into
        // getTomMain, and every other code is ignored.
        if (result == null) return;
        int resultCode = result.getResultCode();

        if (resultCode == 1) {
            ResultMsgHelper.post(loginOk, api.toMainModel.getTomMain());
        }

        if (resultCode == 10) {
            ResultMsgHelper.post(354545455, api.toMainModel.getTomMain());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();

        WordsDataHolder wordsDataHolder = new WordsDataHolder(context);
        // The holder becomes the screen content before the helpers are built, and the same
        // instance is later passed to the SearchObserver.
        full(this, wordsDataHolder, true, 1);

        resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);

        sharePop = new PybSharePop(this);

        api = new PybApi(this);

        // The holder's static baoModel source is added to toMainModel ahead of the observer
        // subscription.
        api.toMainModel.add(WordsDataHolder.baoModel.getBao());

        searchObserver = new SearchObserver(this, wordsDataHolder, context);
        // This subscription is not lifecycle-bound and stays live until the matching
        // removeObserver in onDestroy.
        api.toMainModel.getTomMain().observeForever(searchObserver);

        PybTts.getInstance(getApplicationContext());

    }

    @Override
    public void onStart() {
        super.onStart();
        api.registerRefreshToken();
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
    public void onDestroy() {
        // Clearing the field after removal makes a repeated destroy path a no-op.
        if (searchObserver != null) {
            api.toMainModel.getTomMain().removeObserver(searchObserver);
            searchObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is taken on key up. Each open overlay consumes one press by returning false, with
        // the share popup checked before the ToolPop singleton, so two presses are needed when
        // both are open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (sharePop.isShowing()) {
                sharePop.dis();
                return false;
            }

            // ToolPop is fetched from its singleton with the application context, so the popup
            // checked here may have been opened from another screen.
            if (ToolPop.getInstance(getApplicationContext()).isShowing()) {
                ToolPop.getInstance(getApplicationContext()).dis();
                return false;
            }

            // Token refresh is unregistered only when no overlay caught the press, just before the
            // default back handling.
            api.unRegisterRefreshToken();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
