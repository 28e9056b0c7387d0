package unnamed;

import android.content.Context;
import android.view.View;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.alert.PybUpdatePop;
import com.velroren.pyb.net.ApiApkDownHelper;

/**
 * The download popup's button. Before the download it starts it (the apk goes to the app's file
 * folder under the name at the end of the update's "path"), with ResultRouter kind 11 following
 * its progress; once it is done, a tap posts the finished download again, which installs it.
 */
public final class DownClickListener implements View.OnClickListener {

    public final PybUpdatePop pop;
    public final UpdateProgressHolder holder;
    public final Context context;
    public final Json updateJson;

    public DownClickListener(PybUpdatePop pop, UpdateProgressHolder holder, Context context, Json updateJson) {
        this.pop = pop;
        this.holder = holder;
        this.context = context;
        this.updateJson = updateJson;
    }

    @Override
    public void onClick(View v) {
        if (PybUpdatePop.getDownCache() != null) {
            PybUpdatePop.model.getBao().postValue(PybUpdatePop.getDownCache());
            return;
        }
        ApiApkDownHelper helper = ApiApkDownHelper.getInstance();
        if (!helper.isDown.compareAndSet(false, true)) return;
        helper.model.getApis().observeForever(new ResultRouter(holder, 11));
        String path = holder.path == null ? "" : holder.path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        helper.downApk(updateJson, context, name.isEmpty() ? "pyb_update.apk" : name);
    }
}
