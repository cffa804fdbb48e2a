/*
 * Checks the daily reminder chain: launching the main screen schedules a repeating RTC_WAKEUP
 * alarm aimed at TimeAlarm and sets the REGISTERD flag through DBUtils, and firing that alarm
 * posts one notification whose tap starts MainActivity.
 */
package lo.birdsound.birdringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import lo.birdsound.birdringtone.utils.DBUtils;
import lo.birdsound.birdringtone.utils.TimeAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void firstLaunchRegistersDailyAlarmOnce() throws Exception {
        MainActivityTest.launch();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(TimeAlarm.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(DBUtils.getBoolean(app, "REGISTERD"));

        // After the alarm is cancelled, a second launch schedules nothing, because the stored flag
        // stays true.
        alarms.cancel(alarm.operation);
        MainActivityTest.launch();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void alarmPostsNotificationThatOpensMain() throws Exception {
        MainActivityTest.launch();
        // send() delivers the saved broadcast intent; idling the main looper runs
        // TimeAlarm.onReceive before the notifications are counted.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));

        // The start is recorded on the application, not on an activity, because the pending intent
        // was made from the receiver's context.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
