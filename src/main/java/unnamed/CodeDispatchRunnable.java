/*
 * Runnable that posts one fixed result code to a model's LiveData, picked by the code it was built
 * with. Codes 0 to 14 post OkText constants to ItemAdapter's model, 15 posts to GameBoardView's
 * model, and 17 and 18 post to ZoomLay's model, all through one BaoHelper.postCode call after the
 * switch. Code 16 returns without posting. Any other code resets AlertCheckButtonsLay's check text
 * instead.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.zensavan.fsk.api.AlertCheckButtonsLay;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.ui.game.ZoomGameActivity;

public final class CodeDispatchRunnable implements Runnable {
    /**
     * Fixed at construction; negative values and values above 18 take the default branch.
     */
    public final int code;

    public CodeDispatchRunnable(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        MutableLiveData bao;
        int resultCode;
        // Each posting case only sets bao and resultCode and breaks, so all of them share the
        // single post at the end, while the two cases that return skip it.
        switch (this.code) {
            case 0:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.data1;
                break;
            case 1:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.data2;
                break;
            case 2:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.data3;
                break;
            case 3:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.game1;
                break;
            case 4:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.game2;
                break;
            case 5:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.py1;
                break;
            case 6:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.py2;
                break;
            case 7:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.py3;
                break;
            case 8:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.sum1;
                break;
            case 9:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.sum2;
                break;
            case 10:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.tool1;
                break;
            case 11:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.tool2;
                break;
            case 12:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.tool3;
                break;
            case 13:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.tool4;
                break;
            case 14:
                bao = ItemAdapter.model.getBao();
                resultCode = OkText.buyBut;
                break;
            case 15:
                bao = GameBoardView.model.getBao();
                resultCode = 9982932;
                break;
            // Returns before the shared post, so this code posts nothing.
            case 16: {
                int flag = ZoomGameActivity.INIT_FLAG;
                return;
            }
            case 17:
                bao = ZoomLay.model.getBao();
                resultCode = 73478934;
                break;
            case 18:
                bao = ZoomLay.model.getBao();
                resultCode = 2942389;
                break;
            // Any code not matched above, including negatives, lands here and posts nothing.
            default:
                AlertCheckButtonsLay.resetCheckText();
                return;
        }
        // Reached only by cases that broke out of the switch, using the model and code they chose.
        BaoHelper.postCode(resultCode, bao);
    }
}
