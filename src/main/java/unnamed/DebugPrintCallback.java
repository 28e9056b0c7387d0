package unnamed;

import com.zensavan.fsk.result.Result;

/**
 * Print job events of the worksheet screen in debug builds (also logged), posted as Result.State to the
 * screen's model: 23543425 cancelled, 323434345 started, 24333333 failed, 25456442 done, 444545455
 * with the job state as result code.
 */
public final class DebugPrintCallback extends ReleasePrintCallback {

    @Override
    void post(Result.State state) {
        LogUtils.warn("print: " + state.getCode() + " " + state.getMsg() + " " + state.getResultCode());
        super.post(state);
    }
}
