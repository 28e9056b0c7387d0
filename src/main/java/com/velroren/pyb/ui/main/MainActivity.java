/*
 * Hosts the home screen and the signed-in session around it. onCreate merges the update helper,
 * update pop, PybDown and ItemAdapter model sources into api.toMainModel, whose getTomMain()
 * stream one ResultRouter observes until onDestroy. A signed-in user gets the home list from
 * refreshHome and, near membership expiry, a VIP alert. A guest gets a blank user item, token
 * refresh is unregistered, and login is opened through resultHelper. Results from launched screens
 * come back to onActivityResult, which posts matching codes onto the same tomMain stream.
 */
package com.velroren.pyb.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAppUpdateHelper;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.alert.PybUpdatePop;
import com.velroren.pyb.alert.VipOutAlert;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.net.ApiApkDownHelper;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.tool.ToolPop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ItemAdapter;
import unnamed.LayFactory;
import unnamed.MainPage;
import unnamed.RefreshTask;
import unnamed.ResultDispatcher;
import unnamed.ResultRouter;

public final class MainActivity extends FsActivity implements OkLabel, OkColor, OkText, ActivityResultCallback<ActivityResult> {

    public static final int ZERO_CODE = 0;

    public MainPage homeViewModel;
    public FsActivityResultHelper resultHelper;
    public PybAppUpdateHelper updateHelper;

