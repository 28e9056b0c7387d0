/*
 * Forwards each Result posted on the observed model to CheckApi.dispatchResult, together with the
 * context and activity given at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.CheckApi;
import com.zensavan.fsk.result.Result;

/**
 * Kind 0 (CheckApi.registerRefreshToken): every result of the receiver's model goes to
 * dispatchResult.
 */
public final class ResultObserver implements Observer<Result<?>> {
    public final CheckApi api;
    public final Context context;
    public final Activity activity;
    public final int kind;

    public ResultObserver(CheckApi api, Context context, Activity activity, int kind) {
        this.api = api;
        this.context = context;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Result<?> result) {
        // The switch has only a default branch, so every kind, not just 0, takes this path.
        switch (this.kind) {
            default:
                api.dispatchResult(context, activity, result);
                break;
        }
    }
}
