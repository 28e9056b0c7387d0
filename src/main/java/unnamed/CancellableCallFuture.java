/*
 * A CompletableFuture tied to a Retrofit Call, so that cancelling the future with interruption
 * also cancels the HTTP call.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

import retrofit2.Call;

public final class CancellableCallFuture extends CompletableFuture {
    public final Call call;

    public CancellableCallFuture(Call call) {
        this.call = call;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Without interruption, only the future is cancelled and the call keeps running.
        if (mayInterruptIfRunning) {
            this.call.cancel();
        }

        return super.cancel(mayInterruptIfRunning);
    }
}
