/*
 * Turns each Retrofit response for one ApiBase request into Result objects posted to the owner's
 * apiModel, all tagged with the type captured at construction. Subscribing posts a start state and
 * raises owner.loading. A successful body becomes a Result.Body carrying the server's timestamp,
 * nonce, signature and a freshness check. HTTP failures, read errors and stream errors become
 * states, and completion or an error lowers loading.
 */
package com.zensavan.fsk.api;

import androidx.annotation.NonNull;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.result.Result;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ApiObserver implements Observer {

    public final ApiBase owner;
    /**
     * The request's type, taken from owner.pendingType when the request is made.
     */
    public final int type;

    public ApiObserver(ApiBase owner) {
        this.owner = owner;
        this.type = owner.pendingType;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        owner.apiModel.getApis().postValue(new Result.State(type, ApiBase.start));
        owner.loading.compareAndSet(false, true);
    }

    @Override
    public void onNext(@NonNull Object response) {
        Response response1 = (Response) response;

        // Retrofit delivers non-2xx responses here, not to onError; these post net_exception and
        // leave the body unread.
        if (!response1.isSuccessful()) {
            owner.apiModel.getApis().postValue(new Result.State(type, ApiBase.net_exception));
            return;
        }

        try {
            ResponseBody body = (ResponseBody) response1.body();
            // A null body posts nothing for this response.
            if (body != null) {
                String resText = body.string();
                String time = response1.headers().get(ApiBase.TIMESTAMP);
                long date = FsGet.getLong(time);

                String nonce = response1.headers().get(ApiBase.NONCE);
                String sign = response1.headers().get(ApiBase.SIGNATURE);

                // check holds the result of testing the timestamp against ApiBase.VAL; the body is
                // posted either way, with check included.
                boolean check = FsGet.checkTimeIntervalSecond(date, ApiBase.VAL);

                Result.Body body1 = new Result.Body(type, time, nonce, resText, sign, check);
                owner.apiModel.getApis().postValue(body1);
            }
        } catch (IOException e) {
            owner.apiModel.getApis().postValue(new Result.State(type, e.toString(), ApiBase.exception));
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        owner.apiModel.getApis().postValue(new Result.State(type, e.toString(), ApiBase.net_exception));
        owner.loading.compareAndSet(true, false);
    }

    @Override
    public void onComplete() {
        owner.loading.compareAndSet(true, false);
    }
}
