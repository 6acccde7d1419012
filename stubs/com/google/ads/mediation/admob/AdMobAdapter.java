package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's mediation adapter: only its class literal keys the network extras.
 */
public class AdMobAdapter {
}
