/*
 * Wraps up to three LowestPrice values parsed from one JSON object under the keys d7, d30 and d90.
 * A key that is absent or JSON null leaves its field null, so callers must null-check every
 * getter.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import org.json.JSONObject;

public class LowestPriceGroup {
    private LowestPrice d7;
    private LowestPrice d30;
    private LowestPrice d90;

    /**
     * If d7 is present but is not a JSON object, getJSONObject throws and the catch also skips d30
     * and d90, leaving them null; the error is only logged.
     */
    public LowestPriceGroup(JSONObject objLowestPriceGroup) {
        try {
            if (objLowestPriceGroup.has("d7") && !objLowestPriceGroup.isNull("d7"))
                d7 = new LowestPrice(objLowestPriceGroup.getJSONObject("d7"));
            if (objLowestPriceGroup.has("d30") && !objLowestPriceGroup.isNull("d30"))
                d30 = new LowestPrice(objLowestPriceGroup.getJSONObject("d30"));
            if (objLowestPriceGroup.has("d90") && !objLowestPriceGroup.isNull("d90"))
                d90 = new LowestPrice(objLowestPriceGroup.getJSONObject("d90"));
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public LowestPrice getD7() {
        return d7;
    }

    public void setD7(LowestPrice d7) {
        this.d7 = d7;
    }

    public LowestPrice getD30() {
        return d30;
    }

    public void setD30(LowestPrice d30) {
        this.d30 = d30;
    }

    public LowestPrice getD90() {
        return d90;
    }

    public void setD90(LowestPrice d90) {
        this.d90 = d90;
    }
}
