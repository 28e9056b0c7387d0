/*
 * Drives modal alerts on top of ShadowAppAlertHelper: a spinner-and-text load alert, a
 * progress-ring download alert with a cancel button, an app-update details form and a titled
 * button alert. Callers chain the print and of methods, which update the reused LoadView or
 * RoundLoadView and then show it. The delayed variants post to the main looper, so text changes
 * and dismissals happen after the given milliseconds. atCallback ties alert state to the show flag
 * and to the optional showRun and dismissRun, so it has to run before an alert is shown for those
 * hooks to fire. Network state is cached in link by ofNet and read by isWifi, isData and noLink.
 */
package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowProgressBarView;
import com.zensavan.fiveshadowsdk.alert.ShadowAlertCallback;
import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowProgressView;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;


import com.velroren.pyb.call.ThemeColors;
import com.velroren.pyb.call.AlertCallback;

/*
    全主线程
 */
public class PybLoadHelper extends ShadowAppAlertHelper {

  /**
   * Built once in the constructor and reused by ofNetLoadAlert and ofButsAlert.
   */
  private final LoadView loadView;
  private final RoundLoadView roundLoadView;
  /**
   * The activity's application context; every view, string and main-looper handler in this helper
   * is built from it.
   */
  private Context context;
  /**
   * Last result of sys.isWifiOrLteConnected cached by ofNet: 0 means no link, 1 means Wi-Fi and
   * above 1 means mobile data, as read by isWifi, isData and noLink. It stays 0 until ofNet runs,
   * so noLink is true before then.
   */
  private int link;
  /**
   * Optional hooks that the atCallback callback posts to the main looper when the alert shows or
   * dismisses; a null hook is skipped.
   */
  private Runnable showRun,dismissRun;

  public PybLoadHelper(@NonNull Activity activity) {
    super(activity);
    // Starts the flag at false rather than null, so showAllTips(String, long) can unbox it.
    setShow(false);
    context = activity.getApplicationContext();
    loadView = new LoadView(context);
    roundLoadView = new RoundLoadView(context);
  }

  public final boolean isWifi() {
    return link == 1;
  }

  public final boolean isData() {
    return link > 1;
  }

  public final boolean noLink() {
    return link == 0;
  }

  public final PybLoadHelper ofNet() {
    // Refreshes the cached link; isWifi, isData and noLink see only the state as of the last call.
    link = sys.isWifiOrLteConnected(context);
    return this;
  }

  public final boolean isNetLink() {
    // Queries the connection directly and leaves link unchanged. With no link it sets the
    // no-network text at once and dismisses the alert 300 ms later; it does not show the alert
    // itself.
    if (sys.isWifiOrLteConnected(context) == 0) {
      printLoadTips(context.getString(R.string.net_no_link), 0, 300);
      return false;
    } else
      return true;
  }

  public final PybLoadHelper printRoundPre(int progress) {
    roundLoadView.updateRound(progress);
    return this;
  }

  public final PybLoadHelper printLoadTips(String tips) {
    loadView.updateTips(tips);
    return this;
  }

  public final PybLoadHelper printRoundTips(String tips) {
    roundLoadView.updateTips(tips);
    return this;
  }

  public final PybLoadHelper ofNetLoadAlert() {
    setOnFocusClose(false);
    // Installs a fresh callback so the show/dismiss hooks and the show flag track this alert.
    atCallback();
    // loadView is reused, so it is detached from any earlier parent first, because Android refuses
    // to add a view that already has a parent.
    ViewGroup vg = (ViewGroup) loadView.getParent();
    if (vg != null) {
      vg.removeView(loadView);
    }
    // Marked as shown before showing so that showAllTips sees the alert as open; the dismiss
    // callback resets the flag.
    setShow(true);
    showShadowAlert(loadView);
    return this;
  }

