// Stand-in for MPAndroidChart's Easing (the real library is not served here): only the easing name the app passes to animateX.
package com.github.mikephil.charting.animation;

public enum Easing {
    EaseInExpo
}
