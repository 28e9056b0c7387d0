package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.zensavan.fsk.call.FsWechatCall;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.wxapi.WXEntryActivity;

/**
 * WeChat's answer to a login or a share, turned into the "wechat" bundle that ApiBuyReceiver reads
 * (type 200 with the auth code, 201 shared, -200 cancelled, -202 failed), and into the extras that
 * the older screens' ShadowBuyReceiver reads (resultCode the same, code/lang/country, type); the
 * activity broadcasts it as it finishes.
 */
public final class ActivityRespCallback implements FsWechatCall {

    public final WXEntryActivity activity;

    public ActivityRespCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    private Intent send(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("wechat", bundle);
        intent.putExtra("resultCode", bundle.getInt("type"));
        activity.pendingIntent = intent;
        return intent;
    }

    @Override
    public void onResultCode(String code, String lang, String country) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 200);
        bundle.putString("res", new Json().addStr("ticket", code).addStr("lang", lang == null ? "" : lang)
                .addStr("country", country == null ? "" : country).toString());
        send(bundle).putExtra("code", code).putExtra("lang", lang).putExtra("country", country);
    }

    @Override
    public void onError(int type, int errCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", -202);
        bundle.putInt("error", type);
        send(bundle).putExtra("type", type);
    }

    @Override
    public void onOk(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 201);
        send(bundle);
    }

    @Override
    public void onCancel(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", -200);
        bundle.putInt("cel", type);
        send(bundle).putExtra("type", type);
    }
}
