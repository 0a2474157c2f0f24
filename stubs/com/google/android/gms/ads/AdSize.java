// Stand-in for the ad service's ad size (the real ad SDK is not rebuilt here): no ad is drawn at any size.
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
