/*
 * Builds the update panel from a background image, three empty text views and two image buttons,
 * placed with Lay constraints whose sizes dms scales from design units. The fields are public: the
 * caller fills in the texts and attaches the button listeners. The constructor creates no
 * listeners itself; the only behaviour it wires up is the close button's animator, built last.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The update popup's panel: new version, size and change log, with the close and download
 * buttons. animator is the close button's press animation.
 */
public final class AnimHolder extends FsConsBoxLay {

    public final BaoTextView verText, sizeText, logText;
    public final BaoImageView cancelButton, okButton;
    public final ObjectAnimator animator;

    public AnimHolder(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_bao_update_from);
        verText = new BaoTextView(context);
        verText.initText(20, OkColor.black, "", true, Gravity.CENTER);
        sizeText = new BaoTextView(context);
        sizeText.initText(16, OkColor.black, "", false, Gravity.CENTER);
        logText = new BaoTextView(context);
        logText.initText(16, OkColor.black, "", false, Gravity.START | Gravity.TOP);
        cancelButton = new BaoImageView(context);
        cancelButton.setImageBitmap(cancelButton.getRawId(R.raw.com_velroren_bao_update_from_close_but));
        cancelButton.setContentDescription(getResources().getString(R.string.com_velroren_bao_update_cel_but));
        okButton = new BaoImageView(context);
        okButton.setImageBitmap(okButton.getRawId(R.raw.com_velroren_bao_update_from_down_but));
        okButton.setContentDescription(getResources().getString(R.string.com_velroren_bao_update_down_but));

        // side is the horizontal margin, 60 width units; but is the button height, 120 height
        // units.
        int side = dms.getWidthOfValue(60);
        int but = dms.getErectOfValue(120);
        // Vertical chain: verText sits 260 height units below the top, sizeText 10 below verText,
        // then logText 20 below sizeText.
        new Lay(-2).atStart(0, 0).atTop(0, dms.getErectOfValue(260)).atEnd(0, 0).ofViewToRoot(verText, this);
        new Lay(-2).atStart(0, 0).atTop(-verText.getId(), dms.getErectOfValue(10)).atEnd(0, 0).ofViewToRoot(sizeText, this);
        // With both sizes 0, logText stretches between sizeText and okButton inside the side
        // margins, so a long change log only gets the space left over.
        new Lay(0, 0).atStart(0, side).atTop(-sizeText.getId(), dms.getErectOfValue(20)).atEnd(0, side)
                .atBottom(-okButton.getId(), dms.getErectOfValue(20)).ofViewToRoot(logText, this);
        // The two buttons name each other's ids and carry equal weights of 1f, so they split the
        // row between the side margins, 40 units above the bottom.
        new Lay(0, but).atStart(0, side).atEnd(-okButton.getId(), side).atBottom(0, dms.getErectOfValue(40))
                .atHorizontalWeight(1f).ofViewToRoot(cancelButton, this);
        new Lay(0, but).atStart(-cancelButton.getId(), 0).atEnd(0, side).atBottom(0, dms.getErectOfValue(40))
                .atHorizontalWeight(1f).ofViewToRoot(okButton, this);
        // Built after cancelButton has been placed, with the same 300 that ActionButton passes to
        // getButAnimator.
        animator = take.getButAnimator(cancelButton, 300);
    }
}
