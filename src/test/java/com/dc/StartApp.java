/*
 * Boots the app the way the launcher would. It asks the package manager for the launch intent,
 * turns the intent's component name into an activity class, and builds that activity through its
 * lifecycle with Robolectric. It then walks the window's view tree depth first and prints every
 * visible, non-empty text, so a run shows what the first screen displays.
 */
package com.dc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/**
 * The README's start command (mvn test -Dtest=StartApp; not part of the test suite): starts the
 * manifest's Application and launcher activity under Robolectric, as Android would, and prints
 * which screen is up and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // asSubclass throws ClassCastException if the manifest's launcher component is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen up: " + screen.getClass().getName());
        System.out.println("It shows:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children, even children that are
        // themselves set visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
