package com.norvador.boxs.world;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.norvador.boxs.world.activity.BanglaTvActivity;
import com.norvador.boxs.world.application.AppApplication;
import com.norvador.boxs.world.model.gogogogog.Datum;
import com.sun.net.httpserver.HttpServer;

import host.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test beside the backend stand-in serving stubs/data, and with no settings stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    HttpServer server;

    @Before
    public void startBackend() throws Exception {
        server = StartApp.backend("stubs/data");
        AppApplication.getInstance().setDatum(null);
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /** Stores settings as the splash does, so the main screen sends no settings request of its own. */
    static void storeSettings(String promotion) {
        Datum datum = new Datum();
        datum.setMessage("Stored message");
        datum.setPromotionOtherApp(promotion);
        datum.setPromotionMessage("Try our other app");
        datum.setLink("com.example.other");
        AppApplication.getInstance().setDatum(datum);
    }

    /** The main screen with the tab's channel grid loaded. */
    static BanglaTvActivity mainScreen() throws InterruptedException {
        BanglaTvActivity main = Robolectric.buildActivity(BanglaTvActivity.class).setup().get();
        StartApp.waitFor(() -> grid(main).getCount() > 0);
        return main;
    }

    static GridView grid(BanglaTvActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.all_channel_list);
    }
}
