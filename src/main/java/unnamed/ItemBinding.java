/*
 * Stacks a full-width bold label over a content text that is inset on both sides, for the sections
 * of the word cards. Only kind changes behaviour, deciding whether the content reacts to links;
 * the layout is the same for every kind.
 */
package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

/**
 * A label line above a content text, used in the word cards (near-synonyms, antonyms). kind 1 is
 * the word card row: its content may hold links, so it gets a LinkMovementMethod.
 */
public final class ItemBinding extends FsConsBoxLay {

    public final int kind;
    public final BaoTextView label;
    public final BaoTextView content;

    public ItemBinding(Context context, int kind) {
        super(context);
        this.kind = kind;

        label = new BaoTextView(context);
        label.setBackgroundResource(R.drawable.com_velroren_pyb_word_list_info_title_bg);
        label.initText(20, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);

        content = new BaoTextView(context);
        content.initText(16, OkColor.black, "", false, Gravity.START | Gravity.TOP);
        // LinkMovementMethod makes clickable spans in the content respond to taps; any other kind
        // leaves the content as plain text.
        if (kind == 1) {
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // gap, 10 height units, sits between the label and the content and again below the
        // content; the content also has 20-unit side insets, while the label spans edge to edge.
        int gap = dms.getErectOfValue(10);
        new Lay(0, -2)
                .atStart(0, 0)
                .atTop(0, 0)
                .atEnd(0, 0)
                .atBottom(-content.getId(), 0)
                .ofViewToRoot(label, this);
        new Lay(0, -2)
                .atStart(0, dms.getWidthOfValue(20))
                .atTop(-label.getId(), gap)
                .atEnd(0, dms.getWidthOfValue(20))
                .atBottom(0, gap)
                .ofViewToRoot(content, this);
    }
}
