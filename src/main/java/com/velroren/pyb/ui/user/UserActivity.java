/*
 * Hosts a purchase screen. onCreate builds a BuyPanel, wires its action button and a result
 * dispatcher on the panel's api model, and attaches an order observer to the api's main model
 * together with three price tables. onStart registers the api each time the screen starts, and
 * pressing back unregisters it. onDestroy detaches the order observer by hand, because it was
 * added with observeForever, and then clears take. A result with code 1 from a launched activity
 * hands the model's main data to LayFactory.postCode.
 */
package com.velroren.pyb.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.tools.take;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionClickListener;
import unnamed.BuyPanel;
import unnamed.LayFactory;
import unnamed.OrderResultObserver;
import unnamed.ResultDispatcher;

public final class UserActivity extends FsActivity implements OkText, OkColor, ActivityResultCallback<ActivityResult> {
    public static final int DEFAULT_CODE = 0;

    public AtomicBoolean guard;

    public int state = 1, requestCode = DEFAULT_CODE;
    public FsActivityResultHelper resultHelper;
    public PybApi api;
    private OrderResultObserver orderObserver;

    @Override
    public void onActivityResult(ActivityResult result) {
        if(result != null) {
            if(result.getResultCode() == 1) {
                // Only result code 1 acts here; any other code, or a null result, is ignored.
                LayFactory.postCode(459234354, api.toMainModel.getTomMain());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BuyPanel ui = new BuyPanel(getApplicationContext());
        full(this, ui, true, 1);
        // These three four-entry arrays are passed side by side to OrderResultObserver; nothing
        // else in this class reads them.
        final double[] prices = {29.8, 69.8, 119.8, 139.8};
        final double[] showPrices = {0.00, 19.60, 29.20, 59.20};
        final int[] discounts = {5, 3, 2, 1};
        this.guard = new AtomicBoolean(false);
        this.resultHelper = new FsActivityResultHelper(this);
        // The helper is registered with this activity, which is also the callback, so results
        // arrive in onActivityResult above.
        this.resultHelper.registerAtActivity(this);
        this.api = new PybApi(this);
        this.state = 1;
        this.requestCode = 10003;
        this.api.toMainModel.add(BuyPanel.baoSource.getBao());
        this.orderObserver = new OrderResultObserver(
                        this,
                        ui,
                        prices,
                        showPrices,
                        discounts
                );
        // observeForever is not bound to the lifecycle, which is why onDestroy must remove this
        // observer.
        this.api.toMainModel.getTomMain().observeForever(this.orderObserver);
        ui.actionButton.setOnClickListener(
                new ActionClickListener(
                        this,
                        ui,
                        6
                )
        );
        // Unlike the order observer, this one is bound to the activity's lifecycle and is dropped
        // automatically on destroy.
        ui.apiHost.apiModel.getApis().observe(
                this,
                new ResultDispatcher(
                        this,
                        ui,
                        11
                )
        );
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
    public void onDestroy() {
        super.onDestroy();
        // The field stays null if onCreate never reached the observer setup.
        if (this.orderObserver != null) {
            this.api.toMainModel.getTomMain().removeObserver(this.orderObserver);
        }
        take.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including returns from other screens, not only the first.
        this.api.register();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key ends the screen as its back arrow does: unregister while not yet finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.api.unRegister();
        }
        return super.onKeyUp(keyCode, event);
    }

}
