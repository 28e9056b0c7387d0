/*
 * Hosts one of two screens, chosen by the "toolIndex" intent extra: 0 builds a settings list
 * (MainView) and 1 builds a real-name ID check form (CheckUserNameView). Rows and buttons do not
 * act directly; they post string events into a SettingViewModel or CheckModel LiveData, and
 * observers registered in onCreate turn those events into page launches, update checks or Command
 * objects that are queued on memberDoAction before doCheckLogin is submitted to threadPool.
 * Results come back as string or integer values on memberDoAction.model's app-state LiveData.
 * Those values drive snackbars, login clearing and the result code and REQUEST_CODE returned to
 * the caller through setResult.
 */
package com.velroren.pyb.win;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.absview.ShadowOldButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldEditTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldSwitchView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowRadioGroupView;
import com.zensavan.fiveshadowsdk.absview.ShadowRadioView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowIntent;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.ShadowSnackBarHelper;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.alert.PybXmUpdateHelper;
import com.velroren.pyb.data.DataCancelUserTable;
import com.velroren.pyb.databinding.ActivitySettingBinding;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.model.CardModel;
import com.velroren.pyb.model.CheckModel;
import com.velroren.pyb.model.SettingViewModel;
import com.velroren.pyb.net.Command;
import com.velroren.pyb.view.AllTextView;

import com.velroren.pyb.call.FieldSelectedCallBack;
import com.velroren.pyb.call.LinkClickCallback;
import com.velroren.pyb.call.RadioSelectedCallback;
import com.velroren.pyb.call.ThemeColors;

/**
 * Relies on members inherited from AllActivity (allStateTipsView, isSetting, memberDoAction,
 * threadPool, doCheckLogin, showAllTips) that this class uses but does not declare.
 */
public class SettingActivity extends AllActivity {

