/*
 * Service that, on creation, starts the clock update service and the delayed UpdateTimeTask if no
 * update intent is stored yet. It then registers an AlarmTickReceiver for a custom broadcast and
 * schedules that broadcast to repeat through AlarmManager. The receiver is unregistered in
 * onDestroy. The service cannot be bound, and onStart does nothing, so repeated start requests add
 * no work.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.List;

public class watch$SetAlarmNoKill extends Service {

BroadcastReceiver alarmTickReceiver = new AlarmTickReceiver(this);
    /**
     * Scans every running task and returns true when any task's top component string matches the
     * fixed text, ignoring case.
     */
    public boolean isServiceRunning() {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo>tasks = am.getRunningTasks(Integer.MAX_VALUE);
        Boolean is = false;
        for (int i = 0; i<tasks.size(); i++){
            if (tasks.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.dratedex.clockbluesaphir.bluesaphir/com.dratedex.clockbluesaphir.bluesaphir.watch$bluesaphirUpdateService}")){
                is=true;
            }
        }
        return is;
    }
    /**
     * True when the widget manager holds at least one id for the watch provider.
     */
    public boolean isWidgetRunning() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] ids = manager.getAppWidgetIds(new ComponentName(this,watch.class));

        if (ids.length>0){
            return true;
        }
        else{
            return false;
        }
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
    }
    
    @Override
    public void onCreate() {
        // Uses watch's static updateIntent, so whichever component sees it null first starts the
        // update service and the one-second task.
        if (watch.updateIntent==null){
				watch.updateIntent = new Intent(this, watch$bluesaphirUpdateService.class);
		        startService(watch.updateIntent);
		        watch.mHandler.postDelayed(watch.UpdateTimeTask,1000);
            }
        // Repeating alarm broadcast every five seconds.
        registerReceiver(alarmTickReceiver, new IntentFilter("com.blah.blah.somemessage"));
    PendingIntent pi = PendingIntent.getBroadcast(this, 0,
            new Intent("com.blah.blah.somemessage"), 0);
    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

    // RTC alarms do not wake a sleeping device, so ticks wait until it is awake; the first one is
    // due at once.
    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
    		5000, pi);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
       return null;
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(alarmTickReceiver);
        super.onDestroy();
    }
}
