package com.jalvomex.vflyvideo;

import android.app.Application;
import android.content.Context;

public class MainApp extends Application {

    private static MainApp Instance;
    private static Context context;
    public MainApp() {
        Instance = this;
    }

    /**
     * Null until onCreate has run; holds the application context, so it outlives every activity.
     */
    public static  Context getContext() {
        return context;
    }

    public static MainApp getInstance() {
        synchronized (MainApp.class) {
            synchronized (MainApp.class) {
                return Instance;
            }
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

}