    /**
     * Read once in onCreate; only 0 and 1 add a content view, and any other value leaves the
     * screen with just the toolbar and tips view.
     */
    private int index;
    private ActivitySettingBinding binding;
    /**
     * Non-null only on screen 0, which is why onResume checks it before use.
     */
    private MainView mainView;
    /**
     * Created only on screen 0, together with alert; screen 1 never touches either field.
     */
    private PybXmUpdateHelper pybXmUpdateHelper;
    private PybLoadHelper alert;
    /**
     * Non-null only on screen 1; the "check-error" branch checks it for that reason.
     */
    private CheckUserNameView checkUserNameView;
    /**
     * Application context, shared by every singleton helper call and by the child views built in
     * this class.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.STATUS_BAR_COLOR);
        getWindow().setNavigationBarColor(ThemeColors.NAVIGATION_BAR_COLOR);
        // The default 0 means an intent without the extra opens the settings list.
        index = getIntent().getIntExtra("toolIndex", 0);
        context=getApplicationContext();
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Toolbar toolbar=binding.toolbar;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener((view)->finish());
        // The shared tips view is centred over the content, with a 100-pixel margin on each side,
        // since LayoutParams margins are raw pixels.
        CoordinatorLayout.LayoutParams lp=new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity=Gravity.CENTER;
        lp.leftMargin=100;
        lp.rightMargin=100;
        binding.getRoot().addView(allStateTipsView,lp);
        switch (index) {
            case 0 -> {
                isSetting=true;
                alert=new PybLoadHelper(this);
                pybXmUpdateHelper=new PybXmUpdateHelper(this);
                toolbar.setLogo(R.mipmap.set);
                getSupportActionBar().setTitle(R.string.app_set_name);
                ViewGroup.LayoutParams dp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainView = new MainView(context);
                binding.setMain.getRoot().addView(mainView,dp);

                // The handler never sets the mediator's own value, so it only reacts to app-state
                // changes. MediatorLiveData listens to a source only while it has an active
                // observer, which the observe call below supplies; without that observer none of
                // these cases would run.
                mainView.settingViewModel.getSetDataCall().addSource(memberDoAction.model.getAppStateCall(),(s)->{
                    if(s instanceof String){
                        switch (s.toString()){
                            case "no_net" -> ShadowSnackBarHelper.show(binding.appBar, R.string.net_no_link);
                            case "out_error" -> ShadowSnackBarHelper.show(binding.getRoot(),"远程服务不可用,稍候再试");
                            // Both values mean the user is no longer logged in: the logout row is
                            // reset to its not-logged-in text and the caller gets 666 with
                            // REQUEST_CODE 998.
                            case "is_out","at_set_no_login"->{
                                mainView.clearUserOutBut();
                                setResult(666, new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE,998));
                            }
                            // Records the failed cancellation attempt in the cancel table;
                            // initCount, checkDo and checkDays later read this record to decide
                            // whether another attempt is allowed.
                            case "log-off-error"->{
                                DataCancelUserTable.getInstance(context).updateCountAndDoTime();
                                setResult(666, new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE,998));
                            }
                            case "log-off-ok" -> {
                                // The token is read and saved before clearLogin runs on the next
                                // lines, so the cancel table keeps the token of the account that
                                // was cancelled.
                                DataCancelUserTable.getInstance(context).setOldToken(PybUserInfoHelper.getInstance(context).getToken());
                                DataCancelUserTable.getInstance(context).updateAll();
                                PybUserInfoHelper.getInstance(context).clearLogin();
                                // Changing the title also disables the row, because LinkView only
                                // fires its callback while the title still equals the one it was
                                // built with.
                                mainView.cancellationView.updateTitle("己注销");
                                mainView.clearUserOutBut();
                                setResult(666, new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE,998));
                            }
                            case "check-ok"->{
                                setResult(888, new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE,998));
                                finish();
                            }
                            // Writing "not", which no case handles, replaces the stored state so
                            // the cancel message is tied to this one event.
                            case "off-cancel"->{
                                ShadowSnackBarHelper.show(binding.appBar,"您已取消了帐号注销操作");
                                memberDoAction.model.setAppState("not");
                            }

                            case "cancel_out"->{
                                ShadowSnackBarHelper.show(binding.getRoot(),"您取消了退出操作");
                            }
                        }
                    }
                });

                // Dispatcher for all MainView events; each row only posts a string and every
                // action is decided here.
                mainView.settingViewModel.getSetDataCall().observe(this,(s)->{
                    switch (s){
                        // The three update outcomes map to updateCheckViewTitle codes 0, 1 and 2,
                        // which pick the text shown on the update row.
                        case "no_new_version"->{mainView.updateCheckViewTitle(0); }
                        case "user_cancel_down"->{mainView.updateCheckViewTitle(1);}
                        case "update_error"->{mainView.updateCheckViewTitle(2);}
                        // WebActivity gets a "pageIndex" of 2 for the policy, 1 for the permit and
                        // 0 for help.
                        case "go-to-policy"->{
                            Intent intent=new Intent();
                            intent.setClass(this,WebActivity.class);
                            intent.putExtra("pageIndex",2);
                            startActivity(intent);
                        }
                        case "go-to-permit"->{
                            Intent intent=new Intent();
                            intent.setClass(this,WebActivity.class);
                            intent.putExtra("pageIndex",1);
                            startActivity(intent);
                        }
                        case "go-to-help"->{
                            Intent intent=new Intent();
                            intent.setClass(this,WebActivity.class);
                            intent.putExtra("pageIndex",0);
                            startActivity(intent);
                        }
                        case "go-to-update"-> pybXmUpdateHelper.checkUpdate(true);
                        case "go-to-out-login"->{
                            Log.e("MYTAG", "go to out login");
                            // The command is put on memberDoAction first and doCheckLogin is
                            // submitted afterwards; every command in this class follows the same
                            // two steps.
                            Command command = new Command("do-out");
                            memberDoAction.putDoCommand(command);
                            threadPool.submitRunnable(doCheckLogin);
                        }
                        case "go-to-cancellation-user"->{
                            // When no member is logged in, only a snackbar is shown and no
                            // cancellation is attempted.
                            if(PybUserInfoHelper.getInstance(context).checkMemberInfo()){
                                // initCount prepares the table's counters, then checkDo checks
                                // them against the current token; false means cancellation is not
                                // allowed right now.
                                boolean isCount=DataCancelUserTable.getInstance(context)
                                        .initCount()
                                        .checkDo(PybUserInfoHelper.getInstance(context).getToken());
                                if(!isCount){
                                    // The alert_tips_bar format receives the value of checkDays
                                    // for the current token, and the message closes itself after
                                    // 1500.
                                    String tips = String.format(getString(R.string.alert_tips_bar),
                                            DataCancelUserTable.getInstance(context)
                                                    .checkDays(PybUserInfoHelper.getInstance(context).getToken()));
                                    alert.printLoadTips(tips)
                                            .ofNetLoadAlert()
                                            .atTimeDismiss(1500);
                                }else {
                                    // Only choice 0 of the confirmation alert sends "do-logout";
                                    // any other choice closes the alert without sending anything.
                                    new PybAlertHelper(this).showCancellationTipsAlert((i)->{
                                        if (i == 0) {
                                            Log.e("jjj", "on do -logout command...");
                                            Command command = new Command("do-logout");
                                            command.putMap("key", "123");
                                            memberDoAction.putDoCommand(command);
                                            threadPool.submitRunnable(doCheckLogin);
                                        }
                                    });
                                }
                            }else {
                                ShadowSnackBarHelper.show(binding.getRoot(),R.string.tips_no_login_title);
                            }
                        }
                    }
                });
                // Turns update-helper results into MainView events, so the observer above does all
                // title changes. "no_net" goes through app state instead, where the network
                // snackbars are shown.
                pybXmUpdateHelper.updateModel.getUpdateCall().observe(this,(s)->{
                    switch (s){
                        case "no_update"->mainView.settingViewModel.setSetData("no_new_version");
                        case "no_net"->memberDoAction.model.setAppState("no_net");
                        case "user_cancel_down"-> mainView.settingViewModel.setSetData("user_cancel_down");
                        case "update_error"->mainView.settingViewModel.setSetData("update_error");
                    }
                });
            }
            // Real-name check screen; none of the screen-0 helpers or observers are created here.
            case 1 -> {
                toolbar.setLogo(R.mipmap.checked);
                getSupportActionBar().setTitle("实名认证-" + getString(R.string.app_name));
                ViewGroup.LayoutParams dp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkUserNameView = new CheckUserNameView(context);
                binding.setMain.getRoot().addView(checkUserNameView, dp);
                // A non-null CardModel is sent as the "key" of a "do-check" command. Nothing
                // happens when the value is null or memberDoAction is null.
                checkUserNameView.checkModel.getCardLiveData().observe(this,(model)->{
                    if(model!=null){
                        if(memberDoAction!=null) {
                            Command command = new Command("do-check");
                            command.putMap("key", model);
                            memberDoAction.putDoCommand(command);
                            threadPool.submitRunnable(doCheckLogin);
                        }
                    }
                });
            }
        }

        // Registered on both screens, so a state such as "no_net" is handled here and, on screen
        // 0, also by the mediator handler above.
        memberDoAction.model.getAppStateCall().observe(this,(s)->{
            if(s instanceof String){
                switch (s.toString()){
                    case "no_net"->{
                        ShadowSnackBarHelper.show(binding.getRoot(),R.string.net_no_link);
                    }
                    case "is_out"->{
                        // Only the stored login is cleared here; on screen 0 the mediator handler
                        // also resets the logout row.
                        PybUserInfoHelper.getInstance(context).clearLogin();
                    }
                    case "check-ok"->{
                        // The caller receives 888 with REQUEST_CODE 5555 before the screen closes.
                        setResult(888, new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE,5555));
                        finish();
                    }
                    case "check-error"->{
                        if (checkUserNameView != null) {
                            // Starts the retry countdown or the lockout, depending on how many
                            // submissions have been counted.
                            checkUserNameView.lockBut();
                        }
                    }
                }
            } else if (s instanceof Integer) {
                // Integer values are server result codes for the ID check; codes not listed here
                // are ignored.
                int code=(int)s;
                switch (code) {
                    case 1019 -> {
                        showAllTips(getString(R.string.card_on_check_info_error_tips));
                        // For 1019 and 1029 the ID field is marked selected and made focusable so
                        // the user can correct it.
                        checkUserNameView.cardView.cardIdView.setSelected(true);
                        checkUserNameView.cardView.cardIdView.setFocusable(true);
                    }
                    case 1029 ->{
                        showAllTips(getString(R.string.card_id_reuse_tips));
                        checkUserNameView.cardView.cardIdView.setSelected(true);
                        checkUserNameView.cardView.cardIdView.setFocusable(true);
                    }
                    case 1032 -> {
                        // For 1032 the button is made unclickable at once, and the screen returns
                        // 888/5555 to the caller after a 2000 ms delay so the tip stays visible.
                        checkUserNameView.button.setClickable(false);
                        showAllTips(getString(R.string.card_id_count_exceed));
                        binding.getRoot().postDelayed(()->{
                            setResult(888, new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE,5555));
                            finish();
                        },2000);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any countdown started by lockBut so its task does not keep updating a destroyed
        // view.
        ShadowTimerHelper.clearTimer();
        // The toggle callbacks only call the settings helper's setters; saveSetting is called here
        // once, when the activity is destroyed.
        PybSysSettingHelper.getInstance(getApplicationContext()).saveSetting();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and then still passes the event to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainView != null) {
            // No case handles "not", so this only overwrites the last event value.
            mainView.settingViewModel.setSetData("not");
        }
    }

    /**
     * Settings list: four switch rows, six link rows, a fixed text row and a logout row, each
     * added with addViewToLayout(id, 0, -2), where -2 equals WRAP_CONTENT.
     */
    public class MainView extends ShadowNewLayout{
        /**
         * Indexed with type + 1 when the logout row's text is built.
         */
        private final String[] sorts=getResources().getStringArray(R.array.user_sort_names);
        private final CheckVew soundCheckView, videoIsLoopView,drillPatternView,gameAudioSwitchView;
        private final LinkView helpLinkView, userPermitView, userPolicyView, checkUpdateView,aboutView,cancellationView;
        private final CheckTitleView outUserButtonView;
        /**
         * Event channel from the rows to the activity; rows post strings such as "go-to-help" and
         * the activity observes them.
         */
        private SettingViewModel settingViewModel=new SettingViewModel();
        private final AllTextView beiAnView;
        @SuppressLint("SetTextI18n")
        public MainView(@NonNull Context context) {
            super(context);
            initRange(false,false,10,10,10,0);
            PybSysSettingHelper.getInstance(context);
            // Each switch row starts from the helper's stored value. Toggling it calls the
            // matching setter and sets a result code: 111 sound, 222 video loop, 333 drill
            // pattern, 444 game audio. Each toggle overwrites the earlier code, so the caller only
            // sees the last one.
            soundCheckView =new CheckVew(context,getString(R.string.app_set_open_sound),
                    PybSysSettingHelper.getInstance(context).isOpenSound(),"openSound");
            soundCheckView.setBackgroundResource(R.drawable.com_velroren_setting_list_bg);
            soundCheckView.setOnSetFieldSelectedCallBack((isChecked,tag)-> {
                PybSysSettingHelper.getInstance(context).setOpenSound(isChecked);
                setResult(111);
            });
            addView(soundCheckView);
            addViewToLayout(soundCheckView.getId(),0,-2);
            videoIsLoopView =new CheckVew(context, getString(R.string.set_video_is_lop_check),
                    PybSysSettingHelper.getInstance(context).isVideoIsLoop(),"isLoop");
            videoIsLoopView.setBackgroundResource(R.drawable.com_velroren_setting_list_bg);
            videoIsLoopView.setOnSetFieldSelectedCallBack((isChecked,tag)-> {
                PybSysSettingHelper.getInstance(context).setVideoIsLoop(isChecked);
                setResult(222);
            });
            addView(videoIsLoopView);
            addViewToLayout(videoIsLoopView.getId(),0,-2);
            drillPatternView =new CheckVew(context, getString(R.string.app_set_drill_pattern),
                    PybSysSettingHelper.getInstance(context).isDrillPattern(),"drillPattern");
            drillPatternView.setBackgroundResource(R.drawable.com_velroren_setting_list_bg);
            drillPatternView.setOnSetFieldSelectedCallBack((isChecked,tag)-> {
                PybSysSettingHelper.getInstance(context).setDrillPattern(isChecked);
                setResult(333);
            });
            addView(drillPatternView);
            addViewToLayout(drillPatternView.getId(),0,-2);

            gameAudioSwitchView =new CheckVew(context, getString(R.string.app_set_game_audio_switch),
                    PybSysSettingHelper.getInstance(context).isGameAudioSwitch(),"gameAudioSwitch");
            gameAudioSwitchView.setBackgroundResource(R.drawable.com_velroren_setting_list_bg);
            gameAudioSwitchView.setOnSetFieldSelectedCallBack((isChecked,tag)-> {
                PybSysSettingHelper.getInstance(context).setGameAudioSwitch(isChecked);
                setResult(444);
            });
            addView(gameAudioSwitchView);
            addViewToLayout(gameAudioSwitchView.getId(),0,-2);


            // Link rows only post an event string; the activity's setData observer performs the
            // action.
            helpLinkView=new LinkView(context,getString(R.string.app_link_help));
            helpLinkView.setOnLinkClickCallback(()-> settingViewModel.setSetData("go-to-help"));
            helpLinkView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            addView(helpLinkView);
            addViewToLayout(helpLinkView.getId(),0,-2);
            userPermitView=new LinkView(context,getString(R.string.app_link_user_permit));
            userPermitView.setOnLinkClickCallback(()-> settingViewModel.setSetData("go-to-permit"));
            userPermitView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            addView(userPermitView);
            addViewToLayout(userPermitView.getId(),0,-2);
            userPolicyView=new LinkView(context,getString(R.string.app_link_user_policy));
            userPolicyView.setOnLinkClickCallback(()-> settingViewModel.setSetData("go-to-policy"));
            userPolicyView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            addView(userPolicyView);
            addViewToLayout(userPolicyView.getId(),0,-2);
            checkUpdateView=new LinkView(context,getString(R.string.app_link_update_title));
            checkUpdateView.setOnLinkClickCallback(()-> settingViewModel.setSetData("go-to-update"));
            checkUpdateView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            addView(checkUpdateView);
            addViewToLayout(checkUpdateView.getId(),0,-2);
            aboutView=new LinkView(context,getString(R.string.app_link_about_title));
            aboutView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            // The about alert's callback is empty, so closing it has no further effect.
            aboutView.setOnLinkClickCallback(()->{
                new PybAlertHelper(SettingActivity.this).showAboutTipsAlert((i->{

                }));
            });
            addView(aboutView);
            addViewToLayout(aboutView.getId(),0,-2);
            cancellationView=new LinkView(context,getString(R.string.alert_cancellation_title));
            cancellationView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            cancellationView.setOnLinkClickCallback(() -> settingViewModel.setSetData("go-to-cancellation-user"));
            addView(cancellationView);
            addViewToLayout(cancellationView.getId(),0,-2);
            beiAnView=new AllTextView(context);
            beiAnView.setText(R.string.app_icp);
            beiAnView.setTextColor(Color.BLACK);
            beiAnView.setGravity(Gravity.CENTER);
            beiAnView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            addView(beiAnView);
            addViewToLayout(beiAnView.getId(),0,-2);
            // Made unclickable after being added, so the text row reacts to no taps.
            beiAnView.setClickable(false);
            outUserButtonView=new CheckTitleView(context);
            int type=PybUserInfoHelper.getInstance(context).getType();
            // Any positive type becomes 1, so the index is sorts[1] for type 0 and sorts[2] for
            // positive types. For example, type 5 becomes 1 and picks sorts[2].
            type=type>0?1:type;

            outUserButtonView.setText(PybUserInfoHelper.getInstance(context).checkMemberInfo()?
                    String.format(getString(R.string.setting_out_login_but_is_login_title),
                            sorts[type+1]):getResources().getString(R.string.app_link_not_login_tips));
            outUserButtonView.setTextColor(Color.RED);
            outUserButtonView.setGravity(Gravity.CENTER);
            outUserButtonView.setBackgroundResource(R.drawable.com_velroren_setting_select_bg);
            addView(outUserButtonView);
            addViewToLayout(outUserButtonView.getId(),0,-2);
            // The click only posts "go-to-out-login"; the activity queues the "do-out" command.
            outUserButtonView.setOnClickListener((view)->{
                settingViewModel.setSetData("go-to-out-login");
                outUserButtonView.setClickable(true);
            });

        }

