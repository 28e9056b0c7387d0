package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.zensavan.fsk.call.FsWechatPayCall;
import com.velroren.pyb.wxapi.WXPayEntryActivity;

/**
 * Kind 24: WeChat Pay's answer, turned into the "wechat" bundle that ApiBuyReceiver reads (type 100
 * paid, -100 cancelled, -101 failed with code and text); the activity broadcasts it when it ends.
 */
public final class AnimatorHolder implements FsWechatPayCall {

    public final WXPayEntryActivity activity;
    public final int kind;

    public AnimatorHolder(WXPayEntryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private void send(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("wechat", bundle);
        activity.pendingIntent = intent;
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
        send(bundle);
    }

    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", -100);
        send(bundle);
    }
}
