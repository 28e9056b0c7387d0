package unnamed;

import androidx.core.location.LocationListenerCompat;

/**
 * A location listener registration (DispatchTask kinds 12 and 13, a copy of androidx's
 * LocationListenerTransport): listenerHolder is the live registration, null once it was removed,
 * and listener the app's listener it delivers to.
 */
public final class LocationHolder {

    public volatile LocationHolder listenerHolder;
    public final LocationListenerCompat listener;

    public LocationHolder(LocationListenerCompat listener) {
        this.listener = listener;
        this.listenerHolder = this;
    }
}