  public final PybLoadHelper atCallback() {
    // Each call replaces the previously installed callback.
    setShadowAlertCallback(new ShadowAlertCallback() {
      @Override
      public void onAlertStateChange(State s) {
        switch (s) {
          case show:
            // Posted to the main looper, so the hook runs in a later message rather than inside
            // this callback.
            if (null != showRun)
              new Handler(context.getMainLooper()).post(showRun);
            break;
          case dismiss:
            // Cleared before the dismiss hook is posted, so the hook sees the alert as closed.
            setShow(false);
            if (null != dismissRun)
              new Handler(context.getMainLooper()).post(dismissRun);
            break;
          // Key events trigger no action here, in either overload.
          case onKey:
        }
      }

      @Override
      public void onAlertStateChange(State s, int key, KeyEvent k) {
        if (s == State.onKey) {
        }
      }
    });
    return this;
  }

  public final PybLoadHelper ofShowRun(Runnable run) {
    showRun = run;
    return this;
  }

  public final PybLoadHelper ofDismissRun(Runnable run) {
    dismissRun = run;
    return this;
  }

  public final PybLoadHelper ofDownAlert(Runnable cancel) {
    setOnFocusClose(false);
    atCallback();
    // Same detach step as ofNetLoadAlert, applied to the reused ring view.
    ViewGroup vg = (ViewGroup) roundLoadView.getParent();
    if (vg != null) {
      vg.removeView(roundLoadView);
    }
    // The button is unclickable for the length of the synchronous cancel call and is re-enabled
    // after it returns; with a null cancel it only toggles the flag.
    roundLoadView.downButListView.cancelBut.setOnClickListener(view -> {
      view.setClickable(false);
      if (null != cancel)
        cancel.run();
      view.setClickable(true);
    });
    showShadowAlert(roundLoadView);
    return this;
  }

  /**
   * Builds a fresh details form and AlertView on every call and forwards to call whatever value
   * the AlertView reports for the pressed button.
   */
  public final void ofUpdateTipsAlert(String newVer,String apkSize,String md5,String date,AlertCallback call) {
    setOnFocusClose(false);
    UpdateFromView lv = new UpdateFromView(context, newVer, apkSize, md5, date);
    AlertView av = new AlertView(
      context,
      R.mipmap.update,
      context.getString(R.string.update_from_title),
      lv, context.getResources().getStringArray(R.array.update_from_but_titles)
    );
    // Dismisses the alert before the caller's callback runs.
    av.setOnAlertButtonCallback(i -> {
      alertDismiss();
      call.onCallBack(i);
    });
    final ViewGroup parent = (ViewGroup) av.getParent();
    if (parent != null) {
      parent.removeView(av);
    }
    showShadowAlert(av);
  }

  /**
   * Tracks whether the load alert is open: false from the constructor, true in ofNetLoadAlert, and
   * false again on any dismiss seen by the atCallback callback.
   */
  private Boolean show;

  public final void ofButsAlert(String title, AlertCallback call, String... bts) {
    setOnFocusClose(false);
    // Wraps the shared loadView as content under the given title, with one button per entry in
    // bts.
    AlertView av = new AlertView(context, R.mipmap.update, title, loadView, bts);
    av.setOnAlertButtonCallback(i -> {
      alertDismiss();
      call.onCallBack(i);
    });
    final ViewGroup parent = (ViewGroup) av.getParent();
    if (parent != null) {
      parent.removeView(av);
    }
    showShadowAlert(av);
  }

  /**
   * Drops both hooks, so a later alert using the atCallback callback runs neither.
   */
  public final PybLoadHelper clearRun() {
    ofDismissRun(null);
    ofShowRun(null);
    return this;
  }

  public final PybLoadHelper printLoadTips(String tips, long timeOpen) {
    // Returns at once; the text changes timeOpen ms later on the main thread.
    new Handler(context.getMainLooper()).postDelayed(() -> loadView.updateTips(tips), timeOpen);
    return this;
  }

