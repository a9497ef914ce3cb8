/*
 * Keeps process-wide static ad state with no behaviour of its own: a show flag, a counter starting
 * at zero and one shared interstitial.
 */
package com.velradex.fishes.in.pond.activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ad state that the settings screen reads when it opens.
 */
public class MainActivity {

	public static boolean showAdFlag = false;

	public static int adCounter = 0;

	public static InterstitialAd interstitialAd = null;

}
