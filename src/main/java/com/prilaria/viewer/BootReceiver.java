/*
 * Forwards the received broadcast to BackgroundNotificationService, reusing its intent with the
 * target class replaced, so the scheduling runs outside the receiver.
 */
package com.prilaria.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, BackgroundNotificationService.class);
        BackgroundNotificationService.enqueueWork(context, intent);
    }
}
