/*
 * Widget provider for the clock, plus the static state its services and receivers share for the
 * life of the process: the saved context, the first-start flag, the handler and UpdateTimeTask,
 * the update intent, the alarm helper and the screen size. onUpdate starts the repeating work, and
 * the digit helpers map 0 to 9 onto image resources for the update service and setSeconds.
 * onDeleted tears it all down when the last clock is removed, then ends the process so the statics
 * start fresh.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import java.util.Calendar;

public class watch extends AppWidgetProvider {
    public static final String bluesaphirPREFS_NAME = "bluesaphirOptions";
    /**
     * Stays true until the update service's first onStart clears it; while it is true, onUpdate
     * posts UpdateTimeTask and the service does its one-time setup.
     */
    public static Boolean bluesaphirfirststart = true;
    /**
     * Set by onUpdate, the date receiver and buildUpdate; setSeconds dereferences it, so it must
     * be set before that runs.
     */
    public static Context bluesaphirextern_context = null;
    /**
     * Fallback size until the update service reads the display.
     */
    static int screenWidth = 320;
    static int screenHeight = 240;
    public static Handler mHandler = new Handler();
    private static final Class[] mSetForegroundSignature = new Class[]{
            boolean.class};
    private static Object[] mSetForegroundArgs = new Object[1];
    public static Boolean notificationOnlyOnce = false;
    public static boolean handlerStop = false;
    public static int oldOT = -1;
    public static Runnable UpdateTimeTask = new UpdateTimeRunnable();
    /**
     * Null means no component in this process has started the update service yet; the first to see
     * null sets it.
     */
    public static Intent updateIntent = null;
    public static NoTaskKill alarm1 = null;
    public static String[] months = {"Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.",
            "Jul.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."};
    private static String[] weekdayNames = {"Sunday", "Monday", "Tuesday",
            "Wednesday", "Thursday", "Friday", "Saturday"};
    private Boolean enabled = true;
    public Intent alarmIntent = null;
    private Integer counter = 0;

    /**
     * Maps a digit from 0 to 9 to its hour image; any other value returns 0, which is not one of
     * these resources.
     */
    static int hourDigitResource(int digit) {
        int retI = 0;
        if (digit == 0) {
            retI = R.drawable.hour0;
        } else if (digit == 1) {
            retI = R.drawable.hour1;
        } else if (digit == 2) {
            retI = R.drawable.hour2;
        } else if (digit == 3) {
            retI = R.drawable.hour3;
        } else if (digit == 4) {
            retI = R.drawable.hour4;
        } else if (digit == 5) {
            retI = R.drawable.hour5;
        } else if (digit == 6) {
            retI = R.drawable.hour6;
        } else if (digit == 7) {
            retI = R.drawable.hour7;
        } else if (digit == 8) {
            retI = R.drawable.hour8;
        } else if (digit == 9) {
            retI = R.drawable.hour9;
        }
        return retI;
    }

    /**
     * Same 0 to 9 contract for the date digit set; out-of-range input returns 0.
     */
    static int dateDigitResource(int digit) {
        int retI = 0;
        if (digit == 0) {
            retI = R.drawable.date0;
        } else if (digit == 1) {
            retI = R.drawable.date1;
        } else if (digit == 2) {
            retI = R.drawable.date2;
        } else if (digit == 3) {
            retI = R.drawable.date3;
        } else if (digit == 4) {
            retI = R.drawable.date4;
        } else if (digit == 5) {
            retI = R.drawable.date5;
        } else if (digit == 6) {
            retI = R.drawable.date6;
        } else if (digit == 7) {
            retI = R.drawable.date7;
        } else if (digit == 8) {
            retI = R.drawable.date8;
        } else if (digit == 9) {
            retI = R.drawable.date9;
        }
        return retI;
    }

    /**
     * Third digit set, called only by setSeconds for the two seconds slots.
     */
    private static int getSecondDigitResource(int digit) {
        int retI = 0;
        if (digit == 0) {
            retI = R.drawable.second0;
        } else if (digit == 1) {
            retI = R.drawable.second1;
        } else if (digit == 2) {
            retI = R.drawable.second2;
        } else if (digit == 3) {
            retI = R.drawable.second3;
        } else if (digit == 4) {
            retI = R.drawable.second4;
        } else if (digit == 5) {
            retI = R.drawable.second5;
        } else if (digit == 6) {
            retI = R.drawable.second6;
        } else if (digit == 7) {
            retI = R.drawable.second7;
        } else if (digit == 8) {
            retI = R.drawable.second8;
        } else if (digit == 9) {
            retI = R.drawable.second9;
        }
        return retI;
    }

    /**
     * Builds a new RemoteViews holding just the two seconds images and pushes it to all watch
     * widgets.
     */
    public static void setSeconds() {

        RemoteViews views = new RemoteViews(bluesaphirextern_context
                .getPackageName(), R.layout.widget);
        // The current second, 0 to 59. Padding turns 7 into "07", so both digit slots get a value.
        int currentSecond = Calendar.getInstance().get(Calendar.SECOND);
        String strSecond = Integer.toString(currentSecond);

        if (currentSecond < 10) {
            strSecond = "0" + strSecond;
        }

        // For 42, slot imageSecond1 gets 4 and imageSecond2 gets 2.
        views.setImageViewResource(R.id.imageSecond1, getSecondDigitResource(Integer.parseInt(strSecond.substring(0, 1))));
        views.setImageViewResource(R.id.imageSecond2, getSecondDigitResource(Integer.parseInt(strSecond.substring(1, 2))));

        ComponentName widgetComponent = new ComponentName(bluesaphirextern_context, watch.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(bluesaphirextern_context);
        widgetManager.updateAppWidget(widgetComponent, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The host drops the deleted ids first; while another clock stays placed, it keeps its
        // ticks, services and alarm.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, watch.class)).length > 0) {
            super.onDeleted(context, appWidgetIds);
            return;
        }
        // The last clock is gone: handlerStop is raised and any UpdateTimeTask still queued on
        // mHandler is removed.
        handlerStop = true;
        mHandler.removeCallbacks(UpdateTimeTask);
        // Stopping the service lets its onDestroy release the battery receiver.
        context.stopService(new Intent(context, watch$bluesaphirUpdateService.class));
        // Any exception here, including from a null alarm1, is swallowed so teardown goes on.
        try {
            alarm1.CancelAlarm(context);
        } catch (Exception e) {

        }
        super.onDeleted(context, appWidgetIds);
        // Runs after the base call and ends the process, so every static here, including
        // bluesaphirfirststart and updateIntent, starts over when a clock is placed again.
        System.exit(0);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        bluesaphirextern_context = context;
        // While the flag is still true, each onUpdate posts another delayed run.
        if (bluesaphirfirststart == true) {
            //FIRST,The clock time will show within one second.
            mHandler.postDelayed(UpdateTimeTask, 1000);
        }

        // The same check sits in both services' onCreate, so whichever runs first starts the
        // update service.
        if (updateIntent == null) {
            updateIntent = new Intent(context, watch$bluesaphirUpdateService.class);
            context.startService(updateIntent);
        }

        // alarmIntent is checked on this provider object; when it is null, a new NoTaskKill
        // replaces alarm1 and is handed this provider.
        if (alarmIntent == null) {
            alarm1 = new NoTaskKill();
            alarm1.SetAlarm(context, this);
        }

        //FORCED TO BE CALLED.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    /** Foreground stuff*/

    private static Notification widgetNotification = null;


    private static final Class[] mStartForegroundSignature = new Class[]{
            int.class, Notification.class};


    private static Object[] mStartForegroundArgs = new Object[2];
}
