/*
 * Models one price record for a product from a JSON object: ids for the product, comp and store,
 * two date strings, a user flag, two optional decimal prices and sale text in three variants. The
 * constructor reads each key only when it is present and non-null. getSaleTag picks a sale text by
 * the language preference from LocaleManager, using the same mapping as Newspaper.getName.
 */
package com.belvinor.handylah.model;

import android.content.Context;
import android.util.Log;

import com.belvinor.handylah.helper.LocaleManager;

import org.json.JSONObject;

public class Price {
    private int productId;
    private String datetime;
    private String date;
    private int compId;
    private int storeId;
    private boolean isUser;
    private int userId;
    /**
     * This is a boxed Double rather than a double so that null can mean no price was given;
     * unboxing a null into a double throws NullPointerException.
     */
    private Double originalPrice;
    private Double avgPrice;
    private String saleTextTc;
    private String saleTextSc;
    private String saleTextEn;

    /**
     * All parsing sits in one try block. The first failure, e.g. a product_id that is not a
     * number, skips every later key and leaves those fields at 0, null or false. The partly filled
     * object is still returned after the error is logged.
     */
    public Price(JSONObject objPrice) {
        try {
            if (objPrice.has("product_id") && !objPrice.isNull("product_id"))
                this.productId = objPrice.getInt("product_id");
            if (objPrice.has("datetime") && !objPrice.isNull("datetime"))
                this.datetime = objPrice.getString("datetime");
            if (objPrice.has("date") && !objPrice.isNull("date"))
                this.date = objPrice.getString("date");
            if (objPrice.has("comp_id") && !objPrice.isNull("comp_id"))
                this.compId = objPrice.getInt("comp_id");
            if (objPrice.has("store_id") && !objPrice.isNull("store_id"))
                this.storeId = objPrice.getInt("store_id");
            // A missing or null is_user gives false, the same value the field would hold by
            // default.
            if (objPrice.has("is_user") && !objPrice.isNull("is_user"))
                this.isUser = objPrice.getBoolean("is_user");
            else
                this.isUser = false;
            // Prices are read as strings and then converted, so both JSON numbers and numeric
            // strings work: 12.5 or "12.5" becomes 12.5, while "" leaves the field null. A
            // non-numeric string makes Double.valueOf throw NumberFormatException, which the catch
            // swallows, so avg_price and the sale texts are then never read.
            if (objPrice.has("original_price") && !objPrice.isNull("original_price")) {
                String strOriPrice = objPrice.getString("original_price");
                if (!strOriPrice.isEmpty())
                    this.originalPrice = Double.valueOf(strOriPrice);
            }
            if (objPrice.has("avg_price") && !objPrice.isNull("avg_price")) {
                String strAvgPrice = objPrice.getString("avg_price");
                if (!strAvgPrice.isEmpty())
                    this.avgPrice = Double.valueOf(strAvgPrice);
            }
            if (objPrice.has("sale_text_tc") && !objPrice.isNull("sale_text_tc"))
                this.saleTextTc = objPrice.getString("sale_text_tc");
            if (objPrice.has("sale_text_sc") && !objPrice.isNull("sale_text_sc"))
                this.saleTextSc = objPrice.getString("sale_text_sc");
            if (objPrice.has("sale_text_en") && !objPrice.isNull("sale_text_en"))
                this.saleTextEn = objPrice.getString("sale_text_en");
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * This uses the same mapping as the name lookup: "zh-rHK" gives saleTextTc, "zh-rCN" gives
     * saleTextSc, and any other code gives saleTextEn. The result is null when that key was
     * absent, so callers should treat null as no tag.
     */
    public String getSaleTag(Context context) {
        String langCode = LocaleManager.getLanguagePref(context);
        switch (langCode) {
            case "zh-rHK":
                return saleTextTc;
            case "zh-rCN":
                return saleTextSc;
            default:
                return saleTextEn;
        }
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCompId() {
        return compId;
    }

    public void setCompId(int compId) {
        this.compId = compId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(Double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getSaleTextTc() {
        return saleTextTc;
    }

    public void setSaleTextTc(String saleTextTc) {
        this.saleTextTc = saleTextTc;
    }

    public String getSaleTextSc() {
        return saleTextSc;
    }

    public void setSaleTextSc(String saleTextSc) {
        this.saleTextSc = saleTextSc;
    }

    public String getSaleTextEn() {
        return saleTextEn;
    }

    public void setSaleTextEn(String saleTextEn) {
        this.saleTextEn = saleTextEn;
    }
}
