package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.met.FsPopWin;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.ui.game.ZooPop;
import com.velroren.pyb.ui.tool.IdiomDictPage;
import com.velroren.pyb.ui.tool.ToolPop;
import com.velroren.pyb.ui.tool.WordDictPage;

/**
 * Buttons of two popups, picked by the popup type and kind.
 * ToolPop (close icon of a dictionary page): kind 1 the idiom page, 2 the word page; both detach
 * the page's two observers (the network sound and the page model), cancel a pending sound request
 * and close the popup.
 * ZooPop: kind 0 the start button (posts ZOO_START), 1 the button of the wrong-answer alert (posts
 * ZOO_NEXT, the next question), 2 the stop button (posts ZOO_REPEAT, leave the round); each closes
 * the popup first.
 */
public final class PopClickListener implements View.OnClickListener {

    public final FsPopWin pop;
    public final Observer knowObserver;
    public final Observer valueObserver;
    public final int kind;

    public PopClickListener(ToolPop pop, Observer knowObserver, Observer valueObserver, int kind) {
        this.pop = pop;
        this.knowObserver = knowObserver;
        this.valueObserver = valueObserver;
        this.kind = kind;
    }

    public PopClickListener(ZooPop pop, int kind) {
        this.pop = pop;
        this.knowObserver = null;
        this.valueObserver = null;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (pop instanceof ZooPop) {
            pop.dis();
            switch (kind) {
                case 0:
                    ZooPop.model.getBao().postValue(new Result.Go(ZooPop.ZOO_START));
                    break;
                case 1:
                    ZooPop.model.getBao().postValue(new Result.Go(ZooPop.ZOO_NEXT));
                    break;
                default:
                    ZooPop.model.getBao().postValue(new Result.Go(ZooPop.ZOO_REPEAT));
                    break;
            }
            return;
        }
        if (knowObserver != null) {
            PybHttp.getInstance().baoModel.getBao().removeObserver(knowObserver);
        }
        if (valueObserver != null) {
            if (kind == 1 && IdiomDictPage.sharedModel != null) {
                IdiomDictPage.sharedModel.getBao().removeObserver(valueObserver);
            } else if (kind == 2 && WordDictPage.sharedModel != null) {
                WordDictPage.sharedModel.getBao().removeObserver(valueObserver);
            }
        }
        PybHttp.getInstance().clear();
        pop.dis();
    }
}
