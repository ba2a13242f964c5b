// Stands in for the push messaging service (a service not rebuilt here): a plain service; the push
// host hands each message to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with each message received. */
    public void onMessageReceived(RemoteMessage message) {
    }
}
