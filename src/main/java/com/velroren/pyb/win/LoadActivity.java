/*
 * Splash screen: shows the app's name, company, version and logo at the bottom, an ad area above
 * them, and a countdown label in the top-end corner. On first launch a license dialog decides
 * whether to continue or close. Continuing goes through out(), which records the launch,
 * initialises the ad SDK when a network is present, and either shows a splash ad or falls back to
 * the view model's timer. LoadViewModel is the shared state: onStart posts the text and logo
 * values, and its outCount observer updates the counter or, on -1, opens MainActivity. Ad
 * dismissal is the other route to MainActivity.
 */
package com.velroren.pyb.win;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowPermissionHelper;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.win.ShadowActivity;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.small.ShadowDate;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.alert.PybMgAlert;
import com.velroren.pyb.data.DataLoadTable;
import com.velroren.pyb.databinding.ActivityLoadBinding;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.model.LoadViewModel;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;


import com.velroren.pyb.call.ThemeColors;

public class LoadActivity extends ShadowActivity {

    /**
     * Container the splash ad is shown in once it has loaded.
     */
    private PybADView adView;

    private IconView iconView;

    private CountView countView;

    /**
     * Held as a field because the anonymous listener's onADLoaded calls ads.showAd. That only
     * works once the SplashAD constructor has returned and this field is assigned.
     */
    private SplashAD ads;

    private LoadViewModel liveData;

