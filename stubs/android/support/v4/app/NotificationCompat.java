// Stand-in for the support library's NotificationCompat; its Builder hands on to
// android.app.Notification.Builder and, on API 26+, posts through a notification channel.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {

    public static class Builder {
        private static final String CHANNEL_ID = "messages";
        private final Context context;
        private final Notification.Builder builder;
        private Uri sound;

        public Builder(Context context) {
            this.context = context;
            // On API 26+ every notification goes to the fixed "messages" channel, while the
            // library's one-argument Builder sets no channel at all.
            builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sound (the channel's sound on API 26+). */
        @SuppressWarnings("deprecation")
        public Builder setSound(Uri sound) {
            this.sound = sound;
            builder.setSound(sound);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification, creating its channel first on API 26+. */
        public Notification build() {
            if (Build.VERSION.SDK_INT >= 26) {
                // Creating the channel here is an addition, since the library's builder never
                // creates channels; once the channel exists, a sound given to later builders is
                // not applied to it.
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Messages",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    if (sound != null)
                        channel.setSound(sound, new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                    manager.createNotificationChannel(channel);
                }
            }
            return builder.build();
        }
    }
}
