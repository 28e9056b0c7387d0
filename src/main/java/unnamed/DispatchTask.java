/*
 * Defers one of several small UI, speech, location, payment and DNS actions as a Runnable. root
 * picks the action, left is usually the object acted on, and right is its argument. Both objects
 * are cast inside the chosen case. A pair that does not match the types that root expects throws
 * ClassCastException only when run() executes, not at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DispatchQueue;

import com.alibaba.pdns.log.HttpDnsLog;
import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.FsPopWin;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.net.ChenYuResultBean;
import com.velroren.pyb.net.NbWordResultBean;
import com.velroren.pyb.net.ZdResultBean;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.ui.game.ZooPop;
import com.velroren.pyb.ui.login.LoginActivity;
import com.velroren.pyb.ui.tool.CyDictPage;
import com.velroren.pyb.ui.user.UserActivity;
import com.velroren.pyb.view.BaoGifView;

import model.DnsServerEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("all")
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch of run(). Values 0 to 26 have their own cases, and every other value,
     * negatives included, falls to the DNS default case.
     */
    public final int root;
    /**
     * Receiver or first operand; its expected type depends on root.
     */
    public final Object left;
    /**
     * Argument for the action; in the search and speech cases it is the Context used for toasts,
     * TTS and hiding the keyboard.
     */
    public final Object right;

    public DispatchTask(Object left, Object right, int root) {
        this.root = root;
        this.left = left;
        this.right = right;
    }

    /**
     * Performs exactly one action per call and never changes root, so running the same task twice
     * repeats the action.
     */
    @Override
    public final void run() {
        switch (root) {
            // Cases 0 and 1 pass right to the AiAlert, either as the text to show or as the
            // Runnable to run after dismissal.
            case 0: {
                (((AiAlert) left)).showText((String) right);
                break;
            }
            case 1: {
                (((AiAlert) left)).dismissThen((Runnable) right);
                break;
            }
            // Cases 2 to 4 hand an error result bean to the Api, each with its own bean type.
            case 2: {
                (((Api) left)).notifyDictError((ZdResultBean) right);
                break;
            }
            case 3: {
                (((Api) left)).notifyIdiomError((ChenYuResultBean) right);
                break;
            }
            case 4: {
                (((Api) left)).notifyWordError((NbWordResultBean) right);
                break;
            }
            case 5: {
                // Static call; left serves only as the Activity for the Alipay payment.
                Api.payByAlipay((Activity) left, (String) right);
                break;
            }
            case 6: {
                var that = ((ReleaseGuard) left);
                var r = (Runnable) right;
                // release() sits in finally, so the guard is released even when the runnable
                // throws; the exception still propagates out of run().
                try {
                    r.run();
                } finally {
                    that.release();
                }
                break;
            }
            case 7: {
                var that = ((QueryBoxView) left);
                var context = (Context) right;
                var editView = (that.editView);
                // Search submit flow. When FsGet.checkTextIsNull flags the word, only a tip toast
                // appears and the field keeps its text. Otherwise the word is posted with the
                // query code to DictQueryView's shared model, the field is cleared, and the
                // keyboard is hidden using anchorView.
                String word = editView.getText().toString();
                if (FsGet.checkTextIsNull(word)) {
                    ApiToast.getInstance(context).showTips(R.string.com_velroren_bao_dict_search_no_input_word_toast);
                } else {
                    DictQueryView.model.getBao().postValue(new Result.Data(OkText.query, word));
                    editView.setText("");
                    FsGet.hideImm(context, that.anchorView);
                }
                break;
            }
            case 8: {
                var that = ((DispatchQueue) left);
                var r = (Runnable) right;
                // The queue field is private in DispatchQueue, so it is read reflectively through
                // LibraryAccess. drainQueue runs only when offer accepts the runnable; otherwise
                // the runnable is dropped with a warning.
                if (LibraryAccess.<java.util.Queue<Runnable>>field(DispatchQueue.class, "queue", that).offer(r)) {
                    that.drainQueue();
                } else {
                    LogUtils.warn("cannot enqueue any more runnables");
                }
                break;
            }
            case 9: {
                var that = ((TtsWordHolder) left);
                var context = (Context) right;
                // Nothing is spoken when no word parameters are set.
                if (that.wordParams != null) {
                    PybTts.getInstance(context).speakStr(that.wordParams.takStr("word"));
                }
                break;
            }
            case 10: {
                // Cases 10, 21, 22 and 25 speak a stored string or a view's current text through
                // the PybTts instance obtained from the Context in right.
                var that = ((TtsTextHolder) left);
                PybTts.getInstance((Context) right).speakStr(that.text);
                break;
            }
            case 11: {
                var that = ((IdiomSearchLay) left);
                var context = (Context) right;
                var editView = (that.searchEdit);
                // Same submit flow as case 7 for idiom search: the word goes to CyDictPage's
                // shared model with its own request code, and resultView is used to hide the
                // keyboard.
                String word = editView.getText().toString();
                if (FsGet.checkTextIsNull(word)) {
                    ApiToast.getInstance(context).showTips(R.string.com_velroren_bao_idiom_dict_search_no_input_key_toast);
                } else {
                    CyDictPage.sharedModel.getBao().postValue(new Result.Data(12232334, word));
                    editView.setText("");
                    FsGet.hideImm(context, that.resultView);
                }
                break;
            }
            case 12: {
                var that = ((LocationHolder) left);
                var result = (List<Location>) right;
                var holder = (that.listenerHolder);
                // With no listener holder, the batch of locations is silently dropped; case 13
                // does the same for a single Location.
                if (holder != null) {
                    holder.listener.onLocationChanged(result);
                }
                break;
            }
            case 13: {
                var that = ((LocationHolder) left);
                var location = (Location) right;
                var holder = (that.listenerHolder);
                if (holder != null) {
                    holder.listener.onLocationChanged(location);
                }
                break;
            }
            case 14: {
                var that = ((LoginActivity) left);
                var pr = ((LoginPage) right);
                // Login proceeds only when the checkbox is ticked. Otherwise the looping animator
                // restarts, the image becomes clickable again, and no login call is made.
                if (!pr.checkView.isChecked()) {
                    pr.loopAnimator.start();
                    pr.imageView.setClickable(true);
                    break;
                } else {
                    // Passes the application context rather than the activity to the login call.
                    that.api.doLogin(that.getApplicationContext());
                    break;
                }
            }
            case 15: {
                var that = ((GameBoardView) left);
                var clickView = ((ClickableView) right);
                // Attaches a new ClickListener for this board view, built with code 0.
                clickView.setOnClickListener(new ClickListener(that, 0));
                break;
            }
            case 16: {
                var that = ((PinyinSearchHolder) left);
                var context = (Context) right;
                var editView = (that.editView);
                // Pinyin variant of the submit flow, posting to PinYinPage's model with its own
                // request code.
                String word = editView.getText().toString();
                if (FsGet.checkTextIsNull(word)) {
                    ApiToast.getInstance(context).showTips(R.string.com_velroren_bao_pin_yin_search_no_input_word);
                } else {
                    PinYinPage.model.getBao().postValue(new Result.Data(893498, word));
                    editView.setText("");
                    FsGet.hideImm(context, that.anchorView);
                }
                break;
            }
            case 17: {
                var that = ((ResultListHolder) left);
                var li = ((AtomicReference) right);
                var adapter = that.adapter;
                List newItems = (List) li.get();
                ArrayList currentItems = adapter.items;
                // An empty new list leaves the current items untouched instead of clearing them.
                // For example, 3 current items and an empty result keep the 3 items and hide the
                // empty view. The empty view shows only when the adapter still holds no items
                // after this step.
                if (!newItems.isEmpty()) {
                    currentItems.clear();
                    currentItems.addAll(newItems);
                    adapter.notifyDataSetChanged();
                }
                ViewUtils.setVisibility(that.emptyView, currentItems.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            }
            case 18: {
                FsPopWin that = ((PybSharePop) left);
                var activity = ((Activity) right);
                // The cancel tip is shown before the popup is dismissed.
                ApiToast.getInstance(activity).showTips(R.string.com_velroren_bao_cancel_share_tips);
                that.dis();
                break;
            }
            case 19: {
                ((ResourcesCompat.FontCallback) left).onFontRetrieved((Typeface) right);
                break;
            }
            case 20: {
                var that = ((UserActivity) left);
                var bp = ((BuyPanel) right);
                int userCode = UserActivity.DEFAULT_CODE;
                // Ticks the checkbox before starting the purchase with the activity's state and
                // request code.
                bp.checkView.setChecked(true);
                that.api.doBuy(that.state, that.requestCode);
                break;
            }
            case 21: {
                var that = ((AnimatedPage) left);
                PybTts.getInstance((Context) right).speakStr(that.textView.getText().toString());
                break;
            }
            case 22: {
                var that = ((TtsLineHolder) left);
                PybTts.getInstance((Context) right).speakStr(that.textView.getText().toString());
                break;
            }
            case 23: {
                var that = ((ViewTransition) left);
                var set = ((View[]) right);
                // A tag id of -1 means the tag is not configured. Set tags receive the current
                // nanoTime. If both ids are equal, the clear runs last and the tag ends up null.
                // The tag ids are private in the library.
                int setsTag = LibraryAccess.<Integer>field(ViewTransition.class, "mSetsTag", that);
                int clearsTag = LibraryAccess.<Integer>field(ViewTransition.class, "mClearsTag", that);
                if (setsTag != -1) {
                    for (View v : set) {
                        v.setTag(setsTag, System.nanoTime());
                    }
                }
                if (clearsTag != -1) {
                    for (View v : set) {
                        v.setTag(clearsTag, null);
                    }
                }
                break;
            }
            case 24: {
                var that = ((WordSearchHolder) left);
                var context = (Context) right;
                var editView = (that.editView);
                // Word-dictionary variant of the submit flow, posting to WordDictModel's shared
                // model.
                String word = editView.getText().toString();
                if (FsGet.checkTextIsNull(word)) {
                    ApiToast.getInstance(context).showTips(R.string.com_velroren_bao_word_dict_search_no_input_word_toast);
                } else {
                    WordDictModel.sharedModel.getBao().postValue(new Result.Data(40945945, word));
                    editView.setText("");
                    FsGet.hideImm(context, that.anchorView);
                }
                break;
            }
            case 25: {
                var that = ((TtsStringHolder) left);
                PybTts.getInstance((Context) right).speakStr(that.text);
                break;
            }
            case 26: {
                var that = ((ZooPop) left);
                // Posts the ZOO_NEXT result first. It then queues a HealthCheckTask with code 28
                // on the GIF view's message queue, so that task runs on a later loop pass rather
                // than inline.
                ZooPop.model.getBao().postValue(new Result.Go(ZooPop.ZOO_NEXT));
                ((BaoGifView) right).post(new HealthCheckTask(that, 28));
                break;
            }
            default: {
                var that = ((com.alibaba.pdns.manager.BaseDnsProvider) left);
                // Default case: moves a failing DNS server from its active pool to the matching
                // backup pool.
                var server = ((DnsServerEntry) right);
                CopyOnWriteArrayList<DnsServerEntry> activeList;
                CopyOnWriteArrayList<DnsServerEntry> backupList;
                // Lists are chosen by type: "temp_ipv6" uses the IPv6 pools, "temp_ipv4" the IPv4
                // pools, and any other type the host pools. A null type throws NullPointerException
                // in this switch.
                switch (server.type) {
                    case "temp_ipv6":
                        activeList = that.activeIpv6;
                        backupList = that.backupIpv6;
                        break;
                    case "temp_ipv4":
                        activeList = that.activeIpv4;
                        backupList = that.backupIpv4;
                        break;
                    default:
                        activeList = that.activeHosts;
                        backupList = that.backupHosts;
                        break;
                }
                // Removal depends on DnsServerEntry equality. When nothing is removed, only the
                // entry and every IP in the active list are logged, and the backup list stays
                // unchanged.
                boolean removed = activeList.remove(server);
                HttpDnsLog.d("尝试移除 " + server.ip + ", 结果: " + removed);
                if (!removed) {
                    HttpDnsLog.d("尝试移除失败: " + server.ip + " 列表: " + activeList);
                    for (var x : activeList) {
                        HttpDnsLog.d("尝试移除失败列表: " + x.ip);
                    }
                } else {
                    // The contains check keeps duplicates out of the backup list, so a server
                    // moved twice appears there once.
                    if (!backupList.contains(server)) {
                        boolean added = backupList.add(server);
                        HttpDnsLog.d("尝试添加 " + server.ip + ", 结果: " + added);
                    }
                    HttpDnsLog.d("[熔断系统] 熔断: " + server.ip + " 已移入 healthCheckList");
                }
                break;
            }
        }
    }

}
