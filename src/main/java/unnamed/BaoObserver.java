package unnamed;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.result.Result;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybPlayHelper;

import java.lang.ref.WeakReference;

/**
 * Watches PybHttp's results while a dictionary popup is open (kind 1 the idiom page, 2 the word
 * page). A fetched pronunciation page (Msg PybHttp.HTTP_BODY) is searched for its mp3 address,
 * which is played.
 */
public final class BaoObserver implements Observer<Result<?>> {

    public final WeakReference<Context> contextRef;
    public final int kind;
    public BaoObserver(Context context, int kind) {
        this.contextRef = new WeakReference<>(context);
        this.kind = kind;
    }

    @Override
    public void onChanged(Result<?> result) {
        Context context = contextRef.get();
        if (context == null || !(result instanceof Result.Msg)) return;
        Result.Msg msg = (Result.Msg) result;
        if (msg.getCode() != PybHttp.HTTP_BODY) return;
        String mp3 = PybHttp.getChenYuPinYin(msg.getMsg());
        if (mp3 != null && !mp3.isEmpty()) {
            PybPlayHelper.getInstance(context).initHttpPlayer(mp3);
        }
    }
}
