/*
 * Reads the id and the three language names that the catalogue models share, and picks which name
 * to show from the app's language preference. Subclasses call this constructor first, then read
 * their own keys from the same JSON object.
 */
package com.belvinor.handylah.model;

import android.content.Context;
import android.util.Log;

import com.belvinor.handylah.helper.LocaleManager;

import org.json.JSONObject;

/**
 * Base of the models that carry an id and a name in each language (keys id, name_tc, name_sc,
 * name_en). Absent or null keys leave id 0 and the names null.
 */
public class NamedItem {
    private int id;
    private String nameTc;
    private String nameSc;
    private String nameEn;

    public NamedItem(JSONObject objItem) {
        try {
            if (objItem.has("id") && !objItem.isNull("id"))
                this.id = objItem.getInt("id");
            if (objItem.has("name_tc") && !objItem.isNull("name_tc"))
                this.nameTc = objItem.getString("name_tc");
            if (objItem.has("name_sc") && !objItem.isNull("name_sc"))
                this.nameSc = objItem.getString("name_sc");
            if (objItem.has("name_en") && !objItem.isNull("name_en"))
                this.nameEn = objItem.getString("name_en");
        }
        catch (Exception e) {
            // The failure is only logged: a bad id stops the name reads that follow it, so those
            // names stay null.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Maps the stored preference to a field: "zh-rHK" gives nameTc, "zh-rCN" gives nameSc, and any
     * other value gives nameEn. The result is null when the chosen name was absent from the JSON.
     */
    public String getName(Context context) {
        switch (LocaleManager.getLanguagePref(context)) {
            case "zh-rHK":
                return nameTc;
            case "zh-rCN":
                return nameSc;
            default:
                return nameEn;
        }
    }

    public int getId() {
        return id;
    }
}
