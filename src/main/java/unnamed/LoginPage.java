/*
 * Builds the login screen in code: a GIF at the top, a check box labelled from an HTML string
 * resource, a bordered image button, and two centred text lines at the bottom. Views are chained
 * vertically with Lay constraints whose sizes and margins come from dms, each edge call taking 0
 * or a negated sibling id as its first argument. The image button gets a scale animator and a
 * ClickDispatcher of kind 7. The check box gets a shake animator whose listener wraps two
 * DelayedRunnable tasks of kinds 1 and 2.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.BodyToHtmlSpan;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.view.BaoCheckView;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

public final class LoginPage extends FsConsBoxLay {

    public final BodyToHtmlSpan htmlSpan;
    public final BaoCheckView checkView;
    public final BaoImageView imageView;

    public final ObjectAnimator loopAnimator;
    public final ObjectAnimator enterAnimator;


    public LoginPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_login);

        htmlSpan = new BodyToHtmlSpan();
        //动图
        BaoGifView baoGifView = new BaoGifView(context);
        baoGifView.loadIdAndPlay(R.raw.com_velroren_dq);

        //勾选框
        checkView = new BaoCheckView(context);
        // The box's own text is left empty; the label string is handed together with the check
        // view to htmlSpan on the next line.
        checkView.initBox(10, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        htmlSpan.appStringBuilder(getResources().getString(R.string.com_velroren_pyb_login_check_str), checkView);
        // 微信登录按钮
        imageView = new BaoImageView(context);
        // The picture is a raw resource passed through addBorder with 128, 1 and the sun3 colour.
        imageView.setImageDrawable(PybImageHelper.getInstance(context).addBorder(getResources(), PybImageHelper.getInstance(context).getRawId(R.raw.wechat_login_but), 128, 1, R.color.sun3));


        //icp
        BaoTextView icp = new BaoTextView(context);
        icp.initText(12, OkColor.black, R.string.icp, false, Gravity.CENTER);
        //主体方
        BaoTextView esr = new BaoTextView(context);
        esr.initText(12, OkColor.black, R.string.company, false, Gravity.CENTER);


        int goToWebWidth = dms.getWidthOfValue(400);
        int goToWebHeight = dms.getErectOfValue(30);


        // Both size arguments are goToWebWidth, so the GIF area is square; its bottom points at
        // the check view, whose top points back at the GIF, linking the two in the vertical chain.
        new Lay(goToWebWidth, goToWebWidth).atStart(0, 0).atTop(0, dms.getBarHeight()).atEnd(0, 0).atBottom(-checkView.getId(), 0).ofViewToRoot(baoGifView, this);
        // The side insets are twice dms.getLeft() and dms.getRight(), so the check row sits
        // further in from the edges than the list of other views.
        new Lay(0, -2).atStart(0, dms.getLeft() * 2).atTop(-baoGifView.getId(), dms.getErectOfValue(10)).atEnd(0, dms.getRight() * 2).atBottom(-imageView.getId(), 0).ofViewToRoot(checkView, this);

        int width = dms.getWidthOfValue(384);
        int height = dms.getErectOfValue(192);
        int margin = dms.getErectOfValue(100);
        // Built through LayFactory rather than new Lay; its top sits margin below the check view
        // and its bottom 30 scaled units above icp.
        LayFactory.create(width, height, 0, 0).atTop(-checkView.getId(), margin).atEnd(0, 0).atBottom(-icp.getId(), dms.getErectOfValue(30)).ofViewToRoot(imageView, this);
        // esr is anchored to the bottom at the navigation bar height, and icp stacks 5 scaled
        // units above it, so the two text lines are placed bottom-up.
        new Lay(-2).atStart(0, 0).atEnd(0, 0).atBottom(0, dms.getNavHeight()).ofViewToRoot(esr, this);
        new Lay(-2).atStart(0, 0).atEnd(0, 0).atBottom(-esr.getId(), dms.getErectOfValue(5)).ofViewToRoot(icp, this);

        int delay = 300;

        // Scales the image from 0.8 to 1.0, with 300 as toAnimator's second argument; the animator
        // is stored but not started in this constructor.
        enterAnimator = new PybAnm().atScaleXY(0.8f, 1.0f).initHolderArray().toAnimator(imageView, delay);


        imageView.setOnClickListener(new ClickDispatcher(this, 7));


        PybAnm pybAnm = new PybAnm();

        // Each axis ends at 0, so the check view settles back where the layout put it after moving
        // 10, -10 on X and 5, -5 on Y.
        loopAnimator = pybAnm
                .atTranslationX(10, -10, 0)
                .atTranslationY(5, -5, 0).initHolderArray().toAnimator(checkView, 1000);

        loopAnimator.addListener(new FsAnimatorCall5(new DelayedRunnable(this, 1), new DelayedRunnable(this, 2)));

    }


}
