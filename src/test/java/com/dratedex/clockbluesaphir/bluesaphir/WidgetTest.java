/*
 * Robolectric tests of the placed clock widget on HomeScreen. They cover what it draws when
 * placed, how the minute tick, the five-second alarm and the one-second loop redraw it, how each
 * option changes the drawing, the battery and wallpaper paths, and what removing one or both
 * clocks stops. Digits are read back as offsets from the digit-set bases in WidgetTestBase, so
 * 15:04 in 12-hour mode reads 0304. Each test sets the clock before it places or ticks, then calls
 * tick or run so that the services started meanwhile really run.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

public class WidgetTest extends WidgetTestBase {
    private static final String UPDATE_SERVICE = watch$bluesaphirUpdateService.class.getName();

    private String time() {
        // Hour tens, hour ones, minute tens, minute ones, in the order the expected strings such
        // as 1504 show.
        return digits(HOUR_DIGITS, R.id.c, R.id.d, R.id.g, R.id.e);
    }

    private String date() {
        // Eight views: month and day in the order the option picks, then the four year digits, so
        // 7 March 2026 reads 03072026 by default.
        return digits(DATE_DIGITS, R.id.i, R.id.j, R.id.l, R.id.m, R.id.n, R.id.o, R.id.p, R.id.q);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(home.app.getSystemService(AlarmManager.class));
    }

    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(home.app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void placedWidgetShowsTimeDateAndBattery() {
        clock(15, 4);
        home.place();

        // Placing must start both the update service and the keep-alive service, each of which
        // HomeScreen created.
        assertTrue(home.services.containsKey(UPDATE_SERVICE));
        assertTrue(home.services.containsKey(watch$SetAlarmNoKill.class.getName()));
        assertEquals("0304", time());
        assertEquals(PM, shown(R.id.hourdrawable));
        assertEquals("03072026", date());
        assertNotNull(((ImageView) find(R.id.lastdrawable)).getDrawable());
        assertNull(wallpaper());
    }

    @Test
    public void timeTickAndFiveSecondAlarmRedrawTheWidget() throws Exception {
        clock(15, 4);
        home.place();
        clock(15, 5);
        tick();
        assertEquals("0305", time());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The keep-alive alarm repeats every 5000 ms. Sending its PendingIntent by hand makes it
        // fire, and run(ZERO) delivers the broadcast and runs the update service it starts, which
        // draws 15:06.
        assertEquals(5000, alarm.interval);
        clock(15, 6);
        alarm.operation.send();
        home.run(Duration.ZERO);
        assertEquals("0306", time());
    }

    @Test
    public void dateReceiverStartsTheUpdateOnItsFiveActionsOnly() {
        // Each check takes the next started service off the list, so all five actions must start
        // exactly the update service, in turn.
        for (String action : new String[]{Intent.ACTION_TIME_TICK, Intent.ACTION_DATE_CHANGED,
                Intent.ACTION_TIME_CHANGED, Intent.ACTION_SCREEN_ON, Intent.ACTION_PACKAGE_RESTARTED}) {
            new watch$bluesaphirDateReceiver().onReceive(home.app, new Intent(action));
            assertEquals(UPDATE_SERVICE,
                    shadowOf(home.app).getNextStartedService().getComponent().getClassName());
        }
        new watch$bluesaphirDateReceiver().onReceive(home.app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertNull(shadowOf(home.app).getNextStartedService());
    }

    @Test
    public void alarmStartsNoUpdateWhileNoWidgetIsPlaced() {
        watch$SetAlarmNoKill service = Robolectric.buildService(watch$SetAlarmNoKill.class).create().get();
        // Creating the service may itself start others, so clearing first makes the null below
        // speak only for the receiver.
        shadowOf(home.app).clearStartedServices();
        new AlarmTickReceiver(service).onReceive(home.app, new Intent("com.blah.blah.somemessage"));
        assertNull(shadowOf(home.app).getNextStartedService());
    }

    @Test
    public void secondsAreHiddenOrShownAndRedrawnEachSecond() {
        clock(15, 4);
        home.place();
        assertNotEquals(View.VISIBLE, find(R.id.imageSecond1).getVisibility());
        assertNotEquals(View.VISIBLE, find(R.id.imageSecond2).getVisibility());

        prefs.edit().putBoolean("showSeconds", true).commit();
        tick();
        assertEquals(View.VISIBLE, find(R.id.imageSecond1).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.imageSecond2).getVisibility());
        // The ones digit is cleared before each second, so a drawable found afterwards can only
        // come from a fresh redraw. Only the range of each digit is asserted, not the exact
        // second.
        for (int i = 0; i < 2; i++) {
            ((ImageView) find(R.id.imageSecond2)).setImageDrawable(null);
            home.run(Duration.ofSeconds(1));
            int tens = shown(R.id.imageSecond1) - SECOND_DIGITS;
            int ones = shown(R.id.imageSecond2) - SECOND_DIGITS;
            assertTrue(tens >= 0 && tens <= 5 && ones >= 0 && ones <= 9);
        }
    }

    @Test
    public void hoursFollowTwelveOrTwentyFourHourMode() {
        // In 12-hour mode hour 0 shows as 12 AM, hour 12 as 12 PM and hour 15 as 03 PM. In 24-hour
        // mode 15 shows as 15 and the AM/PM image is hidden.
        clock(0, 30);
        home.place();
        assertEquals("1230", time());
        assertEquals(AM, shown(R.id.hourdrawable));
        clock(12, 30);
        tick();
        assertEquals("1230", time());
        assertEquals(PM, shown(R.id.hourdrawable));
        clock(15, 30);
        tick();
        assertEquals("0330", time());
        assertEquals(PM, shown(R.id.hourdrawable));

        prefs.edit().putBoolean("Hour24", true).commit();
        tick();
        assertEquals("1530", time());
        assertNotEquals(View.VISIBLE, find(R.id.hourdrawable).getVisibility());
    }

    @Test
    public void dateShowsDayFirstOrMonthFirst() {
        prefs.edit().putBoolean("showDayMonthYear", true).commit();
        clock(15, 4);
        home.place();
        assertEquals("07032026", date());
        prefs.edit().putBoolean("showDayMonthYear", false).commit();
        tick();
        assertEquals("03072026", date());
    }

    @Test
    public void batteryDotsAreAsWideAsTheLevel() {
        int full = BitmapFactory.decodeResource(home.app.getResources(), R.drawable.batterydots).getWidth();
        battery(90, 200);
        clock(15, 4);
        home.place();
        tick();
        // 90 of 200 is 45 percent, so the dots are full * 45 / 100 wide; a 200 px picture, for
        // example, gives 90.
        assertEquals(full * 45 / 100, dotsWidth());
        battery(100, 100);
        tick();
        assertEquals(full, dotsWidth());
        // After two ticks exactly one BatteryLevelReceiver is registered, so an update must not
        // add a second one.
        assertEquals(1, batteryReceivers());
    }

    private long batteryReceivers() {
        return shadowOf(home.app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof BatteryLevelReceiver).count();
    }

    private void battery(int level, int scale) {
        // Sticky, so a receiver registered later still gets the last level as soon as it
        // registers.
        home.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", scale));
    }

    private int dotsWidth() {
        return ((BitmapDrawable) ((ImageView) find(R.id.lastdrawable)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void wallpaperIsSetFromThePictureWhenTheOptionIsOn() {
        prefs.edit().putBoolean("autowallpaperMode", true).commit();
        clock(15, 4);
        home.place();
        Bitmap picture = BitmapFactory.decodeResource(home.app.getResources(), R.drawable.wallpaper);
        assertEquals(picture.getWidth(), wallpaper().getWidth());
        assertEquals(picture.getHeight(), wallpaper().getHeight());
    }

    @Test
    public void digitOutsideZeroToNineGivesNoDrawable() {
        // Out-of-range digits, above nine or below zero, map to 0, which means no resource.
        assertEquals(0, watch.hourDigitResource(10));
        assertEquals(0, watch.dateDigitResource(-1));
    }

    @Test
    public void removedWidgetStopsTicksServicesAndAlarmThenExits() {
        clock(15, 4);
        home.place();
        home.run(Duration.ofSeconds(1));

        // Removing the only clock must end in System.exit(0), which HomeScreen stops and returns.
        // Two more seconds of looper time let pending posts run out before the checks.
        assertEquals(Integer.valueOf(0), home.remove(home.widgetId));
        home.run(Duration.ofSeconds(2));
        // Everything the widget started must be gone: services, the battery receiver, the alarm
        // and the pending one-second tick.
        assertTrue(home.services.isEmpty());
        assertEquals(0, batteryReceivers());
        assertNull(alarms().peekNextScheduledAlarm());
        assertFalse(watch.mHandler.hasCallbacks(watch.UpdateTimeTask));
    }

    @Test
    public void removingOneOfTwoClocksKeepsTheOtherUpdating() {
        clock(15, 4);
        home.place();
        int first = home.widgetId;
        home.place();

        // Removing one of two clocks requests no exit. The remaining clock keeps its minute tick,
        // seconds loop and alarm.
        assertNull(home.remove(first));
        clock(15, 5);
        tick();
        home.run(Duration.ofSeconds(1));
        assertEquals("0305", time());
        assertTrue(watch.mHandler.hasCallbacks(watch.UpdateTimeTask));
        assertNotNull(alarms().peekNextScheduledAlarm());
    }
}
