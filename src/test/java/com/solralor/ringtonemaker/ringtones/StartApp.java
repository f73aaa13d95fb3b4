/*
 * Launches the home screen the way HomeTest does and prints its view tree to standard output. It
 * prints the activity and application class names, then one line per view with the view's id entry
 * name, its text if it is a TextView and a hidden mark, indented two more spaces per level.
 */
package com.solralor.ringtonemaker.ringtones;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (mvn -q test -Dtest=StartApp): Robolectric launches the manifest's
 * launcher through MyApplication, and the home screen's views are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity_Home home = HomeTest.launchHome();
        System.out.println(home.getLocalClassName() + " started in " + home.getApplication().getClass().getSimpleName() + ":");
        print(home.findViewById(android.R.id.content), "  ");
    }

    static void print(View view, String indent) {
        // Views without an id print no id part, because getResourceEntryName throws for NO_ID.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
