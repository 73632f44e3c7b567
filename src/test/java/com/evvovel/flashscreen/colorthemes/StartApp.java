/*
 * Launches the splash activity with a launcher intent, moves the main looper clock on by one
 * second and starts whichever activity the splash asked for. The splash is expected to hand over
 * to FristActivity and finish itself, and the test prints the name of the activity shown.
 */
package com.evvovel.flashscreen.colorthemes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvovel.flashscreen.colorthemes.funact.FristActivity;
import com.evvovel.flashscreen.colorthemes.funact.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): Robolectric creates FunApp from the manifest and launches
 * MainActivity as the launcher would; after the 1 s splash it prints the activity showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void splashShowsHomeAfterOneSecond() throws Exception {
        // setup drives the activity through create, start and resume, so the splash's delayed
        // hand-over is queued when this returns.
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The main looper is paused, so nothing delayed runs until idleFor moves its clock on;
        // 1000 ms is enough to run a post of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The shadow only records the started intent, so the next activity is built from it by
        // hand.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> showing = Robolectric.buildActivity(shown, next).setup();
        System.out.println("Showing: " + showing.get().getClass().getSimpleName());
        assertEquals(FristActivity.class, showing.get().getClass());
        assertEquals(true, splash.get().isFinishing());
    }
}
