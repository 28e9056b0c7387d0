package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.zensavan.fsk.call.FsWechatPayCall;
import com.velroren.pyb.wxapi.WXPayEntryActivity;

/**
 * Kind 24: WeChat Pay's answer, turned into the "wechat" bundle that ApiBuyReceiver reads (type 100
 * paid, -100 cancelled, -101 failed with code and text), and into the extras that the older
 * screens' ShadowBuyReceiver reads (resultCode the same, error and msg); the activity broadcasts it
 * when it ends.
 */
public final class AnimatorHolder implements FsWechatPayCall {

    public final WXPayEntryActivity activity;
    public final int kind;

    public AnimatorHolder(WXPayEntryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private Intent send(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("wechat", bundle);
        intent.putExtra("resultCode", bundle.getInt("type"));
        activity.pendingIntent = intent;
        return intent;
    }

    @Override
    public void onOk() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 100);
        send(bundle);
    }

    @Override
    public void onError(int errType, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", -101);
        bundle.putInt("code", errType);
        bundle.putString("error", errMsg);
        send(bundle).putExtra("error", errType).putExtra("msg", errMsg);
    }

    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", -100);
        send(bundle);
    }
}
