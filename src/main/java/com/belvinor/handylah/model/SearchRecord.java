/*
 * Holds one search as a type and value pair. The JSON constructor fills both from a popular-search
 * entry, while the empty constructor and the setters build a record in code. A missing or null key
 * leaves its field null.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * One search: a popular search from the server, or a search the user made.
 */
public class SearchRecord {
    private String type;
    private String value;

    public SearchRecord() {

    }

    /**
     * Reads one popular search, e.g. {"type":"text","value":"milk"}.
     */
    public SearchRecord(JSONObject objRecord, boolean isPopular) {
        try {
            if (objRecord.has("type") && !objRecord.isNull("type"))
                this.type = objRecord.getString("type");
            if (objRecord.has("value") && !objRecord.isNull("value"))
                this.value = objRecord.getString("value");
        }
        catch (Exception e) {
            // The failure is only logged: if reading type throws, value is never read and stays
            // null.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
