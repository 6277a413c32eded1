// Stand-in for MPAndroidChart's XAxis (the real library is not served here): the horizontal axis; labels are always drawn at the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Ignored; labels always go below. MPAndroidChart keeps the position, with TOP as its default.
     */
    public void setPosition(XAxisPosition position) {
    }
}
