/*
 * Boots the app from its launch intent under Robolectric and checks that the first activity
 * finishes itself and hands over to HomeActivity. It then builds HomeActivity from the handed-over
 * intent and prints its class and title.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Starts the app as the launcher does and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEndsOnHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity comes from the launch intent's component, so the test follows
        // whatever activity that intent names.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
            .setup().get();
        assertTrue(splash.isFinishing());
        // Robolectric only records the started intent, so HomeActivity is built by hand from it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(HomeActivity.class, home.getClass());
        System.out.println("Landed on: " + home.getClass().getSimpleName() + " \"" + home.getTitle() + "\"");
    }
}
