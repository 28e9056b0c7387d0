package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zensavan.fsk.result.Result;

/**
 * Link of a word card (its href is the word itself): a tap asks the word dictionary screen to look
 * that word up (Data 345452534, handled by ResultRouter), instead of opening a browser. Nothing
 * happens while no word dictionary screen has been built.
 */
public final class UrlClickSpan extends ClickableSpan {

    public final String url;

    public UrlClickSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (WordDictModel.sharedModel != null) {
            WordDictModel.sharedModel.getBao().postValue(new Result.Data(345452534, url));
        }
    }
}
