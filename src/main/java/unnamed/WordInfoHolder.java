package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velroren.pyb.ui.tool.WordDictInfoView;

/**
 * Holder of one word card of WordsAdapter; the card spans the list width.
 */
public final class WordInfoHolder extends RecyclerView.ViewHolder {

    public final WordDictInfoView infoView;

    public WordInfoHolder(WordDictInfoView infoView) {
        super(infoView);
        infoView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.infoView = infoView;
    }
}
