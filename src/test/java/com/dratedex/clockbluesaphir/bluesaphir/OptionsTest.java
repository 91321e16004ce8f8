/*
 * Robolectric tests for the options screen on the HomeScreen from WidgetTestBase. They cover how a
 * tap on the widget reaches the screen, that each box mirrors and writes its preference, and what
 * each button does. Button checks read isFinishing and the next started activity from the
 * activity's shadow. The preference test ends with a time tick so that the update service redraws
 * from the saved values.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OptionsTest extends WidgetTestBase {

    private watchoptions open() {
        // setup drives the activity through create, start and resume, so the boxes and their
        // listeners exist when this returns.
        return Robolectric.buildActivity(watchoptions.class).setup().get();
    }

    @Test
    public void tapOnTheWidgetOpensTheOptions() {
        clock(15, 4);
        home.place();
        home.widget().performClick();
        Intent opened = shadowOf(home.app).getNextStartedActivity();
        assertEquals(watchoptions.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void optionsAreShownSavedAndUsedAtTheNextUpdate() {
        // Saved before the screen opens, so the loop's first assertion also meets a box that
        // starts checked.
        prefs.edit().putBoolean("showSeconds", true).commit();
        clock(15, 4);
        home.place();

        watchoptions options = open();
        int[] boxes = {R.id.Hour24, R.id.showSeconds, R.id.showDayMonthYear, R.id.autowallpaperMode};
        String[] names = {"Hour24", "showSeconds", "showDayMonthYear", "autowallpaperMode"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = (CheckBox) options.findViewById(boxes[i]);
            assertEquals(names[i], prefs.getBoolean(names[i], false), box.isChecked());
            // performClick toggles the box, so the listener must have stored the flipped state:
            // showSeconds goes from true to false, the other three from false to true.
            box.performClick();
            assertEquals(names[i], box.isChecked(), prefs.getBoolean(names[i], false));
        }
        assertFalse(prefs.getBoolean("showSeconds", true));

        tick();
        // Hour24 is now on, so 15:04 reads 1504, and showDayMonthYear is on, so 7 March reads day
        // first, 0703.
        assertEquals("1504", digits(HOUR_DIGITS, R.id.c, R.id.d, R.id.g, R.id.e));
        assertEquals("0703", digits(DATE_DIGITS, R.id.i, R.id.j, R.id.l, R.id.m));
    }

    @Test
    public void closeButtonsFinishTheScreen() {
        // A fresh activity for each button keeps one button's finish from hiding whether the next
        // one finishes.
        for (int button : new int[]{R.id.dismiss, R.id.exit, R.id.finish}) {
            watchoptions options = open();
            options.findViewById(button).performClick();
            assertTrue(options.isFinishing());
        }
    }

    @Test
    public void marketButtonsFinishAndSearchTheMarket() {
        int[] buttons = {R.id.marketBluesaphir, R.id.marketClockFont};
        String[] searches = {"market://search?q=exampledevbluesaphir",
                "market://search?q=exampledevclockfont"};
        for (int i = 0; i < buttons.length; i++) {
            watchoptions options = open();
            options.findViewById(buttons[i]).performClick();
            assertTrue(options.isFinishing());
            // The market buttons are checked as ACTION_VIEW intents that carry the exact search
            // URI.
            Intent started = shadowOf(options).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(searches[i]), started.getData());
        }
    }

    @Test
    public void picturesButtonOpensThePicture() {
        watchoptions options = open();
        options.findViewById(R.id.openPics).performClick();
        assertTrue(options.isFinishing());
        Intent opened = shadowOf(options).getNextStartedActivity();
        assertEquals(watchpics.class.getName(), opened.getComponent().getClassName());

        watchpics pics = Robolectric.buildActivity(watchpics.class, opened).setup().get();
        ViewGroup content = pics.findViewById(android.R.id.content);
        ImageView picture = (ImageView) content.getChildAt(0);
        // getCreatedFromResId gives the resource the drawable was decoded from, so the picture is
        // identified as R.drawable.wallpaper.
        assertEquals(R.drawable.wallpaper, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
