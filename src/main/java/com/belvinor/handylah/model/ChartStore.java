/*
 * Reads one store's chart line: its id and names through NamedItem, then an optional colour string
 * and the price series in JSON order. A missing data key leaves the series empty, not null.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One store's line in the trend chart: one price per chart date, null where it had none.
 */
public class ChartStore extends NamedItem {
    private String color;
    /**
     * Boxed Double so the list can hold gaps; callers must check for null before unboxing.
     */
    private ArrayList<Double> data = new ArrayList<>();

    public ChartStore(JSONObject objStore) {
        super(objStore);
        try {
            if (objStore.has("color") && !objStore.isNull("color"))
                this.color = objStore.getString("color");
            if (objStore.has("data") && !objStore.isNull("data")) {
                JSONArray arrData = objStore.getJSONArray("data");
                for (int i = 0; i < arrData.length(); i++) {
                    // isNull is tested first because getDouble throws on a JSON null. For example,
                    // [12.5, null, 13] gives 12.5, null and 13.0.
                    data.add(arrData.isNull(i) ? null : arrData.getDouble(i));
                }
            }
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * "#RRGGBB".
     */
    public String getColor() {
        return color;
    }

    public ArrayList<Double> getData() {
        return data;
    }
}
