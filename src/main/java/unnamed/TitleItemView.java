package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorEndCall;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.FsDms;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Home row "pinyin": a title over three banner buttons (basics, test, study). A tap scales the
 * button and then posts its home code through CodeDispatchRunnable.
 */
public final class TitleItemView extends FsConsBoxLay {

    public static final int VIEW_ID = 2;

    public final BaoTextView titleView;
    public final BaoImageView firstButton, secondButton, thirdButton;

    public TitleItemView(Context context) {
        super(context);
        titleView = new BaoTextView(context);
        firstButton = new BaoImageView(context);
        secondButton = new BaoImageView(context);
        thirdButton = new BaoImageView(context);
        layoutRow(this, dms, titleView, new BaoImageView[]{firstButton, secondButton, thirdButton}, new int[]{5, 6, 7});
    }

    /**
     * Lays out a home row: the title on top, the buttons side by side below it with equal widths,
     * each posting codes[i] when its tap animation ends. The other home rows use it too.
     */
    public static void layoutRow(FsConsBoxLay row, FsDms dms, BaoTextView title, BaoImageView[] buttons, int[] codes) {
        row.setBackgroundResource(R.drawable.com_velroren_pyb_list_bg_one);
        row.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        title.initText(20, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
        int gap = dms.getWidthOfValue(20);
        int height = dms.getErectOfValue(buttons.length > 3 ? 180 : 240);
        new Lay(0, -2).atStart(0, gap).atTop(0, gap).atEnd(0, gap).ofViewToRoot(title, row);
        for (int i = 0; i < buttons.length; i++) {
            BaoImageView button = buttons[i];
            Lay lay = new Lay(0, height);
            lay.atStart(i == 0 ? 0 : -buttons[i - 1].getId(), gap)
                    .atTop(-title.getId(), gap)
                    .atEnd(i == buttons.length - 1 ? 0 : -buttons[i + 1].getId(), i == buttons.length - 1 ? gap : 0)
                    .atBottom(0, gap)
                    .atHorizontalWeight(1f);
            lay.ofViewToRoot(button, row);
            ObjectAnimator animator = take.getButAnimator(button, 300);
            animator.addListener(new FsAnimatorEndCall(new CodeDispatchRunnable(codes[i])));
            button.setOnClickListener(new ButtonAnimatorClick(animator));
        }
    }

    /**
     * Starts the button's animator; its end posts the button's code.
     */
    public static final class ButtonAnimatorClick implements View.OnClickListener {
        public final ObjectAnimator animator;

        public ButtonAnimatorClick(ObjectAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onClick(View v) {
            animator.start();
        }
    }
}
