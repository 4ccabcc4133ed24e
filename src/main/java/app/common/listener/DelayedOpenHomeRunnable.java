package app.common.listener;

import allnum.berlock.activity.SplashActivity;

/**
 * Posted by the splash after the config fetch: opens the home screen.
 */
public class DelayedOpenHomeRunnable implements Runnable {

    public SplashActivity activity;

    public DelayedOpenHomeRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.openHome(activity);
    }
}
