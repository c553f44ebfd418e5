package com.norvador.boxs.world.application;

import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norvador.boxs.world.R;
import com.norvador.boxs.world.model.ModelChannel;
import com.norvador.boxs.world.model.gogogogog.Datum;

import java.util.ArrayList;

/**
 * Holds the analytics tracker, the request queue and the sports channel list shared between
 * screens.
 * AllChannelFragment stores the list here and SportsFragment reads it back.
 */
public class AppApplication extends MultiDexApplication {
    private static AppApplication mInstance;
    private Tracker mTracker;
    private RequestQueue mRequestQueue;
    ArrayList<ModelChannel> sportsChannels = new ArrayList<>();
    Datum datum;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Synchronized so concurrent first calls build one tracker; every later call returns that same
     * instance.
     */
    synchronized public Tracker getDefaultTracker() {
        // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    /** The one request queue that every screen sends through, so no screen starts threads of its own. */
    synchronized public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public static synchronized AppApplication getInstance() {
        if (mInstance == null) {
            mInstance = new AppApplication();
        }
        return mInstance;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear through
     * getSportsArray.
     */
    public void setSportsArray(ArrayList<ModelChannel> modelChannels) {
        this.sportsChannels = modelChannels;
    }

    public void setDatum(Datum datum) {
        this.datum = datum;
    }

    public Datum getDatum() {
        return datum;
    }

    public ArrayList<ModelChannel> getSportsArray() {
        return sportsChannels;
    }
}
