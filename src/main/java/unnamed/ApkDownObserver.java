package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensavan.fsk.result.Result;
import com.velroren.pyb.net.ApiApkDownHelper;
import com.velroren.pyb.tools.PybImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Writes the downloaded apk into the app's file folder and reports on the helper's model: the size
 * (Down 343542 with the length), the bytes so far (Down 23435456, at most once per percent), the
 * finished file (Down 234354324 with the update json) or a failure (Down -134354543).
 */
public final class ApkDownObserver implements Observer<Response<ResponseBody>> {

    public final ApiApkDownHelper helper;
    public final Context context;
    public final String fileName;

    public ApkDownObserver(ApiApkDownHelper helper, Context context, String fileName) {
        this.helper = helper;
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * Delivered in order on the main thread (postValue would keep only the last of quick posts,
     * and the size has to arrive before the progress).
     */
    private void post(Result<?> result) {
        new Handler(Looper.getMainLooper()).post(() -> helper.model.getApis().setValue(result));
    }

    @Override
    public void onSubscribe(Disposable d) {
        post(new Result.Down(ApiApkDownHelper.DOWN_START));
    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            onError(new IOException("download failed: " + response.code()));
            return;
        }
        File file = PybImageHelper.getInstance(context).getFile(fileName);
        int total = (int) body.contentLength();
        post(new Result.Down(ApiApkDownHelper.DOWN_SIZE, total));
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            int done = 0;
            int lastPercent = -1;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = total > 0 ? (int) (done * 100L / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(new Result.Down(ApiApkDownHelper.DOWN_LEN, done));
                }
            }
        } catch (IOException e) {
            file.delete();
            onError(e);
            return;
        }
        helper.celDown();
        post(new Result.Down(ApiApkDownHelper.DOWN_OK, helper.getJson(), file));
    }

    @Override
    public void onError(Throwable e) {
        helper.celDown();
        post(new Result.Down(ApiApkDownHelper.DOWN_ERR));
    }

    @Override
    public void onComplete() {
    }
}