  public final PybLoadHelper printRoundTips(String tips, int progress) {
    roundLoadView.updateTips(tips);
    roundLoadView.updateRound(progress);
    return this;
  }

  public final PybLoadHelper printLoadTips(String tips, long timeOpen, long timeClose) {
    // The close delay is timed from the text update, not from the call: with open 100 and close
    // 2000, the text changes near 100 ms and the alert dismisses near 2100 ms.
    new Handler(context.getMainLooper()).postDelayed(() -> {
      loadView.updateTips(tips);
      new Handler(context.getMainLooper()).postDelayed(() -> alertDismiss(), timeClose);
    }, timeOpen);
    return this;
  }

  public final PybLoadHelper printRoundTips(String tips, long timeOpen) {
    // Same scheduling as printLoadTips(String, long), applied to the ring view's text.
    new Handler(context.getMainLooper()).postDelayed(() -> roundLoadView.updateTips(tips), timeOpen);
    return this;
  }

  public final PybLoadHelper printRoundTips(String tips, long timeOpen, long timeClose) {
    // Same scheduling as printLoadTips(String, long, long), applied to the ring view's text.
    new Handler(context.getMainLooper()).postDelayed(() -> {
      roundLoadView.updateTips(tips);
      new Handler(context.getMainLooper()).postDelayed(() -> alertDismiss(), timeClose);
    }, timeOpen);
    return this;
  }

  public final void atTimeDismiss(long time) {
    // Dismisses the current alert after time ms.
    new Handler(context.getMainLooper()).postDelayed(() -> alertDismiss(), time);
  }

  public final PybLoadHelper gotoRun(Runnable run, long timeOpen) {
    // Runs run on the main thread after timeOpen ms and returns the helper so the chain can
    // continue.
    new Handler(context.getMainLooper()).postDelayed(run, timeOpen);
    return this;
  }

  public final void showAllTips(String tips) {
    // If the load alert is already open, only its text changes; otherwise the text is set and then
    // the alert is shown.
    if (isShow())
      printLoadTips(tips);
    else
      printLoadTips(tips).ofNetLoadAlert();
  }

  public void setShow(Boolean show) {
    this.show = show;
  }

  public Boolean isShow() {
    return show;
  }

  public final void showAllTips(String tips, long i) {
    // When the alert is open, the text update is delayed 100 ms; when it is closed, the update is
    // posted at 0 ms and the alert shows at once. Either way the dismissal follows i ms after the
    // text update.
    if (show)
      printLoadTips(tips, 100, i);
    else
      printLoadTips(tips, 0, i).ofNetLoadAlert();
  }

  public final void showAllTips(int stringId) {
    // Resolves a string resource and defers to showAllTips(String).
    showAllTips(context.getString(stringId));
  }

  public final void showAllTips(int id, long t) {
    showAllTips(context.getString(id), t);
  }

  /**
   * Load alert body: a spinner at the top, with the tips text anchored below it by the spinner's
   * id.
   */
  public static class LoadView extends ShadowLayout {
    private final TipsView tipsView;

    /**
     * Private, yet callable from the outer helper, because nested classes share private access.
     */
    private void updateTips(String tips) {
      tipsView.setText(tips);
    }

    public LoadView(@NonNull Context cont) {
      super(cont);
      setBackgroundResource(R.drawable.com_velroren_alert_load_bg);
      LoadingView loadingView = new LoadingView(cont);
      addView(loadingView);
      tipsView = new TipsView(cont);
      addView(tipsView);
      applyViewToLayout(
        loadingView.getId(),
        0, 100,
        take.value(0, 0, 0, -1),
        take.value(6, 3, 7, 0),
        take.value(0, 10, 0, 0)
      );
      applyViewToLayout(
        tipsView.getId(),
        0, -2,
        take.value(0, loadingView.getId(), 0, 0),
        take.value(6, 4, 7, 4),
        take.value(5, 20, 5, 20)
      );
    }

