/*
 * Keeps a static reference to the running Application, set in onCreate, so getInstance returns
 * null before onCreate runs.
 */
package com.belvelor.app;

import android.app.Application;

public class HBApplication extends Application {
    private static HBApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

    }

    /**
     * 获得当前app运行的AppContext
     *
     * @return
     */
    public static HBApplication getInstance() {
        return instance;
    }
}
