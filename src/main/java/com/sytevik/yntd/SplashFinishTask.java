/*
 * Runnable that ends the splash: it stops the frame animation, starts MainActivity and finishes
 * the splash activity so Back does not return to it.
 */
package com.sytevik.yntd;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

class SplashFinishTask implements Runnable {

    final StartSplashActivity activity;
    final AnimationDrawable drawable;

    SplashFinishTask(StartSplashActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.drawable.stop();
        Intent intent = new Intent();
        intent.setClass(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
