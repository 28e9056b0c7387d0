package unnamed;

import android.content.Context;
import android.view.View;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.model.BaoModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state of an oral arithmetic drill: the question page, the time and score views, the counts
 * and the answered questions (drillRecord: "sub", "ans" as answered, "state" the mark's image).
 * model carries the drill's events (clock ticks, questions, answers, results).
 */
public final class AnswerRecord {

    /**
     * Reassigned on every construction.
     */
    public static BaoModel model;

    public final AnswerPageHolder pageHolder;
    public final MyTimeLay timeLay;
    public final ScoreLay scoreLay;
    /**
     * Seconds spent in the drill.
     */
    public final AtomicInteger elapsedCount = new AtomicInteger(0);
    public final AtomicInteger okCount = new AtomicInteger(0);
    public final AtomicInteger errCount = new AtomicInteger(0);
    public final AtomicInteger timeoutCount = new AtomicInteger(0);
    public final ArrayList<Json> drillRecord = new ArrayList<>();

    public AnswerRecord(Context context) {
        model = new BaoModel();
        pageHolder = new AnswerPageHolder(context);
        timeLay = new MyTimeLay(context);
        scoreLay = new ScoreLay(context);
    }

    /**
     * Ends the shown question's mark before the next question.
     */
    public void reset() {
        pageHolder.resultImage.setVisibility(View.GONE);
    }

    /**
     * A new drill of the type: counts, time and answered questions start over.
     */
    public void restart(int type) {
        reset();
        pageHolder.type = type;
        elapsedCount.set(0);
        okCount.set(0);
        errCount.set(0);
        timeoutCount.set(0);
        drillRecord.clear();
        timeLay.timeValue.setText("0");
        scoreLay.okText.setText("0");
        scoreLay.errText.setText("0");
        scoreLay.timeoutText.setText("0");
    }
}
