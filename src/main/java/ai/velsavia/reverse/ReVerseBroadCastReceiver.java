/*
 * Routes alarm broadcasts to scheduling in AlarmDataManager and to the ringing service. An alarm
 * broadcast looks up the alarm by id, reschedules, and starts ReVerseService for a snooze, or for
 * a switched-on alarm whose stored time lies within thirty minutes of now. Snooze registration and
 * snooze cancelling run under AlarmDataManager.LOCK, so they don't interleave with other work
 * under that lock. Any other action, except package removal and network state changes, just
 * refreshes the schedule.
 */
package ai.velsavia.reverse;

import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import java.util.Calendar;
import java.util.List;

/**
 * The type Re verse broad cast receiver.
 */
public class ReVerseBroadCastReceiver extends BroadcastReceiver {

    public static final String ACTION_ALARM = "ai.velsavia.reverse.intent.action.ALARM";
    public static final String ACTION_REGISTER = "ai.velsavia.reverse.intent.action.REGISTER";
    public static final String ACTION_REGISTER_SNOOZE = "ai.velsavia.reverse.intent.action.REGISTER_SNOOZE";
    public static final String ACTION_SNOOZE_CANCEL = "ai.velsavia.reverse.intent.action.SNOOZE_CANCEL";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Matched with contains rather than equals, so any action string that includes this one
        // also takes the ringing path.
        if (intent.getAction().contains(ACTION_ALARM)) {
            long oldAlarmTimeLong = intent.getLongExtra("alarmTimeLong", -1);
            boolean isSnooze = intent.getBooleanExtra("isSnooze", false);

            List<AlarmData> alarmList = AlarmDataManager.getAlarmList(context, true);
            int alarmId = intent.getIntExtra("alarmId", -1);
            AlarmData alarmData = AlarmDataManager.getAlarmItemByID(alarmId, alarmList);
            // If no stored alarm matches the id, the schedule is refreshed and nothing rings.
            if (alarmData == null) {
                AlarmDataManager.updateAlarm(context);
                return;
            }

            if (!isSnooze) {
                // Alarms are cleared and registered again on every non-snooze path below, so the
                // next occurrence is scheduled whether or not this one rings.
                AlarmDataManager.clearAlarm(context);

                // Without a stored time there is nothing to compare against, so it only
                // reschedules.
                if (oldAlarmTimeLong == -1) {
                    AlarmDataManager.registerAlarm(context);
                    return;
                }

                // Example: a stored time of 07:00 gives a window from 06:30 to 07:30, both ends
                // included; a broadcast at 06:10 or 08:00 only reschedules and returns, while one
                // at 07:02 reschedules and falls through to ring.
                Calendar curCalendar = Calendar.getInstance();
                Calendar goalCalendar = Calendar.getInstance();
                goalCalendar.setTimeInMillis(oldAlarmTimeLong);
                goalCalendar.add(Calendar.MINUTE, -30);

                if (curCalendar.before(goalCalendar)) {
                    AlarmDataManager.registerAlarm(context);
                    return;
                } else {
                    goalCalendar.add(Calendar.MINUTE, 60);
                    if (curCalendar.after(goalCalendar)) {
                        AlarmDataManager.registerAlarm(context);
                        return;
                    }
                }

                AlarmDataManager.registerAlarm(context);
            } else {
                // A snooze broadcast skips rescheduling and removes notification 848 before
                // ringing again.
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(848);
            }

            // A switched-off alarm reschedules instead of ringing. A snooze still rings: snoozing
            // switches a one-time alarm off.
            if (!isSnooze && !alarmData.isOn()) {
                AlarmDataManager.updateAlarm(context);
                return;
            }

            Intent serviceIntent = new Intent(context, ReVerseService.class);
            serviceIntent.setAction(ReVerseService.ACTION_ALARM_START);
            serviceIntent.putExtra("alarmId", alarmId);
            serviceIntent.putExtra("alarmTimeLong", oldAlarmTimeLong);
            // From API 26 on, a service started from the background must go through
            // startForegroundService, which requires the service to call startForeground soon
            // after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

            // Retry once if the service did not come up
            new Handler().postDelayed(() -> {
                if (!ReVerseService.isServiceRunning(context)) {
                    Intent newIntent = new Intent(context, ReVerseService.class);
                    newIntent.setAction(ReVerseService.ACTION_ALARM_START);
                    newIntent.putExtra("alarmId", alarmId);
                    newIntent.putExtra("alarmTimeLong", oldAlarmTimeLong);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(newIntent);
                    } else {
                        context.startService(newIntent);
                    }
                }
            }, 100);

        } else if (ACTION_REGISTER_SNOOZE.equals(intent.getAction())) {
            // Clearing, registering the snooze and registering the regular alarms again happen as
            // one step under the shared lock.
            synchronized (AlarmDataManager.LOCK) {
                AlarmDataManager.clearAlarm(context);

                List<AlarmData> alarmList = AlarmDataManager.getAlarmList(context, true);
                int alarmId = intent.getIntExtra("alarmId", -1);
                AlarmData alarmData = AlarmDataManager.getAlarmItemByID(alarmId, alarmList);
                if (alarmData != null) {
                    // The snooze length defaults to 5 when the extra is absent and is passed on
                    // unchanged, together with the original alarm time.
                    int snoozeTime = intent.getIntExtra("snoozeTime", 5);
                    long alarmTimeLong = intent.getLongExtra("alarmTimeLong", -1);
                    AlarmDataManager.registerSnoozeAlarm(context, alarmData, snoozeTime, alarmTimeLong);
                }

                // Regular alarms are registered even when no alarm matched, because clearAlarm
                // above removed them.
                AlarmDataManager.registerAlarm(context);
            }
        } else if (ACTION_SNOOZE_CANCEL.equals(intent.getAction())) {
            synchronized (AlarmDataManager.LOCK) {
                // AlarmManager.cancel matches by PendingIntent, so the action, target component
                // and request code 828 must equal those of the alarm being removed; extras are not
                // compared.
                Intent alarmCancelIntent = new Intent(context, ReVerseBroadCastReceiver.class);
                alarmCancelIntent.setAction(ACTION_ALARM);
                PendingIntent alarmCancelPendingIntent = PendingIntent.getBroadcast(
                        context, 828, alarmCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(alarmCancelPendingIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(848);

                AlarmDataManager.updateAlarm(context);
            }
        } else if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            AlarmDataManager.updateAlarm(context);
        }
    }
}
