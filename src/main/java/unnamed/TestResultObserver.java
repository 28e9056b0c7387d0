/*
 * Drives a listen-and-pick quiz on the test screen. The constructor ties the player's state to the
 * speaker gif and shows the score and a choose-a-type prompt; onChanged then routes each model
 * result. A test type fills letters and calls nextQuestion, which picks answer, puts it with
 * distinct other letters on the option buttons and reads it aloud. checkAnswer scores a choice
 * against answer, records it and calls nextQuestion again. answer and number carry state between
 * these calls, and nothing is asked before a type is chosen.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.ApiCodes;
import com.zensavan.fsk.met.FsPlayHelper;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.ShareHelper;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.py.PinYinTestActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Runs the pinyin test of PinYinTestActivity (kind 0, the only kind) on the screen's main model.
 * The account codes are handled as on the other screens (login again, purchase, no device). Go 35
 * leaves the screen, Go 36 shares it. A test kind (ResultListHolder.TEST_TYPE) starts a round of
 * that kind: a random letter is read aloud through playHelper and offered among four letters of
 * the same kind. An answer (TEST_ANSWER) is scored with a sound, counted on the activity and in
 * the test totals of pyb_sun_table, listed, and the next letter follows. TEST_REPLAY reads the
 * letter again. The player's state starts and stops the speaker gif.
 */
public final class TestResultObserver implements Observer<Result<?>> {

    public final int kind;
    public final PinYinTestActivity activity;
    public final ResultListHolder holder;
    public final DataSunTable table;
    public final FsPlayHelper playHelper;
    public final Random random = new Random();

    /**
     * Letters of the running test; empty before a test kind is chosen.
     */
    public final ArrayList<String> letters = new ArrayList<>();
    /**
     * answer is null until the first question, so earlier choices are ignored; number counts
     * questions asked and startTest does not reset it, so numbering runs on across type changes.
     */
    public String answer;
    public int number;

    public TestResultObserver(int kind, PinYinTestActivity activity, ResultListHolder holder,
                              DataSunTable table, FsPlayHelper playHelper) {
        this.kind = kind;
        this.activity = activity;
        this.holder = holder;
        this.table = table;
        this.playHelper = playHelper;
        // The speaker gif moves while the letter is read (state 432943 is FsPlayHelper.PLAY).
        playHelper.model.getToModel().observeForever(state -> {
            // Any other result, including non-State ones, stops the gif and rewinds it with
            // seekTo(1).
            if (state instanceof Result.State && ((Result.State) state).getCode() == FsPlayHelper.PLAY) {
                holder.speakerView.play();
            } else {
                holder.speakerView.stop();
                holder.speakerView.seekTo(1);
            }
        });
        // The score starts from the activity's counters, not from zero.
        showScore();
        holder.questionView.setText(R.string.com_velroren_pyb_sum_not_select_subject_type);
    }

