/*
 * Dispatches each value delivered to a LiveData Observer into one of several screen handlers,
 * chosen by an integer kind fixed when the router is built. Kinds 0 to 14 each cast the stored
 * target to a specific activity, view or holder; any other kind goes to the word-dictionary search
 * handler. Most handlers unpack a Result subtype (Msg, Data, Go, State, Arrays, Views, Ids, Down)
 * and branch on its code, id or type to update views, start requests, open screens or show popups.
 * Some branches post new values back to other LiveData sources, such as the update popup model and
 * game models, so one router's output can become another observer's input.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiBase;
import com.zensavan.fsk.api.ApiGsonHelper;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.AppPath;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.FsPlayHelper;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.net.NbWordResultBean;
import com.velroren.pyb.net.ZdResultBean;
import com.velroren.pyb.net.ApiApkDownHelper;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybUpdatePop;
import com.velroren.pyb.alert.PybAppUpdateHelper;
import com.velroren.pyb.alert.ShareHelper;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.tools.PybPdf;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.data.UserPinYinDataActivity;
import com.velroren.pyb.ui.data.UserWordsActivity;
import com.velroren.pyb.ui.game.PenIdiomGameActivity;
import com.velroren.pyb.ui.game.ZoomGameActivity;
import com.velroren.pyb.ui.load.LoadActivity;
import com.velroren.pyb.ui.login.LoginActivity;
import com.velroren.pyb.ui.main.MainActivity;
import com.velroren.pyb.ui.main.PybDown;
import com.velroren.pyb.ui.py.PinYinBaseActivity;
import com.velroren.pyb.ui.py.PinYinStudyActivity;
import com.velroren.pyb.ui.py.PinYinTestActivity;
import com.velroren.pyb.ui.sum.KouOutSubjectPrintActivity;
import com.velroren.pyb.ui.sum.KouSumDrillActivity;
import com.velroren.pyb.ui.sys.SysSettingActivity;
import com.velroren.pyb.ui.sys.WebActivity;
import com.velroren.pyb.ui.tool.DictQueryActivity;
import com.velroren.pyb.ui.tool.IdiomDictSearchActivity;
import com.velroren.pyb.ui.tool.PinYinSearchActivity;
import com.velroren.pyb.ui.tool.ToolPop;
import com.velroren.pyb.ui.tool.WordDictSearchActivity;
import com.velroren.pyb.ui.user.UserActivity;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves exactly one target; the pairing of kind and target type is unchecked, so a
 * mismatched pair fails with a ClassCastException on the first emitted value.
 */
public final class ResultRouter implements Observer {

    /**
     * Selects the branch in onChanged; values 0 to 14 have dedicated handlers and every other
     * value, including negatives, uses the word-dictionary handler.
     */
    public final int routeKind;
    /**
     * Held as Object and cast inside each branch to the type that kind expects, so it must be
     * created with the matching kind.
     */
    public final Object routeTarget;

    /**
     * The argument order is target first, kind second, which is the reverse of the field
     * declaration order.
     */
    public ResultRouter(Object target, int kind){
        this.routeKind = kind;
        this.routeTarget = target;
    }

