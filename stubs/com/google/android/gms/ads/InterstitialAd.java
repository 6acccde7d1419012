package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ad: a load is ready at once and no ad screen is drawn.
 * a() tells whether an ad is loaded and not yet shown; b() shows it.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdRequest adRequest;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads without an ad unit id; the SDK throws IllegalStateException when loadAd comes before
     * setAdUnitId.
     */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
    }
}
