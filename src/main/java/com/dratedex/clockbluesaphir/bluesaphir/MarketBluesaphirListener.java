/*
 * Click handler that finishes the watchoptions activity, then asks it to start a VIEW intent for a
 * market: search URI with a fixed query.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketBluesaphirListener implements View.OnClickListener {
	final watchoptions options;

	MarketBluesaphirListener(watchoptions options) {
		super();
		this.options = options;
	}

	public final void onClick(View view) {
		options.finish();
		Intent intent = new Intent("android.intent.action.VIEW", Uri
				.parse("market://search?q=exampledevbluesaphir"));
		options.startActivity(intent);
	}
}