        /**
         * Resets the logout row to its not-logged-in text and clears the stored login. It is
         * called after logout, cancellation or a not-logged-in state.
         */
        private void clearUserOutBut(){
            outUserButtonView.setText(getResources().getString(R.string.app_link_not_login_tips));
            PybUserInfoHelper.getInstance(context).clearLogin();
        }

        /**
         * 0 means no new version, 1 a cancelled download and 2 an update error; any other value
         * changes nothing. Once the title changes, the row stops firing, so a second check needs a
         * new MainView.
         */
        public void updateCheckViewTitle(int self){
            switch (self){
                case 0->checkUpdateView.updateTitle(getString(R.string.update_no_version));
                case 1->{
                    checkUpdateView.updateTitle(getString(R.string.update_cancel_down));
                }
                case 2->{
                    checkUpdateView.updateTitle(getString(R.string.update_on_errors));
                }
            }
        }

        /**
         * Horizontal row with a title that takes the remaining width (width 0, weight 1) and a
         * wrap-sized switch on the right.
         */
        public class CheckVew extends ShadowLinearLayout{
            private final CheckTitleView titleView;
            private final CheckSwitchView switchView;
            private FieldSelectedCallBack onSetFieldSelectedCallBack;
            public CheckVew(Context context,String title,boolean isChecked,String tag) {
                super(context);
                setOrientation(HORIZONTAL);
                LinearLayout.LayoutParams lp=takeWarpLayout();
                lp.width=0;
                lp.weight=1;
                titleView=new CheckTitleView(context);
                titleView.setText(title);
                addView(titleView,lp);
                lp=takeAllWarpLayout();
                switchView=new CheckSwitchView(context);
                // The listener is installed before setChecked, but the callback field is still
                // null during construction. So setting the initial state calls no setter and sets
                // no result code.
                switchView.setOnCheckedChangeListener((compoundButton, b) -> {
                    if(onSetFieldSelectedCallBack!=null){
                        onSetFieldSelectedCallBack.onSelected(b,tag);
                    }
                });
                switchView.setChecked(isChecked);
                addView(switchView,lp);
            }

