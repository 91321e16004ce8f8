/*
 * Binds four check boxes to four boolean preferences by position in two parallel arrays. It hands
 * six buttons to listener classes that are each built with this activity. Every change is
 * committed at once, one key per change.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Options screen, opened by a tap on the widget. Each check box shows one option of
 * watch.bluesaphirPREFS_NAME and saves it when changed; the update service reads them at its
 * next update.
 */
public class watchoptions extends Activity {
    /**
     * optionIds and optionNames are matched by index, so both arrays must keep the same order and
     * length; the loop bound is optionIds.length.
     */
    private static final int[] optionIds = {R.id.Hour24, R.id.showSeconds,
            R.id.showDayMonthYear, R.id.autowallpaperMode};
    private static final String[] optionNames = {"Hour24", "showSeconds",
            "showDayMonthYear", "autowallpaperMode"};
    final watchoptions activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        final SharedPreferences prefs = getSharedPreferences(watch.bluesaphirPREFS_NAME, MODE_PRIVATE);
        for (int i = 0; i < optionIds.length; i++) {
            final String name = optionNames[i];
            CheckBox option = (CheckBox) findViewById(optionIds[i]);
            // A key that was never saved reads as false, so every box starts unchecked on a first
            // run. The state is set before the listener is attached, so loading it writes nothing
            // back.
            option.setChecked(prefs.getBoolean(name, false));
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // commit writes synchronously, so a service that reads the preferences right
                    // after sees the new value.
                    prefs.edit().putBoolean(name, isChecked).commit();
                }
            });
        }

        findViewById(R.id.dismiss).setOnClickListener(new DismissListener(this));
        findViewById(R.id.exit).setOnClickListener(new ExitListener(this));
        findViewById(R.id.finish).setOnClickListener(new FinishListener(this));
        findViewById(R.id.marketBluesaphir).setOnClickListener(new MarketBluesaphirListener(this));
        findViewById(R.id.marketClockFont).setOnClickListener(new MarketClockFontListener(this));
        findViewById(R.id.openPics).setOnClickListener(new OpenPicsListener(this));
    }
}
