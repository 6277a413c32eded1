/*
 * Parses a price-trend chart from JSON: the date labels as strings, then one ChartStore per entry
 * of the stores array. Both lists start empty, so an absent or null key gives an empty list rather
 * than null.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product's price trend: the dates, and per store one price per date.
 */
public class ChartData {
    /**
     * Labels are kept exactly as the JSON strings; no date parsing happens here.
     */
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<ChartStore> stores = new ArrayList<>();

    public ChartData(JSONObject objChart) {
        try {
            if (objChart.has("dates") && !objChart.isNull("dates")) {
                JSONArray arrDates = objChart.getJSONArray("dates");
                for (int i = 0; i < arrDates.length(); i++) {
                    dates.add(arrDates.getString(i));
                }
            }
            if (objChart.has("stores") && !objChart.isNull("stores")) {
                JSONArray arrStores = objChart.getJSONArray("stores");
                for (int i = 0; i < arrStores.length(); i++) {
                    stores.add(new ChartStore(arrStores.getJSONObject(i)));
                }
            }
        }
        catch (Exception e) {
            // If an entry fails to read, the dates and stores added before it stay and the rest
            // are skipped.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public ArrayList<String> getDates() {
        return dates;
    }

    public ArrayList<ChartStore> getStores() {
        return stores;
    }
}
