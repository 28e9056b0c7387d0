package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Keyboard action of the idiom search field (kind 1): search, done or enter runs the search as the
 * query button would (its bounce, then the search).
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final IdiomSearchLay searchLay;
    public final int kind;

    public EditorActionListener(IdiomSearchLay searchLay, int kind) {
        this.searchLay = searchLay;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            searchLay.resultView.animator.start();
            return true;
        }
        return false;
    }
}
