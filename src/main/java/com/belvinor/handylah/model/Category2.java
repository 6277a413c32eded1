/*
 * Builds a second-level category from JSON. NamedItem reads the id and names, then this class
 * reads an optional photo and its third-level categories, each read by Category3 in array order.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category2 extends NamedItem {
    private String photo;
    private ArrayList<Category3> cat3s = new ArrayList<>();

    public Category2(JSONObject objCat) {
        super(objCat);
        try {
            if (objCat.has("photo") && !objCat.isNull("photo"))
                this.photo = objCat.getString("photo");
            if (objCat.has("cat3s") && !objCat.isNull("cat3s")) {
                JSONArray arrCat3s = objCat.getJSONArray("cat3s");
                for (int i = 0; i < arrCat3s.length(); i++) {
                    cat3s.add(new Category3(arrCat3s.getJSONObject(i)));
                }
            }
        }
        catch (Exception e) {
            // Logging is the only handling: fields and cat3s entries read before the failure stay,
            // and later ones keep their defaults.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public String getPhoto() {
        return photo;
    }

    public ArrayList<Category3> getCat3s() {
        return cat3s;
    }
}
