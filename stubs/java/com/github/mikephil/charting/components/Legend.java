// Stand-in for MPAndroidChart's Legend (the real library is not served here): takes its setting and draws nothing.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Ignored here; MPAndroidChart stores the spacing for its legend.
     */
    public void setStackSpace(float space) {
    }
}
