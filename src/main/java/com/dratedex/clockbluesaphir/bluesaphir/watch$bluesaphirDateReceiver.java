/*
 * Broadcast receiver that saves its context for the widget code and sends a start request to the
 * update service when the action test passes.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class watch$bluesaphirDateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Stored in watch's static so static code such as watch.setSeconds has a context.
    	watch.bluesaphirextern_context = context;
        Boolean changed=false;
        // Each test compares the action string lexicographically with one broadcast constant; an
        // action at or above any of them sets changed.
        changed |= (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) >= 0);
        changed |=(intent.getAction().compareTo(Intent.ACTION_DATE_CHANGED) >= 0);
        changed |=(intent.getAction().compareTo(Intent.ACTION_TIME_CHANGED) >= 0);
        changed |=(intent.getAction().compareTo(Intent.ACTION_SCREEN_ON) >= 0);
        changed |=(intent.getAction().compareTo(Intent.ACTION_PACKAGE_RESTARTED) >= 0);
        if (changed == true){
	    	context.startService(new Intent(context,watch$bluesaphirUpdateService.class));
        }
    }
}
