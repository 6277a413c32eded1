/*
 * Builds a first-level category from its JSON. NamedItem reads the shared id and names first, then
 * this class reads an optional photo and the nested second-level categories, each parsed by
 * Category2 in array order.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category1 extends NamedItem {
    private String photo;
    private ArrayList<Category2> cat2s = new ArrayList<>();

    public Category1(JSONObject objCat) {
        super(objCat);
        try {
            if (objCat.has("photo") && !objCat.isNull("photo"))
                this.photo = objCat.getString("photo");
            if (objCat.has("cat2s") && !objCat.isNull("cat2s")) {
                JSONArray arrCat2s = objCat.getJSONArray("cat2s");
                for (int i = 0; i < arrCat2s.length(); i++) {
                    cat2s.add(new Category2(arrCat2s.getJSONObject(i)));
                }
            }
        }
        catch (Exception e) {
            // The failure is only logged, so the object keeps whatever was read before it,
            // including any cat2s entries already added.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public String getPhoto() {
        return photo;
    }

    public ArrayList<Category2> getCat2s() {
        return cat2s;
    }
}