            public void setOnSetFieldSelectedCallBack(FieldSelectedCallBack onSetFieldSelectedCallBack) {
                this.onSetFieldSelectedCallBack = onSetFieldSelectedCallBack;
            }

            public class CheckSwitchView extends ShadowOldSwitchView{

                public CheckSwitchView(@NonNull Context context) {
                    super(context);
                }
            }
        }

        /**
         * Shared title style: 16 dip text in the theme's title colour.
         */
        public class CheckTitleView extends ShadowOldTextView{
            public CheckTitleView(Context context) {
                super(context);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                setTextColor(ThemeColors.TITLE_TEXT_COLOR);
            }
        }

        /**
         * Horizontal row with a title that fills the width and an arrow; tapping anywhere on the
         * row plays the arrow animation.
         */
        public class LinkView extends ShadowLinearLayout{

            private final CheckTitleView titleView;
            private final NextView nextView;
            private LinkClickCallback onLinkClickCallback;
            public LinkView(Context context,String title) {
                super(context);
                setOrientation(HORIZONTAL);
                LinearLayout.LayoutParams lp=takeWarpLayout();
                lp.width=0;lp.weight=1;
                titleView=new CheckTitleView(context);
                titleView.setText(title);
                addView(titleView,lp);
                lp=takeAllWarpLayout();
                nextView=new NextView(context);
                addView(nextView,lp);
                setClickable(true);
                setOnClickListener((view)->{
                    nextView.objectAnimator.start();
                    // The callback fires only while the title still equals the constructor title,
                    // so updateTitle turns a row into display-only text. For example, after
                    // "go-to-update" ends in "no_new_version", tapping the update row only
                    // animates.
                    if(titleView.getText().toString().equals(title)){
                        if(onLinkClickCallback!=null){
                            onLinkClickCallback.onClick();
                        }
                    }
                });
            }

