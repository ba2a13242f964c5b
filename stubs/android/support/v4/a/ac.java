// Stand-in for the support library's NotificationCompat (short name ac); its builder c hands on
// to android.app.Notification.Builder and, on API 26+, posts through a notification channel.
package android.support.v4.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

public class ac {

    public static class c {
        private static final String CHANNEL_ID = "messages";
        private final Context context;
        private final Notification.Builder builder;
        private Uri sound;

        public c(Context context) {
            this.context = context;
            builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        }

        /** Small icon. */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Large icon. */
        public c a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Title. */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Auto-cancel on tap. */
        public c a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sound (the channel's sound on API 26+). */
        @SuppressWarnings("deprecation")
        public c a(Uri sound) {
            this.sound = sound;
            builder.setSound(sound);
            return this;
        }

        /** Content intent. */
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification, creating its channel first on API 26+. */
        public Notification a() {
            if (Build.VERSION.SDK_INT >= 26) {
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