    public class LoadingView extends ShadowProgressBarView {
      public LoadingView(Context cont) {
        super(cont);

      }
    }

    public class TipsView extends ShadowOldTextView {
      public TipsView(Context cont) {
        super(cont);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Color.BLACK);
      }
    }
  }

  /**
   * Download alert body: a progress ring on top, a cancel button row at the bottom, and tips text
   * between them, laid out against both views' ids.
   */
  public static class RoundLoadView extends ShadowLayout {
    private void updateTips(String tips) {
      roundTipsView.setText(tips);
    }

    private final RoundTipsView roundTipsView;
    private final RoundView roundView;
    private final DownButListView downButListView;

    public RoundLoadView(@NonNull Context cont) {
      super(cont);
      setBackgroundResource(R.drawable.com_velroren_alert_load_bg);
      roundView = new RoundView(cont);
      addView(roundView);
      roundTipsView = new RoundTipsView(cont);
      addView(roundTipsView);
      downButListView = new DownButListView(cont);
      addView(downButListView);

      applyViewToLayout(roundView.getId(), -2, -2, take.value(0, 0, 0, -1),
        take.value(6, 3, 7, 0), take.value(0, 10, 0, 0));
      applyViewToLayout(downButListView.getId(), 0, -2,
        take.value(0, -1, 0, 0), take.value(6, 0, 7, 4), take.zero());

      applyViewToLayout(roundTipsView.getId(), 0, -2,
        take.value(0, roundView.getId(), 0, downButListView.getId()), take.value(6, 4, 7, 3),
        take.value(5, 10, 5, 5));
    }

    public static class RoundView extends ShadowProgressView {
      /**
       * Colours and sizes handed to ShadowProgressView: a grey track, green progress and dark
       * green text.
       */
      private static final float textSize = 30f;
      private static final float spacing = 50f;
      private static final int back = Color.rgb(153, 153, 153);
      private static final int front = Color.rgb(102, 204, 102);
      private static final int text = Color.rgb(0, 102, 0);
      private static final int strokeWidth = 16;

      public RoundView(Context cont) {
        super(cont, back, front, text, strokeWidth, textSize, spacing);
      }
    }

    public class RoundTipsView extends ShadowOldTextView {
      public RoundTipsView(Context cont) {
        super(cont);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Color.BLACK);
      }
    }

    public void updateRound(int round) {
      // Reached from printRoundPre and printRoundTips(String, int).
      roundView.updateViewProgress(round);
    }

    public class DownButListView extends ShadowNewLayout {
      /**
       * Read by the outer helper's ofDownAlert to attach the cancel action.
       */
      private DownButView cancelBut;

      public DownButListView(@NonNull Context cont) {
        super(cont);
        initRange(true, false, 10, 5, 10, 5);
        cancelBut = new DownButView(cont);
        cancelBut.setBackgroundResource(R.drawable.com_velroren_update_but_bg);
        cancelBut.setText("取消了，还是到应用商店更新吧");
        // Overrides the 12 dip size that DownButView sets in its constructor, so the button shows
        // 16 dip text.
        cancelBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(cancelBut);
        addViewToLayout(cancelBut.getId(),-2,-2);
      }

      public class DownButView extends ShadowOldTextView {
        public DownButView(Context cont) {
          super(cont);
          setGravity(Gravity.CENTER);
          setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
          setTextColor(ThemeColors.TIPS_TEXT);
        }
      }
    }
  }

  /**
   * Update details form: six label/value rows stacked top to bottom, each anchored below the
   * previous row by id; the installed version comes from take.appVersion.
   */
  public static class UpdateFromView extends ShadowLayout {
    public UpdateFromView(@NonNull Context cont,String newVer,String apkSize,String md5,String date) {
      super(cont);
      View atnLv = new LineView(cont,getContext().getString(R.string.update_from_app_name_tips),cont.getResources().getString(R.string.app_name));
      atnLv.setBackgroundResource(R.drawable.com_velroren_alert_link);
      addView(atnLv);
      View oldLv = new LineView(cont,getContext().getString(R.string.update_from_old_ver_tips),take.appVersion(cont));
      oldLv.setBackgroundResource(R.drawable.com_velroren_alert_link);
      addView(oldLv);
      View newLv = new LineView(cont,getContext().getString(R.string.update_from_new_ver_tips),newVer);
      newLv.setBackgroundResource(R.drawable.com_velroren_alert_link);
      addView(newLv);
      View sizeLv = new LineView(cont,getContext().getString(R.string.update_apk_size_tips),apkSize);
      sizeLv.setBackgroundResource(R.drawable.com_velroren_alert_link);
      addView(sizeLv);
      View md5Lv = new LineView(cont,getContext().getString(R.string.update_from_file_md5_tips),md5);
      md5Lv.setBackgroundResource(R.drawable.com_velroren_alert_link);
      addView(md5Lv);
      View dateLv = new LineView(cont,getContext().getString(R.string.update_from_description_tips),date);
      dateLv.setBackgroundResource(R.drawable.com_velroren_alert_link);
      addView(dateLv);
      applyViewToLayout(atnLv.getId(),0,-2,
                        take.value(0,0,0,-1),
                        take.value(6,3,7,0),
                        take.value(5,5,5,0));
      applyViewToLayout(oldLv.getId(),0,-2,
                        take.value(0,atnLv.getId(),0,-1),
                        take.value(6,4,7,0),
                        take.value(5,5,5,0));
      applyViewToLayout(newLv.getId(),0,-2,
                        take.value(0,oldLv.getId(),0,-1),
                        take.value(6,4,7,0),
                        take.value(5,5,5,0));
      applyViewToLayout(sizeLv.getId(),0,-2,
                        take.value(0,newLv.getId(),0,-1),
                        take.value(6,4,7,0),
                        take.value(5,5,5,0));
      applyViewToLayout(md5Lv.getId(),0,-2,
                        take.value(0,sizeLv.getId(),0,-1),
                        take.value(6,4,7,0),
                        take.value(5,5,5,0));
      applyViewToLayout(dateLv.getId(),0,-2,
                        take.value(0,md5Lv.getId(),0,-1),
                        take.value(6,4,7,0),
                        take.value(5,5,5,0));
    }

    /**
     * One row with the label on the left and the value on the right, sharing the width by weight.
     */
    public class LineView extends ShadowLinearLayout {
      public LineView(Context cont,String label,String value) {
        super(cont);
        setOrientation(ShadowLinearLayout.HORIZONTAL);
        TextView leftView = new LabelView(cont);
        // Right-aligned so the label sits next to its value.
        leftView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        leftView.setTextColor(ThemeColors.LABEL_TEXT);
        leftView.getPaint().setFakeBoldText(true);
        leftView.setText(label);
        LinearLayout.LayoutParams leftParams = takeAllWarpLayout();
        // A width of 0 lets the weights split the row: 1.3 against 4 gives the label about 25% and
        // the value about 75%.
        leftParams.width = 0;
        leftParams.weight = 1.3f;
        addView(leftView,leftParams);
        TextView rightView = new LabelView(cont);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        rightView.setTextColor(Color.BLACK);
        rightView.setText(value);
        LinearLayout.LayoutParams rightParams = takeAllWarpLayout();
        rightParams.width = 0;
        rightParams.weight = 4f;
        addView(rightView,rightParams);
      }
    }

    /**
     * Base text view for the rows; LineView overrides its 16 dip size with 14 for labels and 12
     * for values.
     */
    public class LabelView extends ShadowOldTextView {
      public LabelView(Context cont) {
        super(cont);
        setPadding(5,5,5,5);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
      }
    }
  }
}
