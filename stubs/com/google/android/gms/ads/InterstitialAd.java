// Stand-in for the ad service's full-screen ad, written for this project: no ad is fetched or
// shown. A loaded ad reports loaded, and showing it ends at once with the listener's onAdClosed,
// so the game's own reload runs as it would after a real ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here. The real InterstitialAd throws if loadAd comes before an ad unit id
     * is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
