/*
 * Holds no state. SetAlarm leaves the Intent on the provider, and CancelAlarm finds the alarm
 * again only by rebuilding an equal PendingIntent, so the two calls share no object.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops watch$SetAlarmNoKill, whose five-second alarm keeps the widget redrawn.
 */
public class NoTaskKill {

    /**
     * Keeps the service's Intent in the provider's alarmIntent and starts the service; its
     * onCreate sets the alarm.
     */
    public void SetAlarm(Context context, watch provider) {
        provider.alarmIntent = new Intent(context, watch$SetAlarmNoKill.class);
        context.startService(provider.alarmIntent);
    }

    /**
     * Cancels the alarm through the same broadcast PendingIntent the service set, then stops the
     * service.
     */
    public void CancelAlarm(Context context) {
        // Equal here means the same request code, 0, and an Intent with the same action. A change
        // on either side would leave the five-second alarm running.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent("com.blah.blah.somemessage"), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        context.stopService(new Intent(context, watch$SetAlarmNoKill.class));
    }
}
