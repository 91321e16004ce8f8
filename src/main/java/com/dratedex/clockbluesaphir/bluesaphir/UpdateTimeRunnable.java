/*
 * A Runnable that reschedules itself and reads and touches only watch's static state.
 */
package com.dratedex.clockbluesaphir.bluesaphir;

/**
 * The one-second tick posted as watch.UpdateTimeTask: each run redraws the seconds and posts
 * itself again a second later, until watch.handlerStop is set.
 */
final class UpdateTimeRunnable implements Runnable {

    public final void run() {
        // Returning here without posting again ends the loop.
        if (watch.handlerStop) {
            return;
        }
        watch.setSeconds();
        watch.mHandler.postDelayed(this, 1000);
    }
}
