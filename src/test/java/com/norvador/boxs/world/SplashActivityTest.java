/*
 * Checks that the splash stores the backend settings in the shared AppApplication and moves to the
 * main screen 1500 ms after onCreate, or, given an app extra, opens that app's store page instead.
 * Time here is main-looper virtual time, advanced with idleUntil.
 */
package com.norvador.boxs.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.norvador.boxs.world.activity.BanglaTvActivity;
import com.norvador.boxs.world.activity.SplashActivity;
import com.norvador.boxs.world.application.AppApplication;

import host.StartApp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends BackendTest {

    @Test
    public void storesSettingsAndOpensMainScreenAfter1500ms() throws Exception {
        StartApp.install();
        long launched = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long created = SystemClock.uptimeMillis();
        StartApp.waitFor(() -> AppApplication.getInstance().getDatum() != null);
        assertEquals("Welcome to Boxs World: live cricket tonight at 8 PM", AppApplication.getInstance().getDatum().getMessage());
        // The singleton and the splash's own Application are the same object, so the stored
        // settings reach every screen.
        assertSame(AppApplication.getInstance().getDatum(), ((AppApplication) splash.getApplication()).getDatum());

        // onCreate ran between launched and created, and the move is due 1500 ms after it
        idleUntil(launched + 1499);
        // With launched at 1000 and created at 1010, the move is due between 2500 and 2510, so
        // idling to 2499 starts nothing and idling to 2510 must start it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(created + 1500);
        assertEquals(BanglaTvActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appExtraOpensThatStorePageInstead() {
        Intent launch = new Intent().putExtra("app", "com.example.other");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent started = shadowOf(splash).getNextStartedActivity();
        // Walks every started activity, so any further one must also be the store page; the first
        // must exist or getAction throws.
        do {
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("market://details?id=com.example.other", started.getDataString());
        } while ((started = shadowOf(splash).getNextStartedActivity()) != null);
    }

    private static void idleUntil(long uptime) {
        // Turns an absolute uptime into a duration from now for idleFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }
}
