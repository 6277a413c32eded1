// Stand-in for the Google Mobile Ads AdSize (the real SDK is not served here): a banner size in dp.
package com.google.android.gms.ads;

public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
