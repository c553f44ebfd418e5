/*
 * Drives the main screen under Robolectric against the local backend, checking the settings fetch,
 * the promotion redirect, the exit and notification dialogs, and the bottom tabs. Most tests store
 * settings first so the screen sends no settings request; the marquee test stores none and waits
 * for the network reply. Clicks are followed by idling the main looper so the work they queue
 * there runs before the asserts.
 */
package com.norvador.boxs.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvador.boxs.world.activity.BanglaTvActivity;
import com.norvador.boxs.world.activity.PlayerActivity;
import com.norvador.boxs.world.activity.PromoteActivity;
import com.norvador.boxs.world.application.AppApplication;
import com.norvador.boxs.world.fragment.AllChannelFragment;
import com.norvador.boxs.world.fragment.SportsFragment;
import com.norvador.boxs.world.fragment.SportsNewsFragment;
import com.norvador.boxs.world.utill.IDContainer;

import host.StartApp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Inherits the per-test backend start and stop and the cleared settings.
 */
public class BanglaTvActivityTest extends BackendTest {

    /**
     * With no settings stored, the screen fetches them after a delay: three minutes of virtual
     * time run on the main looper, then the test polls until the reply fills the marquee and is
     * kept in AppApplication.
     */
    @Test
    public void marqueeComesFromBackendThreeMinutesLaterWhenNothingIsStored() throws Exception {
        StartApp.install();
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class).setup().get();
        TextView marq = main.findViewById(R.id.marq);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        StartApp.waitFor(() -> marq.getText().length() > 0);

        assertEquals("Welcome to Boxs World: live cricket tonight at 8 PM", marq.getText().toString());
        assertEquals("Welcome to Boxs World: live cricket tonight at 8 PM", AppApplication.getInstance().getDatum().getMessage());
    }

    /**
     * Promotion "1" must open PromoteActivity with the stored promotionMessage and link, and
     * finish the main screen.
     */
    @Test
    public void promotionOpensPromoteActivityAndClosesMainScreen() {
        storeSettings("1");
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class).setup().get();

        Intent promote = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), promote.getComponent().getClassName());
        assertEquals("Try our other app", promote.getStringExtra("message"));
        assertEquals("com.example.other", promote.getStringExtra("link"));
        assertTrue(main.isFinishing());
    }

    /**
     * Back must only ask; the negative button closes the dialog and leaves the main screen
     * running.
     */
    @Test
    public void backAsksBeforeExitAndNoStays() {
        storeSettings("0");
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class).setup().get();
        main.onBackPressed();

        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    /**
     * A launch intent with title and url extras shows a dialog with the title; its positive button
     * must play url in PlayerActivity as the stream extra.
     */
    @Test
    public void notificationWatchNowPlaysItsUrl() {
        storeSettings("0");
        Intent launch = new Intent().putExtra("title", "Final tonight").putExtra("url", "http://127.0.0.1/final.m3u8");
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class, launch).setup().get();

        // Filters by type because the latest shown dialog need not be this one; the channel list's
        // ProgressDialog is an android.app dialog and fails the support AlertDialog check.
        AlertDialog notification = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).findFirst().get();
        assertEquals("Final tonight", ((TextView) notification.findViewById(android.R.id.message)).getText().toString());
        notification.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1/final.m3u8", player.getStringExtra("stream"));
    }

    @Test
    public void tabsSwapFragmentsAndPushAnAd() {
        storeSettings("0");
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class).setup().get();

        assertEquals(SportsFragment.class, select(main, R.id.action_sports).getClass());
        // Counts interstitial requests logged under the Ads tag right after the sports tab;
        // exactly one is expected, checked before the other tabs are chosen.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("interstitial requested")).count());
        assertEquals(SportsNewsFragment.class, select(main, R.id.action_sports_news).getClass());
        assertEquals(AllChannelFragment.class, select(main, R.id.action_tv).getClass());
    }

    @Test
    public void sportsNewsTabShowsTheBackendNewsPage() {
        storeSettings("0");
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class).setup().get();

        Fragment news = select(main, R.id.action_sports_news);
        // The news fragment's view is the WebView itself, and its last loaded URL must be the news
        // page under the backend base.
        assertEquals(IDContainer.BASE + "news.html", shadowOf((WebView) news.getView()).getLastLoadedUrl());
    }

    /**
     * Clicks the bottom-bar item, idles so the fragment transaction runs, then returns the
     * fragment now filling the translator container.
     */
    private static Fragment select(BanglaTvActivity main, int item) {
        main.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.translator);
    }
}
