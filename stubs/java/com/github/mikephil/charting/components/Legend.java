// Stand-in for MPAndroidChart's Legend (the real library is not served here): keeps its setting, draws nothing.
package com.github.mikephil.charting.components;

public class Legend {
    private float stackSpace;

    public void setStackSpace(float space) {
        this.stackSpace = space;
    }
}
