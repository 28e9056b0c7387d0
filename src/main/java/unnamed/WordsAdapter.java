/*
 * Shows each Words entry as a WordDictInfoView card with a title and two sections filled from the
 * entry's Jin and Fan lists. Every text comes from format templates in the view's wordKeys array.
 * Each list is turned into numbered HTML, parsed into spans with tappable links, and then passed
 * through WordDictInfoView.replaceUrlSpans.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.ui.tool.WordDictInfoView;
import com.velroren.pyb.ui.tool.Words;

import java.util.ArrayList;
import java.util.List;

public final class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changes to this list reach the screen only after the matching RecyclerView notify call,
     * since getItemCount and binding read it directly.
     */
    public final ArrayList<Words> words;

    public WordsAdapter() {
        this.words = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordInfoHolder(new WordDictInfoView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WordInfoHolder wordInfoHolder = (WordInfoHolder) holder;
        WordDictInfoView item = wordInfoHolder.infoView;

        ItemBinding footItem = item.footerView;
        ItemBinding bodyItem = item.bodyView;
        // Indices used here: 0 title, 1 and 2 section labels, 3 to 5 the three lines of each
        // entry, 6 and 7 the texts shown when a list is empty.
        String[] key = item.wordKeys;

        Words word = words.get(position);
        // A null entry returns before anything is set, so the reused view keeps whatever it showed
        // for its previous position.
        if (word == null) return;

        // position % 2 gives levels 0 and 1 in turn, so the background can alternate between rows.
        item.getBackground().setLevel(position % 2);
        item.titleView.setText(String.format(key[0], word.getWord()));

        // body
        TextView label = bodyItem.label;
        TextView content = bodyItem.content;

        label.setText(String.format(key[1], word.getWord()));
        List<Words.Jin> jinList = word.getJin();
        if (jinList != null && !jinList.isEmpty()) {
            StringBuilder b = new StringBuilder();
            int sn = 1;
            for (Words.Jin jin : jinList) {
                // Each entry produces three lines. The first is key[3] wrapped in bold tags,
                // formatted with the running number sn and the word, so the first entry shows 1
                // with its word.
                b.append(String.format(BaoHelper.wrap(new StringBuilder("<B>"), key[3], "</B>"), sn, jin.getWord())).append("<br />");
                // The second line formats a template that BaoHelper.wrap builds from key[4] and an
                // anchor pattern. Argument 1 is the word, used as the link target; argument 2 is
                // the merged py values, shown in brackets.
                b.append(String.format(BaoHelper.wrap(new StringBuilder(), key[4], "<a href='%1$s'>[%2$s]</a>"), jin.getWord(), ShadowTxt.merge("", "", ",", jin.getPy()))).append("<br />");
                b.append(String.format(key[5], ShadowTxt.merge("", "", ",", jin.getSy()))).append("<br /><br />");
                sn++;
            }
            // From API 24, HtmlUtils.toSpanned does the parsing; older versions use the
            // single-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {
                content.setText(HtmlUtils.toSpanned(b.toString().trim()));
            } else {
                content.setText(Html.fromHtml(b.toString().trim()));
            }
            // LinkMovementMethod lets the parsed anchor links receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());

            // replaceUrlSpans returns null when there is nothing to replace; the parsed text is
            // then kept.
            SpannableStringBuilder replace = WordDictInfoView.replaceUrlSpans(content.getText());
            if (replace != null) {
                content.setText(replace);
            }
        } else {
            content.setText(String.format(key[6], word.getWord()));
        }

        // foot
        TextView footLabel = footItem.label;
        TextView foot = footItem.content;

        footLabel.setText(String.format(key[2], word.getWord()));
        List<Words.Fan> fanList = word.getFan();
        // Same three-line build as the body, using the Fan list and falling back to key[7] when it
        // is empty.
        if (fanList != null && !fanList.isEmpty()) {
            StringBuilder b = new StringBuilder();
            int sn = 1;
            for (Words.Fan fan : fanList) {
                b.append(String.format(BaoHelper.wrap(new StringBuilder("<B>"), key[3], "</B>"), sn, fan.getWord())).append("<br />");
                b.append(String.format(BaoHelper.wrap(new StringBuilder(), key[4], "<a href='%1$s'>[%2$s]</a>"), fan.getWord(), ShadowTxt.merge("", "", ",", fan.getPy()))).append("<br />");
                b.append(String.format(key[5], ShadowTxt.merge("", "", ",", fan.getSy()))).append("<br /><br />");
                sn++;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                foot.setText(HtmlUtils.toSpanned(b.toString().trim()));
            } else {
                foot.setText(Html.fromHtml(b.toString().trim()));
            }
            foot.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableStringBuilder replace = WordDictInfoView.replaceUrlSpans(foot.getText());
            if (replace != null) {
                foot.setText(replace);
            }
        } else {
            foot.setText(String.format(key[7], word.getWord()));
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }
}
