package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybSumHelper;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoWinSpinnerView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The oral arithmetic drill, root view of KouSumDrillActivity: header (checkGroup: back 35, share
 * 36 on baoSource), the question type and start, the score and time, the question page and the
 * keypad. Each question has timer seconds (90); playTask starts its clock, which ticks State 55
 * into AnswerRecord.model, where ResultRouter kind 3 runs the drill. The send button posts the
 * answered questions (Arrays 233344445) for the shared sheet.
 */
public final class GameState extends FsConsBoxLay {

    /**
     * True once a drill was started; the keypad's OK key only answers while it is set.
     */
    public static boolean started;
    /**
     * Reassigned on every construction; the screen adds it to its main model.
     */
    public static BaoModel baoSource;

    public final BaoHeaderView checkGroup;
    public final BaoWinSpinnerView typeSpinner;
    public final BaoButton startBut;
    public final BaoButton shareBut;
    public final AnswerRecord answerRecord;
    public final AnswerView answerView;
    public final AtomicInteger timer = new AtomicInteger(90);
    public final TaskRunnable playTask;
    /**
     * The clock of the question on the page: one State 55 a second while the drill runs.
     */
    public final TaskRunnable clock;
    private final ResultRouter router;

    public GameState(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_ks_screen_bg);
        baoSource = new BaoModel();
        started = false;

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addBool("back", true).addBool("share", true)
                .addInt("title", R.string.com_velroren_pyb_ks_title).addInt("color", OkColor.black));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 6));

        String[] typeNames = getResources().getStringArray(R.array.sun_list_name);
        long[] typeValues = new long[typeNames.length];
        for (int i = 0; i < typeNames.length; i++) typeValues[i] = i;
        typeSpinner = new BaoWinSpinnerView(context);
        typeSpinner.init(16, OkColor.black, R.string.com_velroren_pyb_ks_type_title);
        typeSpinner.setBackgroundResource(R.drawable.com_velroren_pyb_ks_type_bg);
        typeSpinner.update(typeNames, typeValues);

        startBut = new BaoButton(context);
        startBut.initBut(18, OkColor.black, R.string.com_velroren_pyb_ks_start_but, Gravity.CENTER, true);
        startBut.setBackgroundResource(R.drawable.com_velroren_pyb_ks_out_subs_bg);
        startBut.setOnClickListener(view -> start());

        shareBut = new BaoButton(context);
        shareBut.initBut(16, OkColor.black, R.string.com_velroren_pyb_ks_to_wechat_but, Gravity.CENTER, false);
        shareBut.setOnClickListener(view -> share());

        answerRecord = new AnswerRecord(context);
        answerView = new AnswerView(context);
        playTask = new TaskRunnable(this, 2);
        clock = new TaskRunnable(this, 3);

        int left = dms.getLeft();
        int right = dms.getRight();
        int gap = dms.getErectOfValue(16);
        new Lay(0, -2).atStart(0, 0).atTop(0, dms.getBarHeight()).atEnd(0, 0).ofViewToRoot(checkGroup, this);
        new Lay(0, -2).atStart(0, left).atTop(-checkGroup.getId(), gap).atEnd(-startBut.getId(), gap).ofViewToRoot(typeSpinner, this);
        new Lay(dms.getWidthOfValue(220), -2).atTop(typeSpinner.getId(), 0).atBottom(typeSpinner.getId(), 0).atEnd(0, right)
                .ofViewToRoot(startBut, this);
        new Lay(0, -2).atStart(0, left).atTop(-typeSpinner.getId(), gap).atEnd(-answerRecord.timeLay.getId(), gap)
                .ofViewToRoot(answerRecord.scoreLay, this);
        new Lay(dms.getWidthOfValue(220), 0).atTop(answerRecord.scoreLay.getId(), 0).atBottom(answerRecord.scoreLay.getId(), 0)
                .atEnd(0, right).ofViewToRoot(answerRecord.timeLay, this);
        new Lay(0, dms.getErectOfValue(360)).atStart(0, left).atTop(-answerRecord.scoreLay.getId(), gap).atEnd(0, right)
                .ofViewToRoot(answerRecord.pageHolder, this);
        new Lay(0, -2).atStart(0, left).atEnd(0, right).atBottom(0, dms.getNavHeight()).ofViewToRoot(shareBut, this);
        new Lay(0, 0).atStart(0, left).atTop(-answerRecord.pageHolder.getId(), gap).atEnd(0, right)
                .atBottom(-shareBut.getId(), gap).ofViewToRoot(answerView, this);

        router = new ResultRouter(this, 3);
        AnswerRecord.model.getBao().observeForever(router);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnswerRecord.model.getBao().observeForever(router);
    }

    @Override
    protected void onDetachedFromWindow() {
        AnswerRecord.model.getBao().removeObserver(router);
        super.onDetachedFromWindow();
    }

    /**
     * Starts a drill of the chosen type: the counts start over and the first two questions are
     * drawn (Data 1 the page's question, which starts its clock, Data 2 the next one).
     */
    public void start() {
        int value = (int) typeSpinner.getValue();
        if (value == 0) {
            ApiToast.getInstance(getContext()).showTips(R.string.com_velroren_pyb_sum_not_select_subject_type);
            return;
        }
        int type = value - 1;
        answerRecord.restart(type);
        answerView.answerText.setText("");
        started = true;
        AnswerRecord.model.getBao().setValue(new Result.Data(1, PybSumHelper.outSubject(type)));
        AnswerRecord.model.getBao().setValue(new Result.Data(2, PybSumHelper.outSubject(type)));
    }

    /**
     * Hands the answered questions to the screen for the shared sheet; the sheet's layout knows
     * levels 0 to 8, so the mixed type uses the last one.
     */
    public void share() {
        if (answerRecord.drillRecord.isEmpty()) {
            ApiToast.getInstance(getContext()).showTips(R.string.com_velroren_pyb_ks_toast_zero_subs_tips);
            return;
        }
        int type = Math.max(0, answerRecord.pageHolder.type);
        String[] typeNames = getResources().getStringArray(R.array.sun_list_name);
        baoSource.getBao().setValue(new Result.Arrays(233344445, new ArrayList<>(answerRecord.drillRecord),
                Math.min(type, 8), typeNames[Math.min(type + 1, typeNames.length - 1)]));
    }
}
