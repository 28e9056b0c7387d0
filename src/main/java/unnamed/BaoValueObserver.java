package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.result.Result;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.view.BaoGifView;

/**
 * Watches a dictionary popup page's model. kind 0 (idiom page): a tap on the speaker (Views
 * 2133455, the idiom as title) bounces the speaker gif once and asks PybHttp for the idiom's
 * pronunciation page, which BaoObserver then plays. kind 1 (word page): Data 413546677 speaks its
 * text.
 */
public final class BaoValueObserver implements Observer<Result<?>> {

    public final int kind;

    public BaoValueObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(Result<?> result) {
        switch (kind) {
            case 0:
                if (result instanceof Result.Views) {
                    Result.Views views = (Result.Views) result;
                    if (views.getId() == 2133455) {
                        View view = views.getView();
                        if (view instanceof BaoGifView) {
                            ((BaoGifView) view).playOne();
                        }
                        String idiom = views.getTitle();
                        if (idiom != null && !idiom.isEmpty()) {
                            PybHttp.getInstance().httpGetIdiom(idiom);
                        }
                    }
                }
                break;
            default:
                if (result instanceof Result.Data) {
                    Result.Data data = (Result.Data) result;
                    if (data.getId() == 413546677 && PybTts.instance != null) {
                        PybTts.instance.speakStr(data.getMsg());
                    }
                }
                break;
        }
    }
}
