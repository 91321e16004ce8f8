/*
 * Service that renders the clock widget. buildUpdate turns the current time, the date, the saved
 * preferences and the last battery level into a RemoteViews of digit images, and onStart pushes
 * that to every placed watch widget. On the first start in a process it may also set the
 * wallpaper, registers date receivers that send new start requests here, and records the screen
 * size in watch's statics. onCreate keeps a battery receiver for the service's whole lifetime.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.format.Time;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.InputStream;

public class watch$bluesaphirUpdateService extends Service {
    public AppWidgetManager manager = null;
    public ComponentName thisWidget = null;
    public Intent ServiceIntent = null; 
    /**
     * Battery percentage read by buildUpdate; only 1 to 99 scale the dots bar, and any other
     * value, including the starting 0, shows it unscaled.
     */
    public int BATlevel = 0;
    
    private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);
    @Override
    public IBinder onBind(Intent intent) {
       return null;
    }
    /**
     * Builds a fresh view set on each call and sets watch.bluesaphirextern_context first, because
     * the click intent at the end is created from that context.
     */
    public RemoteViews buildUpdate(Context context) {
    	watch.bluesaphirextern_context = context;
    	Time now = new Time();
        now.setToNow();

        RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget);

        final SharedPreferences prefs;
		prefs = getSharedPreferences(watch.bluesaphirPREFS_NAME, MODE_PRIVATE);
		Boolean useMilitaryTime = prefs.getBoolean("Hour24", false);
        Integer hour = new Integer(now.hour);
		// With Hour24 off, AM or PM is chosen from the raw 0 to 23 hour before folding; the fold
		// subtracts 12 from 13 to 23 and turns 0 into 12, so 0 shows 12 AM and 12 stays 12 PM.
		if (useMilitaryTime == false) {
			if (hour>=12){
					views.setImageViewResource(R.id.hourdrawable, 
							R.drawable.pm);
			}
			else{
					views.setImageViewResource(R.id.hourdrawable, 
							R.drawable.am);
			}
			if (hour > 12) {
				hour = hour -12;
			}
			if (hour == 0) {
				hour = 12;
			}
			views.setViewVisibility(R.id.hourdrawable, View.VISIBLE);
		}
		else{
			views.setViewVisibility(R.id.hourdrawable, View.INVISIBLE);
		}

        String strHour;
        // Padding to two characters gives every digit slot one character; 14:07 in 12-hour mode
        // becomes "02" and "07".
        if (hour < 10) {
        	strHour = "0"+hour;
        } else {
        	strHour = ""+hour;
        }

        Integer minute = new Integer(now.minute);
        String strMinute;
        if (minute < 10){
        	strMinute = "0"+minute;
        } else {
        	strMinute = ""+minute;
        }

        // Each padded string is split into tens and ones; for "02" slot c gets 0 and slot d gets
        // 2, and the minute slots use the hour digit images too.
        views.setImageViewResource(R.id.c, 
				watch.hourDigitResource(Integer.parseInt(strHour.substring(0,1))));
        views.setImageViewResource(R.id.d, 
				watch.hourDigitResource(Integer.parseInt(strHour.substring(1,2))));
        views.setImageViewResource(R.id.g, 
				watch.hourDigitResource(Integer.parseInt(strMinute.substring(0,1))));
        views.setImageViewResource(R.id.e, 
				watch.hourDigitResource(Integer.parseInt(strMinute.substring(1,2))));
        
        // This only shows or hides the seconds slots; their images are set by watch.setSeconds.
        if (prefs.getBoolean("showSeconds", false)) {
        	views.setViewVisibility(R.id.imageSecond1, View.VISIBLE);
        	views.setViewVisibility(R.id.imageSecond2, View.VISIBLE);
        } else {
        	views.setViewVisibility(R.id.imageSecond1, View.INVISIBLE);
        	views.setViewVisibility(R.id.imageSecond2, View.INVISIBLE);
        }
        //DAY, DATE.

        Integer day = new Integer(now.monthDay);
        String strDay;
        if (day < 10) {
        	strDay = "0" + day;
        } else {
        	strDay = "" + day;
        }

        // Time.month counts from 0, so March is 2 and shows as "03".
        Integer dateMonth = (new Integer(now.month)+1);
        String strDateMonth;

        if (dateMonth < 10) {
        	strDateMonth = "0"+ dateMonth;
        } else {
        	strDateMonth = "" + dateMonth;
        }       
        Integer dateYear = new Integer(now.year);
        String strYear;
        strYear = ""+dateYear;
  
        // With showDayMonthYear on, the day fills slots i and j; otherwise the month comes first,
        // so 5 March reads 03 05.
        if (prefs.getBoolean("showDayMonthYear", false)) {
        	views.setImageViewResource(R.id.i, 
        			watch.dateDigitResource(Integer.parseInt(strDay.substring(0,1))));
            views.setImageViewResource(R.id.j, 
        			watch.dateDigitResource(Integer.parseInt(strDay.substring(1,2))));
            views.setImageViewResource(R.id.l, 
        			watch.dateDigitResource(Integer.parseInt(strDateMonth.substring(0,1))));
            views.setImageViewResource(R.id.m, 
        			watch.dateDigitResource(Integer.parseInt(strDateMonth.substring(1,2))));
		} else {
		    views.setImageViewResource(R.id.i, 
					watch.dateDigitResource(Integer.parseInt(strDateMonth.substring(0,1))));
		    views.setImageViewResource(R.id.j, 
					watch.dateDigitResource(Integer.parseInt(strDateMonth.substring(1,2))));
		    views.setImageViewResource(R.id.l, 
					watch.dateDigitResource(Integer.parseInt(strDay.substring(0,1))));
		    views.setImageViewResource(R.id.m, 
					watch.dateDigitResource(Integer.parseInt(strDay.substring(1,2))));
		}
        
    			// The year string must have at least four characters; the first four go one per
    			// slot into n to q.
    			views.setImageViewResource(R.id.n, 
    					watch.dateDigitResource(Integer.parseInt(strYear.substring(0,1))));
    			views.setImageViewResource(R.id.o, 
    					watch.dateDigitResource(Integer.parseInt(strYear.substring(1,2))));
    			views.setImageViewResource(R.id.p, 
    					watch.dateDigitResource(Integer.parseInt(strYear.substring(2,3))));
    			views.setImageViewResource(R.id.q, 
    					watch.dateDigitResource(Integer.parseInt(strYear.substring(3,4))));
    	
    	Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.batterydots);

    	// Battery level shown as the width of the dots bitmap
    	Bitmap bitmapScaled = bitmap;
    	// Integer width math: a 200 px bar at level 37 becomes 200 * 37 / 100 = 74 px, with the
    	// height kept and filtering off.
    	if ((BATlevel > 0) & (BATlevel < 100)) {
    		bitmapScaled = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth()*BATlevel)/100, bitmap.getHeight(), false);
    	}
    	views.setImageViewBitmap (R.id.lastdrawable, bitmapScaled);
    	
    	final Intent intent = new Intent("android.intent.action.MAIN")
				.addCategory("android.intent.category.LAUNCHER")
				.setComponent(new ComponentName("com.dratedex.clockbluesaphir.bluesaphir",
						"com.dratedex.clockbluesaphir.bluesaphir.watchoptions"));
	    	
	     intent.setAction("android.intent.action.MAIN"); 
	    
	     intent.addCategory("android.intent.category.LAUNCHER"); 
	   
	     // setFlags replaces any flags set earlier; NEW_TASK is needed because the launch comes
	     // from a pending intent outside any activity of this app.
	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	     // Request code 0 and flags 0 make the system reuse a matching pending intent that already
	     // exists.
	     views.setOnClickPendingIntent(R.id.widgetBluesaphir, PendingIntent.getActivity(watch.bluesaphirextern_context, 0, intent, 0)); 
	       
    	return views;
    }
    
	@Override
    protected void finalize() throws Throwable {
		super.finalize();
	}
    
    @Override
    public void onCreate() {
        // Later creations find updateIntent set and skip this, so UpdateTimeTask is not posted
        // again by this path.
        if (watch.updateIntent==null){
				watch.updateIntent = new Intent(this, watch$bluesaphirUpdateService.class);
		        startService(watch.updateIntent);
		        watch.mHandler.postDelayed(watch.UpdateTimeTask,1000);
        }
        // Registered once per service and released in onDestroy. Battery changes are sticky, so
        // the current level is delivered at registration.
        this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
        super.onCreate();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
	    return super.onUnbind(intent);
    }
    
    @Override
    public boolean stopService(Intent name) {
	    return super.stopService(name);
    }
    
    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
    
    /**
     * Every start request redraws the widget; ServiceIntent keeps the latest intent.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        ServiceIntent = intent;
    	SharedPreferences tempPrefs = getSharedPreferences(watch.bluesaphirPREFS_NAME, MODE_PRIVATE);
		boolean autowallpaperMode = tempPrefs.getBoolean("autowallpaperMode", false);
		
		// Runs only while the first-start flag, cleared further down, is still true and
		// autowallpaperMode is on; a failed read or set is ignored.
		if (watch.bluesaphirfirststart & autowallpaperMode) {
		try
        {
		InputStream wallpaper =  getResources().openRawResource(R.drawable.wallpaper);
		setWallpaper(wallpaper);
		wallpaper.close();
        }
        catch(IOException e)
        { 
        }
		}

		RemoteViews updateViews = buildUpdate(this);
		
		// Clearing the static flag keeps these receivers to one set per process and also stops
		// watch.onUpdate from posting more delayed tasks.
		if (watch.bluesaphirfirststart == true){
			watch.bluesaphirfirststart = false;
	        //Clock tick
	        registerReceiver(new watch$bluesaphirDateReceiver(),new IntentFilter(Intent.ACTION_TIME_TICK));
	        //Date changed.
	        registerReceiver(new watch$bluesaphirDateReceiver(),new IntentFilter(Intent.ACTION_DATE_CHANGED));
	        //Time Set
	        registerReceiver(new watch$bluesaphirDateReceiver(),new IntentFilter(Intent.ACTION_TIME_CHANGED));
	        //Screen On.
	        registerReceiver(new watch$bluesaphirDateReceiver(),new IntentFilter(Intent.ACTION_SCREEN_ON));
	        //Package restarted.
	        registerReceiver(new watch$bluesaphirDateReceiver(),new IntentFilter(Intent.ACTION_PACKAGE_RESTARTED));
	        
		        //Estimate screen resolution.
		        Display display = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		        
		        // A reported width of 0 keeps watch's default 320 by 240 values.
		        int _screenWidth = display.getWidth();
		        if (_screenWidth > 0){
		        	watch.screenWidth = _screenWidth;
		        	watch.screenHeight = display.getHeight();
		        }

			}
		//Get now the widget to make it active if stopped.
		thisWidget = new ComponentName(this, watch.class);
		manager = AppWidgetManager.getInstance(this);
		// Updating by provider component pushes the same views to every placed instance of the
		// watch widget.
		manager.updateAppWidget(thisWidget, updateViews); //UPDATE APPWIDGET!!!!
    }
}
