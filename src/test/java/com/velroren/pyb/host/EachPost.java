package com.velroren.pyb.host;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/**
 * The main thread's part in LiveData.postValue: each value posted from a worker runs as its own
 * message, as it comes. A device's main thread delivers the app's replies one by one as they
 * come; Robolectric's runs the app many times slower, and a value posted while it is still busy
 * would overwrite the one before it, not yet delivered (three dictionary replies, one shown; a
 * login's request state lost to the server's answer, and with it the answer's alert).
 */
@Implements(LiveData.class)
public final class EachPost {
    /**
     * The launcher's clock, which stands while the main thread works: each reply is taken up on it
     * as long after the reply before as it came after it (up to 100 ms), so that replies taken up
     * at one time do not start timers (the app's 2 s alerts) due at one time.
     */
    public static boolean paced;
    private static long lastAt, lastCame;

    @RealObject
    private LiveData<Object> live;

    @Implementation
    protected void postValue(Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // posted by the main thread itself: taken up after the message it is in, as on a device
            Shadow.directlyOn(live, LiveData.class, "postValue", ClassParameter.from(Object.class, value));
        } else {
            long came = System.nanoTime();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (paced) {
                    long at = lastAt + Math.min(100, Math.max(1, (came - lastCame) / 1_000_000));
                    long now = SystemClock.uptimeMillis();
                    if (at > now) ShadowSystemClock.advanceBy(Duration.ofMillis(at - now));
                    lastAt = SystemClock.uptimeMillis();
                    lastCame = came;
                }
                ReflectionHelpers.callInstanceMethod(live, "setValue", ClassParameter.from(Object.class, value));
            });
        }
    }
}
