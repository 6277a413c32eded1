/*
 * A company read from JSON: the id and names through NamedItem, plus an optional photo that stays
 * null when the key is missing or null.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import org.json.JSONObject;

public class Company extends NamedItem {
    private String photo;

    public Company(JSONObject objCompany) {
        super(objCompany);
        try {
            if (objCompany.has("photo") && !objCompany.isNull("photo"))
                this.photo = objCompany.getString("photo");
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * A path; callers put the server's host before it.
     */
    public String getPhoto() {
        return photo;
    }
}
