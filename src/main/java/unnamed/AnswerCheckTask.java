package unnamed;

import com.velroren.pyb.R;

/**
 * Runs a moment after the drill's mark was shown for an answer (key): flag 0 a right answer (Go
 * 3), 1 a wrong one (Go 4); the drill then moves to the next question.
 */
public final class AnswerCheckTask implements Runnable {
    public final AnswerPageHolder holder;
    public final String key;
    public final int flag;

    public AnswerCheckTask(AnswerPageHolder holder, String key, int flag) {
        this.holder = holder;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (flag == 0) {
            holder.next(3, key, R.mipmap.correct);
        } else {
            holder.next(4, key, R.mipmap.error);
        }
    }
}
