/*
 * Checks two FsGet helpers under Robolectric. isWifiOrLte is fed contexts whose shadowed
 * ConnectivityManager reports chosen capabilities for the active network, and must give 1 for
 * Wi-Fi, 2 for cellular, 3 for another transport and 0 without a validated network.
 * checkTimeIntervalSecond is fed timestamps around the current clock, in both seconds and
 * milliseconds.
 */
package com.zensavan.fsk.met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.zensavan.fsk.api.ApiBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The network gate that every request passes (ApiBase.doResult, SysApi.doLogin) and the time
 * window a reply's timestamp must fall in (ApiObserver).
 */
@RunWith(RobolectricTestRunner.class)
public class FsGetTest {

    @Test
    public void onlyAValidatedNetworkCountsAndWifiComesFirst() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // Wi-Fi and cellular together still give 1, so Wi-Fi is tested first.
        assertEquals(1, FsGet.isWifiOrLte(withNetwork(manager, true, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR)));
        assertEquals(2, FsGet.isWifiOrLte(withNetwork(manager, true, NetworkCapabilities.TRANSPORT_CELLULAR)));
        assertEquals(3, FsGet.isWifiOrLte(withNetwork(manager, true, NetworkCapabilities.TRANSPORT_ETHERNET)));
        // Without NET_CAPABILITY_VALIDATED even Wi-Fi counts as no network.
        assertEquals(0, FsGet.isWifiOrLte(withNetwork(manager, false, NetworkCapabilities.TRANSPORT_WIFI)));
        // With no default network and no active network info left, the plain application context
        // must also give 0.
        shadowOf(manager).setDefaultNetworkActive(false);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, FsGet.isWifiOrLte(context));
        assertEquals(0, FsGet.isWifiOrLte(null));
    }

    @Test
    public void aReplyTimestampHoldsForThreeMinutesEitherWay() {
        // The clock is read once so every case measures from the same instant; dividing by 1000
        // gives the seconds form.
        long now = System.currentTimeMillis();
        assertTrue(FsGet.checkTimeIntervalSecond(now / 1000, ApiBase.VAL));
        // A millisecond value 170 s back passes too, so the method accepts either unit.
        assertTrue(FsGet.checkTimeIntervalSecond(now - 170_000L, ApiBase.VAL));
        assertTrue(FsGet.checkTimeIntervalSecond(now / 1000 + 170, ApiBase.VAL));
        // 170 s passes and 190 s fails on each side, so with ApiBase.VAL the bound lies between
        // them.
        assertFalse(FsGet.checkTimeIntervalSecond(now / 1000 - 190, ApiBase.VAL));
        assertFalse(FsGet.checkTimeIntervalSecond(now + 190_000L, ApiBase.VAL));
        // Whatever getLong gives for null falls outside the window.
        assertFalse(FsGet.checkTimeIntervalSecond(FsGet.getLong(null), ApiBase.VAL));
    }

    /**
     * Builds capabilities holding the given transports, adds VALIDATED only when asked, and sets
     * them on the manager's active network, replacing those of the previous call; the returned
     * application context reaches the same shadowed manager.
     */
    private static Context withNetwork(ConnectivityManager manager, boolean validated, int... transports) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) shadowOf(capabilities).addTransportType(transport);
        if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        return RuntimeEnvironment.getApplication();
    }
}
