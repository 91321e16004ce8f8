/*
 * Click handler that finishes the activity stored in the given watchoptions, whatever view was
 * clicked.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

import android.view.View;

final class FinishListener implements View.OnClickListener {

    final watchoptions options;

    FinishListener(watchoptions options) {
        super();
        this.options = options;
    }

    public final void onClick(View view) {
        options.activity.finish();
    }
}
