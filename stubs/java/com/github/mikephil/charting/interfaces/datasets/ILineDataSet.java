// Stand-in for MPAndroidChart's ILineDataSet (the real library is not served here): what the chart reads from a line data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    int getColor();

    String getLabel();

    /** Line width in dp. */
    float getLineWidth();
}
