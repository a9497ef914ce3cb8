// Stand-in for the ad service's interstitial (ads are not rebuilt here): it never loads, so it
// never shows.
package com.google.android.gms.ads;

public class InterstitialAd {

	public boolean isLoaded() {
		// Always false here, while the ads SDK returns true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
