/*
 * Checks PlayerActivity's VideoView setup, its error and back handling, and the two WebView
 * screens, each activity built on its own with no backend. The VideoView's private mUri and
 * mHeaders fields are read by reflection to see the URI and headers it was given.
 */
package com.norvador.boxs.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvador.boxs.world.activity.PlayerActivity;
import com.norvador.boxs.world.activity.WebTubeActivity;
import com.norvador.boxs.world.activity.YoutubeViewActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void playsTheStreamWithItsAgentAndHidesTheSpinnerWhenPrepared() {
        Intent intent = new Intent().putExtra("stream", "http://127.0.0.1/live.m3u8").putExtra("agent", "BoxsPlayer/1.0");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.vitamio_videoView);

        // The video must be measured to its parent's full width.
        assertEquals(((View) video.getParent()).getWidth(), video.getMeasuredWidthAndState());
        assertEquals("http://127.0.0.1/live.m3u8", ReflectionHelpers.getField(video, "mUri").toString());
        Map<String, String> headers = ReflectionHelpers.getField(video, "mHeaders");
        // The agent extra must reach the player as the User-Agent request header.
        assertEquals("BoxsPlayer/1.0", headers.get("User-Agent"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress_bar).getVisibility());
        // Calling the registered prepared listener by hand must hide the spinner.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
    }

    /**
     * A video error must show the server-problem dialog, whose positive button finishes the
     * activity; no extras are needed for this path.
     */
    @Test
    public void errorShowsDialogWhoseBackLeaves() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        VideoView video = player.findViewById(R.id.vitamio_videoView);
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("sorry for inconvenience caused due to server problem",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The button's work runs after idling the main looper, hence the idle before the finishing
        // check.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    /**
     * The first back press must keep playing; only the second finishes.
     */
    @Test
    public void secondBackPressLeaves() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    /**
     * The YouTube screen must load the embed page for its v extra; the plain web screen loads its
     * stream extra as given.
     */
    @Test
    public void youtubeAndWebViewsLoadTheirPages() {
        YoutubeViewActivity youtube = Robolectric.buildActivity(YoutubeViewActivity.class,
                new Intent().putExtra("v", "aqz-KE-bpKQ")).setup().get();
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ", shadowOf(webView(youtube)).getLastLoadedUrl());
        WebTubeActivity web = Robolectric.buildActivity(WebTubeActivity.class,
                new Intent().putExtra("stream", "http://127.0.0.1/page.html")).setup().get();
        assertEquals("http://127.0.0.1/page.html", shadowOf(webView(web)).getLastLoadedUrl());
    }

    /**
     * WebTubeActivity's setContentView makes the WebView the first child of the content frame,
     * which is where it is looked up.
     */
    private static WebView webView(WebTubeActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