    private PybMgAlert mgAlert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.LOAD_STATUS_BAR);
        getWindow().setNavigationBarColor(ThemeColors.LOAD_NAVIGATION_BAR);
        ActivityLoadBinding binding = ActivityLoadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Width 0 lets the start and end constraints stretch it across the parent. It is pinned to
        // the bottom at its wrapped height.
        ConstraintLayout.LayoutParams iconParams = new ConstraintLayout.LayoutParams(-0,-2);
        iconParams.startToStart = iconParams.bottomToBottom = iconParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        iconView = new IconView(getApplicationContext());
        binding.getRoot().addView(iconView,iconParams);

        adView = new PybADView(getApplicationContext());
        // A 0 by 0 size with top, start, end and bottom-to-top constraints makes the ad area fill
        // everything above iconView.
        ConstraintLayout.LayoutParams adParams = new ConstraintLayout.LayoutParams(-0,-0);
        adParams.startToStart = adParams.topToTop = adParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        // iconView must already be added and have its id before this constraint can reference it.
        adParams.bottomToTop = iconView.getId();
        adParams.leftMargin = 0;
        adParams.topMargin = 0;
        adParams.rightMargin = 0;
        adParams.bottomMargin = 0;
        binding.getRoot().addView(adView,adParams);

        ConstraintLayout.LayoutParams countParams = new ConstraintLayout.LayoutParams(-2,-2);
        countParams.topToTop = countParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        countView = new CountView(getApplicationContext());
        binding.getRoot().addView(countView,countParams);

        mgAlert = new PybMgAlert(this);

        liveData = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory()).get(LoadViewModel.class);
        liveData.getAppName().observe(this,s->iconView.updateAppName(s));
        liveData.getCompanyName().observe(this,s->iconView.updateCompany(s));
        liveData.getVersionName().observe(this,s->iconView.updateVersion(s));
        liveData.getLogoId().observe(this,this.iconView::updateIcon);
        // -1 hands off to MainActivity. Values 0 to 3 are shown on the counter, and any other
        // value is ignored.
        liveData.getOutCount().observe(this, i -> {
            if (i == -1) {
                loadMain();
            } else if (i == 0 || i == 1 || i == 2 || i == 3) {
                countView.updateCount(i);
            }
        });
        // When FsGet.isDeBug reports a debuggable build, the activity finishes on every day but one
        // fixed date; finish() does not return early, so the rest of onCreate still runs.
        if (FsGet.isDeBug(getApplicationContext())) {
            if (!ShadowDate.getDate().init().dateToString("yyyyMMdd").equals("20240514")) {
                finish();
            }
        }
        // Only two codes are acted on: go_to_main continues through out(), and go_to_close
        // finishes the activity. Any other code does nothing.
        mgAlert.mgAlertModel.getToBean().observe(this,bean->{
            switch (bean.getCode()){
                case "go_to_main":
                    out();
                    break;
                case "go_to_close":
                    finish();
                    break;
            }
        });
        ShadowPermissionHelper.registerForActivityResultAll(this);
        // Two continuations are registered for the permission flow. The second also refreshes the
        // stored time before continuing, which is what permission() later compares through
        // checkPreTime.
        ShadowPermissionHelper.initRunnable(this::out,()->{
            DataLoadTable.getInstance(getApplicationContext()).updatePreTime();
            out();
        });
        // This runs last, so both observers and the permission runnables are already in place when
        // the license dialog or out() fires.
        runOnRequestPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on every start, not only in onCreate, so the observers set up earlier refill
        // IconView each time the screen returns.
        liveData.getAppName().postValue(getString(R.string.app_name));
        liveData.getCompanyName().postValue(getString(R.string.app_about_company_label) + getString(R.string.app_company));
        liveData.getLogoId().postValue(R.raw.pyb_logo);
        liveData.getVersionName().postValue(take.appVersionName(getApplicationContext()));
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void checkPermission(){
        // A flag of 1 starts the runtime permission request; any other flag skips it and continues
        // straight to out().
        new PybAlertHelper(this).showPermissionAlertOnThree(flag -> {
            if(flag == 1){
                String[] permissions;
                // From Android Q on, READ_PHONE_STATE is left out of the requested set; older
                // versions ask for all four.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                    };
                }
                ShadowPermissionHelper.runAllPermission(permissions);
            }else{
                out();
            }
        });
    }

    /**
     * Asks for permissions when checkPreTime reports true or nothing has been counted yet;
     * otherwise it continues without asking. Both SDK branches apply the same three-way rule.
     */
    private void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (DataLoadTable.getInstance(getApplicationContext()).checkPreTime()) {
                checkPermission();
            } else if (DataLoadTable.getInstance(getApplicationContext()).getLoadCount() == 0) {
                checkPermission();
            } else {
                out();
            }
        } else if (DataLoadTable.getInstance(getApplicationContext()).checkPreTime()) {
            checkPermission();
        } else if (DataLoadTable.getInstance(getApplicationContext()).getLoadCount() == 0) {
            checkPermission();
        } else {
            out();
        }
    }

    private void runOnRequestPermission() {
        // initAllCount runs before the count is read. A count of 0 is treated as the first launch
        // and shows the license dialog; any other value goes straight on.
        int count = DataLoadTable.getInstance(getApplicationContext()).initAllCount().getLoadCount();
        if (count == 0) {
            mgAlert.showLicenseFrom();
        } else {
            out();
        }
    }

    private void showAds() {
        // The listener drives the whole ad flow. A loaded ad is shown in adView, dismissing it
        // opens MainActivity, and having no ad falls back to the timer. The remaining callbacks
        // are left empty.
        ads = new SplashAD(this, "YOUR_SPLASH_POS_ID", new SplashADListener() {

            @Override
            public void onADDismissed() {
                loadMain();
            }

            @Override
            public void onNoAD(AdError adError) {
                noAdOutTime();
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {
                ads.showAd(adView);
            }
        });
        // 是否支持每天刷新一次缓存广告
        if (DataLoadTable.getInstance(getApplicationContext()).checkDayAdTime()) {
            ads.preLoad();
            DataLoadTable.getInstance(getApplicationContext()).updateAdTime();
        }
        // The fetch runs on every call whether or not a preload happened. Display waits for
        // onADLoaded.
        ads.fetchAdOnly();
    }

    private void noAdOutTime() {
        // This is the no-ad path. Apart from ad dismissal, the shown route to MainActivity is the
        // outCount observer receiving -1.
        liveData.startTimer();
    }

    private void out() {
        // The returned instances are discarded, so these calls are made only for whatever
        // getInstance sets up.
        PybUserInfoHelper.getInstance(getApplicationContext());
        PybSysSettingHelper.getInstance(getApplicationContext());
        /// 默认更新启动次数到数据库中
        DataLoadTable.getInstance(getApplicationContext()).updateLoadCount();
        // Without a connection the SDK is not started at all, and the timer runs at once.
        if (sys.isWifiOrLteConnected(getApplicationContext()) > 0) {
            GDTAdSdk.initWithoutStart(getApplicationContext(), "YOUR_GDT_APP_ID");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

                @Override
                public void onStartSuccess() {
                    showAds();
                }

                @Override
                public void onStartFailed(Exception e) {
                    // The failure callback is posted back with runOnUiThread, so the timer always
                    // starts on the main thread whatever thread reports the failure.
                    runOnUiThread(LoadActivity.this::noAdOutTime);
                }
            });
        } else {
            noAdOutTime();
        }
    }

    private void loadMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing right after the launch takes the splash screen off the back stack.
        finish();
    }


    /**
     * Bottom band of the splash screen holding the logo and three text lines, plus a fixed text
     * from resources. The update methods are fed by the LoadViewModel observers.
     */
    public static class IconView extends ShadowLayout{

        private final LogoView logoView;

        private final InfoView appNameView,appCompanyView,appVersionView,appBeiAnView;

        public IconView(@NonNull Context context) {
            super(context);

            setBackgroundResource(R.drawable.com_velroren_load_icon_bg);

            appNameView = new InfoView(context);
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            addView(appNameView);
            appBeiAnView = new InfoView(context);
            appBeiAnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            appBeiAnView.setText(R.string.app_icp);
            addView(appBeiAnView);
            appVersionView = new InfoView(context);
            addView(appVersionView);
            appCompanyView = new InfoView(context);
            addView(appCompanyView);
            logoView = new LogoView(context);
            addView(logoView);

            // All views are added first, because each layout call refers to others by id. The text
            // views build a chain from appCompanyView through appBeiAnView and appVersionView to
            // appNameView, and the logo also refers to appCompanyView.
            applyViewToLayout(appCompanyView.getId(),-2,-2,
                    take.value(-1,-1,0,0),
                    take.value(0,0,7,4),
                    take.value(0,0,60,30)
            );

            applyViewToLayout(appBeiAnView.getId(),-2,-2,
                    take.value(appCompanyView.getId(),-1,appCompanyView.getId(),appCompanyView.getId()),
                    take.value(6,0,7,3),
                    take.value(0,0,1,0)
            );

            applyViewToLayout(appVersionView.getId(),-2,-2,
                    take.value(appCompanyView.getId(),-1,appCompanyView.getId(),appBeiAnView.getId()),
                    take.value(6,0,7,3),
                    take.value(0,0,0,3)
            );
            applyViewToLayout(appNameView.getId(),-2,-2,
                    take.value(-1,-1,appVersionView.getId(),appVersionView.getId()),
                    take.value(6,0,6,4),
                    take.value(0,0,1,0)
            );

            applyViewToLayout(logoView.getId(),-2,-2,
                    take.value(0,0,appCompanyView.getId(),0),
                    take.value(6,3,6,4),
                    take.zero()
            );
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        public void updateAppName(String name){
            appNameView.setText(name);
        }

        public void updateCompany(String company){
            appCompanyView.setText(company);
        }

        public void updateIcon(int icon){
            // The id arrives from the view model; onStart posts R.raw.pyb_logo.
            logoView.setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(icon));
        }

        public void updateVersion(String version){
            appVersionView.setText(version);
        }

        public class InfoView extends ShadowOldTextView {
            public InfoView(Context context) {
                super(context);
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                setTextColor(Color.BLACK);
            }
        }

        public class LogoView extends ShadowOldImageView {

            public LogoView(Context context) {
                super(context);
                // Uses the IconView's dms height. For example, a height of 1920 gives the rect
                // (50, 1777, 178, 1905): a 128 by 128 box ending 15 above that height.
                int bottom = IconView.this.dms.getHeight();
                parameter.setPreViewRect(new Rect(50,bottom - 143,178,bottom - 15));
            }

            @Override
            public void onVisibilityChanged(@NonNull View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                // Each time the view becomes visible it reloads R.raw.pyb_logo, whatever id was
                // last passed to updateIcon.
                if(visibility == View.VISIBLE){
                    setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.pyb_logo));
                }
            }
        }
    }

    /**
     * Countdown label whose text is white on no background until the first count arrives.
     */
    public static class CountView extends ShadowOldTextView {

        public CountView(Context context) {
            super(context);
            setTextColor(Color.WHITE);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        }

        public void updateCount(int count){
            // The background is set on every update, so the label stays bare until the view model
            // first posts a count from 0 to 3.
            setBackgroundResource(R.drawable.com_velroren_load_count_label_bg);
            setText(String.valueOf(count));
        }
    }

    /**
     * Area that receives the splash ad. Its raw background shows until an ad is drawn over it.
     */
    public static class PybADView extends ShadowLayout{

        public PybADView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_load_bg);
        }

    }

}
