/*
 * A one-screen activity whose whole content is the pics layout; it keeps no state and handles no
 * input.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's picture; opened by the options screen's pictures button.
 */
public class watchpics extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pics);
    }
}
