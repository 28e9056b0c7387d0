package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * FsReceiver.register from API 33, where a receiver must say whether other apps may reach it. The
 * app's broadcasts come from its own package only, so the receiver is not exported.
 */
public final class ReceiverHelper {
    public static Intent registerReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        return activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
