package config;

import com.velroren.pyb.BuildConfig;
import com.zensavan.fsk.net.FsNetWorkCallback;

/**
 * The action of the network-state broadcast: FsNetWorkCallback.notifyState sends the package name
 * followed by com_zensavan_net_STATE, and the package is the application id.
 */
public final class NetBroadcast {
    public static final String NET_CHANGE_ACTION = BuildConfig.APPLICATION_ID + FsNetWorkCallback.com_zensavan_net_STATE;
}