            /**
             * Private, yet called from the activity, which nested classes allow; it is the only
             * way a row's title changes.
             */
            private void updateTitle(String title){
                titleView.setText(title);
            }

            public void setOnLinkClickCallback(LinkClickCallback onLinkClickCallback) {
                this.onLinkClickCallback = onLinkClickCallback;
            }

            /**
             * Arrow icon whose animator scales it from 0.8 to 1 on both axes each time its row is
             * tapped.
             */
            public class NextView extends ShadowOldImageView {

                private final ObjectAnimator objectAnimator;
                public NextView(@NonNull Context context) {
                    super(context);
                    setImageIcon(Icon.createWithResource(context,R.mipmap.next));
                    objectAnimator=new ShadowObjectAnimator()
                            .init(ShadowObjectAnimator.scaleX,0.8f,1f)
                            .init(ShadowObjectAnimator.scaleY,0.8f,1f)
                            .initHolder()
                            .bindObjectAnimator(this,200);
                }
            }

        }

        /**
         * Vertical block with a title above a horizontal radio group; it forwards the group's
         * (tag, index) selection to its own callback.
         */
        public class SelectedView extends ShadowLinearLayout{

            private final CheckTitleView titleView;
            private final RadioGroupView radioGroupView;

            private RadioSelectedCallback onRadioSelectedCallback;
            public SelectedView(Context context, String title, String tag,int initSelected,String ...buttons) {
                super(context);
                setOrientation(VERTICAL);
                LinearLayout.LayoutParams lp=takeWarpLayout();
                titleView=new CheckTitleView(context);
                titleView.setText(title);
                addView(titleView,lp);
                radioGroupView=new RadioGroupView(context,tag,initSelected,buttons);
                radioGroupView.setOnRadioSelectedCallback((t,index)->{
                    if(onRadioSelectedCallback!=null){
                        onRadioSelectedCallback.onSelected(t,index);
                    }
                });
                addView(radioGroupView,takeWarpLayout());
            }

