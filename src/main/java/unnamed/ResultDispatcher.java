/*
 * Routes LiveData events to screen-specific handling: onChanged switches on the kind fixed at
 * construction and casts the untyped host and holder fields to the activity, page, popup, alert or
 * helper that branch expects. Most branches cast the value to Result and test its subtype (Msg,
 * Go, Data, Down, Url, Views, Ids, State), then compare codes to decide whether to show an alert
 * or popup, start WebActivity, fill an adapter, or unregister token refresh and finish. The kinds
 * that watch alert answers (5, 6, 9, 12, 14) act only on Integer values and dismiss the alert
 * first. Kind 10 delegates to handleResult for the settings screen, and any kind outside 0 to 14
 * runs the zoo game handler. A host or holder of the wrong type for its kind throws
 * ClassCastException when the first event arrives, not at construction.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiCodes;
import com.zensavan.fsk.api.ApiGsonHelper;
import com.zensavan.fsk.api.SysDate;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.met.AppPath;
import com.zensavan.fsk.met.BodyToHtmlSpan;
import com.zensavan.fsk.met.FsAlert;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.FsPrintTools;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.net.ChenYuResultBean;
import com.zensavan.fsk.win.FsActivity;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.ShareHelper;
import com.velroren.pyb.alert.VipOutAlert;
import com.velroren.pyb.alert.PybAppUpdateHelper;
import com.velroren.pyb.alert.PybUpdatePop;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.data.DataCancelUserTable;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.tools.PybSysSettingHelper;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.data.UserPinYinDataActivity;
import com.velroren.pyb.ui.game.PybZooOutSubjectHelper;
import com.velroren.pyb.ui.game.ZoomGameActivity;
import com.velroren.pyb.ui.game.ZooPop;
import com.velroren.pyb.ui.login.LoginActivity;
import com.velroren.pyb.ui.main.MainActivity;
import com.velroren.pyb.ui.py.PinYinBaseActivity;
import com.velroren.pyb.ui.py.PinYinStudyActivity;
import com.velroren.pyb.ui.sum.KouOutSubjectPrintActivity;
import com.velroren.pyb.ui.sys.SysSettingActivity;
import com.velroren.pyb.ui.sys.WebActivity;
import com.velroren.pyb.ui.tool.CyDictPage;
import com.velroren.pyb.ui.tool.IdiomDictSearchActivity;
import com.velroren.pyb.ui.user.UserActivity;
import com.velroren.pyb.view.BaoGifView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Apart from its three final fields the dispatcher keeps no state, so each event is handled only
 * from the value and the objects captured here. While registered it holds strong references to
 * host and holder; the ones registered with observeForever elsewhere in this class keep them until
 * removed.
 */
public final class ResultDispatcher implements Observer {

    /**
     * Chooses the branch in onChanged: 0 to 14 each have their own case, and every other value,
     * negative ones included, falls to the default zoo game branch.
     */
    public final int kind;
    /**
     * Role depends on kind. It is a Context in 0, 1 and 10, a page or popup in 2, 3, 4, 7, 8, 11
     * and 13, an activity in 5, 6, 12 and 14, a Runnable in 9, and a DataSunTable in the default
     * branch.
     */
    public final Object host;
    /**
     * Cast per kind to an AiAlert, Api, VipOutAlert or the activity that owns the screen. In
     * several cases a local variable named holder hides this field.
     */
    public final Object holder;

    /**
     * Typed constructor that takes host first and holder second. The Object constructor below
     * takes them in the opposite order, so swapping constructors without swapping arguments breaks
     * the casts in onChanged.
     */
    public ResultDispatcher(final FsActivity host, final AiAlert holder, final int kind) {
        this.kind = kind;
        this.host = host;
        this.holder = holder;
    }

