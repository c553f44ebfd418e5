/*
 * Checks the main screen's channel grid against the six channels the backend serves: filtering by
 * tab and language button, what each kind of channel opens, the retry after a refused list, and
 * how long the loading dialog lives. Item clicks go through click, which returns the next started
 * intent or null.
 */
package com.norvador.boxs.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.GridView;

import com.norvador.boxs.world.activity.BanglaTvActivity;
import com.norvador.boxs.world.activity.PlayerActivity;
import com.norvador.boxs.world.activity.WebTubeActivity;
import com.norvador.boxs.world.activity.YoutubeViewActivity;
import com.norvador.boxs.world.utill.IDContainer;

import host.StartApp;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChannelGridTest extends BackendTest {

    @Test
    public void gridShowsBackendChannelsAndSportsTabItsCategoryOne() throws Exception {
        StartApp.install();
        storeSettings("0");
        BanglaTvActivity main = mainScreen();

        // After mainScreen the latest dialog is the loading one; it must read Loading... and
        // already be hidden once the grid has items.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        assertEquals("Sports One, Cricket Live, Music Video, News Web, Radio Dhaka, Hindi Movies", StartApp.names(grid(main)));

        // grid idles the main looper before reading, so the sports filter has run when names is
        // taken.
        main.findViewById(R.id.action_sports).performClick();
        assertEquals("Sports One, Cricket Live", StartApp.names(grid(main)));
        Intent cricket = click(main, 1);
        assertEquals(PlayerActivity.class.getName(), cricket.getComponent().getClassName());
        assertEquals(IDContainer.BASE + "live/cricket.m3u8", cricket.getStringExtra("stream"));
        assertEquals("CricketAgent/2.0", cricket.getStringExtra("agent"));
    }

    @Test
    public void languageButtonShowsItsSubsetAndOpensItsChannel() throws Exception {
        StartApp.install();
        storeSettings("0");
        BanglaTvActivity main = mainScreen();

        // Positions index the filtered list: Hindi Movies is position 5 in the full grid but 1
        // after the hindi button, which is why click(main, 1) gives the movies stream.
        main.findViewById(R.id.hindi).performClick();
        assertEquals("Cricket Live, Hindi Movies", StartApp.names(grid(main)));
        // The chosen language button turns red and the all button goes back to black.
        assertEquals(Color.RED, ((Button) main.findViewById(R.id.hindi)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((Button) main.findViewById(R.id.all)).getCurrentTextColor());
        assertEquals(IDContainer.BASE + "live/movies.m3u8", click(main, 1).getStringExtra("stream"));
    }

    @Test
    public void eachTvTypeOpensItsScreen() throws Exception {
        StartApp.install();
        storeSettings("0");
        BanglaTvActivity main = mainScreen();

        Intent tv = click(main, 0);
        assertEquals(PlayerActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals(IDContainer.BASE + "live/sports-one.m3u8", tv.getStringExtra("stream"));
        assertEquals("BoxsPlayer/1.0", tv.getStringExtra("agent"));
        // Cricket Live opened from the full grid must carry no agent, while the sports tab test
        // expects CricketAgent/2.0 for the same position there.
        Intent m3u8 = click(main, 1);
        assertEquals(PlayerActivity.class.getName(), m3u8.getComponent().getClassName());
        assertNull(m3u8.getStringExtra("agent"));
        Intent youtube = click(main, 2);
        assertEquals(YoutubeViewActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", youtube.getStringExtra("v"));
        Intent web = click(main, 3);
        assertEquals(WebTubeActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(IDContainer.BASE + "news.html", web.getStringExtra("stream"));
        // Radio Dhaka, at position 4, must start nothing.
        assertNull(click(main, 4));
    }

    /**
     * Without StartApp.install the list is refused: the screen shows a toast and an empty grid,
     * and after install the bangla button must fetch all six channels again.
     */
    @Test
    public void refusedListSaysTryAgainAndAButtonReloads() throws Exception {
        storeSettings("0");
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class).setup().get();
        StartApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(main).getCount());

        StartApp.install();
        main.findViewById(R.id.bangla).performClick();
        StartApp.waitFor(() -> grid(main).getCount() > 0);
        assertEquals(6, grid(main).getCount());
    }

    @Test
    public void leavingWhileTheListLoadsClosesItsDialog() throws Exception {
        storeSettings("0");
        server.stop(0);
        // With the server stopped, a socket bound to the same port takes connections into its
        // backlog but never answers, so the list request hangs and the dialog stays up; with the
        // default base, getPort gives 8089.
        try (ServerSocket silent = new ServerSocket(URI.create(IDContainer.BASE).getPort(), 1, InetAddress.getLoopbackAddress())) {
            ActivityController<BanglaTvActivity> main = Robolectric.buildActivity(BanglaTvActivity.class).setup();
            ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Pausing, stopping and destroying the screen must hide the dialog even though the
            // request never finished.
            main.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    /**
     * Passes the position as the item id too; the returned intent is null when the click started
     * nothing.
     */
    private static Intent click(BanglaTvActivity main, int position) {
        GridView grid = grid(main);
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }
}