            public void setOnRadioSelectedCallback(RadioSelectedCallback onRadioSelectedCallback) {
                this.onRadioSelectedCallback = onRadioSelectedCallback;
            }

            public class RadioGroupView extends ShadowRadioGroupView{

                private final RadioView[] radioViews;
                private RadioSelectedCallback onRadioSelectedCallback;

                /**
                 * Builds one RadioView per label and checks the one whose position equals
                 * initSelected. For example, labels a, b, c with initSelected 1 check b. An
                 * initSelected outside 0 to length-1 checks none.
                 */
                public RadioGroupView(Context context,String tag,int initSelected, String... buttons) {
                    super(context);
                    setOrientation(HORIZONTAL);
                    radioViews=new RadioView[buttons.length];
                    for(int i=0;i<buttons.length;i++){
                        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(-2,-2);
                        radioViews[i]=new RadioView(context,initSelected==i,buttons[i]);
                        // The position is stored on the view, so the click handler reads it from
                        // the clicked view instead of the loop variable.
                        radioViews[i].index=i;
                        radioViews[i].setOnClickListener((view)->{
                            if(view!=null){
                                RadioView radioView=(RadioView)view;
                                if(onRadioSelectedCallback!=null)
                                    onRadioSelectedCallback.onSelected(tag,radioView.index);
                            }
                        });
                        addView(radioViews[i],lp);
                    }

                }