    @Override
    public void onChanged(Result<?> result) {
        if (result instanceof Result.Msg) {
            int code = ((Result.Msg) result).getCode();
            // These codes end handling with no action.
            if (code == 834838392 || code == ApiCodes.postNoLink || code == 354545455
                    || code == 304588999 || code == 459234354) {
                return;
            }
            if (code == 94584959) {
                ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
            } else if (code == 83948394 || code == 309438499 || code == 2043049034) {
                // The refresh token is unregistered before the login or purchase prompt.
                activity.api.unRegisterRefreshToken();
                take.showLogin(activity.resultHelper, activity);
            } else if (code == 12341234) {
                activity.api.unRegisterRefreshToken();
                take.showBuy(activity.resultHelper, activity);
            } else if (code == 143434554 || code == 1203434839 || code == 134230450) {
                // These codes are only logged, with the code in the message.
                Bug.getInstance().e(activity.getApplicationContext(), "At share result code:" + code);
            }
        } else if (result instanceof Result.Go) {
            int type = ((Result.Go) result).getType();
            if (type == OkText.back) {
                if (activity.sharePopup.isShowing()) {
                    activity.sharePopup.dis();
                }
                // Playback stops before finish so the letter is not read after the screen closes.
                playHelper.stop();
                activity.api.unRegisterRefreshToken();
                activity.finish();
            } else if (type == OkText.share) {
                Json json = new Json()
                        .addStr("title", activity.getString(R.string.com_velroren_bao_app_share_py_test_title))
                        .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_py_test_des));
                activity.sharePopup.showShareAlert(holder, json);
            }
        } else if (result instanceof Result.Data) {
            Result.Data data = (Result.Data) result;
            if (data.getId() == ResultListHolder.TEST_TYPE) {
                // optInt gives 0 when type is missing, which starts an initials test.
                startTest(data.getJson().optInt("type"));
            } else if (data.getId() == ResultListHolder.TEST_ANSWER) {
                checkAnswer(data.getMsg());
            }
        } else if (result instanceof Result.Views) {
            if (((Result.Views) result).getId() == ResultListHolder.TEST_REPLAY) {
                readAnswer();
            }
        }
    }

    /**
     * type 0: the 23 initials of py_letter_list; 1: its 24 finals; 2: the whole syllables.
     */
    public final void startTest(int type) {
        // Cleared first so letters of an earlier type never mix in.
        letters.clear();
        String[] all = activity.getResources().getStringArray(R.array.py_letter_list);
        if (type == 0) {
            // The first 23 entries are taken as initials and the rest as finals; any type other
            // than 0 or 1 uses the whole-syllable array.
            letters.addAll(Arrays.asList(all).subList(0, 23));
        } else if (type == 1) {
            letters.addAll(Arrays.asList(all).subList(23, all.length));
        } else {
            letters.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.letter_study_yin_jie_arr)));
        }
        // Only the button at index type is selected; the rest are cleared.
        for (int i = 0; i < holder.typeButtons.length; i++) {
            holder.typeButtons[i].setSelected(i == type);
        }
        nextQuestion();
    }

    public final void nextQuestion() {
        // Options must be distinct, so with fewer letters than buttons the loop below could never
        // finish; the screen then keeps its old question.
        if (letters.size() < holder.optionButtons.length) return;
        // Drawn uniformly, so the same letter may come twice in a row.
        answer = letters.get(random.nextInt(letters.size()));
        number++;
        List<String> options = new ArrayList<>();
        options.add(answer);
        // Draws until there are enough distinct letters: with four buttons, answer plus three
        // others, with any repeat drawn again.
        while (options.size() < holder.optionButtons.length) {
            String other = letters.get(random.nextInt(letters.size()));
            if (!options.contains(other)) {
                options.add(other);
            }
        }
        // Without the shuffle, answer would always sit on the first button.
        Collections.shuffle(options, random);
        for (int i = 0; i < holder.optionButtons.length; i++) {
            holder.optionButtons[i].setText(options.get(i));
            holder.optionButtons[i].setVisibility(View.VISIBLE);
        }
        holder.speakerView.setVisibility(View.VISIBLE);
        // E.g. the third question reads "3. " followed by the reader title.
        holder.questionView.setText(number + ". " + activity.getString(R.string.com_velroren_pyb_study_py_reader_title));
        readAnswer();
    }

    public final void readAnswer() {
        int soundId = OkPlayZm.getInstance().takePyId(answer);
        // When takePyId returns 0 there is no sound, and the question shows silently.
        if (soundId != 0) {
            playHelper.play(soundId);
        }
    }

    public final void checkAnswer(String choice) {
        // A choice made before any question, or a null choice, is dropped unscored.
        if (answer == null || choice == null) return;
        boolean ok = answer.equals(choice);
        PybPlayHelper.getInstance(activity.getApplicationContext())
                .play(OkPlayZm.getInstance().takeSound(ok ? "yes" : "err"));
        if (ok) {
            activity.correctCount.incrementAndGet();
            // The stored total is read, then written back one higher.
            table.updateTestOk(table.getTestOk() + 1);
        } else {
            activity.wrongCount.incrementAndGet();
            table.updateTestError(table.getTestError() + 1);
        }
        // Inserted at index 0 so the newest answer heads the list.
        holder.adapter.items.add(0, new Json()
                .addInt("no", number)
                .addStr("letter", answer)
                .addStr("choice", choice)
                .addBool("ok", ok));
        holder.adapter.notifyDataSetChanged();
        showScore();
        // The next letter is asked only after the score and list are updated.
        nextQuestion();
    }

    public final void showScore() {
        String[] labels = activity.getResources().getStringArray(R.array.record_label);
        // record_label needs at least two entries, the first for correct and the second for wrong,
        // e.g. "<first> 5    <second> 2".
        holder.scoreView.setText(labels[0] + " " + activity.correctCount.get()
                + "    " + labels[1] + " " + activity.wrongCount.get());
        // The empty view shows only while no answer has been listed.
        holder.emptyView.setVisibility(holder.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
