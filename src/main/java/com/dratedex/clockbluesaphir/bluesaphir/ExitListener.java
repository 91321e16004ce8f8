/*
 * Click handler that finishes the activity referenced by its watchoptions; the clicked view is
 * unused.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.view.View;

final class ExitListener implements View.OnClickListener {
	final watchoptions options;

	ExitListener(watchoptions options) {
		super();
		this.options = options;
	}

	public final void onClick(View view) {
		options.activity.finish();

	}
}
