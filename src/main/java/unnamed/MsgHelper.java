package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.zensavan.fsk.result.Result;

/**
 * Posts codes to a screen's main LiveData: postCode sends a Result.Msg (login and purchase
 * results), post a Result.Go (the game's own steps such as 999, 852852852, 963963963).
 */
public final class MsgHelper {

    public static void postCode(int code, MutableLiveData data) {
        data.postValue(new Result.Msg(code));
    }

    public static void post(int type, MutableLiveData data) {
        data.postValue(new Result.Go<>(type));
    }
}
