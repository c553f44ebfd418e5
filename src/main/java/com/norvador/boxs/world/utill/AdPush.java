/*
 * Holds one InterstitialAd for the given context; each showADD sets a fresh listener and requests
 * an ad, and show is called only from onAdLoaded, so a load that fails shows nothing.
 */
package com.norvador.boxs.world.utill;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad and shows it once it has loaded.
 */
public class AdPush {
    InterstitialAd interstitialAd;

    public AdPush(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public void showADD() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
