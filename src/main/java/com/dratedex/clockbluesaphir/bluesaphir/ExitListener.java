package com.dratedex.clockbluesaphir.bluesaphir;

import android.view.View;

final class ExitListener implements View.OnClickListener {
	final watchoptions options;

	ExitListener(watchoptions watchoptions1) {
		super();
		options = watchoptions1;
	}

	/**
	 * Finishes options.activity; the clicked view is ignored.
	 */
	public final void onClick(View view) {
		options.activity.finish();

	}
}
