/*
 * Holds one newspaper entry built from a JSON object: an id, a date string, a photo string and
 * three name variants, of which getName returns one based on the stored language preference.
 * Fields are set only from keys that are present and non-null, and missing ones keep Java defaults
 * (0 or null). Every field is an int or a String, so instances can go through Java serialization
 * as they are.
 */
package com.belvinor.handylah.model;

import android.content.Context;
import android.util.Log;

import com.belvinor.handylah.helper.LocaleManager;

import java.io.Serializable;

import org.json.JSONObject;

public class Newspaper implements Serializable {
    private int id;
    private String date;
    private String sourceNameTc;
    private String sourceNameSc;
    private String sourceNameEn;
    private String photo;

    /**
     * Keys are read in a fixed order, so a type error such as a non-numeric id stops the rest and
     * leaves the later fields at their defaults. The exception is logged, not rethrown, so the
     * caller still gets a partly filled object.
     */
    public Newspaper(JSONObject objPaper) {
        try {
            if (objPaper.has("id") && !objPaper.isNull("id"))
                this.id = objPaper.getInt("id");
            if (objPaper.has("source_name_tc") && !objPaper.isNull("source_name_tc"))
                this.sourceNameTc = objPaper.getString("source_name_tc");
            if (objPaper.has("source_name_sc") && !objPaper.isNull("source_name_sc"))
                this.sourceNameSc = objPaper.getString("source_name_sc");
            if (objPaper.has("source_name_en") && !objPaper.isNull("source_name_en"))
                this.sourceNameEn = objPaper.getString("source_name_en");
            if (objPaper.has("date") && !objPaper.isNull("date"))
                this.date = objPaper.getString("date");
            if (objPaper.has("photo") && !objPaper.isNull("photo"))
                this.photo = objPaper.getString("photo");
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Only "zh-rHK" selects sourceNameTc and only "zh-rCN" selects sourceNameSc; any other code,
     * e.g. "en", falls through to sourceNameEn, which is null if that key was missing. A null
     * preference makes the String switch throw NullPointerException.
     */
    public String getName(Context context) {
        String langCode = LocaleManager.getLanguagePref(context);
        switch (langCode) {
            case "zh-rHK":
                return sourceNameTc;
            case "zh-rCN":
                return sourceNameSc;
            default:
                return sourceNameEn;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSourceNameTc() {
        return sourceNameTc;
    }

    public void setSourceNameTc(String sourceNameTc) {
        this.sourceNameTc = sourceNameTc;
    }

    public String getSourceNameSc() {
        return sourceNameSc;
    }

    public void setSourceNameSc(String sourceNameSc) {
        this.sourceNameSc = sourceNameSc;
    }

    public String getSourceNameEn() {
        return sourceNameEn;
    }

    public void setSourceNameEn(String sourceNameEn) {
        this.sourceNameEn = sourceNameEn;
    }
}
