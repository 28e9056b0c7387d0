package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.zensavan.fsk.result.Result;

/**
 * Posts a Result.Go type to a model's LiveData (the zoo game's play request).
 */
public final class BaoCodeHelper {

    public static void sendCode(int type, MutableLiveData data) {
        data.postValue(new Result.Go<>(type));
    }
}
