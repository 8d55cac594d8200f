/*
 * Receives a scheduled broadcast and hands straight to AdManager.showNotification with the
 * receiving context.
 */
package com.prilaria.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilaria.viewer.utils.AdManager;

public class ScheduleNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdManager.showNotification(context);
    }
}
