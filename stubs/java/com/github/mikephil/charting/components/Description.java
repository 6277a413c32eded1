// Stand-in for MPAndroidChart's Description (the real library is not served here): takes the text, and the chart draws none.
package com.github.mikephil.charting.components;

public class Description {

    /**
     * Drops the text; MPAndroidChart keeps it and draws it on the chart.
     */
    public void setText(String text) {
    }
}
