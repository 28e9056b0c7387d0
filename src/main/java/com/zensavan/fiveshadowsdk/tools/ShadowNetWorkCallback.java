/*
 * Watches system network changes through ConnectivityManager and rebroadcasts them inside the app
 * as an integer type: 1 for Wi-Fi, 2 for cellular, 3 for another validated transport, 0 when
 * connectivity is lost. register must be called before any events arrive, and it also sends the
 * current state from sys.isWifiOrLteConnected. send removes repeats through lastType, so
 * ShadowNetReceiver gets a broadcast only when the type changes. The overrides other than
 * onCapabilitiesChanged and onLost only forward to the superclass.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import com.zensavan.fsk.net.FsNetWorkCallback;

import java.lang.ref.WeakReference;

public class ShadowNetWorkCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Starts at -1, so the first send of any other type always broadcasts.
     */
    private int lastType = -1;
    private final WeakReference<Context> context;
    /**
     * Shared with ShadowNetReceiver, which filters on this action.
     */
    protected static String com_zensavan_net_STATE = "com_zensavan_net_STATE";
    private NetworkRequest request;

    public ShadowNetWorkCallback(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    private void send(int network) {
        if (lastType != network) {
            Context c = context.get();
            if (null != c) {
                Intent intent = new Intent();
                intent.setAction(com_zensavan_net_STATE);
                // Setting the package keeps the broadcast within this app and matches the package
                // check in ShadowNetReceiver.
                intent.setPackage(c.getPackageName());
                intent.putExtra("type", network);
                c.sendBroadcast(intent);
                // lastType changes only after a broadcast went out; with the context gone the type
                // is not recorded, so the same type is tried again on the next event.
                lastType = network;
            }
        }
    }


    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
    }

    @Override
    public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
        super.onBlockedStatusChanged(network, blocked);
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Only validated networks are reported; a connected network without validation produces no
        // broadcast here.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                send(1);
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                send(2);
            } else {
                send(3);
            }
        }
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
    }

    @Override
    public void onLosing(@NonNull Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        // 0 is sent only when no other validated network is left.
        if (!FsNetWorkCallback.passToOther(context.get(), network, this)) {
            send(0);
        }
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
    }

    public void register() {
        Context c = context.get();
        if (null != c && sys.checkContextInfo(c)) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // A NetworkRequest from a builder with no added settings; it is kept in the field.
            request = builder.build();
            ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager) {
                connectivityManager.registerNetworkCallback(request, this);
            }
            send(sys.isWifiOrLteConnected(c));
        }
    }
}
