// Stand-in for AndroidX Core NotificationCompat.Builder: fields set by the caller, built on the platform Notification.Builder.
package notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder {
    public final Notification notification = new Notification();
    /**
     * Title and text are stored as given, not cut to 5120 characters as
     * NotificationCompat.Builder's setters do; call limitLength for that.
     */
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public boolean silent;
    public String category;
    public PendingIntent contentIntent;
    private final Context context;
    private final String channelId;
    private int flags;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setFlag(int mask, boolean on) {
        flags = on ? flags | mask : flags & ~mask;
    }

    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public Notification build() {
        Notification built = new Notification.Builder(context, channelId).setSmallIcon(notification.icon)
                .setContentTitle(contentTitle).setContentText(contentText).setPriority(priority)
                .setCategory(category).setContentIntent(contentIntent).setSilent(silent).build();
        built.flags |= flags;
        return built;
    }
}