    //框架
    public PybApi api;
    public AtomicBoolean busy;
    public PybUpdatePop updatePop;
    public PybSharePop sharePop;
    private ResultRouter mainRouter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        homeViewModel = new MainPage(context);
        //布局
        full(this, homeViewModel, true, 1);
        //依附 Activity
        (resultHelper = new FsActivityResultHelper(this)).registerAtActivity(this);
        updateHelper = new PybAppUpdateHelper(this);
        busy = new AtomicBoolean(false);
        updatePop = new PybUpdatePop(context);
        sharePop = new PybSharePop(this);
        //框架
        api = new PybApi(this);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);

        //更新结果
        api.toMainModel.add(updateHelper.updateModel.getBao());
        // Every source added here feeds the single tomMain stream, so the one router below
        // receives update, download and adapter results alike.
        api.toMainModel.add(PybUpdatePop.model.getBao());
        api.toMainModel.add(PybDown.getInstance().model.getBao());
        api.toMainModel.add(ItemAdapter.model.getBao());

        //通知标识
        mainRouter = new ResultRouter(this, 6);
        // Attached without a lifecycle owner, so onDestroy removes it explicitly.
        api.toMainModel.getTomMain().observeForever(mainRouter);
        //用户信息
        boolean logo = Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo();
        if (logo) {
            refreshHome(homeViewModel);
            int days = Api.ApiUserInfoHelper.getInstance(context).takeOutDays();

            // The alert shows only for 0 to 15 days inclusive: 15 shows it, 16 does not, and -1
            // does not.
            if (days > -1 && days <= 15) {
                VipOutAlert vipOutAlert = new VipOutAlert(this);
                // The alert's results are observed, bound to this activity's lifecycle, before the
                // alert is shown.
                VipOutAlert.alertModel.getAlerts().observe(this, new ResultDispatcher(this, vipOutAlert, 5));
                vipOutAlert.showOutAlert(R.string.com_velroren_bao_at_vip_out_time_title, R.string.com_velroren_bao_at_vip_out_titme_content,
                        R.string.com_velroren_bao_at_vip_out_cancel_buy_but, R.string.com_velroren_bao_at_vip_out_time_buy_but, days);
            }
        } else {
            // Guest path: a user item with an empty name, zero type and end, and an empty icon,
            // then login is launched so its result arrives in onActivityResult.
            ItemAdapter.addUserItem(homeViewModel.adapter, "", 0, 0, "");
            api.unRegisterRefreshToken();
            take.showLogin(resultHelper, this);
        }
        //登录后 检测更新
        updateHelper.init(false);
        // refreshTask is declared further down, but as a field initializer it is already built
        // before onCreate runs.
        if (Api.ApiUserInfoHelper.getInstance(context).checkOrder())
            api.postPool(refreshTask, 30000, 30000);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Checks run in order: an open share pop or update pop consumes the key. Otherwise an open
        // tool pop is closed and the quit prompt is still shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //分享框
            if (sharePop.isShowing()) {
                sharePop.dis();
                return false;
            }
            //更新框
            if (updatePop.isShowing()) {
                // Leaving the update pop discards any cached download file, clears the cache and
                // posts a null Oks result to the APK download model.
                Result.Down down = PybUpdatePop.getDownCache();
                if (down != null)
                    down.getFile().delete();
                PybUpdatePop.setDownCache(null);
                updatePop.dis();
                ApiApkDownHelper.getInstance().model.getApis().postValue(new Result.Oks<>(null));
                return false;
            }
            //工具框
            ToolPop toolPop = ToolPop.getInstance(getApplicationContext());
            if (toolPop.isShowing())
                toolPop.dis();
            AiAlert alert = new AiAlert(this);
            AiAlert.alertModel.getAlerts().observe(this, new ResultDispatcher(this, alert, 6));
            // Returning false without calling super keeps Activity from calling onBackPressed, so
            // only the quit alert's result, routed through dispatcher 6, can end the screen.
            alert.showAskAlert(R.string.com_velroren_pyb_quit_alert_title, R.string.com_velroren_pyb_quit_alert_body, R.string.com_velroren_pyb_quit_alert_ok_but, R.string.com_velroren_pyb_quit_alert_cancel_but, 1, -1);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart always precedes onResume, so the refresh token is registered before
        // doRefreshToken is called there.
        api.registerRefreshToken();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        api.doRefreshToken();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Same reason as in the login screen: the forever observer must be removed by hand.
        api.toMainModel.getTomMain().removeObserver(mainRouter);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only codes 1, 2, 10, 11 and 123 post anything. Android's standard RESULT_OK (-1) and
        // RESULT_CANCELED (0) fall through and are ignored.
        if (result == null) return;
        int code = result.getResultCode();
        if (code == 1) {
            LayFactory.postCode(loginOk, api.toMainModel.getTomMain());
        } else if (code == 2) {
            LayFactory.postCode(2043049034, api.toMainModel.getTomMain());
        } else if (code == 10) {
            LayFactory.postCode(354545455, api.toMainModel.getTomMain());
        } else if (code == 11) {
            LayFactory.postCode(offOk, api.toMainModel.getTomMain());
        } else if (code == 123) {
            LayFactory.postCode(1443656343, api.toMainModel.getTomMain());
        }
    }

    /**
     * The repeating task built with 0, as opposed to the one-off RefreshTask built with 1 inside
     * refreshHome.
     */
    public final RefreshTask refreshTask = new RefreshTask(this, 0);

    /**
     * Re-checks member info itself, so callers need not. When signed in, it posts a one-off
     * refresh task and reads the profile. It builds the full six-item list only when the list is
     * empty; otherwise it just updates the user item. When signed out, the first item is swapped
     * for a guest header, and an empty list is left alone.
     */
    public final void refreshHome(MainPage homeViewModel) {
        Context context = getApplicationContext();
        if (Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo()) {
            api.postPool(new RefreshTask(this, 1));
            String nick = Api.ApiUserInfoHelper.getInstance(context).getNink();
            int type = Api.ApiUserInfoHelper.getInstance(context).getType();
            long end = Api.ApiUserInfoHelper.getInstance(context).getEndTime();
            String icon = Api.ApiUserInfoHelper.getInstance(context).getIcon();
            ItemAdapter adapter = homeViewModel.adapter;
            // First build: a user header, then five button rows, each tagged with a holder key and
            // a title string.
            if (adapter.items.isEmpty()) {
                List<Json> items = new ArrayList<>();
                items.add(new Json().addStr("holder", "user").addStr("user", nick).addInt("type", type).addLong("end", end).addBool("icon", true));
                items.add(MainPage.buttonsJson(R.raw.com_velroren_main_pyjq_banner, R.raw.com_velroren_main_pycs_banner, R.raw.com_velroren_main_pyxx_banner)
                        .addStr("holder", "pinyin").addInt("title", R.string.com_velroren_bao_main_pyin_title));
                items.add(MainPage.buttonsJson(R.raw.com_velroren_main_cpy_banner, R.raw.com_velroren_main_dict_banner, R.raw.com_velroren_main_ccy_banner, R.raw.com_velroren_main_cjfy_banner)
                        .addStr("holder", "tools").addInt("title", R.string.com_velroren_bao_main_tool_title));
                items.add(MainPage.buttonsJson(R.raw.com_velroren_main_cy_game_banner, R.raw.com_velroren_main_zoo_banner)
                        .addStr("holder", "game").addInt("title", R.string.com_velroren_bao_main_game_title));
                items.add(MainPage.buttonsJson(R.raw.com_velroren_main_ks_banner, R.raw.com_velroren_main_ct_banner)
                        .addStr("holder", "sum").addInt("title", R.string.com_velroren_bao_main_sum_title));
                items.add(MainPage.buttonsJson(R.raw.com_velroren_main_scb_banner, R.raw.com_velroren_main_cj_banner, R.raw.com_velroren_main_pyck_banner)
                        .addStr("holder", "data").addInt("title", R.string.com_velroren_bao_main_data_title));
                adapter.items.clear();
                adapter.items.addAll(items);
                // The whole list is replaced, so a full data-set notification is used.
                adapter.notifyDataSetChanged();
            } else {
                ItemAdapter.addUserItem(homeViewModel.adapter, nick, type, end, icon);
            }
        } else {
            //替换成游客
            if (!homeViewModel.adapter.items.isEmpty()) {
                // Assumes index 0 is the user header, as the first build puts it there.
                homeViewModel.adapter.items.remove(0);
                homeViewModel.adapter.items.add(0, new Json().addStr("holder", "user").addStr("user", "bao").addInt("type", 0).addLong("end", 0).addBool("icon", true));
                homeViewModel.adapter.notifyDataSetChanged();
            }
        }
    }

}
