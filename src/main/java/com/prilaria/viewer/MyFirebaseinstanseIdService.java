package com.prilaria.viewer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseinstanseIdService extends FirebaseMessagingService {
    @Override
    public void k(String s) {
        super.k(s);
        String token = FirebaseInstanceId.getInstance().c();
        sendTokenToServer(token);
    }

    private void sendTokenToServer(String token) {
    }
}
