package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.zensavan.fsk.result.Result;

/**
 * Posts a Result.Msg code to a screen's main LiveData (the login and purchase result codes).
 */
public final class Messager {

    public static void send(int code, MutableLiveData data) {
        data.postValue(new Result.Msg(code));
    }
}
