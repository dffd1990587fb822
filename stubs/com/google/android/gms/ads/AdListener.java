// Stand-in for the ad service's listener, written for this project: the real ad service is not
// served to this build. Only the callback that the game overrides is here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
