/*
 * Pairs a company with its latest price, each parsed from a nested JSON object by Company and
 * Price. Either one stays null when its key is absent or null, so callers check both before use.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * One company and its latest price for a product.
 */
public class CompStorePrice {
    private Company company;
    private Price latestPrice;

    public CompStorePrice(JSONObject objStore) {
        try {
            if (objStore.has("company") && !objStore.isNull("company"))
                this.company = new Company(objStore.getJSONObject("company"));
            if (objStore.has("latest_price") && !objStore.isNull("latest_price"))
                this.latestPrice = new Price(objStore.getJSONObject("latest_price"));
        }
        catch (Exception e) {
            // A failure while reading the company also skips the price read, leaving latestPrice
            // null.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public Company getCompany() {
        return company;
    }

    public Price getLatestPrice() {
        return latestPrice;
    }
}
