package unnamed;

import android.content.ComponentName;
import android.support.v4.app.INotificationSideChannel;

import java.util.ArrayDeque;

/**
 * Holds the state kept for one notification side-channel component: its name, the bound interface,
 * whether it is bound, a retry counter and a queue of pending tasks.
 */
public final class SideChannelRecord {
    public final ComponentName componentName;
    public INotificationSideChannel sideChannel;

    public int retryCount = 0;
    public final ArrayDeque pendingTasks = new ArrayDeque();

    public boolean bound = false;

    public SideChannelRecord(ComponentName componentName) {
        this.componentName = componentName;
    }
}
