// Stand-in for the ad service's inline ad view (the real ad SDK is not rebuilt here): an empty view
// that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
