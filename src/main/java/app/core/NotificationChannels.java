/*
 * Static helpers that each make a single platform call. They look up or create notification
 * channels, turn on lights, vibration and badges for a channel, and make a few unrelated calls on
 * Configuration, Canvas and the StrictMode thread policy builder. Every channel created here uses
 * high importance except the fallback channel, which uses default importance.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;

public abstract class NotificationChannels {

    public static void noop() {}

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        // Returns null when no channel with this id has been registered.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String channelName) {
        // The id must match the one used in getAvailabilityChannel.
        return new NotificationChannel("com.google.android.gms.availability", channelName, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * The channel takes effect only once it is passed to
     * NotificationManager.createNotificationChannel; building the object alone registers nothing.
     */
    public static NotificationChannel createChannel(String id, CharSequence name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableLightsOn(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static void enableVibrationOn(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static void enableBadgeOn(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    public static void setColorMode(Configuration configuration, int i) {
        // The value is stored as given, with no check on its range.
        configuration.colorMode = i;
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * Its importance is one step lower than the other channels built here, so these notifications
     * are delivered less prominently.
     */
    public static NotificationChannel createFallbackChannel(String channelName) {
        return new NotificationChannel("fcm_fallback_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
