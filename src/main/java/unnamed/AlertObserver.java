/*
 * Routes each value an AiAlert posts to an action picked by kind, closing the alert where the
 * answer ends it. The three Object fields carry no fixed type: onChanged casts them per kind, so
 * first is the activity or the alert, and second and third are the alert, the result helper, the
 * activity or the two actions. The caller has to pass objects whose types match the kind, or the
 * cast fails when the first value arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.load.LoadActivity;
import com.velroren.pyb.ui.sys.WebActivity;

/**
 * Answers of an AiAlert, chosen by kind. 0: the launch consent dialog's buttons (1 agreed with the
 * box ticked, -1 not agreed); 1: a link tapped in that dialog's policy text; 2: the "no device"
 * ask (ok signs in again); 3: the purchase agreement ask (ok runs the first action, cancel the
 * second).
 */
public final class AlertObserver implements Observer<Object> {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * This form leaves third null; under the default kind a cancel then runs nothing, because a
     * null action is skipped.
     */
    public AlertObserver(Object first, Object second, int kind) {
        this(first, second, null, kind);
    }

    public AlertObserver(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onChanged(Object value) {
        // Every kind other than 0, 1 and 2 takes the default branch, so kind 3 and, say, kind 7
        // behave alike.
        switch (kind) {
            case 0: {
                LoadActivity activity = (LoadActivity) first;
                AiAlert alert = (AiAlert) second;
                // Values that are not Integer are ignored, and so is any code other than 1 or -1;
                // a 0, for example, leaves the dialog open and the app waiting.
                if (value instanceof Integer) {
                    int code = (Integer) value;
                    if (code == 1) {
                        alert.dis();
                        activity.initApp();
                    } else if (code == -1) {
                        alert.dis();
                        activity.finish();
                    }
                }
                break;
            }
            case 1: {
                Activity activity = (Activity) first;
                // The policy text's links are "agr" and "policy"; any other link opens as given.
                if (value instanceof Result.Data && ((Result.Data) value).getId() == AiAlert.ALERT_CONTENT_URL) {
                    String link = ((Result.Data) value).getMsg();
                    String url = "agr".equals(link) ? "https://app.example/help/agr/index.html"
                            : "policy".equals(link) ? "https://app.example/help/policy/index.html" : link;
                    Intent intent = new Intent();
                    intent.setClass(activity, WebActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
                break;
            }
            case 2: {
                AiAlert alert = (AiAlert) first;
                // Any Integer closes the alert, but only 1 goes on to the sign-in; a 0 just
                // dismisses it.
                if (value instanceof Integer) {
                    alert.dis();
                    if ((Integer) value == 1) {
                        take.showLogin((FsActivityResultHelper) second, (Activity) third);
                    }
                }
                break;
            }
            default: {
                AiAlert alert = (AiAlert) first;
                if (value instanceof Integer) {
                    alert.dis();
                    // A 1 picks second; any other integer, such as 0 or -1, picks third.
                    Runnable action = (Integer) value == 1 ? (Runnable) second : (Runnable) third;
                    if (action != null) {
                        action.run();
                    }
                }
                break;
            }
        }
    }
}
