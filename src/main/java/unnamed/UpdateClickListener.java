package unnamed;

import android.view.View;

import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.alert.PybUpdatePop;

/**
 * The update popup's download button: the popup closes and Down 123789 with the update json asks
 * the screen to open the download popup.
 */
public final class UpdateClickListener implements View.OnClickListener {

    public final PybUpdatePop pop;
    public final AnimHolder holder;
    public final Json updateJson;
    public final int kind;

    public UpdateClickListener(PybUpdatePop pop, AnimHolder holder, Json updateJson, int kind) {
        this.pop = pop;
        this.holder = holder;
        this.updateJson = updateJson;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        v.setClickable(false);
        pop.dis();
        PybUpdatePop.model.getBao().postValue(new Result.Down(123789, updateJson));
    }
}
