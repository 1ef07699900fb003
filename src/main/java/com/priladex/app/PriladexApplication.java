/*
 * Runs once per process, before any activity is created, so Fresco and ViewPump are ready before
 * the first screen inflates its views.
 */
package com.priladex.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.github.inflationx.viewpump.ViewPump;

/**
 * Initialises Fresco (every SimpleDraweeView) and ViewPump (every screen wraps its context with
 * ViewPumpContextWrapper) once for the whole program.
 */
public class PriladexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        ViewPump.init(ViewPump.builder().build());
    }
}
