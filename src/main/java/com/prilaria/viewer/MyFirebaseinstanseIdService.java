/*
 * Receives new Firebase messaging tokens and passes a token to sendTokenToServer. That token is
 * fetched from FirebaseInstanceId rather than taken from the callback argument.
 */
package com.prilaria.viewer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseinstanseIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        String token = FirebaseInstanceId.getInstance().getToken();
        sendTokenToServer(token);
    }

    private void sendTokenToServer(String token) {
    }
}
