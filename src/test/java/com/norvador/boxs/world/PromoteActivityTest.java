/*
 * Checks that PromoteActivity shows its message extra and that its download button opens the store
 * page for the link extra's package, or does nothing without one.
 */
package com.norvador.boxs.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvador.boxs.world.activity.PromoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Needs no backend, so it does not extend BackendTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteActivityTest {

    @Test
    public void downloadOpensTheStorePageOfTheLink() {
        Intent intent = new Intent().putExtra("message", "Try our other app").putExtra("link", "com.example.other");
        PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class, intent).setup().get();
        assertEquals("Try our other app", ((TextView) promote.findViewById(R.id.promotionMessage)).getText().toString());

        promote.findViewById(R.id.down).performClick();
        Intent store = shadowOf(promote).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.other", store.getDataString());
    }

    @Test
    public void downloadWithoutLinkDoesNothing() {
        // With no extras at all, the click must start no activity.
        PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class).setup().get();
        promote.findViewById(R.id.down).performClick();
        assertNull(shadowOf(promote).getNextStartedActivity());
    }
}
