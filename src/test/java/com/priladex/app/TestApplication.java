/*
 * Puts SoLoader into test mode before the application's own startup runs, so Fresco's setup does
 * not try to load native libraries on the JVM.
 */
package com.priladex.app;

import com.facebook.soloader.SoLoader;

/** The program's Application, with Fresco's native loader in test mode, as Robolectric needs. */
public class TestApplication extends PriladexApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
