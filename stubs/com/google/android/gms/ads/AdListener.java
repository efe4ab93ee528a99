// Stand-in for the Google Mobile Ads SDK, which can't be had here: the ad events MainActivity hears.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
