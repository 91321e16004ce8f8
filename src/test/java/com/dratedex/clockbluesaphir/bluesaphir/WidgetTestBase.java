/*
 * Helpers set the clock, send the minute tick and read the drawing back. shown gives the resource
 * id an ImageView's drawable came from, and digits subtracts a digit set's first id from each
 * view, so every set's resources must run in digit order.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import host.HomeScreen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/**
 * The placed widget's tests start here: the app's static fields reset, the clock in UTC, and a
 * home screen to place the widget on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WidgetTestBase {
    /**
     * digits reads a view as its drawable's id minus one of these bases, so each set's ids must
     * run consecutively from 0 to 9. AM and PM are compared whole.
     */
    static final int AM = 0x7f020000;
    static final int PM = 0x7f020014;
    static final int HOUR_DIGITS = 0x7f020003;
    static final int SECOND_DIGITS = 0x7f020016;
    static final int DATE_DIGITS = 0x7f020020;
    HomeScreen home;
    SharedPreferences prefs;

    @Before
    public void resetApp() {
        // The app's static fields outlive a Robolectric test.
        watch.bluesaphirfirststart = true;
        watch.bluesaphirextern_context = null;
        watch.handlerStop = false;
        watch.updateIntent = null;
        watch.alarm1 = null;
        // This matches ZoneOffset.UTC in clock, so a time set as 15:04 is drawn as 15:04.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        home = new HomeScreen();
        prefs = home.app.getSharedPreferences(watch.bluesaphirPREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Sets the clock to 7 March 2026 at the given time; it only goes forward within a test. */
    static void clock(int hour, int minute) {
        SystemClock.setCurrentTimeMillis(LocalDateTime.of(2026, 3, 7, hour, minute)
                .toInstant(ZoneOffset.UTC).toEpochMilli());
    }

    /** Sends the minute's time tick, as Android does, and runs the services it starts. */
    void tick() {
        home.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Duration.ZERO runs only what is already due on the looper, then the services the
        // broadcast started.
        home.run(Duration.ZERO);
    }

    View find(int id) {
        return home.widget().findViewById(id);
    }

    int shown(int id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    /** The digits that these views show, each read against the digit set that starts at first. */
    String digits(int first, int... ids) {
        StringBuilder digits = new StringBuilder();
        for (int id : ids) {
            // For example, a view drawn from HOUR_DIGITS + 3 appends 3, so 0304 means four views
            // showing 0, 3, 0 and 4.
            digits.append(shown(id) - first);
        }
        return digits.toString();
    }
}
