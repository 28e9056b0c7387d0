/*
 * Static pass-throughs that read the GNSS hardware model name, the GNSS hardware year and the
 * location-enabled state from a LocationManager, adding no checks of their own.
 */
package unnamed;

import android.location.LocationManager;

public abstract class LocationHelper {

    public static String getGnssHardwareModel(LocationManager locationManager) {
        return locationManager.getGnssHardwareModelName();
    }

    public static int getGnssYearOfHardware(LocationManager locationManager) {
        return locationManager.getGnssYearOfHardware();
    }

    public static boolean isLocationEnabled(LocationManager locationManager) {
        return locationManager.isLocationEnabled();
    }
}
