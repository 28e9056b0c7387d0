/*
 * Builds the system settings screen: it installs a SettingPage, connects the activity-result
 * helper and the update helpers, and feeds the update popup, update helper and page models into
 * api.toMainModel, whose combined stream a ResultDispatcher observes until onDestroy. onCreate
 * then fills the page's adapter with a fixed list of Json row descriptors built from stored
 * settings and the current membership state. Activity results and back-key handling both act
 * through that same combined stream or the update popup. The observer must be removed in onDestroy
 * because it is registered with observeForever.
 */
package com.velroren.pyb.ui.sys;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAppUpdateHelper;
import com.velroren.pyb.alert.PybUpdatePop;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.net.ApiApkDownHelper;
import com.velroren.pyb.tools.PybSysSettingHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaoHelper;
import unnamed.LayFactory;
import unnamed.ResultDispatcher;
import unnamed.SettingAdapter;
import unnamed.SettingPage;

public class SysSettingActivity extends FsActivity implements OkLabel, OkText, OkColor,
        ActivityResultCallback<ActivityResult> {

    public static final int
            initialCode = 0;

    /**
     * Registered in onCreate with this activity as the ActivityResultCallback, so results arrive
     * in onActivityResult(ActivityResult) below.
     */
    public FsActivityResultHelper resultHelper;
    public PybApi api;
    public PybUpdatePop updatePop;
    public PybAppUpdateHelper appUpdateHelper;
    /**
     * Despite the name this holds the SettingPage view; its adapter field is the list that
     * onCreate fills.
     */
    public SettingPage settingsAdapter;
    /**
     * Kept in a field so onDestroy can remove the exact instance that was passed to
     * observeForever.
     */
    private ResultDispatcher resultDispatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context application = getApplicationContext();

        settingsAdapter = new SettingPage(application);
        full(SysSettingActivity.this, settingsAdapter, true, 1);

        resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);

        appUpdateHelper = new PybAppUpdateHelper(this);
        api = new PybApi(this);
        updatePop = new PybUpdatePop(getApplicationContext());
        // Each source added here feeds the combined stream, so one dispatcher sees events from the
        // static update popup model, the update helper and the settings page.
        api.toMainModel.add(PybUpdatePop.model.getBao());
        api.toMainModel.add(appUpdateHelper.updateModel.getBao());
        api.toMainModel.add(settingsAdapter.model.getBao());
        resultDispatcher = new ResultDispatcher(this, application, 10);
        // observeForever is not bound to the activity lifecycle, which is why onDestroy removes
        // this observer before calling super.
        api.toMainModel.getTomMain().observeForever(resultDispatcher);


        List<Json> itemList = new ArrayList<>();
        // Membership is read once per creation, so the last row's title, colour and button flag
        // stay as they are until the screen is recreated.
        boolean member = Api.ApiUserInfoHelper.getInstance(getApplicationContext()).checkMemberInfo();

        Json baoHelper;

        // Type 1 rows are toggles: "name" labels the setting and "isCheck" is seeded from the
        // value PybSysSettingHelper currently holds. This row is built through BaoHelper, the next
        // one through Json directly.
        baoHelper = BaoHelper.create(1, "type");
        baoHelper.addInt("title", R.string.com_velroren_bao_dill_model);
        baoHelper.addStr("name", "drillPattern");
        baoHelper.addBool("isCheck", PybSysSettingHelper.getInstance(getApplicationContext()).isDrillPattern());
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 1);
        baoHelper.addInt("title", R.string.com_velroren_bao_pen_bg_music);
        baoHelper.addStr("name", "gameAudioSwitch");
        baoHelper.addBool("isCheck", PybSysSettingHelper.getInstance(getApplicationContext()).isGameAudioSwitch());
        itemList.add(baoHelper);

        // Type 2 rows carry either an int "url" key (1 to 4 across the next four rows) or, further
        // down, a boolean flag key ("update", "about" or "log") instead of a url.
        baoHelper = new Json().addInt("type", 2);
        baoHelper.addInt("title", R.string.com_velroren_bao_help_link);
        baoHelper.addInt("url", 1);
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 2);
        baoHelper.addInt("title", R.string.com_velroren_bao_user_xu_ke_tcp);
        baoHelper.addInt("url", 2);
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 2);
        baoHelper.addInt("title", R.string.com_velroren_bao_user_yin_si_tcp);
        baoHelper.addInt("url", 3);
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 2);
        baoHelper.addInt("title", R.string.com_velroren_bao_user_vip_tcp);
        baoHelper.addInt("url", 4);
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 2);
        baoHelper.addInt("title", R.string.com_velroren_bao_app_check_update);
        baoHelper.addBool("update", true);
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 2);
        baoHelper.addInt("title", R.string.com_velroren_bao_app_about);
        baoHelper.addBool("about", true);
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 2);
        baoHelper.addInt("title", R.string.com_velroren_bao_user_log_out);
        baoHelper.addBool("log", true);
        itemList.add(baoHelper);

        // Type 3 rows carry a colour and a "but" flag; only this first one also sets a size of 12.
        baoHelper = new Json().addInt("type", 3);
        baoHelper.addInt("title", R.string.com_velroren_bao_user_zb_qq);
        baoHelper.addInt("color", black);
        baoHelper.addBool("but", false);
        baoHelper.addInt("size", 12);
        itemList.add(baoHelper);

        baoHelper = new Json().addInt("type", 3);
        baoHelper.addInt("title", R.string.com_velroren_bao_app_biz);
        baoHelper.addInt("color", black);
        baoHelper.addBool("but", false);
        itemList.add(baoHelper);


        baoHelper = new Json().addInt("type", 3);
        // Member: out_but title, red, "but" true; non-member: is_out title, black, "but" false.
        baoHelper.addInt("title", member ? R.string.com_velroren_bao_user_out_but : R.string.com_velroren_bao_user_is_out);
        // red for members, black otherwise
        baoHelper.addInt("color", member ? -65536 : black);
        baoHelper.addBool("but", member);
        itemList.add(baoHelper);

        SettingAdapter basicAdapter = settingsAdapter.adapter;

        // Clearing before addAll replaces any earlier rows instead of appending duplicates; the
        // notify call is what makes the list redraw with the new rows.
        basicAdapter.items.clear();
        basicAdapter.items.addAll(itemList);
        basicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null) {
            switch (result.getResultCode()) {
                case 1:
                    LayFactory.show(loginOk, api.toMainModel.getTomMain());
                    break;
                case 2:
                    Bug.getInstance().e(
                            getApplicationContext()
                            , new Object[]{"is at login to setting"});
                    LayFactory.show(2043049034, api.toMainModel.getTomMain());
                    break;
                case 10:
                    LayFactory.show(354545455, api.toMainModel.getTomMain());
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Token refresh is registered on every start but unregistered only on the back-key path in
        // onKeyUp.
        api.registerRefreshToken();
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        api.toMainModel.getTomMain().removeObserver(resultDispatcher);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (updatePop.isShowing()) {
                Result.Down downCache = PybUpdatePop.getDownCache();
                if (downCache != null) {
                    downCache.getFile().delete();
                }
                PybUpdatePop.setDownCache(null);
                ApiApkDownHelper.getInstance().model.getApis().postValue(new Result.Oks<>(null));
                updatePop.dis();
                return false;
            } else {
                api.unRegisterRefreshToken();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
