/*
 * start fills the media library, runs MainActivity through setup and prints the visible text of
 * its window; print walks the view tree depth first.
 */
package com.lanrotia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrotia.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric and prints what its main screen shows:
 * mvn -q test -Dtest=StartApp (Surefire's default run skips this class).
 * The host's part: three songs in two folders of the device's media library.
 */
public class StartApp extends DeviceWithSongs {

    @Test
    public void start() throws Exception {
        addSong("Jazz", "Blue in Green", 1);
        addSong("Rock", "Paint It Black", 2);
        addSong("Rock", "Gimme Shelter", 2);
        // setup runs the activity through to resume, where onResume builds the folder and playlist
        // lists.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // List rows are built from the adapter rather than taken from the ListView's children.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(row(list, i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, as the search box does before anything
            // is typed.
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
    }
}
