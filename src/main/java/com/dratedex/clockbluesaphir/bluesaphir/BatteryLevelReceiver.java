/*
 * Converts each battery broadcast into a whole percentage and leaves it on the update service for
 * the next redraw to read.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the update service's BATlevel at the battery percentage; the next update draws the dots
 * at that width.
 */
final class BatteryLevelReceiver extends BroadcastReceiver {
    final watch$bluesaphirUpdateService service;

    BatteryLevelReceiver(watch$bluesaphirUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer arithmetic: level 90 on scale 200 gives 90 * 100 / 200 = 45, the width
        // WidgetTest checks. A missing scale defaults to 100 and leaves the level as it is.
        service.BATlevel = level * 100 / scale;
    }
}
