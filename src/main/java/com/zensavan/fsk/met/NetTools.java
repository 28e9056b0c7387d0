package com.zensavan.fsk.met;

import android.content.Context;

/**
 * Whether FsNetReceiver may listen for the network broadcast: only inside the app's own package,
 * the same gate that FsNetWorkCallback.netRegister passes before it sends.
 */
public final class NetTools {
    public static boolean canListenNetwork(Context context) {
        return FsGet.isCheck(context);
    }
}
