/*
 * Launches the splash screen, advances the main looper past its timers, and checks that the splash
 * opens the main screen exactly once and then finishes. When back is pressed first, it opens
 * nothing at all. The first test also prints the visible texts of the main screen it lands on to
 * standard output.
 */
package com.security.antivirusp.remover.scan.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Also the README's start command: it prints the screen the launch ends on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Walks the view tree depth first in child order, printing every shown TextView that has text,
     * indented by two spaces. Views that are neither such a TextView nor a group print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void splashMovesOnToTheMainScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_app_title_top, R.id.tv_splash_description}) {
            // Both title texts must have been given a typeface other than the default one.
            assertNotEquals(Typeface.DEFAULT, ((TextView) splash.findViewById(id)).getTypeface());
        }

        // The licence task runs in the background; the splash timers run on the main looper.
        Thread.sleep(500);
        // The half-second sleep lets the background licence task post its result; nine seconds of
        // looper time then covers every splash timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second started activity would mean two timers both opened the main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        printTexts(main.findViewById(R.id.main_layout));
        // App state starts empty in each test, so the main screen reached from the splash reports
        // that no scan was ever made.
        assertEquals(main.getString(R.string.never_scanned),
                ((TextView) main.findViewById(R.id.tv_status_desc)).getText().toString());
    }

    @Test
    public void backOnTheSplashScreenOpensNothingLater() throws Exception {
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class).create().start().resume();
        // Back is pressed and the activity is destroyed before any timer fires; the timers that
        // run later must start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
