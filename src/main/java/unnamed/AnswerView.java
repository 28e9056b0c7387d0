package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoTextView;

/**
 * The drill's keypad: the answer being typed (answerText) over four rows of keys, digits, minus,
 * decimal point, clear and the OK key, which hands the answer on.
 */
public final class AnswerView extends FsConsBoxLay {

    public final BaoTextView answerText;

    /**
     * Key labels by KeypadClickListener index (0 clear, 1 to 7 the digits 3 to 9, 8 minus, 9 zero,
     * 10 point, 11 and 12 the digits 1 and 2), in keypad order, row by row; -1 is the OK key.
     */
    public static final int[] KEYS = {11, 12, 1, 0, 2, 3, 4, 8, 5, 6, 7, 10, 9, -1};
    public static final String[] LABELS = {"1", "2", "3", null, "4", "5", "6", "-", "7", "8", "9", ".", "0", null};

    public AnswerView(Context context) {
        super(context);

        answerText = new BaoTextView(context);
        answerText.initText(28, OkColor.black, "", true, Gravity.CENTER);
        answerText.setBackgroundResource(R.drawable.com_velroren_pyb_ks_times_bg);
        new Lay(0, dms.getErectOfValue(110)).atStart(0, 0).atTop(0, 0).atEnd(0, 0).ofViewToRoot(answerText, this);

        int gap = dms.getWidthOfValue(16);
        int width = (dms.getScreenWidth() - dms.getLeft() - dms.getRight() - gap * 3) / 4;
        int height = dms.getErectOfValue(110);
        for (int i = 0; i < KEYS.length; i++) {
            BaoButton key = new BaoButton(context);
            int row = i / 4;
            int column = i % 4;
            int keyWidth = width;
            if (KEYS[i] == 0) {
                key.initBut(18, OkColor.black, R.string.com_velroren_pyb_ks_clear_but_title, Gravity.CENTER, true);
                key.setOnClickListener(new KeypadClickListener(this, 0));
            } else if (KEYS[i] == -1) {
                // The OK key fills the rest of the last row.
                keyWidth = width * 3 + gap * 2;
                key.initBut(18, OkColor.black, R.string.com_velroren_pyb_ks_ok_but_title, Gravity.CENTER, true);
                key.setOnClickListener(new ActionClickListener(this, context, 2));
            } else {
                key.initBut(22, OkColor.black, LABELS[i], Gravity.CENTER, true);
                key.setOnClickListener(new KeypadClickListener(this, KEYS[i]));
            }
            new Lay(keyWidth, height).atStart(0, column * (width + gap))
                    .atTop(-answerText.getId(), gap + row * (height + gap)).ofViewToRoot(key, this);
        }
    }
}
