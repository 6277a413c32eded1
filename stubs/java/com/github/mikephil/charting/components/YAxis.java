// Stand-in for MPAndroidChart's YAxis (the real library is not served here): a vertical axis on the left or right side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * Only LEFT here; MPAndroidChart also has RIGHT.
     */
    public enum AxisDependency {
        LEFT
    }
}
