package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.zensavan.fsk.result.Result;

/**
 * Posts a Result.Msg code (an activity result turned into a message) to a main LiveData.
 */
public final class ResultMsgHelper {

    public static void post(int code, MutableLiveData data) {
        data.postValue(new Result.Msg(code));
    }
}
