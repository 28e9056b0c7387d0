package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * A picture with a line of text under it. Kind 3 shows an animation (the zoo game's start and
 * stop buttons), any other kind a still image (home rows of an unknown holder).
 */
public final class GridItemView extends FsConsBoxLay {

    public final View contentView;
    public final BaoTextView textView;

    public GridItemView(Context context, int kind) {
        super(context);
        contentView = kind == 3 ? new BaoGifView(context) : new BaoImageView(context);
        textView = new BaoTextView(context);
        textView.initText(16, OkColor.black, "", false, Gravity.CENTER);
        new Lay(-2).atStart(0, 0).atTop(0, 0).atEnd(0, 0).atBottom(-textView.getId(), 0).ofViewToRoot(contentView, this);
        new Lay(-2).atStart(0, 0).atTop(-contentView.getId(), 0).atEnd(0, 0).atBottom(0, 0).ofViewToRoot(textView, this);
    }

    /**
     * Shows the item's "title" (a string resource) and "icon" (a raw image), where present.
     */
    public static void bind(GridItemView view, Json json) {
        if (json == null) return;
        if (json.check("title")) view.textView.setText(json.takeInt("title"));
        if (json.check("icon") && view.contentView instanceof BaoImageView) {
            BaoImageView image = (BaoImageView) view.contentView;
            image.setImageBitmap(image.getRawId(json.takeInt("icon")));
        }
    }
}