                public void setOnRadioSelectedCallback(RadioSelectedCallback onRadioSelectedCallback) {
                    this.onRadioSelectedCallback = onRadioSelectedCallback;
                }

                public class RadioView extends ShadowRadioView {
                    private int index;
                    public RadioView(Context context,boolean isSelected,String text) {
                        super(context);
                        setText(text);
                        setChecked(isSelected);
                    }
                }

            }

        }

    }

    /**
     * ID check form: a name row, an ID row, a red tips line and a submit button, chained top to
     * bottom by applyViewToLayout, each one anchored on the previous view's id.
     */
    public class CheckUserNameView extends ShadowLayout {
        private final RealNameView realNameView;
        private final CardView cardView;
        private final CheckButton button;
        /**
         * count tracks submissions for lockBut; ms is the remaining seconds of the retry
         * countdown.
         */
        private int count=0,ms=0;
        public CheckModel checkModel=new CheckModel();
        /**
         * The last pair sent, kept so the same name and ID cannot be sent twice in a row.
         */
        private CardModel cardModel;

        public CheckUserNameView(@NonNull Context context) {
            super(context);

            realNameView=new RealNameView(context);
            addView(realNameView);
            cardView=new CardView(context);
            addView(cardView);
            LabelView tipsView=new LabelView(context,"");
            tipsView.setTextColor(Color.RED);
            tipsView.setGravity(Gravity.CENTER);
            addView(tipsView);
            button=new CheckButton(context);
            addView(button);

            button.setOnClickListener((view)->{
                // count goes up on every click but returns to 0 when validation fails and is
                // undone for a repeated pair, so only new, valid pairs that are sent stay counted.
                count++;
                button.setEnabled(false);
                // The name needs at least 2 characters after trimming; on failure the tip is shown
                // and focus moves to the name field.
                if(!realNameView.checkInput()){
                    tipsView.setText(R.string.check_name_no_input_name_tips);
                    count=0;
                    realNameView.realInputView.requestFocus();
                }else if (!cardView.checkCardId()) {
                    tipsView.setText(R.string.check_name_cardid_no_input_tips);
                    count=0;
                }else {
                    String name = realNameView.realInputView.getText().toString().trim();
                    String id = cardView.cardIdView.getText().toString().trim();
                    // The first valid pair, and any pair that differs from the last one, is sent
                    // through checkModel, but only while a member is logged in. Otherwise the form
                    // shows a tip and closes.
                    if(cardModel==null){
                        cardModel=new CardModel(name,id);
                        if(PybUserInfoHelper.getInstance(context).checkMemberInfo()){
                            checkModel.setCardLiveData(cardModel);
                        }else{
                            showAllTips("系统己退出，请重新登录后再试");
                            finish();
                        }
                    }else if(cardModel.getName().equals(name)&&cardModel.getId().equals(id)){
                        tipsView.setText("多次提交的数据相同,请认真填写身份证二要素后再提交");
                        count--;
                    }else {
                        cardModel=new CardModel(name,id);
                        if(PybUserInfoHelper.getInstance(context).checkMemberInfo()){
                            checkModel.setCardLiveData(cardModel);
                        }else{
                            showAllTips("系统己退出，请重新登录后再试");
                            finish();
                        }

                    }

                }
                // Runs at the end of the same click, so the button is disabled only while this
                // handler runs.
                button.setEnabled(true);
            });

            // The take.value arguments pass anchor ids and spacing to applyViewToLayout; only
            // realNameView uses -1 where the other rows pass the previous view's id.
            applyViewToLayout(realNameView.getId(),0,-2,take.value(0,0,0,-1),take.value(6,3,7,0),take.value(5,5,5,0));
            applyViewToLayout(cardView.getId(),0,-2,take.value(realNameView.getId(),realNameView.getId(),realNameView.getId(),-1),take.value(6,4,7,0),take.value(0,5,0,0));
            applyViewToLayout(tipsView.getId(),0,-2,take.value(cardView.getId(),cardView.getId(),cardView.getId(),-1),take.value(6,4,7,0),take.value(0,15,0,0));
            applyViewToLayout(button.getId(),0,-2,take.value(tipsView.getId(),tipsView.getId(),tipsView.getId(),-1),take.value(6,4,7,0),take.value(0,20,0,0));
        }

