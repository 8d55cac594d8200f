/*
 * Checks the app's three notification paths under Robolectric: the daily reminder alarm that
 * MainActivity sets, the job that sets that alarm again after boot, and push messages turned into
 * notifications. Every assertion reads the shadow AlarmManager, NotificationManager or
 * JobScheduler of the one test Application. A notification posted in one step is therefore the one
 * found at index 0 in the next step. freshApp resets static state around each test, so ads or
 * remote values left by other classes don't reach the activities started here.
 */
package com.prilaria.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.prilaria.viewer.ui.MainActivity;
import com.prilaria.viewer.ui.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Rule
    public final TestRule freshApp = TestSupport.freshApp();
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification, String key) {
        // Bundle.getCharSequence gives null for an absent key, so a notification without that
        // title or text fails here with NullPointerException rather than with an assertion
        // message.
        return notification.extras.getCharSequence(key).toString();
    }

    /** The daily alarm for ScheduleNotificationReceiver, checked. */
    private ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        // peekNextScheduledAlarm leaves the alarm in place, so the caller can still fire it; null
        // means nothing was scheduled at all.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The saved intent of the alarm's PendingIntent names the component it will broadcast to,
        // which must be the reminder receiver.
        assertEquals(ScheduleNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void mainActivitySetsTheDailyReminderThatPostsANotification() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarm();
        // The first trigger must lie after now, so the reminder comes at its set time and not as
        // soon as MainActivity is set up.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // fireAlarm sends the alarm's broadcast, and idling the main looper delivers it before the
        // posted notification is read.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = notifications().get(0);
        assertEquals("daily_reminder", reminder.getChannelId());
        assertEquals(app.getString(R.string.app_name), text(reminder, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_text), text(reminder, Notification.EXTRA_TEXT));
        // The reminder's tap opens the splash screen, so the app starts from its normal entry and
        // not straight into MainActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootEnqueuesTheServiceThatSetsTheAlarmAgain() {
        // The broadcast reaches whatever receiver the manifest registers for boot; idling delivers
        // it before the job queue is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // Exactly one pending job: a second enqueue for the same boot would fail this.
        assertEquals(1, jobs.size());
        assertEquals(BackgroundNotificationService.class.getName(), jobs.get(0).getService().getClassName());

        // The queued job is only inspected and never run by the scheduler here. The test builds
        // the service, calls onHandleWork itself, and dailyAlarm then checks that the alarm it
        // sets has the same interval, type and receiver.
        BackgroundNotificationService service = Robolectric.buildService(BackgroundNotificationService.class).create().get();
        service.onHandleWork(new Intent(Intent.ACTION_BOOT_COMPLETED));
        dailyAlarm();
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensMainActivity() {
        Bundle message = new Bundle();
        // Keys with the "gcm.notification." prefix give the RemoteMessage a notification payload,
        // and its body becomes the notification text.
        message.putString("gcm.notification.body", "New documents are supported");
        MyFirebaseMessengingService messaging = Robolectric.buildService(MyFirebaseMessengingService.class).create().get();
        messaging.onMessageReceived(new RemoteMessage(message));

        Notification push = notifications().get(0);
        // On a channel of its own, without which Android 8 and later drop it.
        assertEquals("push_messages", push.getChannelId());
        assertEquals(app.getString(R.string.push_channel),
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("push_messages").getName());
        assertEquals(app.getString(R.string.app_name), text(push, Notification.EXTRA_TITLE));
        assertEquals("New documents are supported", text(push, Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());
        // A data-only message has nothing to show.
        Bundle data = new Bundle();
        data.putString("folder", "Docs");
        messaging.onMessageReceived(new RemoteMessage(data));
        // Still one notification: the data-only message added nothing to the list.
        assertEquals(1, notifications().size());

        // The manifest routes a new token to the instance-id service, which hands it on to nothing,
        // and messages still to the messaging service.
        Robolectric.buildService(MyFirebaseinstanseIdService.class).create().get().onNewToken("new-token");
        // resolveService looks only inside this app's package, so each action must map to the
        // named class in the manifest.
        assertEquals(MyFirebaseinstanseIdService.class.getName(), serviceFor("com.google.firebase.INSTANCE_ID_EVENT"));
        assertEquals(MyFirebaseMessengingService.class.getName(), serviceFor("com.google.firebase.MESSAGING_EVENT"));
    }

    private String serviceFor(String action) {
        // resolveService gives null when no service in the package handles the action, and the
        // test then fails with NullPointerException.
        return app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0).serviceInfo.name;
    }
}
