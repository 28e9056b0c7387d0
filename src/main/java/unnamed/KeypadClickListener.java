/*
 * Handles one key of a calculator-style keypad on an AnswerView: each listener holds a fixed key
 * index and edits the view's answerText when clicked. Every branch turns the AnswerView's
 * clickability off before its edit and back on after it. The sign, zero and point keys inspect the
 * current text to avoid a repeated minus sign, a second decimal point or "00", while the digit
 * keys simply append.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.zensavan.small.ShadowTxt;

public final class KeypadClickListener implements View.OnClickListener {
    /**
     * Key position fixed at construction; the switch in onClick gives it its meaning.
     */
    public final int index;
    public final AnswerView calculator;

    public KeypadClickListener(AnswerView answerView, int index) {
        this.index = index;
        this.calculator = answerView;
    }

    // 0 clears, 1..7 type the digits 3..9, 8 sets the minus sign, 9 types zero,
    // 10 types the decimal point, 11 types 1 and any other index types 2.
    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                calculator.setClickable(false);
                calculator.answerText.setText("");
                calculator.setClickable(true);
                break;
            case 1:
                calculator.setClickable(false);
                calculator.answerText.append("3");
                calculator.setClickable(true);
                break;
            case 2:
                calculator.setClickable(false);
                calculator.answerText.append("4");
                calculator.setClickable(true);
                break;
            case 3:
                calculator.setClickable(false);
                calculator.answerText.append("5");
                calculator.setClickable(true);
                break;
            case 4:
                calculator.setClickable(false);
                calculator.answerText.append("6");
                calculator.setClickable(true);
                break;
            case 5:
                calculator.setClickable(false);
                calculator.answerText.append("7");
                calculator.setClickable(true);
                break;
            case 6:
                calculator.setClickable(false);
                calculator.answerText.append("8");
                calculator.setClickable(true);
                break;
            case 7:
                calculator.setClickable(false);
                calculator.answerText.append("9");
                calculator.setClickable(true);
                break;
            case 8: {
                calculator.setClickable(false);
                TextView answer = calculator.answerText;
                // Minus only ever adds a sign: empty text becomes "-" and "12" becomes "-12",
                // while text already starting with '-' is left alone, so a second press does not
                // remove the sign.
                if (ShadowTxt.checkStringIsNull(answer.getText().toString())) {
                    answer.setText("-");
                } else {
                    String string = answer.getText().toString();
                    if (string.charAt(0) != '-') {
                        answer.setText("-");
                        answer.append(string);
                    }
                }
                calculator.setClickable(true);
                break;
            }
            case 9: {
                calculator.setClickable(false);
                TextView answer = calculator.answerText;
                String string = answer.getText().toString();
                // Zero key: empty text becomes "0", a lone "-" becomes "-0.", and a lone "0" stays
                // as is; anything else gets "0" appended, so "5" becomes "50".
                if (ShadowTxt.checkStringIsNull(string)) {
                    answer.setText("0");
                } else if (string.equals("-")) {
                    answer.append("0.");
                } else if (!string.equals("0")) {
                    answer.append("0");
                }
                calculator.setClickable(true);
                break;
            }
            case 10: {
                calculator.setClickable(false);
                TextView answer = calculator.answerText;
                String string = answer.getText().toString();
                // Point key: empty text becomes "0.", "-" becomes "-0.", and "12" becomes "12.",
                // while text that already contains "." is unchanged.
                if (ShadowTxt.checkStringIsNull(string)) {
                    answer.append("0.");
                } else if (!string.contains(".")) {
                    if (!string.equals("-")) {
                        answer.append(".");
                    } else {
                        answer.append("0.");
                    }
                }
                calculator.setClickable(true);
                break;
            }
            case 11:
                calculator.setClickable(false);
                calculator.answerText.append("1");
                calculator.setClickable(true);
                break;
            default:
                calculator.setClickable(false);
                calculator.answerText.append("2");
                calculator.setClickable(true);
                break;
        }
    }
}
