package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorEndCall;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Home row "user": the member's icon, name, membership type, time left and, for a plain member,
 * the arrow to the VIP offer. A tap scales the row (ClickDispatcher kind 9) and then opens the
 * purchase screen (home code 14).
 */
public final class UserItemView extends FsConsBoxLay {

    public final BaoImageView iconView;
    public final BaoTextView nameView, typeView, timeView;
    public final BaoImageView badgeView;
    public final String[] typeNames;
    public final ObjectAnimator animator;

    public UserItemView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_list_bg_two);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        typeNames = getResources().getStringArray(R.array.user_sort_list_vip);

        iconView = new BaoImageView(context);
        nameView = new BaoTextView(context);
        nameView.initText(20, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
        typeView = new BaoTextView(context);
        typeView.initText(16, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        timeView = new BaoTextView(context);
        timeView.initText(14, OkColor.black, "", false, Gravity.END | Gravity.CENTER_VERTICAL);
        badgeView = new BaoImageView(context);
        badgeView.setImageResource(R.mipmap.next);

        int gap = dms.getWidthOfValue(30);
        int icon = dms.getWidthOfValue(160);
        new Lay(icon, icon).atStart(0, gap).atTop(0, gap).atBottom(0, gap).ofViewToRoot(iconView, this);
        new Lay(0, -2).atStart(-iconView.getId(), gap).atTop(iconView.getId(), 0).atEnd(-badgeView.getId(), gap)
                .atBottom(-typeView.getId(), 0).atVerticalChainOfPacked().ofViewToRoot(nameView, this);
        new Lay(0, -2).atStart(-iconView.getId(), gap).atTop(-nameView.getId(), dms.getErectOfValue(10)).atEnd(-timeView.getId(), gap)
                .atBottom(iconView.getId(), 0).ofViewToRoot(typeView, this);
        new Lay(-2).atTop(typeView.getId(), 0).atEnd(0, gap).atBottom(typeView.getId(), 0).ofViewToRoot(timeView, this);
        new Lay(dms.getWidthOfValue(64)).atTop(nameView.getId(), 0).atEnd(0, gap).atBottom(nameView.getId(), 0).ofViewToRoot(badgeView, this);

        animator = take.getButAnimator(this, 300);
        animator.addListener(new FsAnimatorEndCall(new CodeDispatchRunnable(14)));
        setOnClickListener(new ClickDispatcher(this, 9));
    }
}
