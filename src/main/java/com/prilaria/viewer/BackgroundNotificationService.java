/*
 * Runs daily-notification scheduling in the background when work is enqueued, by calling
 * AdManager.scheduleDailyNotification with both flags true.
 */
package com.prilaria.viewer;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.prilaria.viewer.utils.AdManager;

public class BackgroundNotificationService extends JobIntentService {


    public static void enqueueWork(Context context, Intent work) {
        // Every enqueue for this service must use the same job ID, 1000.
        JobIntentService.enqueueWork(context, BackgroundNotificationService.class, 1000, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        AdManager.scheduleDailyNotification(this, true, true);
    }


}
