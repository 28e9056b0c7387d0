/*
 * Fetches an image URL through DownServer on RxJava's io scheduler and passes the whole body, as a
 * byte array, to a DownloadCallback. A shared instance is available from getInstance. Only the
 * success path reaches the callback: non-success responses, read failures and stream errors are
 * dropped without notice.
 */
package com.velroren.pyb.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velroren.pyb.call.DownloadCallback;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class IconDown {
    /**
     * Static, so the first context passed to getInstance is kept for the life of the process;
     * volatile lets the double-checked locking publish a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile IconDown iconDown;
    private final Context context;
    private final DownServer server;
    public IconDown(Context context){
        server = new ShadowServerNet().create(DownServer.class);
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their context; the public constructor can
     * still create separate instances.
     */
    public static IconDown getInstance(Context context){
        if(null == iconDown){
            synchronized(IconDown.class) {
                if(null == iconDown){
                    iconDown = new IconDown(context);
                }
            }
        }
        return iconDown;
    }
    public void down(String url, final DownloadCallback downCallback){
        server.downImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse == null){
                            return;
                        }
                        if (responseBodyResponse.isSuccessful()){
                            try {
                                // bytes() reads the full body into memory, and onSuccess then runs
                                // on the io thread, not the main thread.
                                byte[] bytes = responseBodyResponse.body().bytes();
                                downCallback.onSuccess(bytes);
                            } catch (IOException | NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
