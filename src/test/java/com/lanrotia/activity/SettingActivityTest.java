/*
 * The first test opens settings and checks that all three boxes start checked with the lock held.
 * It then clicks each box to see the stored value follow at once and, for Screen, the lock too.
 * The second test stores Screen false and reruns AppController.onCreate to see the setting
 * honoured at start.
 */
package com.lanrotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lanrotia.DeviceWithSongs;
import com.lanrotia.R;
import com.lanrotia.controller.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

public class SettingActivityTest extends DeviceWithSongs {

    @Test
    public void boxesStartCheckedAndAreStoredWithTheScreenLockAppliedAtOnce() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SharedPreferences pref = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        CheckBox album = activity.findViewById(R.id.chk_albumart);
        CheckBox screen = activity.findViewById(R.id.chk_screen);
        CheckBox notification = activity.findViewById(R.id.chk_notification);
        assertTrue(album.isChecked() && screen.isChecked() && notification.isChecked());
        // Held already, because AppController.onCreate took it while no Screen setting was stored.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        screen.performClick();
        assertFalse(pref.getBoolean("Screen", true));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.performClick();
        // The default passed is false here, so only a stored true passes.
        assertTrue(pref.getBoolean("Screen", false));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        album.performClick();
        notification.performClick();
        assertFalse(pref.getBoolean("Album", true));
        assertFalse(pref.getBoolean("Notification", true));
        // The time spinner offers one entry per item of R.array.time.
        assertEquals(activity.getResources().getStringArray(R.array.time).length,
                ((Spinner) activity.findViewById(R.id.timeperiods)).getAdapter().getCount());
    }

    @Test
    public void storedScreenOffIsAppliedWhenTheAppStarts() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("Screen", false).commit();
        // onCreate makes a new wake lock, and getLatestWakeLock returns that one, which stays
        // released because Screen is false.
        app.onCreate();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
