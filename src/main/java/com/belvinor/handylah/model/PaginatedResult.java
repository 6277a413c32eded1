/*
 * Accumulates products across pages. Each addPage call appends one Product per entry of the page's
 * data array, and clearData empties the same list in place.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pages of products loaded so far. data is the same list for the object's whole life, so an
 * adapter can hold it.
 */
public class PaginatedResult {
    /**
     * Only cleared, never replaced, so a reference taken from getData keeps seeing later pages and
     * clears.
     */
    private final ArrayList<Product> data = new ArrayList<>();

    /**
     * Appends the page's products (one Product per entry of "data").
     */
    public void addPage(JSONObject objPage) {
        try {
            if (objPage.has("data") && !objPage.isNull("data")) {
                JSONArray arrData = objPage.getJSONArray("data");
                for (int i = 0; i < arrData.length(); i++) {
                    data.add(new Product(arrData.getJSONObject(i)));
                }
            }
        }
        catch (Exception e) {
            // A bad entry stops the page there; products appended before it stay in the list.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public ArrayList<Product> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public void clearData() {
        data.clear();
    }
}
