/*
 * Click handler that ends the activity held by the watchoptions it was built with; the clicked
 * view is ignored.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.view.View;

final class DismissListener implements View.OnClickListener {

    final watchoptions options;

    DismissListener(watchoptions options) {
        super();
        this.options = options;
    }

    public final void onClick(View view) {
        options.activity.finish();
    }
}
