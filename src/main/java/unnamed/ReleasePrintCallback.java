package unnamed;

import com.zensavan.fsk.call.OnPrintCallback;
import com.zensavan.fsk.result.Result;
import com.zensavan.fsk.met.FsPrintTools;

/**
 * Print job events of the worksheet screen in release builds, posted as Result.State to the
 * screen's model: 23543425 cancelled, 323434345 started, 24333333 failed, 25456442 done, 444545455
 * with the job state as result code.
 */
public class ReleasePrintCallback implements OnPrintCallback {

    void post(Result.State state) {
        PrintOutPopup.baoSource.getBao().postValue(state);
    }

    @Override
    public void onCancel(String id) {
        post(new Result.State(FsPrintTools.PRINT_CANCEL, id));
    }

    @Override
    public void onError(String id) {
        post(new Result.State(FsPrintTools.PRINT_ERROR, id));
    }

    @Override
    public void onFinish(String id) {
        post(new Result.State(FsPrintTools.PRINT_FINISH, id));
    }

    @Override
    public void onOk(String id) {
        post(new Result.State(FsPrintTools.PRINT_FINISH, id));
    }

    @Override
    public void onStart(String id) {
        post(new Result.State(FsPrintTools.PRINT_START, id));
    }

    @Override
    public void onState(int state) {
        post(new Result.State(FsPrintTools.PRINT_STATE, state));
    }
}
