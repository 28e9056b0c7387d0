/*
 * Watches connectivity through ConnectivityManager and turns changes into a broadcast carrying an
 * integer code in the "type" extra. The codes are 0 when no validated network remains, 2 for
 * Wi-Fi, 3 for cellular and 4 for any other validated transport. At registration the code is the
 * FsGet.isWifiOrLte result plus one. netRegister must run first, because it registers this
 * callback and sends that initial code. The last code sent is kept so a repeat is not broadcast
 * again. When a network is lost, passToOther replays another validated network as a capability
 * change before falling back to code 0.
 */
package com.zensavan.fsk.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.zensavan.fsk.met.FsGet;

import java.lang.ref.WeakReference;

public class FsNetWorkCallback extends ConnectivityManager.NetworkCallback {
    //状态变化的意图filter
    public static String com_zensavan_net_STATE = "_action_broadcast_state";

    public final WeakReference<Context> contextRef;

    public NetworkRequest request;
    /**
     * Holds the last code broadcast. It starts at -1, so the first notifyState call always differs
     * from it and is sent.
     */
    public int state;

    public FsNetWorkCallback(Context context) {
        this.state = -1;
        contextRef = new WeakReference<>(context);
    }

    public final void notifyState(int code) {
        if (state != code) {
            Context context = contextRef.get();
            if (context != null) {
                Intent intent = new Intent();
                // The action is the package name plus the suffix that FsReceiver also passes with
                // its action text. setPackage limits delivery to this app.
                intent.setAction(context.getPackageName() + com_zensavan_net_STATE);
                intent.setPackage(context.getPackageName());
                intent.putExtra("type", code);
                context.sendBroadcast(intent);
                // state is updated only after a send. If the context has been collected, the same
                // code is tried again on the next change.
                state = code;
            }
        }
    }

    public void netRegister() {
        Context context = contextRef.get();
        if (FsGet.isCheck(context)) {
            request = new NetworkRequest.Builder().build();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                manager.registerNetworkCallback(request, this);
            }
            notifyState(FsGet.isWifiOrLte(context) + 1);
        }
    }

    //有新的网络可用
    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
    }

    //内置为给定网络的移动网络或Wi-Fi 访问设置了限制
    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        super.onBlockedStatusChanged(network, blocked);
    }

    //将被告知网络的能力发生了变化
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        //根据网络能力发送状态广播
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                notifyState(2);
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                notifyState(3);
            } else {
                notifyState(4);
            }
        }
    }

    //LinkProperties 对象中包含的有关网络连接的信息发生了变化
    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
    }

    //网络即将断开
    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }

    //网络断开
    @Override
    public void onLost(Network network) {
        super.onLost(network);
        // If the context is gone, passToOther returns false and notifyState(0) also finds no
        // context, so nothing is sent.
        if (!passToOther(contextRef.get(), network, this)) {
            notifyState(0);
        }
    }

    /**
     * Hands callback the first validated network other than lost, as a change of capabilities;
     * false when none is left.
     */
    public static boolean passToOther(Context context, Network lost, ConnectivityManager.NetworkCallback callback) {
        // Returns on the first match in getAllNetworks order, so when two validated networks
        // remain only the first is reported.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            for (Network other : manager.getAllNetworks()) {
                if (other.equals(lost)) {
                    continue;
                }
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(other);
                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    callback.onCapabilitiesChanged(other, capabilities);
                    return true;
                }
            }
        }
        return false;
    }

    //请求的网络不可用
    @Override
    public void onUnavailable() {
        super.onUnavailable();
    }
}
