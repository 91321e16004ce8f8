package com.dratedex.clockbluesaphir.bluesaphir;

import android.view.View;

final class FinishListener implements View.OnClickListener {

    final watchoptions options;

    FinishListener(watchoptions watchoptions1) {
        super();
        options = watchoptions1;
    }

    /**
     * Only finishes options.activity; the clicked view is not used.
     */
    public final void onClick(View view) {
        options.activity.finish();
    }
}
