/*
 * Turns each alarm broadcast into at most one start of the update service, decided anew from the
 * owning watch$SetAlarmNoKill every time.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the five-second alarm of watch$SetAlarmNoKill and starts the update service while a
 * widget is placed and the service is not seen running.
 */
final class AlarmTickReceiver extends BroadcastReceiver {
    final watch$SetAlarmNoKill service;

    AlarmTickReceiver(watch$SetAlarmNoKill service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks run on every broadcast, so an alarm that fires after the widget is gone
        // starts nothing.
        if (service.isWidgetRunning() && !service.isServiceRunning()) {
            context.startService(new Intent(context, watch$bluesaphirUpdateService.class));
        }
    }
}
