/*
 * Reads a lowest-price entry. NamedItem takes the store's id and names from the same object, then
 * the date is kept as a raw string and the price as a boxed Double.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * The lowest price in one window, with its store's names and the date it had it.
 */
public class LowestPrice extends NamedItem {
    private String date;
    /**
     * Boxed so that an absent or null price stays null instead of reading as 0.
     */
    private Double price;

    public LowestPrice(JSONObject objLowest) {
        super(objLowest);
        try {
            if (objLowest.has("date") && !objLowest.isNull("date"))
                this.date = objLowest.getString("date");
            if (objLowest.has("price") && !objLowest.isNull("price"))
                this.price = objLowest.getDouble("price");
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public String getDate() {
        return date;
    }

    public Double getPrice() {
        return price;
    }
}
