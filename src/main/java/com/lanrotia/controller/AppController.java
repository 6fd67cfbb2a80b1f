/*
 * Creates the database helper and a screen-bright wake lock once per process. It takes the lock at
 * start unless the stored Screen setting is false. keepScreenOn and keepScreenOff are static and
 * use the lock directly, so they need onCreate to have run first.
 */
package com.lanrotia.controller;

import android.app.Application;
import android.os.PowerManager;

import com.lanrotia.dbhelper.DMPLayerDBHelper;

/**
 * The Application. It holds the database helper and the screen wake lock that the "Screen"
 * setting takes and lets go.
 */
public class AppController extends Application {
    public static AppController instance;
    public DMPLayerDBHelper DB_HELPER;
    private static PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DB_HELPER = new DMPLayerDBHelper(this);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "lanrotia:screen");
        // Not reference counted: taking it twice or letting it go while not held is harmless.
        wakeLock.setReferenceCounted(false);
        // A missing setting counts as true, so a fresh install keeps the screen on.
        if (getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("Screen", true)) {
            keepScreenOn();
        }
    }

    public static void keepScreenOn() {
        wakeLock.acquire();
    }

    public static void keepScreenOff() {
        wakeLock.release();
    }
}
