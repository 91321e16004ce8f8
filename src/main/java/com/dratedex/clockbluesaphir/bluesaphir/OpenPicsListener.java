/*
 * Click handler that finishes the watchoptions activity and starts the watchpics activity of this
 * package by explicit component name.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

final class OpenPicsListener implements View.OnClickListener {
	final watchoptions options;

	OpenPicsListener(watchoptions options) {
		super();
		this.options = options;
	}

	public final void onClick(View view) {
		options.activity.finish();
		// Setting the component makes the intent resolve to that one class; the MAIN action and
		// LAUNCHER category are carried along with it.
		Intent intent = new Intent("android.intent.action.MAIN").addCategory(
                "android.intent.category.LAUNCHER").setComponent(new ComponentName(
                        "com.dratedex.clockbluesaphir.bluesaphir",
						"com.dratedex.clockbluesaphir.bluesaphir.watchpics"));
		options.startActivity(intent);
	}
}