    /**
     * Handles kind 10 for the settings screen; holder must be a SysSettingActivity and host a
     * Context. Only Msg, Go, Data and Down results do anything, every other subtype is ignored,
     * and a value that is not a Result throws ClassCastException.
     */
    private void handleResult(final Object value) {
        final SysSettingActivity activity = (SysSettingActivity) holder;
        final Context context = (Context) host;
        final Result result = (Result) value;

        // The nested tests split Msg codes as follows. 834838392, postNoLink, 354545455 and
        // 304588999 do nothing. 459234354 shows the red tappable row, and 94584959 shows the
        // no-equipment alert. 83948394, 309438499 and 2043049034 show the grey row. 398499349,
        // 934559842 and every unlisted code leave the method without change.
        if (result instanceof Result.Msg) {
            final Result.Msg msg = (Result.Msg) result;
            if (msg.getCode() != 834838392 && msg.getCode() != ApiCodes.postNoLink) {
                if (msg.getCode() != 354545455 && msg.getCode() != 304588999 && msg.getCode() != 459234354) {
                    if (msg.getCode() == 94584959) {
                        ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                        return;
                    }
                    if (msg.getCode() != 83948394 && msg.getCode() != 309438499 && msg.getCode() != 2043049034) {
                        if (msg.getCode() != 398499349 && msg.getCode() != 934559842) {
                            return;
                        }
                    } else {
                        // replace the last settings row with the "user is out" row
                        final SettingAdapter adapter = activity.settingsAdapter.adapter;
                        final ArrayList<Json> items = adapter.items;
                        if (!items.isEmpty()) {
                            items.set(items.size() - 1,
                                    BaoHelper.typedJson(3, "type")
                                            .addInt("title", R.string.com_velroren_bao_user_is_out)
                                            .addInt("color", OkColor.black)
                                            .addBool("but", false));
                            // Runs only when a row was replaced. An empty list gets no refresh,
                            // but the setResult calls below still run.
                            adapter.notifyDataSetChanged();
                        }
                        // 2043049034 returns result 2 and 309438499 returns result 11 to the
                        // caller; 83948394 only changes the row and sets no result.
                        if (msg.getCode() == 2043049034) {
                            activity.setResult(2);
                            return;
                        }
                        if (msg.getCode() == 309438499) {
                            activity.setResult(11);
                            return;
                        }
                    }
                } else if (msg.getCode() == 459234354) {
                    // Same last-row replacement, but red and with "but" true, so the type 3 branch
                    // opens the confirm dialog when the row is tapped. setResult(1) runs even when
                    // the list is empty.
                    final SettingAdapter adapter = activity.settingsAdapter.adapter;
                    final ArrayList<Json> items = adapter.items;
                    if (!items.isEmpty()) {
                        // "but" true lets a tap on this row open the confirm dialog.
                        items.set(items.size() - 1,
                                BaoHelper.typedJson(3, "type")
                                        .addInt("title", R.string.com_velroren_bao_user_out_but)
                                        .addInt("color", OkColor.red)
                                        .addBool("but", true));
                        adapter.notifyDataSetChanged();
                    }
                    activity.setResult(1);
                    return;
                }
            }
        } else if (result instanceof Result.Go) {
            // Token refresh is unregistered before finish. Go types other than back are ignored on
            // this screen.
            if (((Result.Go) result).getType() == OkText.back) {
                activity.api.unRegisterRefreshToken();
                activity.finish();
                return;
            }
        } else if (result instanceof Result.Data) {
            final Result.Data data = (Result.Data) result;
            // Only id 22434523 is handled. Its json "type" picks the action: 1 applies setting
            // changes, 2 handles the url, update, about and log rows, and 3 handles the
            // cancel-account row.
            if (data.getId() == 22434523) {
                final Json json = data.getJson();
                if (json != null) {
                    final int type = json.takeInt("type");
                    // The json is handed unchanged to the settings singleton, which is obtained
                    // through the application context.
                    if (type == 1) {
                        //更新设置
                        PybSysSettingHelper
                                .getInstance(activity.getApplicationContext())
                                .resetSetting(json);
                        return;
                    }
                    if (type == 2) {
                        // Keys are tested in order url, update, about, log, so a json holding both
                        // url and update only opens the page. When "update" is present but false,
                        // nothing happens and about and log are not checked.
                        if (json.check("url")) {
                            final String url;
                            // takeInt("url") values 1 to 5 each pick a fixed page. Any other
                            // number, for example 0 or 9, takes the default branch and opens the
                            // site's main page.
                            switch (json.takeInt("url")) {
                                case 1: {
                                    url = "https://app.example/help/index.html";
                                    break;
                                }
                                case 2: {
                                    url = "https://app.example/help/agr/index.html";
                                    break;
                                }
                                case 3: {
                                    url = "https://app.example/help/policy/index.html";
                                    break;
                                }
                                case 4: {
                                    url = "https://app.example/help/policy/vip.html";
                                    break;
                                }
                                case 5: {
                                    url = "https://beian.miit.gov.cn/#/home";
                                    break;
                                }
                                default: {
                                    url = "https://app.example/";
                                    break;
                                }
                            }

                            // The chosen page reaches WebActivity as the "url" string extra on an
                            // explicit intent.
                            final Intent intent = new Intent();
                            intent.setClass(activity, WebActivity.class);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);

                            return;
                        }
                        //检查更新
                        if (json.check("update")) {
                            // init(true) starts the update check. The update helper's status
                            // codes, such as STATUS_UPDATE and STATUS_NO_UPDATE, are handled in
                            // the Down branch of this method.
                            if (json.takeBool("update")) {
                                activity.appUpdateHelper.init(true);
                                return;
                            }
                        } else {
                            //关于应用
                            if (json.check("about")) {
                                // Builds the about dialog as typed rows: 0 is the icon and title
                                // header, 1 is a label with a resource (info) or a plain string
                                // (value), 2 is body or div text with a size, and 3 is the button
                                // row.
                                final ArrayList<Json> list = new ArrayList<>();

                                list.add(
                                        BaoHelper
                                                .typedJson(0, "type")
                                                .addInt("icon", R.mipmap.ic_launcher)
                                                .addInt("title", R.string.com_velroren_bao_about_title)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_name_label)
                                                .addInt("info", R.string.app_name)
                                );
                                // The version row uses "value" with a runtime string from
                                // FsGet.getVersion instead of a resource id in "info".
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_ver_label)
                                                .addStr("value", FsGet.getVersion(context))
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 2)
                                                .addInt("body", R.string.com_velroren_bao_about_app_info)
                                                .addInt("size", 14)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_soft_make)
                                                .addInt("info", R.string.com_velroren_bao_company)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_body_make)
                                                .addInt("info", R.string.com_velroren_bao_company)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_app_author)
                                                .addInt("info", R.string.com_velroren_bao_jjj)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_app_brand)
                                                .addInt("info", R.string.com_velroren_bao_brand)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_app_email)
                                                .addInt("info", R.string.com_velroren_bao_email)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_app_web)
                                                .addInt("info", R.string.com_velroren_bao_websit)
                                );
                                // The statement row carries a size of 12, smaller than the rows
                                // above it, which set no size.
                                list.add(
                                        new Json()
                                                .addInt("type", 1)
                                                .addInt("label", R.string.com_velroren_bao_about_app_avow)
                                                .addInt("info", R.string.com_velroren_bao_avow)
                                                .addInt("size", 12)
                                );
                                list.add(
                                        new Json()
                                                .addInt("type", 2)
                                                .addStr("div", String.format(
                                                        context.getString(R.string.com_velroren_bao_about_app_copyright),
                                                        SysDate.getInstance().init().toStr("yyyy")
                                                ))
                                                .addInt("size", 8)
                                );
                                // okRes 101 is the value tied to the close button. The
                                // ResultRouter registered below observes the shared alert model.
                                list.add(
                                        new Json()
                                                .addInt("type", 3)
                                                .addInt("ok", R.string.com_velroren_bao_app_about_close_but)
                                                .addInt("okRes", 101)
                                );

                                // Each time the dialog opens, the whole row list is serialized and
                                // passed to Bug.e.
                                Bug.getInstance().e(context,
                                        ApiGsonHelper.getInstance().toString(list)
                                );

                                // Each tap creates a new AiAlert and adds a ResultRouter to the
                                // static alertModel LiveData, with the activity as lifecycle
                                // owner. LiveData drops these observers when the activity is
                                // destroyed, so repeated taps leave several registered until then.
                                final AiAlert alert = new AiAlert(activity);
                                AiAlert.alertModel
                                        .getAlerts().observe(activity,
                                                new ResultRouter(alert, 13)
                                        );
                                // The rows are shown before setBack(true) is applied to the alert.
                                alert.showBoxAlert(list);
                                alert.setBack(true);
                                return;
                            }
                            //注销用户
                            if (json.check("log")) {
                                // Account cancellation is offered only when checkMemberInfo is
                                // true; otherwise the user is sent to login through
                                // take.showLogin.
                                if (Api
                                        .ApiUserInfoHelper
                                        .getInstance(context)
                                        .checkMemberInfo()
                                ) {
                                    // ConfirmListener kind 0 receives the buttons of whichever
                                    // alert is shown below. It is registered before either alert
                                    // opens, so no answer is missed.
                                    final AiAlert alert = new AiAlert(activity);
                                    AiAlert.alertModel
                                            .getAlerts().observe(activity,
                                                    new ConfirmListener(activity, alert, 0)
                                            );
                                    // initCount().checkDo(token) picks the dialog. When true, an
                                    // ask alert offers confirm and cancel with results 1 and -1.
                                    // When false, a one-button alert shows the day count from
                                    // checkDays instead.
                                    if (
                                            DataCancelUserTable.getInstance(context)
                                                    .initCount()
                                                    .checkDo(
                                                            Api
                                                                    .ApiUserInfoHelper
                                                                    .getInstance(context)
                                                                    .getToken()
                                                    )
                                    ) {
                                        alert.showAskAlert(
                                                R.string.com_velroren_bao_user_log_title,
                                                R.string.com_velroren_bao_user_log_body,
                                                R.string.com_velroren_bao_user_log_but,
                                                R.string.com_velroren_bao_user_log_cel_but,
                                                1, -1
                                        );
                                        return;
                                    }
                                    // checkDays for the same token fills the placeholder in the
                                    // tip format, so the tip shows the number of days returned.
                                    final String body = String.format(
                                            context.getString(R.string.com_velroren_bao_user_log_out_time_tips),
                                            DataCancelUserTable.getInstance(context)
                                                    .checkDays(
                                                            Api.ApiUserInfoHelper
                                                                    .getInstance(context)
                                                                    .getToken()
                                                    )
                                    );
                                    alert.showOneButAlert(
                                            context.getString(R.string.com_velroren_bao_user_log_out_time_title),
                                            body,
                                            context.getString(R.string.com_velroren_bao_user_log_out_but)
                                    );
                                    return;
                                }
                                take.showLogin(activity.resultHelper, activity);
                                return;
                            }
                        }
                    } else if (type == 3 && json.check("but") && json.takeBool("but")) {
                        final AiAlert alert = new AiAlert(activity);
                        AiAlert.alertModel
                                .getAlerts().observe(activity,
                                        new ConfirmListener(activity, alert, 1)
                                );
                        // The cancel label is passed before the ok label here, the reverse of the
                        // log dialog above, with results 1 and -1 in the same positions.
                        alert.showAskAlert(
                                R.string.com_velroren_bao_out_title,
                                R.string.com_velroren_bao_out_body,
                                R.string.com_velroren_bao_out_cel_but,
                                R.string.com_velroren_bao_ok_but,
                                1, -1
                        );
                        return;
                    }
                }
            }
        } else if (result instanceof Result.Down) {
            // Down results carry update-helper status codes. STATUS_UPDATE and STATUS_NO_UPDATE
            // are tested before the no-link case, and the numeric codes after it.
            final Result.Down down = (Result.Down) result;
            final int code = down.getCode();
            if (code == PybAppUpdateHelper.STATUS_UPDATE) {
                final Json json = down.getJson();
                // The update popup is anchored on the settings page and receives the json from the
                // update check.
                activity.updatePop.showUpdate(activity.settingsAdapter, json);
                return;
            }
            if (code == PybAppUpdateHelper.STATUS_NO_UPDATE) {
                // The false third argument marks this tip differently from the no-link tip below,
                // which passes true.
                SettingAdapter.showTip(activity.settingsAdapter.adapter, R.string.com_velroren_bao_app_no_update, false);
                return;
            }
            // postNoLink and STATUS_NO_WIFI both show the no-link tip. The other codes go on:
            // 123789 shows download progress, 345901 installs, USER_CANCEL shows the cancel tip,
            // and any other code shows the generic error tip.
            if (code != ApiCodes.postNoLink && code != PybAppUpdateHelper.STATUS_NO_WIFI) {
                if (down.getCode() == 123789) {
                    final Json json = down.getJson();
                    activity.updatePop.showDown(activity.settingsAdapter, json);
                    return;
                }
                if (down.getCode() != 345901) {
                    final SettingPage settingsView = activity.settingsAdapter;
                    if (down.getCode() == PybUpdatePop.USER_CANCEL) {
                        SettingAdapter.showTip(settingsView.adapter, R.string.com_velroren_bao_app_update_user_cancel, false);
                        return;
                    }
                    SettingAdapter.showTip(settingsView.adapter, R.string.com_velroren_bao_app_update_error, false);
                    return;
                }
                // Code 345901 installs only when the downloaded file exists and checkMd5 accepts
                // it against the json. When either check fails, nothing is shown.
                final File file = down.getFile();
                final Json json = down.getJson();
                if (file.exists() && activity.appUpdateHelper.checkMd5(json, file)) {
                    // The file is turned into a Uri by PybImageHelper before downInstall gets it.
                    activity.appUpdateHelper.downInstall(
                            PybImageHelper
                                    .getInstance(activity.getApplicationContext())
                                    .getUri(file)
                    );
                    return;
                }
            } else {
                SettingAdapter.showTip(
                        activity.settingsAdapter.adapter,
                        R.string.com_velroren_pyb_no_link_title, true
                );
            }
        }
    }

    /**
     * LiveData calls this on the main thread for lifecycle-bound observers. The switch relies on
     * kind alone, so the value has to match what that case casts it to.
     */
    @Override
    public void onChanged(final Object value) {
        switch (this.kind) {
            // Passes the raw value and the host Context straight to the AiAlert without inspecting
            // them.
            case 0: {
                ((AiAlert) holder).showMessage((Context) host, value);
                return;
            }
            // Forwards a Result to Api.handleNoLink with the host as Context; a non-Result value
            // throws ClassCastException.
            case 1: {
                ((Api) holder).handleNoLink((Context) host, (Result) value);
                return;
            }
            // Idiom dictionary search: holder is the IdiomDictSearchActivity and host the
            // CyDictPage that shows the results.
            case 2: {
                final IdiomDictSearchActivity activity = (IdiomDictSearchActivity) holder;
                final CyDictPage page = (CyDictPage) host;
                final Result result = (Result) value;
                if (result instanceof Result.Msg) {
                    final Result.Msg msg = (Result.Msg) result;
                    // Msg codes are grouped the same way in every screen branch below. 834838392,
                    // postNoLink, 354545455, 304588999 and 459234354 are ignored, and 94584959
                    // shows the no-equipment alert. 83948394, 309438499 and 2043049034 unregister
                    // token refresh and open login, and 398499349, 934559842 and 34334434 are
                    // ignored. Only this branch also handles 12341234 and HTTP_BODY.
                    if (msg.getCode() != 834838392 && msg.getCode() != ApiCodes.postNoLink
                            && msg.getCode() != 354545455 && msg.getCode() != 304588999
                            && msg.getCode() != 459234354) {
                        if (msg.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                        } else if (msg.getCode() != 83948394 && msg.getCode() != 309438499
                                && msg.getCode() != 2043049034) {
                            if (msg.getCode() != 398499349 && msg.getCode() != 934559842
                                    && msg.getCode() != 34334434) {
                                if (msg.getCode() == 12341234) {
                                    activity.api.unRegisterRefreshToken();
                                    // Token refresh is unregistered before the buy screen opens,
                                    // the same order used before every login or buy redirect in
                                    // this class.
                                    take.showBuy(activity.resultHelper, activity);
                                } else if (msg.getCode() == PybHttp.HTTP_BODY) {
                                    //播放声音
                                    final String pinYin = msg.getMsg();

                                    PybPlayHelper
                                            .getInstance(activity.getApplicationContext())
                                            .initHttpPlayer(
                                                    PybHttp.getChenYuPinYin(pinYin)
                                            );
                                } else if (msg.getCode() == 143434554 || msg.getCode() == 1203434839
                                        || msg.getCode() == 134230450) {
                                    // Only these three codes are logged, with the code in the
                                    // text; other codes on this path do nothing.
                                    Bug.getInstance()
                                            .e(activity.getApplicationContext(), "At share result code:" + msg.getCode());
                                }
                            }
                        } else {
                            activity.api.unRegisterRefreshToken();
                            take.showLogin(activity.resultHelper, activity);
                        }
                    }
                } else if (result instanceof Result.Data) {
                    final Result.Data data = (Result.Data) result;
                    // Runs a word query for the key in the message. The vip flag is read on every
                    // event.
                    if (data.getId() == 12232334) {
                        final String key = data.getMsg();
                        final boolean isVip = Api.ApiUserInfoHelper
                                .getInstance(activity.getApplicationContext())
                                .checkVip();
                        final BaoModel model = CyDictPage.sharedModel;

                        // A new ResultAdapter is built per query and attached below, replacing the
                        // previous adapter.
                        final ResultAdapter adapter = new ResultAdapter();
                        final List<Json> results = page.wordData
                                .initKey(key)
                                .queryWords();

                        // vip is a static field, so the value set here applies to every
                        // ResultAdapter, including ones already attached.
                        ResultAdapter.vip = isVip;

                        final ArrayList<Json> items = adapter.items;
                        // When queryWords returns null the new adapter stays empty and the hint
                        // reports 0. With seven results, the hint is formatted with the key and 7.
                        if (results != null) {
                            items.clear();
                            items.addAll(results);
                            adapter.notifyDataSetChanged();
                        }

                        page.resultList.setAdapter(adapter);
                        page.hintView.setText(
                                String.format(
                                        page.getContext().getString(R.string.com_velroren_pyb_idiom_key_format_str),
                                        key, items.size()
                                )
                        );
                    } else if (data.getId() == 23434345) {
                        // Looks up the key in the local cache table with "2". On a hit the cached
                        // json is added directly; on a miss the api is asked, and a reply is
                        // handled by the idiomOk Go branch below.
                        final String key = data.getMsg();
                        final String json = CyDictPage.cacheTable.getAllDictOfKey(key, "2");
                        if (json != null) {
                            CyDictPage.addResult(page, json);
                        } else {
                            activity.api.doIdiom(key);
                        }
                    }
                } else if (result instanceof Result.Go) {
                    final Result.Go go = (Result.Go) result;
                    final int type = go.getType();
                    if (type == OkText.back) {
                        // The share popup is dismissed first so it is not left showing when the
                        // activity finishes.
                        if (activity.sharePop.isShowing()) {
                            activity.sharePop.dis();
                        }
                        activity.api.unRegisterRefreshToken();
                        activity.finish();
                    } else if (type == OkText.share) {
                        // The share dialog gets a json with localized title and des, anchored on
                        // the dictionary page.
                        final Json json = new Json()
                                .addStr("title", activity.getString(R.string.com_velroren_bao_app_share_idiom_title))
                                .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_idiom_des));
                        activity.sharePop.showShareAlert(page, json);
                    } else if (type == OkLabel.idiomOk) {
                        // getOne must be a ChenYuResultBean. Only results that pass checkResult
                        // are added, and failures are dropped without a message.
                        final ChenYuResultBean resultBean = (ChenYuResultBean) go.getOne();
                        if (resultBean.checkResult()) {
                            CyDictPage.addResult(page, resultBean.getData().getChengYu());
                        }
                    }
                } else if (result instanceof Result.Views) {
                    final Result.Views views = (Result.Views) result;
                    // Only id 434355656 is handled. The title is spoken by the TTS singleton
                    // before the gif plays once.
                    if (views.getId() == 434355656) {
                        final BaoGifView baoGifView = (BaoGifView) views.getView();

                        final String str = views.getTitle();
                        PybTts.getInstance(activity.getApplicationContext()).speakStr(str);

                        baoGifView.playOne();
                    }
                }
                return;
            }
            // Print-out screen: holder is the KouOutSubjectPrintActivity. The local named holder
            // is the PrintOutPopup taken from the host field, and it hides the field for the rest
            // of this case.
            case 3: {
                final KouOutSubjectPrintActivity activity = (KouOutSubjectPrintActivity) holder;
                final PrintOutPopup holder = (PrintOutPopup) this.host;
                final TextView statusView = holder.statusView;
                final Result result = (Result) value;
                if (result instanceof Result.Msg) {
                    final Result.Msg msg = (Result.Msg) result;
                    if (msg.getCode() != 834838392 && msg.getCode() != ApiCodes.postNoLink
                            && msg.getCode() != 354545455 && msg.getCode() != 304588999
                            && msg.getCode() != 459234354) {
                        if (msg.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                        } else if (msg.getCode() != 83948394 && msg.getCode() != 309438499
                                && msg.getCode() != 2043049034) {
                            // The != tests cannot change the outcome once one of the three ==
                            // tests holds, so only codes 143434554, 1203434839 and 134230450 reach
                            // the log call.
                            if (msg.getCode() != 398499349 && msg.getCode() != 934559842
                                    && msg.getCode() != 34334434 && (msg.getCode() == 143434554
                                    || msg.getCode() == 1203434839 || msg.getCode() == 134230450)) {
                                Bug.getInstance()
                                        .e(activity.getApplicationContext(), "At share result code:" + msg.getCode());
                            }
                        } else {
                            activity.api.unRegisterRefreshToken();
                            take.showLogin(activity.resultHelper, activity);
                        }
                    }
                } else if (result instanceof Result.Go) {
                    final Result.Go go = (Result.Go) result;
                    if (go.getType() == OkText.back) {
                        if (activity.sharePopup.isShowing()) {
                            activity.sharePopup.dis();
                        }
                        activity.api.unRegisterRefreshToken();
                        activity.finish();
                    } else if (go.getType() == OkText.share) {
                        final Json json = new Json()
                                .addStr("title",
                                        activity.getString(R.string.com_velroren_bao_app_share_print_subs_title))
                                .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_print_subs_des));
                        // The popup is passed as the share dialog's anchor, with title and des
                        // from the print share strings.
                        activity.sharePopup.showShareAlert(holder, json);
                    } else if (go.getType() == 124) {
                        // The reset question uses observeForever, so the ResultRouter added for
                        // each tap stays registered after the activity ends until something
                        // removes it. This four-argument showAskAlert passes no result codes.
                        final AiAlert alert = new AiAlert(activity);
                        AiAlert.alertModel.getAlerts().observeForever(
                                new ResultRouter(activity, 1)
                        );
                        alert.showAskAlert(
                                R.string.com_velroren_pyb_out_sub_reset_ask_title,
                                R.string.com_velroren_pyb_out_reset_ask_body,
                                R.string.com_velroren_pyb_cancel_but,
                                R.string.com_velroren_pyb_ok_but
                        );
                    } else if (go.getType() == 123) {
                        // Go type 123 generates a new pdf. Nothing happens when the json is null,
                        // and the current file is kept.
                        final Json json = go.getData();
                        if (json != null) {
                            // drop the previously generated pdf before making a new one
                            if (activity.outputFile != null) {
                                try {
                                    activity.outputFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                activity.outputFile = null;
                            }

                            // "type" is the type spinner's value, the sheet level plus one (0 is its
                            // prompt), narrowed to int and taken back to the level.
                            final int pageSize = (int) json.takeLong("type") - 1;
                            final String title = json.takStr("title");
                            final int page = json.takeInt("page");

                            // The logo is read as a Bitmap from a raw resource and passed, with
                            // the page count and title, to the pdf writer.
                            final android.graphics.Bitmap logoRes = PybImageHelper
                                    .getInstance(activity.getApplicationContext())
                                    .getRawId(R.raw.pyb_pdf_logo);
                            activity.outputFile = activity.pdfWriter.toSubjectPrintPdf(
                                    logoRes, pageSize, page, title
                            );

                            // On success the submit button becomes the reset action and the status
                            // shows how many subjects getPrintSubs returned.
                            if (activity.outputFile != null) {
                                holder.submitButton.setText(R.string.com_velroren_pyb_reset_out_sub_title);
                                statusView.setText(
                                        String.format(
                                                activity.getString(R.string.com_velroren_pyb_print_out_sub_ok),
                                                activity.pdfWriter.getPrintSubs().size()
                                        )
                                );
                                final List<Json> subs = activity.pdfWriter.getPrintSubs();
                                final PrintSubsAdapter adapter = holder.subsAdapter;

                                final ArrayList<Json> items = adapter.items;
                                // The list is replaced only when subjects exist, so an empty
                                // result leaves the previous rows in the adapter.
                                if (!subs.isEmpty()) {
                                    items.clear();
                                    items.addAll(subs);
                                    adapter.notifyDataSetChanged();
                                }

                                // Share and print are enabled only after a file exists. On failure
                                // only the error status is set and the buttons keep their state.
                                holder.shareButton.setEnabled(true);
                                holder.printButton.setEnabled(true);
                            } else {
                                statusView.setText(R.string.com_velroren_pyb_print_out_sub_error);
                            }
                        }
                    } else if (go.getType() == 2322) {
                        // Type 2322 shares the pdf. It does nothing without a generated file and
                        // sends non-vip users to the buy screen.
                        if (activity.outputFile != null) {
                            final boolean isVip = Api.ApiUserInfoHelper
                                    .getInstance(activity.getApplicationContext())
                                    .checkVip();
                            if (isVip) {
                                final AppPath path = PybImageHelper.getInstance(activity.getApplicationContext())
                                        .getAppFilePath(activity.outputFile);

                                final String title = activity.getResources()
                                        .getString(R.string.com_velroren_pyb_ks_print_share_title);
                                final String des = activity.getResources()
                                        .getString(R.string.com_velroren_pyb_ks_print_share_des);
                                // The file is passed both as an app path and as its bytes read
                                // through FsGet.fileToBytes.
                                ShareHelper.postFile(activity, title, des, path, FsGet.fileToBytes(activity.outputFile));
                            } else {
                                activity.api.unRegisterRefreshToken();
                                take.showBuy(activity.resultHelper, activity);
                            }
                        }
                    } else if (go.getType() == 333345) {
                        // Type 333345 prints. The debug flag only chooses between the two callback
                        // types; the job name and file path are the same for both, and a null file
                        // prints nothing.
                        final boolean isPreView = FsGet.isDeBug(activity.getApplicationContext());
                        final File file = activity.outputFile;
                        if (isPreView) {
                            if (file != null) {
                                FsPrintTools.FsPrintPdf(
                                        activity, "拼音宝-口算智能出题-打印任务",
                                        file.getAbsolutePath(),
                                        new DebugPrintCallback()
                                );
                            }
                        } else if (file != null) {
                            FsPrintTools.FsPrintPdf(
                                    activity, "拼音宝-口算智能出题-打印任务",
                                    file.getAbsolutePath(),
                                    new ReleasePrintCallback()
                            );
                        }
                    }
                } else if (result instanceof Result.State) {
                    // Print state codes become a status string. A code outside the five listed
                    // leaves the builder empty, so the status view is cleared.
                    final Result.State state = (Result.State) result;
                    final int code = state.getCode();
                    final StringBuilder builder = new StringBuilder();
                    if (code == FsPrintTools.PRINT_CANCEL) {
                        builder.append("用户取消了打印");
                    } else if (code == FsPrintTools.PRINT_START) {
                        builder.append("开始打印");
                    } else if (code == FsPrintTools.PRINT_ERROR) {
                        builder.append("打印出错");
                    } else if (code == FsPrintTools.PRINT_FINISH) {
                        builder.append("打印完毕");
                    } else if (code == FsPrintTools.PRINT_STATE) {
                        builder.append("打印状态:");
                        // resultCode values 1 to 7 each append a status after the prefix; any
                        // other value leaves only the prefix.
                        switch (state.getResultCode()) {
                            case 1: {
                                builder.append("已加入队列");
                                break;
                            }
                            case 2: {
                                builder.append("开始打印");
                                break;
                            }
                            case 3: {
                                builder.append("任务被阻塞,正在取消");
                                break;
                            }
                            case 4: {
                                builder.append("任务被取消");
                                break;
                            }
                            case 5: {
                                builder.append("任务失败,正在取消");
                                break;
                            }
                            case 6: {
                                builder.append("打印中");
                                break;
                            }
                            case 7: {
                                builder.append("打印完毕");
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    statusView.setText(builder.toString());
                }
                return;
            }
            // Login screen: the holder is used only as a Context and the host is the LoginPage,
            // read through a local named holder.
            case 4: {
                final Context context = (LoginActivity) holder;
                final LoginPage holder = (LoginPage) this.host;
                final Result result = (Result) value;
                if (result instanceof Result.Url) {
                    final Result.Url url = (Result.Url) result;
                    if (url.getId() == BodyToHtmlSpan.GOTO_URL) {
                        final String uriStr = url.getUrl();
                        final Intent intent = new Intent();
                        // "policy" and "agr" each pick a page extra. Any other url string still
                        // starts WebActivity, without a "url" extra.
                        if (uriStr.equals("policy")) {
                            intent.putExtra("url", "https://app.example/help/policy/index.html");
                        } else if (uriStr.equals("agr")) {
                            intent.putExtra("url", "https://app.example/help/agr/index.html");
                        }
                        intent.setClass(context, WebActivity.class);
                        context.startActivity(intent);
                        // Every handled link tap clears checkView after WebActivity is started.
                        holder.checkView.setChecked(false);
                    }
                }
                return;
            }
            case 5: {
                //提示会员到期
                // Built as ResultDispatcher(main, vipOutAlert, 5): the activity is the host, the
                // alert (an AiAlert) the holder.
                final MainActivity activity = (MainActivity) host;
                final FsAlert alert = (VipOutAlert) holder;

                // Non-Integer values are ignored. Any Integer dismisses the alert, and only 1
                // leads to the buy screen.
                if (value instanceof Integer) {
                    final Integer code = (Integer) value;

                    alert.dis();

                    if (code.intValue() == 1) {
                        activity.api.unRegisterRefreshToken();
                        take.showBuy(activity.resultHelper, activity);
                    }
                }
                return;
            }
            case 6: {
                //离开页面
                final MainActivity activity = (MainActivity) host;
                // Exit confirmation: any Integer dismisses the alert, and only 1 unregisters token
                // refresh and finishes MainActivity.
                final FsAlert alert = (AiAlert) holder;

                if (value instanceof Integer) {
                    alert.dis();

                    if (((Integer) value).intValue() == 1) {
                        activity.api.unRegisterRefreshToken();
                        activity.finish();
                    }
                }
                return;
            }
            // Pinyin base screen: the local holder is the host cast to SoundPlayerHolder, which
            // serves as the share dialog's anchor.
            case 7: {
                final PinYinBaseActivity activity = (PinYinBaseActivity) holder;
                final SoundPlayerHolder holder = (SoundPlayerHolder) this.host;
                final Result result = (Result) value;
                if (result instanceof Result.Msg) {
                    final Result.Msg msg = (Result.Msg) result;
                    if (msg.getCode() != 834838392 && msg.getCode() != ApiCodes.postNoLink
                            && msg.getCode() != 354545455 && msg.getCode() != 304588999
                            && msg.getCode() != 459234354) {
                        if (msg.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                        } else if (msg.getCode() != 83948394 && msg.getCode() != 309438499
                                && msg.getCode() != 2043049034) {
                            // As in the print case, the != tests never decide the outcome; only
                            // the three listed codes are logged.
                            if (msg.getCode() != 398499349 && msg.getCode() != 934559842
                                    && msg.getCode() != 34334434 && (msg.getCode() == 143434554
                                    || msg.getCode() == 1203434839 || msg.getCode() == 134230450)) {
                                Bug.getInstance()
                                        .e(activity.getApplicationContext(), "At share result code:" + msg.getCode());
                            }
                        } else {
                            activity.api.unRegisterRefreshToken();
                            take.showLogin(activity.resultHelper, activity);
                        }
                    }
                } else if (result instanceof Result.Go) {
                    final Result.Go go = (Result.Go) result;
                    if (go.getType() == OkText.back) {
                        if (activity.sharePopup.isShowing()) {
                            activity.sharePopup.dis();
                        }
                        activity.api.unRegisterRefreshToken();
                        activity.finish();
                    } else if (go.getType() == OkText.share) {
                        final Json json = new Json()
                                .addStr("title", activity.getString(R.string.com_velroren_bao_app_share_py_base_title))
                                .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_py_base_des));
                        activity.sharePopup.showShareAlert(holder, json);
                    }
                }
                return;
            }
            // Pinyin study screen: the host StudyStateHolder gives access to the word adapter,
            // record, gif and letter holders used by the Ids branch.
            case 8: {
                final PinYinStudyActivity activity = (PinYinStudyActivity) holder;
                final StudyStateHolder holder = (StudyStateHolder) this.host;
                final WordAdapter words = holder.wordAdapter;
                final StudyRecordHolder record = holder.recordHolder;
                final GifPageHolder gif = holder.gifHolder;
                final LetterHolder letter = holder.letterHolder;
                final Result result = (Result) value;
                if (result instanceof Result.Msg) {
                    final Result.Msg msg = (Result.Msg) result;
                    if (msg.getCode() != 834838392 && msg.getCode() != ApiCodes.postNoLink
                            && msg.getCode() != 354545455 && msg.getCode() != 304588999
                            && msg.getCode() != 459234354) {
                        if (msg.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                        } else if (msg.getCode() != 83948394 && msg.getCode() != 309438499
                                && msg.getCode() != 2043049034) {
                            if (msg.getCode() != 398499349 && msg.getCode() != 934559842
                                    && msg.getCode() != 34334434 && (msg.getCode() == 143434554
                                    || msg.getCode() == 1203434839 || msg.getCode() == 134230450)) {
                                Bug.getInstance()
                                        .e(activity.getApplicationContext(), "At share result code:" + msg.getCode());
                            }
                        } else {
                            activity.api.unRegisterRefreshToken();
                            take.showLogin(activity.resultHelper, activity);
                        }
                    }
                } else if (result instanceof Result.Go) {
                    final Result.Go go = (Result.Go) result;
                    if (go.getType() == OkText.back) {
                        if (activity.sharePopup.isShowing()) {
                            activity.sharePopup.dis();
                        }
                        activity.api.unRegisterRefreshToken();
                        activity.finish();
                    } else if (go.getType() == OkText.share) {
                        final Json json = new Json()
                                .addStr("title",
                                        activity.getString(R.string.com_velroren_bao_app_share_py_study_title))
                                .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_py_study_des));
                        activity.sharePopup.showShareAlert(holder, json);
                    }
                } else if (result instanceof Result.Ids) {
                    final Result.Ids ids = (Result.Ids) result;
                    // Ids id 1390234 plays a letter. Non-members go to login; members hear it when
                    // it is free or when they are vip, and otherwise go to the buy screen.
                    if (ids.getId() == 1390234) {
                        final String word = ids.getName();
                        final boolean isMemberInfo = Api.ApiUserInfoHelper
                                .getInstance(activity.getApplicationContext())
                                .checkMemberInfo();
                        if (isMemberInfo) {
                            // "a", "o" and "e" are open to every member, the rest needs vip
                            final String letters = "a,o,e";
                            // contains is a substring test on "a,o,e", so names such as "a,o" or
                            // "," also take the free path, not only single letters.
                            if (letters.contains(word)) {
                                // The order is sound, gif, study record, then list. The word list
                                // is replaced by the single word only when checkStringNotNull
                                // accepts it.
                                LetterSound.play(letter.letterView, word);
                                GifPageHolder.showLetter(gif,
                                        new Json()
                                                .addStr("letter", word)
                                );
                                StudyRecordHolder.record(record, word);
                                final ArrayList<String> items = words.items;
                                if (ShadowTxt.checkStringNotNull(word)) {
                                    items.clear();
                                    items.add(word);
                                    words.notifyDataSetChanged();
                                }
                            } else {
                                final boolean isVip = Api.ApiUserInfoHelper.getInstance(activity.getApplicationContext())
                                        .checkVip();
                                // Vip users get exactly the same steps as the free letters.
                                if (isVip) {
                                    LetterSound.play(letter.letterView, word);
                                    GifPageHolder.showLetter(gif,
                                            new Json()
                                                    .addStr("letter", word)
                                    );
                                    StudyRecordHolder.record(record, word);
                                    final ArrayList<String> items = words.items;
                                    if (ShadowTxt.checkStringNotNull(word)) {
                                        items.clear();
                                        items.add(word);
                                        words.notifyDataSetChanged();
                                    }
                                } else {
                                    activity.api.unRegisterRefreshToken();
                                    take.showBuy(activity.resultHelper, activity);
                                }
                            }
                        } else {
                            activity.api.unRegisterRefreshToken();
                            take.showLogin(activity.resultHelper, activity);
                        }
                    }
                }
                return;
            }
            // Generic confirm: holder is the AiAlert and host a Runnable. Any Integer dismisses
            // the alert, and only 100 runs the Runnable, on the calling thread and after the
            // dismiss.
            case 9: {
                final FsAlert alert = (AiAlert) holder;
                final Runnable runnable = (Runnable) host;

                if (value instanceof Integer) {
                    final Integer code = (Integer) value;

                    alert.dis();

                    if (code.intValue() == 100) {
                        runnable.run();
                    }
                }
                return;
            }
            case 10: {
                handleResult(value);
                return;
            }
            // User screen link: holder is the UserActivity and host the BuyPanel. Only a GOTO_URL
            // with the url "vip" is handled.
            case 11: {
                final UserActivity activity = (UserActivity) holder;
                final BuyPanel buyPage = (BuyPanel) host;
                final Result result = (Result) value;
                if (result instanceof Result.Url) {
                    final Result.Url urlEvent = (Result.Url) result;

                    if (urlEvent.getId() == BodyToHtmlSpan.GOTO_URL && urlEvent.getUrl().equals("vip")) {
                        final Intent intent = new Intent();
                        intent.setClass(activity, WebActivity.class);
                        intent.putExtra("url", "https://app.example/help/policy/vip.html");
                        activity.startActivity(intent);
                        // After the page opens the panel's checkView is cleared, and the api is
                        // unregistered with unRegister, not unRegisterRefreshToken.
                        buyPage.checkView.setChecked(false);
                        activity.api.unRegister();
                    }
                }
                return;
            }
            case 12: {
                final UserActivity activity = (UserActivity) host;
                final FsAlert alert = (AiAlert) holder;
                // Any Integer answer, whichever button was pressed, dismisses the alert and
                // finishes the activity with result 123 after unregistering the api.
                if (value instanceof Integer) {
                    alert.dis();

                    activity.setResult(123);
                    activity.api.unRegister();
                    activity.finish();
                }
                return;
            }
            // User pinyin data screen: holder is the activity. The local holder is the AppEventHub
            // from host, used as the share anchor and passed to the delete confirmation.
            case 13: {
                final UserPinYinDataActivity activity = (UserPinYinDataActivity) holder;
                final AppEventHub holder = (AppEventHub) this.host;
                final Result result = (Result) value;
                if (result instanceof Result.Msg) {
                    final Result.Msg msg = (Result.Msg) result;
                    if (msg.getCode() != 834838392 && msg.getCode() != ApiCodes.postNoLink
                            && msg.getCode() != 354545455 && msg.getCode() != 304588999
                            && msg.getCode() != 459234354) {
                        if (msg.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                        } else if (msg.getCode() != 83948394 && msg.getCode() != 309438499
                                && msg.getCode() != 2043049034) {
                            if (msg.getCode() != 398499349 && msg.getCode() != 934559842
                                    && msg.getCode() != 34334434 && (msg.getCode() == 143434554
                                    || msg.getCode() == 1203434839 || msg.getCode() == 134230450)) {
                                Bug.getInstance()
                                        .e(activity.getApplicationContext(), "At share result code:" + msg.getCode());
                            }
                        } else {
                            activity.api.unRegisterRefreshToken();
                            take.showLogin(activity.resultHelper, activity);
                        }
                    }
                } else if (result instanceof Result.Go) {
                    final int type = ((Result.Go) result).getType();
                    if (type == OkText.back) {
                        if (activity.sharePop.isShowing()) {
                            activity.sharePop.dis();
                        }
                        activity.api.unRegisterRefreshToken();
                        activity.finish();
                    } else if (type == OkText.share) {
                        final Json json = new Json()
                                .addStr("title",
                                        activity.getString(R.string.com_velroren_bao_app_share_user_pin_data_title))
                                .addStr("des",
                                        activity.getString(R.string.com_velroren_bao_app_share_py_data_des));
                        activity.sharePop.showShareAlert(holder, json);
                    }
                } else if (result instanceof Result.Data) {
                    final Result.Data data = (Result.Data) result;
                    // Id 84383493 asks before deleting. The "id" from the event json goes to
                    // DeleteConfirm, which is registered on the shared alert model before the
                    // alert is shown.
                    if (data.getId() == 84383493) {
                        final int pyId = data.getJson().takeInt("id");
                        final AiAlert alert = new AiAlert(activity);
                        AiAlert.alertModel
                                .getAlerts().observe(activity,
                                        new DeleteConfirm(alert, holder, pyId, 0)
                                );
                        alert.showAskAlert(
                                R.string.com_velroren_pyb_data_py_del_title,
                                R.string.com_velroren_pyb_data_py_del_tips,
                                R.string.com_velroren_pyb_data_del_but,
                                R.string.com_velroren_pyb_data_del_cel_but,
                                1,
                                -1
                        );
                    }
                }
                return;
            }
            // Game exit confirmation: any Integer dismisses the alert, and 1 finishes
            // ZoomGameActivity without unregistering any api.
            case 14: {
                final Activity activity = (ZoomGameActivity) host;
                final FsAlert alert = (AiAlert) holder;
                if (value instanceof Integer) {
                    alert.dis();
                    if (((Integer) value).intValue() == 1) {
                        activity.finish();
                    }
                }
                return;
            }
            // Zoo game, used for every kind not listed above: holder is the ZoomGameActivity and
            // host the DataSunTable that keeps the correct and wrong counters. This branch uses
            // pybApi where the others use api.
            default: {
                final ZoomGameActivity activity = (ZoomGameActivity) this.holder;
                final DataSunTable table = (DataSunTable) this.host;
                final Result result = (Result) value;
                if (result instanceof Result.Msg) {
                    final Result.Msg msg = (Result.Msg) result;
                    if (msg.getCode() != 834838392 && msg.getCode() != ApiCodes.postNoLink
                            && msg.getCode() != 354545455 && msg.getCode() != 304588999
                            && msg.getCode() != 459234354) {
                        if (msg.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                        } else if (msg.getCode() != 83948394 && msg.getCode() != 309438499
                                && msg.getCode() != 2043049034) {
                            if (msg.getCode() != 398499349 && msg.getCode() != 934559842
                                    && msg.getCode() != 34334434 && (msg.getCode() == 143434554
                                    || msg.getCode() == 1203434839 || msg.getCode() == 134230450)) {
                                Bug.getInstance()
                                        .e(activity.getApplicationContext(), "At share result code:" + msg.getCode());
                            }
                        } else {
                            activity.pybApi.unRegisterRefreshToken();
                            take.showLogin(activity.resultHelper, activity);
                        }
                    }
                } else if (result instanceof Result.Go) {
                    final Result.Go go = (Result.Go) result;
                    if (go.getType() == OkText.back) {
                        if (activity.sharePop.isShowing()) {
                            activity.sharePop.dis();
                        }
                        activity.pybApi.unRegisterRefreshToken();
                        activity.finish();
                    } else if (go.getType() == OkText.share) {
                        final Json json = new Json()
                                .addStr("title",
                                        activity.getString(R.string.com_velroren_bao_app_share_zoo_game_title))
                                .addStr("des",
                                        activity.getString(R.string.com_velroren_bao_app_share_zoo_game_des));
                        activity.sharePop.showShareAlert(activity.zooHolder, json);
                    } else if (go.getType() == ZooPop.ZOO_START) {
                        final ZoomTopView topView = activity.zooHolder.topView;
                        final AnimatorSet set = topView.enterAnim;
                        set.removeAllListeners();
                        set.addListener(
                                new FsAnimatorCall5(
                                        new CodeDispatchRunnable(17),
                                        new AnimEnd(topView, 0)
                                )
                        );
                        set.start();
                    } else if (go.getType() == ZooPop.ZOO_REPEAT) {
                        // ZOO_REPEAT runs the exit animation with codes 18 and 1, stops music,
                        // hides the four answer slots and clears their values and labels.
                        final ZoomTopView topView = activity.zooHolder.topView;
                        final AnimatorSet set = topView.exitAnim;
                        set.removeAllListeners();
                        set.addListener(
                                new FsAnimatorCall5(
                                        new CodeDispatchRunnable(18),
                                        new AnimEnd(topView, 1)
                                )
                        );
                        set.start();
                        PybPlayHelper
                                .getInstance(activity.getApplicationContext())
                                .clearMusic();
                        final ZoomBottomView bottom = activity.zooHolder.bottomView;
                        bottom.slotA.setVisibility(View.GONE);
                        bottom.slotB.setVisibility(View.GONE);
                        bottom.slotC.setVisibility(View.GONE);
                        bottom.slotD.setVisibility(View.GONE);
                        // clear every answer slot
                        final ZoomBottomView panel = activity.zooHolder.bottomView;
                        final AnswerSlot slotA = panel.slotA;
                        slotA.value = "";
                        slotA.label.setText("");
                        final AnswerSlot slotB = panel.slotB;
                        slotB.value = "";
                        slotB.label.setText("");
                        final AnswerSlot slotC = panel.slotC;
                        slotC.value = "";
                        slotC.label.setText("");
                        final AnswerSlot slotD = panel.slotD;
                        slotD.value = "";
                        slotD.label.setText("");
                        // started is set to false just before it is read, so this path always
                        // calls showStart and sets started back to true; the playBar path is not
                        // taken from here.
                        activity.zooHolder.topView.started.set(false);
                        final ZoomLay zooHolder = activity.zooHolder;
                        final ZoomTopView state = zooHolder.topView;
                        if (!state.started.get()) {
                            ZoomLay.pop.showStart(zooHolder);
                            state.started.set(true);
                        } else {
                            state.playBar.setVisibility(View.VISIBLE);
                            BaoHelper.postGo(ZooPop.ZOO_PLAY_ASK, ZoomLay.model.getBao());
                        }
                    } else if (go.getType() == ZooPop.ZOO_NEXT) {
                        // takeAllAns(false) runs before getOkAns is read, so topView.answer holds
                        // the answer as that call left it. playRound then starts with it.
                        PybZooOutSubjectHelper.getInstance().takeAllAns(false);
                        activity.zooHolder.topView.answer = PybZooOutSubjectHelper.getInstance().getOkAns();
                        activity.playRound();
                    } else if (go.getType() == ZooPop.ZOO_PLAY_ASK) {
                        activity.playRound();
                    } else if (go.getType() == 345547777) {
                        // Only hides the four answer slots; their values and labels are kept.
                        final ZoomBottomView bottom = activity.zooHolder.bottomView;
                        bottom.slotA.setVisibility(View.GONE);
                        bottom.slotB.setVisibility(View.GONE);
                        bottom.slotC.setVisibility(View.GONE);
                        bottom.slotD.setVisibility(View.GONE);
                    } else if (go.getType() == 73478934) {
                        // Codes 73478934 and 2942389 post ZoomRunnable actions 1 and 2 to the UI
                        // thread.
                        activity.runOnUiThread(new ZoomRunnable(activity, 1));
                    } else if (go.getType() == 2942389) {
                        activity.runOnUiThread(new ZoomRunnable(activity, 2));
                    }
                } else if (result instanceof Result.Data) {
                    final Result.Data data = (Result.Data) result;
                    // Id 132434 checks an answer. ZoomRunnable action 3 is posted first, then the
                    // message text is compared with topView.answer.
                    if (data.getId() == 132434) {
                        activity.runOnUiThread(new ZoomRunnable(activity, 3));

                        // sourceRound indexes two-element sound arrays, so it must be 0 or 1.
                        final int sourceRound = FsGet.getRoundInt(2);
                        final int[] musicId = new int[]{
                                R.raw.com_velroren_bao_meng_smile,
                                R.raw.com_velroren_bao_meng_get_angry
                        };

                        final ZoomTopView topView = activity.zooHolder.topView;
                        final String roundAns = data.getMsg();
                        // A match needs checkStringNotNull to accept the answer and exact equality
                        // with topView.answer. Every other case, including one where answer is
                        // null, counts as wrong.
                        if (
                                ShadowTxt.checkStringNotNull(roundAns)
                                        && roundAns.equals(topView.answer)
                        ) {
                            // The counter is read and written back plus one; a stored 4 becomes 5.
                            // The ok alert is shown, the gif plays the smile resource and then the
                            // stand resource, and an ok sound picked by sourceRound plays.
                            table.updateDrillOk(table.getDrillOk() + 1);
                            ZoomLay.pop.showOkAlert(activity.zooHolder);
                            final int[] iconId = new int[]{
                                    R.raw.com_velroren_bao_dan_da_ti_ok_1,
                                    R.raw.com_velroren_bao_dan_da_ti_ok_2
                            };
                            activity.zooHolder.topView.gifView.rel(musicId[0], 0L, R.raw.com_velroren_bao_meng_stand);
                            PybPlayHelper
                                    .getInstance(activity.getApplicationContext())
                                    .play(iconId[sourceRound]);
                        } else {
                            // The wrong path does the same with the error counter, the error alert
                            // showing the helper's correct answer, the angry resource and an error
                            // sound.
                            table.updateDrillError(table.getDrillError() + 1);
                            ZoomLay.pop.showErrorAlert(activity.zooHolder, PybZooOutSubjectHelper.getInstance().getOkAns());
                            final int[] iconId = new int[]{
                                    R.raw.com_velroren_bao_dan_da_ti_error_1,
                                    R.raw.com_velroren_bao_dan_da_ti_error_2
                            };
                            activity.zooHolder.topView.gifView.rel(musicId[1], 0L, R.raw.com_velroren_bao_meng_stand);
                            PybPlayHelper
                                    .getInstance(activity.getApplicationContext())
                                    .play(iconId[sourceRound]);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Untyped constructor that takes holder first and host second, the reverse of the typed
     * constructor. Nothing is checked here, so a wrong pairing fails only when onChanged casts the
     * fields.
     */
    public ResultDispatcher(final Object holder, final Object host, final int kind) {
        this.kind = kind;
        this.holder = holder;
        this.host = host;
    }
}
