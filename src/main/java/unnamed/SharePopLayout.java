/*
 * Builds the share panel: two square image buttons side by side near the top and a wide cancel
 * button at the bottom. Taps start only each button's 300 ms animator through ButtonAnimatorClick.
 * The share or close itself happens in listeners the popup owner adds to the public animators, so
 * a button does nothing beyond its animation until those are attached.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.view.BaoImageView;

/**
 * The share popup's panel: WeChat chat and WeChat moments buttons side by side over the cancel
 * button. Each tap runs the button's animator (wechatView, friendView, cancelView), whose
 * listeners do the share or close the popup.
 */
public final class SharePopLayout extends FsConsBoxLay {

    /**
     * Public so the owning popup can add the end listeners that act on each tap.
     */
    public final ObjectAnimator wechatView, friendView, cancelView;

    public SharePopLayout(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_bao_share_alert_from);
        BaoImageView wechat = new BaoImageView(context);
        wechat.setImageBitmap(wechat.getRawId(R.raw.com_velroren_bao_share_alert_wechat_but));
        // Fixed spoken labels for accessibility services, set as literal text rather than string
        // resources.
        wechat.setContentDescription("微信好友");
        BaoImageView friend = new BaoImageView(context);
        friend.setImageBitmap(friend.getRawId(R.raw.com_velroren_bao_share_alert_wechat_friend_but));
        friend.setContentDescription("朋友圈");
        BaoImageView cancel = new BaoImageView(context);
        cancel.setImageBitmap(cancel.getRawId(R.raw.com_velroren_bao_share_alert_cancel_but));
        cancel.setContentDescription("取消");

        int size = dms.getWidthOfValue(200);
        // The first button runs from the parent start to the second button, in a spread chain. The
        // second button takes the first one's id unnegated for its top, so both share one row.
        new Lay(size, size).atStart(0, 0).atTop(0, dms.getErectOfValue(80)).atEnd(-friend.getId(), 0)
                .atHorizontalChainOfSpread().ofViewToRoot(wechat, this);
        new Lay(size, size).atStart(-wechat.getId(), 0).atTop(wechat.getId(), 0).atEnd(0, 0).ofViewToRoot(friend, this);
        // The cancel button is centered between both parent edges and kept 60 above the bottom.
        new Lay(dms.getWidthOfValue(480), dms.getErectOfValue(120)).atStart(0, 0).atEnd(0, 0)
                .atBottom(0, dms.getErectOfValue(60)).ofViewToRoot(cancel, this);

        // Each animator belongs to its own image view and lasts 300 ms.
        wechatView = take.getButAnimator(wechat, 300);
        friendView = take.getButAnimator(friend, 300);
        cancelView = take.getButAnimator(cancel, 300);
        wechat.setOnClickListener(new TitleItemView.ButtonAnimatorClick(wechatView));
        friend.setOnClickListener(new TitleItemView.ButtonAnimatorClick(friendView));
        cancel.setOnClickListener(new TitleItemView.ButtonAnimatorClick(cancelView));
    }
}
