package com.belvinor.handylah.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pages of products loaded so far, and the page fields of the last one. data is the same list
 * for the object's whole life, so an adapter can hold it.
 */
public class PaginatedResult {
    private Integer currentPage;
    private Integer lastPage;
    private Integer perPage;
    private Integer total;
    private final ArrayList<Product> data = new ArrayList<>();

    /**
     * Appends the page's products (one Product per entry of "data") and takes its page fields.
     */
    public void addPage(JSONObject objPage) {
        try {
            if (objPage.has("current_page") && !objPage.isNull("current_page"))
                this.currentPage = objPage.getInt("current_page");
            if (objPage.has("last_page") && !objPage.isNull("last_page"))
                this.lastPage = objPage.getInt("last_page");
            if (objPage.has("per_page") && !objPage.isNull("per_page"))
                this.perPage = objPage.getInt("per_page");
            if (objPage.has("total") && !objPage.isNull("total"))
                this.total = objPage.getInt("total");
            if (objPage.has("data") && !objPage.isNull("data")) {
                JSONArray arrData = objPage.getJSONArray("data");
                for (int i = 0; i < arrData.length(); i++) {
                    data.add(new Product(arrData.getJSONObject(i)));
                }
            }
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public ArrayList<Product> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public void clearData() {
        data.clear();
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public Integer getTotal() {
        return total;
    }
}