        public void lockBut(){
            // The countdown runs only while count is below 3. The timer fires at 0 and then every
            // 1000 ms: the first tick shows 30, and the 31st tick shows 0, moves ms to -1 and
            // restores the button at once, so the visible countdown runs from 30 to 1.
            if(count<3 ){
                ms=30;
                ShadowTimerHelper.toTimeRunTime(()->{
                    button.setClickable(false);
                    button.setText(String.format(getString(R.string.check_card_button_text_time),ms));
                    ms--;
                    if(ms==-1){
                        button.setClickable(true);
                        button.setText(getString(R.string.check_card_button_text));
                        ShadowTimerHelper.clearTimer();
                    }
                },0,1000);
            }else{
                // From the third counted submission on, the button stays unclickable, the current
                // day is stored as the error day in yyyy-MM-dd form, and the screen closes with
                // 888 after 2000 ms.
                button.setClickable(false);
                showAllTips("提交异常，请隔天再提交试");
                PybUserInfoHelper.getInstance(context).setErrDay(take.takeDayFormat("yyyy-MM-dd"));
                PybUserInfoHelper.getInstance(context).updateErrDay();
                postDelayed(()->{
                    setResult(888);
                    finish();
                },2000);
            }
        }

        /**
         * Label and input share the row 1 to 4 through zero widths and weights, so the input gets
         * four fifths of the width.
         */
        public class RealNameView extends ShadowLinearLayout{
            private final RealInputView realInputView;
            public RealNameView(Context context) {
                super(context);
                LabelView labelView=new LabelView(context,getString(R.string.info_user_name_label));
                LinearLayout.LayoutParams lp=takeAllWarpLayout();
                lp.width=0;lp.weight=1;
                addView(labelView,lp);
                realInputView=new RealInputView(context);
                lp=takeAllWarpLayout();
                lp.width=0;lp.weight=4;
                addView(realInputView,lp);

                realInputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Keeps only characters in the CJK range U+4E00 to U+9FA5, so letters,
                        // digits and spaces are removed as they are typed.
                        String content=editable.toString().replaceAll("[^\\u4E00-\\u9FA5]","");
                        // The watcher is removed while the text is replaced; otherwise replace
                        // would call afterTextChanged again and recurse.
                        realInputView.removeTextChangedListener(this);
                        editable.replace(0,editable.length(),content);
                        realInputView.addTextChangedListener(this);
                    }
                });
            }

            private boolean checkInput(){
                return realInputView.getText().toString().trim().length()>=2;
            }

            public class RealInputView extends ShadowOldEditTextView {

                public RealInputView(@NonNull Context context) {
                    super(context);
                    setInputType(InputType.TYPE_CLASS_TEXT);
                    setHint(getString(R.string.check_real_name_hint));
                    setSingleLine();
                    // The name is limited to 12 characters, which the filter enforces before the
                    // watcher runs.
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                }

            }

        }

        /**
         * Same 1 to 4 label and input layout as the name row.
         */
        public class CardView extends ShadowLinearLayout{
            private final CardIdView cardIdView;
            public CardView(Context context) {
                super(context);
                LabelView labelView=new LabelView(context, getString(R.string.info_user_card_id_label));
                LinearLayout.LayoutParams lp=takeAllWarpLayout();
                lp.width=0;lp.weight=1;
                addView(labelView,lp);
                cardIdView=new CardIdView(context);
                lp=takeAllWarpLayout();
                lp.width=0;
                lp.weight=4;
                addView(cardIdView,lp);

                cardIdView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String content;
                        // Under 18 characters only digits are kept. At the full 18 the letters X
                        // and x also survive, at any position in the text.
                        if(editable.length()<18){
                            content=editable.toString().replaceAll("[^\\d]","");
                            cardIdView.removeTextChangedListener(this);
                            editable.replace(0,editable.length(),content);
                            cardIdView.addTextChangedListener(this);
                        }else {
                            // the full-length id may end in X
                            content=editable.toString().replaceAll("[^\\dXx]","");
                            cardIdView.removeTextChangedListener(this);
                            editable.replace(0,editable.length(),content);
                            cardIdView.addTextChangedListener(this);
                        }
                    }
                });
            }

            /**
             * The check is done entirely by take.checkCardIdIsOk on the untrimmed field text.
             */
            private boolean checkCardId(){
                return take.checkCardIdIsOk(cardIdView.getText().toString());
            }

            public class CardIdView extends ShadowOldEditTextView {

                public CardIdView(@NonNull Context context) {
                    super(context);
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
                    setHint(getString(R.string.check_card_hint));
                    setSingleLine();
                    // The 18-character cap means the watcher's second branch only runs when the
                    // text is exactly 18 long.
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                }

            }
        }

        public class CheckButton extends ShadowOldButtonView{

            public CheckButton(Context context) {
                super(context);
                // The same text resource is restored when the lockBut countdown ends.
                setText(R.string.check_card_button_text);
            }
        }

        public class LabelView extends ShadowOldTextView {

            @SuppressLint("RtlHardcoded")
            public LabelView(Context context,String labelText) {
                super(context);
                // Labels are left-aligned and vertically centred, in black 14 dip text.
                setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                setTextColor(Color.BLACK);
                setText(labelText);
            }

        }
    }

}
