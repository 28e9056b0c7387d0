package unnamed;

import android.view.View;

import com.zensavan.fsk.result.Result;
import com.velroren.pyb.call.OkText;

/**
 * Buttons of the character dictionary page. kind 0: the header (back posts Go 35, share Go 36 to
 * DictQueryView.model). kind 1: the query button, which runs the query of its query box
 * (DispatchTask kind 7). kind 2: the clear button, which empties the input field.
 */
public final class DictClickListener implements View.OnClickListener {

    public final DictQueryView page;
    public final int kind;

    public DictClickListener(DictQueryView page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                int but = page.header.checkBut(v);
                if (but > 0) {
                    DictQueryView.model.getBao().postValue(new Result.Go(but == 1 ? OkText.back : OkText.share));
                }
                break;
            }
            case 1: {
                // The button sits in the query box, which is not kept as a field of the page.
                QueryBoxView box = (QueryBoxView) v.getParent();
                v.setClickable(false);
                new DispatchTask(box, v.getContext(), 7).run();
                v.setClickable(true);
                break;
            }
            default: {
                QueryBoxView box = (QueryBoxView) v.getParent();
                box.editView.setText("");
                break;
            }
        }
    }
}
