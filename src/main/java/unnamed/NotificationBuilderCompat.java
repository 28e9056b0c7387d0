/*
 * Static pass-throughs to Notification.Builder. They construct a builder bound to a notification
 * channel id, set group alert behavior and colorization, and add a historic message to a
 * MessagingStyle.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilderCompat {

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int groupAlertBehavior) {
        builder.setGroupAlertBehavior(groupAlertBehavior);
    }

    public static void setColorized(Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }

    public static void addHistoricMessage(Notification.MessagingStyle style, Notification.MessagingStyle.Message historicMessage) {
        style.addHistoricMessage(historicMessage);
    }
}
