/*
 * Receives Firebase Cloud Messaging pushes but takes no action: both the data-payload and the
 * notification checks have empty bodies.
 */
package com.evvezo.wordtet;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage.getData().size() > 0) {}
        if(remoteMessage.getNotification() != null) {}
    }

}
