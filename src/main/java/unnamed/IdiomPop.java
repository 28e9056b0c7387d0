/*
 * Lays out the popup as one top-to-bottom chain: title image, tip text, a fixed-height idiom list
 * and an OK image. The tip text and the list's data start empty; tipsView and adapter are public
 * so they can be filled from outside. A tap on the OK image disables it and runs the shrink
 * animation.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The idiom game's level-passed popup: title, a tip with the number of idioms, their list and a
 * button. The button plays animator (the popup shrinking away); its end is the popup's close.
 */
public final class IdiomPop extends FsConsBoxLay {

    /**
     * Starts with empty text.
     */
    public final BaoTextView tipsView;
    /**
     * Its words list starts empty, so the list shows no rows until words are added and the adapter
     * is notified.
     */
    public final IdiomListAdapter adapter;
    public final BaoImageView okBut;
    public final ObjectAnimator animator;

    public IdiomPop(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_pyb_game_alert_form);

        BaoImageView title = new BaoImageView(context);
        title.setImageBitmap(getRawId(R.raw.com_velroren_bao_game_level_ok_title));
        tipsView = new BaoTextView(context);
        tipsView.initText(16, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);

        adapter = new IdiomListAdapter();
        BaoRecyclerView list = new BaoRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        okBut = new BaoImageView(context);
        okBut.setImageBitmap(getRawId(R.raw.com_velroren_bao_game_level_ok_but));

        // Shared by the tip and the list so both match in width; margin is their start and end
        // inset.
        int width = dms.getWidthOfValue(900);
        int margin = dms.getWidthOfValue(60);
        new Lay(dms.getWidthOfValue(500), dms.getErectOfValue(120)).atStart(0, 0).atTop(0, dms.getErectOfValue(40)).atEnd(0, 0)
                .ofViewToRoot(title, this);
        new Lay(width, -2).atStart(0, margin).atTop(-title.getId(), dms.getErectOfValue(20)).atEnd(0, margin).ofViewToRoot(tipsView, this);
        // The fixed height means a long idiom list scrolls inside this box instead of making the
        // popup taller.
        new Lay(width, dms.getErectOfValue(600)).atStart(0, margin).atTop(-tipsView.getId(), dms.getErectOfValue(10)).atEnd(0, margin)
                .ofViewToRoot(list, this);
        // The bottom constraint ends the vertical chain, so the popup's height is the sum of these
        // sizes and gaps.
        new Lay(dms.getWidthOfValue(300), dms.getErectOfValue(120)).atStart(0, 0).atTop(-list.getId(), dms.getErectOfValue(20))
                .atEnd(0, 0).atBottom(0, dms.getErectOfValue(40)).ofViewToRoot(okBut, this);

        // Scales the whole popup from full size down to 0.01 over 300 ms.
        animator = new PybAnm().atScaleXY(1f, 0.01f).initHolderArray().toAnimator(this, 300);
        okBut.setOnClickListener(view -> {
            // Turning off clicks before the start means a second tap cannot start the animator
            // again while it runs.
            view.setClickable(false);
            animator.start();
        });
    }
}