    /**
     * LiveData calls this on the main thread, so every handler here may touch views directly; all
     * work is synchronous, so slow branches such as PDF building in kind 2 run on that thread.
     */
    @Override
    public final void onChanged(Object invoke) {
        // Each case casts routeTarget and usually the emitted value; a value of an unexpected
        // Result subtype falls through every inner check and is ignored.
        switch (this.routeKind){
            case 0:

                    // Handles the character dictionary screen: status messages, query requests,
                    // info popups and navigation.
                    DictQueryActivity dictActivity = (DictQueryActivity) this.routeTarget;{
                        Result result = (Result) invoke;
                        if (result instanceof Result.Msg) {
                            Result.Msg m = (Result.Msg) result;

                            // Codes in this group, and in the second empty group further down, are
                            // matched on purpose and do nothing; any code matching no branch is
                            // also dropped silently.
                            if (m.getCode() == 834838392 ||
                                    m.getCode() == ApiBase.postNoLink ||
                                    m.getCode() == 354545455 ||
                                    m.getCode() == 304588999 ||
                                    m.getCode() == 459234354) {
                            } else if (m.getCode() == 94584959) {
                                // The alert is shown with the screen's result helper so any
                                // activity it launches reports back to this screen.
                                ShareHelper.showNoEquipmentAlert(dictActivity, dictActivity.resultHelper);
                            } else if (m.getCode() == 83948394 ||
                                    m.getCode() == 309438499 ||
                                    m.getCode() == 2043049034) {
                                // Token refreshing is stopped before the login prompt is shown;
                                // the buy prompt and the back action below follow the same step.
                                dictActivity.api.unRegisterRefreshToken();
                                take.showLogin(dictActivity.resultHelper, dictActivity);
                            } else if (m.getCode() == 398499349 ||
                                    m.getCode() == 934559842 ||
                                    m.getCode() == 34334434) {
                            } else if (m.getCode() == 12341234) {
                                dictActivity.api.unRegisterRefreshToken();
                                take.showBuy(dictActivity.resultHelper, dictActivity);
                            } else if (m.getCode() == 143434554 ||
                                    m.getCode() == 1203434839 ||
                                    m.getCode() == 134230450) {
                                // These codes are only logged with the code appended, for example
                                // "At share result code:143434554".
                                Bug.getInstance().e(dictActivity.getApplicationContext(), "At share result code:" + m.getCode());
                            }
                        } else if (result instanceof Result.Data) {
                            Result.Data d = (Result.Data) result;
                            // A multi-character query is served character by character, first from
                            // the local cache and then from the network for the characters that
                            // missed.
                            if (d.getId() == OkText.query)
                            {
                                // Duplicates are removed before the loop, so each character is
                                // looked up and requested at most once per query.
                                String msg = FsGet.removeDup(d.getMsg());
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < msg.length(); i++)
                                {
                                    // The "1" argument selects the dictionary category used by
                                    // this screen; a null result means the character is not
                                    // cached.
                                    String r = DictQueryView.dataCache.getAllDictOfKey(String.valueOf(msg.charAt(i)),"1");
                                    if (r != null){
                                        DictQueryView.addQueryResult(dictActivity.dictAdapter, r);
                                    } else {
                                        builder.append(msg.charAt(i));
                                    }
                                }

                                // For example, with three distinct characters where only the
                                // middle one is cached, that result is added at once and t holds
                                // the other two, so the counter becomes 2 and one request is sent
                                // for both.
                                String t = builder.toString();
                                // The counter records how many characters are still outstanding
                                // from the network; when every character was cached it becomes 0
                                // and no request is made.
                                dictActivity.requestCounter.set(t.length());
                                if (dictActivity.requestCounter.get() > 0){
                                    dictActivity.api.doDict(t);
                                }
                            } else if (d.getId() == 6438949){
                                String msg = d.getMsg();
                                String r = DictQueryView.dataCache.getAllDictOfKey(msg,"1");
                                if (r != null){
                                    DictQueryView.addQueryResult(dictActivity.dictAdapter, r);
                                } else {
                                    dictActivity.api.doDict(FsGet.removeDup(msg));
                                }
                            } else if (d.getId() == 686695959){
                                Json json = d.getJson();
                                ToolPop
                                        .getInstance(dictActivity.getApplicationContext())
                                        .showDictInfoAlert(dictActivity.dictAdapter, json);
                            }
                        } else if (result instanceof Result.Go) {
                            // Go values carry user actions or finished network results.
                            Result.Go go = (Result.Go) result;

                            // The share popup is dismissed first if open, so it is not left
                            // attached to a finishing activity.
                            if (go.getType() == OkText.back) {
                                if(dictActivity.sharePop.isShowing())
                                {
                                    dictActivity.sharePop.dis();
                                }
                                dictActivity.api.unRegisterRefreshToken();
                                dictActivity.finish();
                            } else if (go.getType() == OkText.share){
                                Json j = new Json()
                                        .addStr("title", dictActivity.getString(R.string.com_velroren_bao_app_share_dict_title))
                                        .addStr("des", dictActivity.getString(R.string.com_velroren_bao_app_share_dict_des));
                                dictActivity.sharePop.showShareAlert(dictActivity.dictAdapter, j);
                            } else if (go.getType() == OkLabel.dict0k){
                                // The payload is cast without a type check, so this type must
                                // always carry a ZdResultBean; a failed checkResult adds nothing.
                                ZdResultBean b = (ZdResultBean) go.getOne();
                                if (b.checkResult())
                                {
                                    DictQueryView.addQueryResult(dictActivity.dictAdapter, b.getData().getZiDian());
                                }
                            }
                        }
                    }

                break;
            case 1:
                // Reacts to the print screen's Integer signals; any non-Integer value or Integer
                // other than 1 is ignored.
                KouOutSubjectPrintActivity printActivity = (KouOutSubjectPrintActivity) this.routeTarget;{

                    if (invoke instanceof Integer){
                        Integer pi = (Integer)invoke;
                        if (pi == 1){
                            // Deletes the generated output file first, then posts code 123 to the
                            // print popup's source so that side is notified after the file is
                            // gone.
                            printActivity.outputFile.delete();
                            BaoHelper.postCode(123, PrintOutPopup.baoSource.getBao());
                        }
                    }
                }

                break;
            case 2:
                // Handles the oral arithmetic drill screen: status codes, navigation, sharing and
                // exporting a question sheet as PDF.
                KouSumDrillActivity drillActivity = (KouSumDrillActivity) this.routeTarget;{
                    Result result = (Result) invoke;

                    if (result instanceof Result.Msg) {
                        Result.Msg m = (Result.Msg) result;

                        // Same grouping as the dictionary screen, except there is no buy-prompt
                        // code here; unmatched codes are ignored.
                        if (m.getCode() == 834838392 ||
                                m.getCode() == ApiBase.postNoLink ||
                                m.getCode() == 354545455 ||
                                m.getCode() == 304588999 ||
                                m.getCode() == 459234354) {
                        } else if (m.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(drillActivity, drillActivity.resultHelper);
                        } else if (m.getCode() == 83948394 ||
                                m.getCode() == 309438499 ||
                                m.getCode() == 2043049034 )
                        {
                            drillActivity.api.unRegisterRefreshToken();
                            take.showLogin(drillActivity.resultHelper, drillActivity);
                        } else if (m.getCode() == 398499349 ||
                                m.getCode() == 934559842 ||
                                m.getCode() == 34334434) {
                        } else if (m.getCode() == 143434554 ||
                                m.getCode() == 1203434839||
                                m.getCode() == 134230450) {
                            Bug.getInstance().e(drillActivity.getApplicationContext(), "At share result code:" + m.getCode());
                        }
                    } else if (result instanceof Result.Go)
                    {
                        // Back and share mirror the dictionary screen, but the share popup is
                        // anchored to the drill model instead of an adapter.
                        Result.Go go = (Result.Go) result;
                        if (go.getType() == OkText.back){
                            if(drillActivity.sharePopup.isShowing())
                            {
                                drillActivity.sharePopup.dis();
                            }
                            drillActivity.api.unRegisterRefreshToken();
                            drillActivity.finish();
                        } else if (go.getType() == OkText.share){
                            Json j = new Json()
                                    .addStr("title", drillActivity.getString(R.string.com_velroren_bao_app_share_ks_title))
                                    .addStr("des", drillActivity.getString(R.string.com_velroren_bao_app_share_ks_des));
                            drillActivity.sharePopup.showShareAlert(drillActivity.drillModel, j);
                        }

                    } else if (result instanceof  Result.Arrays)
                    {
                        // Only code 233344445 triggers export; it carries the question list, an
                        // int passed as the sheet type and a name.
                        Result.Arrays data = (Result.Arrays) result;
                        if (data.getCode() == 233344445)
                        {
                            // Debug builds skip the membership check and always export; release
                            // builds export only for members and otherwise show the buy prompt.
                            if (FsGet.isDeBug(drillActivity.getApplicationContext()))
                            {
                                List<Json> array = data.getList();
                                int lx = data.getId();
                                String name = data.getName();
                                PybPdf pdf = new PybPdf(drillActivity.getApplicationContext());
                                // The PDF is built from the list with the raw logo resource; a
                                // null file means nothing is shared and no prompt is shown.
                                File temp = pdf.toSumSubjectSharePdf(array, PybImageHelper.getInstance(drillActivity.getApplicationContext()).getRawId(R.raw.pyb_pdf_logo), lx, name);
                                if (temp != null)
                                {
                                    AppPath path = PybImageHelper.getInstance(drillActivity.getApplicationContext()).getAppFilePath(temp);
                                    // The file is read into bytes while the call's arguments are
                                    // built, so the content is captured before the temporary file
                                    // is deleted below.
                                    ShareHelper.postFile(drillActivity, drillActivity.getResources().getString(R.string.com_velroren_pyb_ks_drill_share_title), drillActivity.getResources().getString(R.string.com_velroren_pyb_ks_drill_share_des), path, FsGet.fileToBytes(temp));
                                    // Failures while deleting are printed and swallowed, so
                                    // sharing still counts as done even if the temporary file
                                    // stays on disk.
                                    try
                                    {
                                        temp.delete();
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }


                            } else {
                                // Same export path as the debug branch; only the membership gate
                                // differs.
                                if (Api.ApiUserInfoHelper.getInstance(drillActivity.getApplicationContext()).checkVip())
                                {
                                    List<Json> array = data.getList();
                                    int lx = data.getId();
                                    String name = data.getName();

                                    PybPdf pdf = new PybPdf(drillActivity.getApplicationContext());
                                    File temp = pdf.toSumSubjectSharePdf(array, PybImageHelper.getInstance(drillActivity.getApplicationContext()).getRawId(R.raw.pyb_pdf_logo), lx, name);
                                    if (temp != null)
                                    {
                                        AppPath path = PybImageHelper.getInstance(drillActivity.getApplicationContext()).getAppFilePath(temp);
                                        ShareHelper.postFile(drillActivity, drillActivity.getResources().getString(R.string.com_velroren_pyb_ks_drill_share_title), drillActivity.getResources().getString(R.string.com_velroren_pyb_ks_drill_share_des), path, FsGet.fileToBytes(temp));
                                        try
                                        {
                                            temp.delete();
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Non-members stop token refreshing and see the buy prompt,
                                    // matching the dictionary screen's buy branch.
                                    drillActivity.api.unRegisterRefreshToken();
                                    take.showBuy(drillActivity.resultHelper, drillActivity);
                                }
                            }
                        }
                    }
                }

                break;
            case 3:

                    // Drives the timed answering game: a per-tick countdown, loading the current
                    // and next question, scoring each answer and checking typed input.
                    GameState drillView = (GameState) this.routeTarget;{
                        Result result = (Result) invoke;
                        // The play task, countdown counter and answer record are read once from
                        // the game state and shared by every branch below.
                        TaskRunnable playTask = drillView.playTask;
                        AtomicInteger timer = drillView.timer;
                        AnswerRecord answerRecord = drillView.answerRecord;

                        // State code 55 is treated as one timer tick; other state codes are
                        // ignored.
                        if (result instanceof Result.State) {
                            Result.State status = (Result.State) result;

                            if (status.getCode() == 55) {
                                // getAndDecrement shows the value before the decrement, so from 90
                                // the display reads 90, 89, and so on.
                                int count = timer.getAndDecrement();
                                AnswerPageHolder holder = answerRecord.pageHolder;
                                holder.countdownText.setText(String.valueOf(count));
                                MyTimeLay time = answerRecord.timeLay;
                                // Elapsed time counts up in step with the countdown, also showing
                                // the value before the increment.
                                int timerAdd = answerRecord.elapsedCount.getAndIncrement();
                                time.timeValue.setText(String.valueOf(timerAdd));
                                // Only the tick that takes the counter from 1 to 0 passes this
                                // test; later ticks drive it negative, so the clock image is
                                // triggered once per question.
                                if (timer.get() == 0) {
                                    AnswerPageHolder data = answerRecord.pageHolder;
                                    BaoImageView image = data.resultImage;
                                    // Without a loaded question the timeout is not signalled,
                                    // though the counter still reaches zero.
                                    if (data.subject != null)
                                    {
                                        image.setImageResource(R.mipmap.clock);
                                        image.setVisibility(View.VISIBLE);
                                        // The half-second delay lets the clock image show before
                                        // HealthCheckTask runs with code 9.
                                        image.postDelayed(new HealthCheckTask(data, 9), 500);
                                    }
                                }
                            }
                        } else if (result instanceof Result.Data) {
                            String utt = ApiGsonHelper.getInstance().toString(result);
                            Result.Data data = (Result.Data) result;
                            // Id 1 loads the question being answered now and starts the play task;
                            // any other id preloads the following question without playing.
                            if (data.getId() == 1)
                            {
                                AnswerPageHolder holder = answerRecord.pageHolder;
                                Json j = data.getJson();
                                holder.subject = j;
                                holder.subjectText.setText(holder.subject.takStr("sub"));
                                playTask.run();
                            } else {
                                utt = ApiGsonHelper.getInstance().toString(result);
                                AnswerPageHolder holder = answerRecord.pageHolder;
                                Json j = data.getJson();
                                holder.nextSubject = j;
                                holder.nextSubjectText.setText(holder.nextSubject.takStr("sub"));
                            }
                        } else if (result instanceof Result.Go) {
                            Result.Go go = (Result.Go) result;

                            // Types 3 and 4 follow the same steps: run the play task, reset the
                            // record, add one to the matching counter, restart the countdown at 90
                            // and save the answer Json.
                            if (go.getType() == 3) {
                                //checkOk
                                playTask.run();
                                answerRecord.reset();
                                answerRecord.scoreLay.okText.setText(String.valueOf(answerRecord.okCount.addAndGet(1)));
                                Json j = go.getData();
                                // The countdown is reset after the score update, so the next
                                // question always starts from 90 ticks.
                                timer.set(90);
                                DrillRecordHelper.saveRecord(answerRecord.drillRecord, j);
                            } else if (go.getType() == 4) {
                                //checkError
                                playTask.run();
                                answerRecord.reset();
                                answerRecord.scoreLay.errText.setText(String.valueOf(answerRecord.errCount.addAndGet(1)));
                                timer.set(90);
                                Json j = go.getData();
                                DrillRecordHelper.saveRecord(answerRecord.drillRecord, j);
                            } else if (go.getType() == 5) {
                                //checkTime
                                answerRecord.reset();
                                // A timeout neither runs the play task nor resets the countdown,
                                // unlike a correct or wrong answer.
                                answerRecord.scoreLay.timeoutText.setText(String.valueOf(answerRecord.timeoutCount.addAndGet(1)));
                                Json j = go.getData();
                                DrillRecordHelper.saveRecord(answerRecord.drillRecord, j);
                            } else if (go.getType() == 7) {
                                //checkInput
                                AnswerPageHolder holder = answerRecord.pageHolder;
                                // The typed key is compared as a whole string against the stored
                                // "ans" value.
                                String key = go.getObj();
                                BaoImageView image = holder.resultImage;
                                // Input received before a question is loaded is ignored entirely.
                                if (holder.subject != null)
                                {
                                    holder.subjectText.append(key);
                                    // The key is always appended to the displayed question, but
                                    // grading happens only when the question has an "ans" entry.
                                    if (holder.subject.check("ans"))
                                    {
                                        if (holder.subject.takStr("ans").equals(key))
                                        {
                                            holder.player.play(OkPlayZm.getInstance().takeSound("yes"));
                                            image.setImageResource(R.mipmap.correct);
                                            image.setVisibility(View.VISIBLE);
                                            // After half a second AnswerCheckTask receives 0 for a
                                            // match and 1 for a mismatch, letting the sound and
                                            // image finish first.
                                            image.postDelayed(new AnswerCheckTask(holder, key, 0), 500);
                                        } else
                                        {
                                            holder.player.play(OkPlayZm.getInstance().takeSound("err"));
                                            image.setImageResource(R.mipmap.error);
                                            image.setVisibility(View.VISIBLE);
                                            image.postDelayed(new AnswerCheckTask(holder, key, 1), 500);

                                        }
                                    }
                                }
                            }
                        }
                    }

                break;
            case 4:
                // Loading progress arrives as an Integer; zero or above is shown as a number, and
                // any negative value ends loading.
                LoadActivity loadActivity = (LoadActivity) this.routeTarget;{
                    Integer p = (Integer) invoke;

                    // Unboxing requires a non-null Integer here.
                    if (p >= 0) {
                        TextView progress = loadActivity.loadHolder.progressText;
                        if (progress != null) {
                            progress.setText(String.valueOf(p));
                        }
                    } else {
                        // A negative value, such as -1, moves on from the load screen instead of
                        // updating the text.
                        loadActivity.navigateNext();
                    }
                }

                break;
            case 5:
                // Only message code 459234354 is acted on; every other value is ignored.
                LoginActivity loginActivity = (LoginActivity) this.routeTarget;{
                    Result result = (Result) invoke;

                    if (result instanceof Result.Msg) {
                        Result.Msg m = (Result.Msg) result;

                        if (m.getCode() == 459234354) {
                            // Result 1 is set before finishing, so the caller sees it however the
                            // screen was opened.
                            loginActivity.setResult(1);
                            String action = null;
                            // Only a non-null intent whose action equals "load" goes to the main
                            // screen; a missing intent, empty action or any other action
                            // unregisters instead.
                            if (loginActivity.intent != null)
                            {
                                action = loginActivity.intent.getAction();
                                if (FsGet.checkTextNotNull(action))
                                {
                                    if ("load".equals(action))
                                    {
                                        take.gotoMain(loginActivity, MainActivity.class, loginActivity.api);
                                    } else {
                                        loginActivity.api.unRegister();
                                    }
                                } else {
                                    loginActivity.api.unRegister();
                                }
                            } else {
                                loginActivity.api.unRegister();
                            }
                            // The login screen closes in all three paths, after navigation or
                            // unregistering has been requested.
                            loginActivity.finish();
                        }
                    }
                }

                break;
            case 6:
                // Central handler for the home screen: account status codes, menu navigation,
                // statistics, icon downloads and the app update flow.
                MainActivity mainActivity = (MainActivity) this.routeTarget;{
                    Result result = (Result) invoke;

                    if (result instanceof Result.Msg) {
                        Result.Msg m = (Result.Msg) result;

                        // Code grouping differs from the other screens: 34334434 leads to login
                        // here, and 354545455, 304588999 and 459234354 refresh the home view
                        // instead of being ignored.
                        if (m.getCode() == 834838392 ||
                                m.getCode() == ApiBase.postNoLink) {
                        } else if (m.getCode() == 34334434 ||
                                m.getCode() == 83948394 ||
                                m.getCode() == 309438499 ||
                                m.getCode() == 2043049034 ) {
                            // The home view is refreshed before the login prompt, so it reflects
                            // the changed account state behind the prompt.
                            mainActivity.refreshHome(mainActivity.homeViewModel);
                            take.showLogin(mainActivity.resultHelper, mainActivity);
                        } else if (m.getCode() == 398499349 ||
                                m.getCode() == 934559842) {
                        } else if (m.getCode() == 354545455 ||
                                m.getCode() == 304588999 ||
                                m.getCode() == 459234354) {
                            mainActivity.refreshHome(mainActivity.homeViewModel);
                        } else if (m.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(mainActivity, mainActivity.resultHelper);
                        } else if (m.getCode() == 143434554 ||
                                m.getCode() == 1203434839||
                                m.getCode() == 134230450) {
                            // Clears the busy flag set when sharing starts; compareAndSet leaves
                            // it unchanged if it was already false.
                            mainActivity.busy.compareAndSet(true, false);
                        } else if (m.getCode() == 1443656343) {
                            // Schedules the refresh task through the API pool with a 30,000 ms
                            // delay and the same 30,000 ms interval.
                            mainActivity.api.postPool(mainActivity.refreshTask, 1000 * 30, 1000 * 30);
                        }
                    } else if (result instanceof Result.Go) {
                        Result.Go go = (Result.Go) result;

                        int type = go.getType();
                        switch (type) {
                            case OkText.share:
                                // Marks the screen busy while sharing; one of the share codes
                                // handled above clears it.
                                mainActivity.busy.compareAndSet(false, true);
                                Json json = new Json()
                                        .addStr("title", mainActivity.getString(R.string.com_velroren_bao_app_share_title))
                                        .addStr("des", mainActivity.getString(R.string.com_velroren_bao_share_des));
                                mainActivity.sharePop.showShareAlert(mainActivity.homeViewModel, json);
                                break;
                            case OkText.sys:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, SysSettingActivity.class, mainActivity.api);
                                break;
                            case OkText.buyBut:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, UserActivity.class, mainActivity.api);
                                break;
                            // Each menu type opens its screen through take.gotoActivity with the
                            // shared result helper and API object; a type with no case does
                            // nothing.
                            case OkText.data1:// 我的词典
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, UserWordsActivity.class, mainActivity.api);
                                break;
                            case OkText.data3:// 我的生字
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, UserPinYinDataActivity.class, mainActivity.api);
                                break;
                            case OkText.game2:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, ZoomGameActivity.class, mainActivity.api);
                                break;
                            case OkText.game1:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, PenIdiomGameActivity.class, mainActivity.api);
                                break;
                            case OkText.py3:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, PinYinStudyActivity.class, mainActivity.api);
                                break;
                            case OkText.py2:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, PinYinTestActivity.class, mainActivity.api);
                                break;
                            case OkText.sum1:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, KouSumDrillActivity.class, mainActivity.api);
                                break;

                            case OkText.sum2:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, KouOutSubjectPrintActivity.class, mainActivity.api);
                                break;
                            case OkText.py1:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, PinYinBaseActivity.class, mainActivity.api);
                                break;


                            case OkText.tool2:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, DictQueryActivity.class, mainActivity.api);
                                break;
                            case OkText.tool3:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, IdiomDictSearchActivity.class, mainActivity.api);
                                break;
                            case OkText.tool4:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, WordDictSearchActivity.class, mainActivity.api);
                                break;
                            case OkText.tool1:
                                take.gotoActivity(mainActivity, mainActivity.resultHelper, PinYinSearchActivity.class, mainActivity.api);
                                break;
                            case OkText.data2:
                                // Statistics are read fresh from the local table each time the
                                // record popup is opened.
                                DataSunTable table = new DataSunTable(mainActivity.getApplicationContext()).init();
                                int idiom_count = table.getIdiomCount();
                                int ci_count = table.getCiCount();
                                int zi_count = table.getDictCount();
                                int py_count = table.getPyCount();

                                int drill_ok_count = table.getDrillOk();
                                int drill_err_count = table.getDrillError();
                                int test_ok_count = table.getTestOk();
                                int test_err_count = table.getTestError();

                                // The key names are read by the record popup and must stay as
                                // written, including "dill_ok" and "dill_err".
                                Json j = new Json()
                                        .addInt("idiom", idiom_count)
                                        .addInt("word", ci_count)
                                        .addInt("zi", zi_count)
                                        .addInt("py", py_count)
                                        .addInt("dill_ok", drill_ok_count)
                                        .addInt("dill_err", drill_err_count)
                                        .addInt("test_ok", test_ok_count)
                                        .addInt("test_err", test_err_count);
                                ToolPop.getInstance(mainActivity.getApplicationContext())
                                        .showRecordAlert(mainActivity.homeViewModel, j);
                                break;
                        }
                    } else if (result instanceof Result.Ids) {
                        Result.Ids ids = (Result.Ids) result;
                        // When an icon download finishes, the home view is redrawn to pick up the
                        // new icon.
                        if (ids.getId() == PybDown.ON_ICON_DOWN_OK) {
                            mainActivity.refreshHome(mainActivity.homeViewModel);
                        }
                    } else if (result instanceof Result.Down) {
                        Result.Down d = (Result.Down) result;

                        // The three update codes step through the flow: offer the update, show
                        // download progress, then install the finished file.
                        if (d.getCode() == PybAppUpdateHelper.STATUS_UPDATE) {
                            Json json = d.getJson();
                            Bug.getInstance().e(mainActivity.getApplicationContext(), json.toString());
                            mainActivity.updatePop.showUpdate(mainActivity.homeViewModel, json);
                        } else if (d.getCode() == 123789) {
                            Json json = d.getJson();
                            mainActivity.updatePop.showDown(mainActivity.homeViewModel, json);
                        } else if (d.getCode() == 345901) {
                            // Code 345901 matches the value that the progress handler stores with
                            // the downloaded file and Json on success.
                            File file = d.getFile();
                            Json json = d.getJson();
                            // Installation starts only if the file still exists and its MD5
                            // matches the value in the Json; otherwise nothing happens and no
                            // message is shown.
                            if (file.exists() && mainActivity.updateHelper.checkMd5(json, file)) {
                                Uri uri = PybImageHelper.getInstance(mainActivity.getApplicationContext()).getUri(file);
                                mainActivity.updateHelper.downInstall(uri);
                            }
                        }
                    }
                }

                break;
            case 7:
                // Runs the board game's countdown on ticks of type 5546565; other Go types and
                // other Result subtypes are ignored.
                GameBoardView boardView = (GameBoardView) this.routeTarget;{
                    Result result = (Result) invoke;
                    SelectCounter s = boardView.selectCounter;
                    AtomicInteger timer = boardView.remaining;

                    if (result instanceof Result.Go) {
                        Result.Go go = (Result.Go) result;
                        if (go.getType() == 5546565) {
                            //checkTimer
                            if (timer.get() == 0) {
                                // Reaching zero ends the game on the following tick: state -1 is
                                // set, the display shows 0, a CountdownAction with 4 is posted and
                                // the tick code goes back to the model.
                                boardView.gameState.set(-1);
                                SelectCounter.setTime(s, timer.get());
                                boardView.post(new CountdownAction(boardView, 4));
                                BaoHelper.postCode(5546565, GameBoardView.model.getBao());
                            } else {
                                // For example, with 3 remaining the ticks show 2, 1 and 0, and
                                // only the next tick ends the game.
                                int tk = timer.decrementAndGet();
                                SelectCounter.setTime(s, tk);
                            }
                        }
                    }
                }

                break;
            case 8:
                 // Plays letter animations and sounds on the pinyin basics screen and limits which
                 // sounds non-members can hear.
                 PinYinBaseActivity pinYinActivity = (PinYinBaseActivity) this.routeTarget;{
                    Result result = (Result) invoke;


                    if (result instanceof Result.State) {
                        Result.State st = (Result.State) result;
                        BaoGifView gifView = pinYinActivity.gifView;
                        // Any state other than PLAY stops the animation and moves it to frame 1,
                        // so paused and finished both look the same.
                        if (st.getCode() != FsPlayHelper.PLAY) {
                            if (gifView != null) {
                                gifView.stop();
                                gifView.seekTo(1);
                            }
                        } else {
                            if (gifView != null) {
                                gifView.play();
                            }
                        }
                    } else if (result instanceof Result.Views) {

                        // The previous sound is stopped before the mode is replaced, so this test
                        // looks at the old mode; 0 means nothing was playing.
                        if (pinYinActivity.mode != 0)
                        {
                            SoundPlayerHolder.player.stop();
                        }
                        Result.Views g = (Result.Views) result;
                        // The mode holds the raw sound resource id of the selected letter, and the
                        // view becomes the animation that later state changes control.
                        pinYinActivity.mode = g.getId();
                        View gifGame = g.getView();
                        pinYinActivity.gifView = (BaoGifView) gifGame;
                        if (pinYinActivity.mode != 0)
                        {
                            if (Api.ApiUserInfoHelper.getInstance(pinYinActivity.getApplicationContext()).checkVip())
                            {
                                SoundPlayerHolder.player.play(pinYinActivity.mode);
                            } else
                            {
                                // Non-members can play only the a, o and e sounds; choosing any
                                // other letter opens the buy prompt without playing.
                                if (pinYinActivity.mode == R.raw.a || pinYinActivity.mode == R.raw.o || pinYinActivity.mode == R.raw.e)
                                {
                                    SoundPlayerHolder.player.play(pinYinActivity.mode);
                                } else
                                {
                                    take.showBuy(pinYinActivity.resultHelper, pinYinActivity);
                                }
                            }
                        }

                    }
                }

                break;
            case 9:
                 // Same play and stop handling as the pinyin screen, applied to this holder's
                 // animation; a null view makes it a no-op.
                 GifPageHolder gifHolder = (GifPageHolder) this.routeTarget;{
                    Result result = (Result) invoke;

                    BaoGifView gifView = gifHolder.gifView;

                    if (result instanceof Result.State) {
                        Result.State st = (Result.State) result;

                        if (st.getCode() != FsPlayHelper.PLAY) {
                            if (gifView != null) {
                                gifView.stop();
                                gifView.seekTo(1);
                            }
                        } else {
                            if (gifView != null) {
                                gifView.play();
                            }
                        }
                    }
                }

                break;
            case 10:

                    // Same animation control again, for the writing page holder.
                    GifWritePageHolder gifWriteHolder = (GifWritePageHolder) this.routeTarget;{
                        Result result = (Result) invoke;

                        BaoGifView gifView = gifWriteHolder.gifView;

                        if (result instanceof Result.State) {
                            Result.State st = (Result.State) result;

                            if (st.getCode() != FsPlayHelper.PLAY) {
                                if (gifView != null) {
                                    gifView.stop();
                                    gifView.seekTo(1);
                                }
                            } else {
                                if (gifView != null) {
                                    gifView.play();
                                }
                            }
                        }
                    }

                break;
            case 11:

                    // Updates the download dialog's size text, percentage and progress bar from
                    // download events.
                    UpdateProgressHolder progressHolder = (UpdateProgressHolder) this.routeTarget;{
                        String format = progressHolder.progressFormat;
                        TextView text = progressHolder.progressText;
                        Result result = (Result) invoke;
                        UpdateProgressState proState = progressHolder.progressState;

                        if (result instanceof Result.Down) {
                            Result.Down d = (Result.Down) result;
                            // DOWN_SIZE must arrive before any DOWN_LEN, because it sets the total
                            // length used to compute the percentage.
                            if (d.getCode() == ApiApkDownHelper.DOWN_SIZE) {
                                // Kilobytes use integer division, so 1,500 bytes shows as 1 KB.
                                proState.totalLen = d.getLen();
                                proState.totalKb = proState.totalLen / 1024;
                                proState.barView.setVisibility(View.VISIBLE);
                                text.setText(String.format(format, 0, proState.totalKb));
                            } else if (d.getCode() == ApiApkDownHelper.DOWN_ERR) {
                                // A failed download is passed back to the update popup model as
                                // code 789000.
                                PybUpdatePop.model.getBao().postValue(new Result.Down(789000));
                            } else if (d.getCode() == ApiApkDownHelper.DOWN_LEN) {
                                int size = d.getLen();
                                text.setText(String.format(format, size / 1024, proState.totalKb));
                                // The percentage is rounded up, so 1,500 of 100,000 bytes (1.5)
                                // shows 2%, and any progress above zero shows at least 1%.
                                double large = (double) size / (double) proState.totalLen * 100;
                                int t = (int) Math.ceil(large);
                                View p = proState.barView;
                                // The bar must sit inside a ConstraintLayout for this cast to
                                // work.
                                ViewGroup.MarginLayoutParams param = (ConstraintLayout.LayoutParams) p.getLayoutParams();
                                // Width grows by stepWidth per percent and is capped at maxWidth;
                                // with stepWidth 6 and 50%, the bar is 300 px unless the cap is
                                // lower.
                                int w = proState.stepWidth * t;
                                int ww = proState.maxWidth;
                                param.width = w > ww ? ww : w;
                                param.height = proState.barHeight;
                                p.setLayoutParams(param);

                                TextView textP = proState.percentText;
                                textP.setText(t + "%");
                            } else if (d.getCode() == ApiApkDownHelper.DOWN_OK) {
                                // On success the button switches to the install label before the
                                // result is cached.
                                progressHolder.startButton.setText(R.string.com_velroren_bao_update_install_but);
                                // The cached Down uses code 345901, the same code the home screen
                                // checks before verifying and installing the file.
                                PybUpdatePop.setDownCache(new Result.Down(345901, d.getJson(), d.getFile()));
                                PybUpdatePop.model.getBao().postValue(PybUpdatePop.getDownCache());
                            }
                        }
                    }

                break;
            // Forwards any Result to the target MediatorLiveData; postValue hands it to the main
            // thread, and a non-Result value fails on the cast.
            case 12:
                ((MediatorLiveData)this.routeTarget).postValue((Result) invoke);
                break;
            case 13:
                // Only the Integer 101 closes the alert; anything else is ignored.
                AiAlert aiAlert = (AiAlert) this.routeTarget;{

                    if (invoke instanceof Integer){
                        Integer ii = (Integer) invoke;
                        if (ii == 101){
                            aiAlert.dis();
                        }
                    }
                }

                break;
            case 14:
                // The web screen reacts only to the back action and closes without the token or
                // popup cleanup used elsewhere.
                WebActivity webActivity = (WebActivity) this.routeTarget;{
                    Result result = (Result) invoke;

                    if (result instanceof Result.Go){
                        Result.Go go = (Result.Go) result;
                        if (go.getType() == OkText.back){
                            webActivity.finish();
                        }
                    }
                }

                break;
            default:
                // Handles the word and idiom dictionary search screen; any kind outside 0 to 14
                // ends up here, so a wrong kind fails on this cast.
                WordDictSearchActivity wordSearchActivity = (WordDictSearchActivity) this.routeTarget;{
                    Result result = (Result) invoke;

                    if (result instanceof Result.Msg) {
                        Result.Msg m = (Result.Msg) result;

                        // Same grouping as the character dictionary screen, plus the HTTP body
                        // code, which feeds audio playback.
                        if (m.getCode() == 834838392 ||
                                m.getCode() == ApiBase.postNoLink ||
                                m.getCode() == 354545455 ||
                                m.getCode() == 304588999 ||
                                m.getCode() == 459234354) {
                        } else if (m.getCode() == 83948394 ||
                                m.getCode() == 309438499 ||
                                m.getCode() == 2043049034)
                        {
                            wordSearchActivity.pybApi.unRegisterRefreshToken();
                            take.showLogin(wordSearchActivity.activityResultHelper, wordSearchActivity);
                        } else if (m.getCode() == 398499349 ||
                                m.getCode() == 934559842 ||
                                m.getCode() == 34334434) {
                        } else if (m.getCode() == 94584959) {
                            ShareHelper.showNoEquipmentAlert(wordSearchActivity, wordSearchActivity.activityResultHelper);
                        } else if (m.getCode() == 12341234) {
                            wordSearchActivity.pybApi.unRegisterRefreshToken();
                            take.showBuy(wordSearchActivity.activityResultHelper, wordSearchActivity);
                        } else if (m.getCode() == PybHttp.HTTP_BODY) {
                            String msg = m.getMsg();
                            String r = PybHttp.getChenYuPinYin(msg);
                            PybPlayHelper.getInstance(wordSearchActivity.getApplicationContext())
                                    .initHttpPlayer(r);
                        } else if (m.getCode() == 143434554 ||
                                m.getCode() == 1203434839 ||
                                m.getCode() == 134230450) {
                            Bug.getInstance().e(wordSearchActivity.getApplicationContext(), "At share result code:" + m.getCode());
                        }
                    } else if (result instanceof Result.Go) {
                        Result.Go go = (Result.Go) result;

                        if (go.getType() == OkText.back) {
                            if(wordSearchActivity.sharePop.isShowing())
                            {
                                wordSearchActivity.sharePop.dis();
                            }
                            wordSearchActivity.pybApi.unRegisterRefreshToken();
                            wordSearchActivity.finish();

                        } else if (go.getType() == OkText.share){
                            Json j = new Json()
                                    .addStr("title", wordSearchActivity.getString(R.string.com_velroren_bao_app_share_cydict_title))
                                    .addStr("des", wordSearchActivity.getString(R.string.com_velroren_bao_app_share_cydict_des));
                            wordSearchActivity.sharePop.showShareAlert(wordSearchActivity.contextModel, j);

                        }else if (go.getType() == OkLabel.ciDictOk){
                            // The raw payload is logged before it is cast, so its content is
                            // recorded even if the cast then fails.
                            Bug.getInstance().e(wordSearchActivity.getApplicationContext(), "is ci dict ok", go.getOne());
                            NbWordResultBean b = (NbWordResultBean) go.getOne();
                            if (b.checkResult()){
                                WordDictModel
                                        .showResult(wordSearchActivity.contextModel, b.getData().getJson());
                            }
                        }
                    } else if (result instanceof Result.Data) {
                        Result.Data d = (Result.Data) result;

                        // Word search replaces the list with the local query results, then always
                        // reattaches the adapter and updates the key text.
                        if (d.getId() == 40945945) {
                            String key = d.getMsg();
                            WordDictModel wordModel = wordSearchActivity.contextModel;
                            WordDictAdapterHolder adapterHolder = wordModel.adapter;
                            // The key goes into the query object before the search runs, using the
                            // chained result of initKey.
                            List<Json> items = wordModel.wordQuery.initKey(key).queryJfyWords();
                            ArrayList<Json> array = adapterHolder.items;
                            // A null result keeps the previous items, so the count shown below
                            // still reflects the earlier search.
                            if (items != null) {
                                array.clear();
                                array.addAll(items);
                                adapterHolder.notifyDataSetChanged();
                            }
                            wordModel.listView.setAdapter(adapterHolder);
                            // The header shows the key and the current item count, for example the
                            // key followed by 12 when twelve items are listed.
                            wordModel.keyText.setText(String.format(wordModel.getContext().getString(R.string.com_velroren_pyb_words_key_format_str), key, adapterHolder.items.size()));
                        }else if (d.getId() == 413546677){
                            // Reads the key aloud through text-to-speech.
                            String key = d.getMsg();
                            PybTts.getInstance(wordSearchActivity.getApplicationContext()).speakStr(key);
                        }else if (d.getId() == 345452534)
                        {
                            String key = d.getMsg();
                            // The "3" category selects cached word entries; a non-empty hit is
                            // shown straight away and the network is skipped.
                            String r = WordDictModel
                                    .dataCache
                                    .getAllDictOfKey(key, "3");
                            if (ShadowTxt.checkStringNotNull(r)){
                                Bug.getInstance().e(wordSearchActivity.getApplicationContext(), "is do query is cache data");
                                WordDictModel
                                        .showResult(wordSearchActivity.contextModel, r);
                            } else {
                                Bug.getInstance().e(wordSearchActivity.getApplicationContext(), BaoHelper.concat(key, "is do query is do ci yu"));
                                // On a cache miss the network query is made, and its result comes
                                // back later as the ciDictOk action handled above.
                                wordSearchActivity.pybApi.doCiYu(key);
                            }

                        }
                    }
                }

        }
    }
}
