// Stand-in for MPAndroidChart's Description (the real library is not served here): just holds the text.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
