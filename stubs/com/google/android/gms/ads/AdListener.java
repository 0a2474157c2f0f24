// Stand-in for the ad service's listener (the real ad SDK is not rebuilt here): no ad is ever served,
// so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
