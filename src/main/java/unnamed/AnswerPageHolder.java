package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybSumHelper;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The drill's question page: the question (subject, shown with the answer typed after it), the
 * next question, the question's seconds left and the mark (right, wrong, time out) over it.
 */
public final class AnswerPageHolder extends FsConsBoxLay {

    public Json subject;
    public Json nextSubject;
    /**
     * The drill's question type, for drawing the questions that follow.
     */
    public int type = -1;

    public final BaoTextView subjectText;
    public final BaoTextView nextSubjectText;
    public final BaoTextView countdownText;
    public final BaoImageView resultImage;
    public final PybPlayHelper player;

    public AnswerPageHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_ks_subs_bg);
        player = PybPlayHelper.getInstance(context);

        subjectText = new BaoTextView(context);
        subjectText.initText(36, OkColor.black, "", true, Gravity.CENTER);
        nextSubjectText = new BaoTextView(context);
        nextSubjectText.initText(18, OkColor.black, "", false, Gravity.CENTER);
        nextSubjectText.setBackgroundResource(R.drawable.com_velroren_pyb_ks_next_subs_bg);
        countdownText = new BaoTextView(context);
        countdownText.initText(20, OkColor.red, "", true, Gravity.CENTER);
        countdownText.setBackgroundResource(R.drawable.com_velroren_pyb_ks_clock_bg);
        resultImage = new BaoImageView(context);
        resultImage.setVisibility(View.GONE);

        int side = dms.getWidthOfValue(120);
        new Lay(side, side).atTop(0, dms.getErectOfValue(20)).atEnd(0, dms.getWidthOfValue(20)).ofViewToRoot(countdownText, this);
        new Lay(0, -2).atStart(0, 0).atTop(0, 0).atEnd(0, 0).atBottom(-nextSubjectText.getId(), 0).ofViewToRoot(subjectText, this);
        new Lay(0, -2).atStart(0, dms.getWidthOfValue(60)).atEnd(0, dms.getWidthOfValue(60)).atBottom(0, dms.getErectOfValue(20))
                .ofViewToRoot(nextSubjectText, this);
        new Lay(dms.getWidthOfValue(200), dms.getWidthOfValue(200)).atStart(0, 0).atTop(0, 0).atEnd(0, 0).atBottom(0, 0)
                .ofViewToRoot(resultImage, this);
    }

    /**
     * Hands the result of the shown question on (Go 3 right, 4 wrong, 5 time out, with its record)
     * and moves on: the next question comes onto the page (Data 1, which starts its clock) and a
     * new next question is drawn (Data 2).
     */
    public void next(int result, String answer, int state) {
        resultImage.setVisibility(View.GONE);
        Json record = new Json().addStr("sub", subject == null ? "" : subject.takStr("sub"))
                .addStr("ans", answer).addInt("state", state);
        AnswerRecord.model.getBao().setValue(new Result.Go<>(result, record));
        if (nextSubject != null) AnswerRecord.model.getBao().setValue(new Result.Data(1, nextSubject));
        AnswerRecord.model.getBao().setValue(new Result.Data(2, PybSumHelper.outSubject(Math.max(0, type))));
    }
}
