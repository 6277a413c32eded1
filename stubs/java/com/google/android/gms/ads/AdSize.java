// Stand-in for the Google Mobile Ads AdSize (the real SDK is not served here): a banner size in dp, which the empty ad view does not use.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Both sizes are dropped in this stub, whereas the SDK's AdSize keeps them for getWidth and
     * getHeight.
     */
    public AdSize(int widthDp, int heightDp) {
    }
}
