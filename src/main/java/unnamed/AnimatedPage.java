package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoTextView;

/**
 * One row of "my pinyin": the character with its pinyin, and a delete button. A tap on the text
 * bounces it (ClickAction kind 0) and, when the bounce ends, speaks it (DispatchTask kind 21); the
 * delete button posts the row's payload ({id, key, py}) for the delete confirmation (ClickAction
 * kind 1).
 */
public final class AnimatedPage extends FsConsBoxLay {

    public final BaoTextView textView;
    public final BaoButton deleteButton;
    public final ObjectAnimator animator;
    public Json payload;

    public AnimatedPage(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.com_velroren_bao_data_pyn_bg);

        textView = new BaoTextView(context);
        textView.setBackgroundResource(R.drawable.com_velroren_bao_data_pyn_pos_bg);
        textView.initText(24, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);

        deleteButton = new BaoButton(context);
        deleteButton.setBackgroundResource(R.drawable.com_velroren_bao_data_list_but_del);
        deleteButton.initBut(16, OkColor.white, R.string.com_velroren_bao_data_del_but, Gravity.CENTER, false);

        int side = dms.getWidthOfValue(30);
        int gap = dms.getErectOfValue(15);
        new Lay(-2, -2)
                .atEnd(0, side)
                .atTop(0, gap)
                .atBottom(0, gap)
                .ofViewToRoot(deleteButton, this);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .atEnd(-deleteButton.getId(), side)
                .atBottom(0, gap)
                .ofViewToRoot(textView, this);

        animator = new PybAnm()
                .atScaleXY(0.9f, 1f)
                .initHolderArray().toAnimator(textView, 300);
        animator.addListener(new FsAnimatorCall5(null, new DispatchTask(this, context, 21)));

        textView.setOnClickListener(new ClickAction(this, 0));
        deleteButton.setOnClickListener(new ClickAction(this, 1));
    }

    /**
     * Shows a pinyin record {id, key, py} in this row.
     */
    public final void bind(Json json) {
        payload = json;
        textView.setText(json.optString("key") + "    " + json.optString("py"));
    }
}
