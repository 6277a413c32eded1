/*
 * Holds one product record with Traditional Chinese, Simplified Chinese and English versions of
 * its name, volume, brand, categories, sale tag and comparison store, plus its price figures. The
 * JSON constructor reads a flat object in which brand and store names are top-level keys.
 * setValueByInfo then overlays a detail object in which the brand and the three category levels
 * are nested objects and the lowest price is a string. The Context-taking getters return one
 * language version per call, chosen from LocaleManager's language preference. Every field,
 * including lowestPriceGroup, is part of the serialized form, so serializing works only if any
 * non-null LowestPriceGroup is itself Serializable.
 */
package com.belvinor.handylah.model;

import android.content.Context;
import android.util.Log;

import com.belvinor.handylah.helper.LocaleManager;

import java.io.Serializable;

import org.json.JSONObject;

public class Product implements Serializable {
    /**
     * Primitive int fields such as this one stay 0 when their key is absent, so 0 cannot be told
     * apart from a real zero.
     */
    private int id;
    private String nameTc;
    private String nameSc;
    private String nameEn;
    private String volTc;
    private String volSc;
    private String volEn;
    private String photo;
    private int viewCount;
    private int brandId;
    private String brandTc;
    private String brandSc;
    private String brandEn;
    /**
     * The three category levels are filled only by setValueByInfo, because the JSON constructor
     * never reads cat keys. A product built only from the flat object keeps 0 ids and null names
     * here.
     */
    private int cat1Id;
    private String cat1NameTc;
    private String cat1NameSc;
    private String cat1NameEn;
    private int cat2Id;
    private String cat2NameTc;
    private String cat2NameSc;
    private String cat2NameEn;
    private int cat3Id;
    private String cat3NameTc;
    private String cat3NameSc;
    private String cat3NameEn;
    /**
     * Kept as the raw JSON string and never parsed into a date.
     */
    private String priceLatestUpdateDate;
    /**
     * Boxed Double, so null means no price was supplied. This differs from the int fields, where a
     * missing value reads as 0.
     */
    private Double priceLowest;
    private Double priceOriginal;
    private String priceCompStoreTc;
    private String priceCompStoreSc;
    private String priceCompStoreEn;
    private String saleTc;
    private String saleSc;
    private String saleEn;
    /**
     * Read from the "alert_price" key, and only by the JSON constructor.
     */
    private Double priceAlert;

    /**
     * Never filled from JSON in this class; only setLowestPriceGroup assigns it.
     */
    private LowestPriceGroup lowestPriceGroup;

    /**
     * Copies a key only when it is present and not JSON null, so missing keys leave the Java
     * default. For example, {"id": 5, "name_en": null} gives id 5 and nameEn null.
     */
    public Product(JSONObject jsonObject) {
        // All keys share one try, so the first failing read stops the rest. getInt on a value like
        // "abc" throws JSONException, which leaves every later field at its default.
        try{
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                this.id = jsonObject.getInt("id");
            }

            if (jsonObject.has("name_tc") && !jsonObject.isNull("name_tc")) {
                this.nameTc = jsonObject.getString("name_tc");
            }
            if (jsonObject.has("name_sc") && !jsonObject.isNull("name_sc")) {
                this.nameSc = jsonObject.getString("name_sc");
            }
            if (jsonObject.has("name_en") && !jsonObject.isNull("name_en")) {
                this.nameEn = jsonObject.getString("name_en");
            }
            if (jsonObject.has("vol_tc") && !jsonObject.isNull("vol_tc")) {
                this.volTc = jsonObject.getString("vol_tc");
            }
            if (jsonObject.has("vol_sc") && !jsonObject.isNull("vol_sc")) {
                this.volSc = jsonObject.getString("vol_sc");
            }
            if (jsonObject.has("vol_en") && !jsonObject.isNull("vol_en")) {
                this.volEn = jsonObject.getString("vol_en");
            }
            if (jsonObject.has("photo") && !jsonObject.isNull("photo")) {
                this.photo = jsonObject.getString("photo");
            }
            // org.json getInt also accepts numeric strings, so "12" is read as 12 rather than
            // failing.
            if (jsonObject.has("view_count") && !jsonObject.isNull("view_count")) {
                this.viewCount = jsonObject.getInt("view_count");
            }
            if (jsonObject.has("brand_id") && !jsonObject.isNull("brand_id")) {
                this.brandId = jsonObject.getInt("brand_id");
            }
            if (jsonObject.has("brand_tc") && !jsonObject.isNull("brand_tc")) {
                this.brandTc = jsonObject.getString("brand_tc");
            }
            if (jsonObject.has("brand_sc") && !jsonObject.isNull("brand_sc")) {
                this.brandSc = jsonObject.getString("brand_sc");
            }
            if (jsonObject.has("brand_en") && !jsonObject.isNull("brand_en")) {
                this.brandEn = jsonObject.getString("brand_en");
            }
            if (jsonObject.has("price_latest_update_date") && !jsonObject.isNull("price_latest_update_date")) {
                this.priceLatestUpdateDate = jsonObject.getString("price_latest_update_date");
            }
            // getDouble accepts either a JSON number or a numeric string, so "12.5" and 12.5 both
            // give 12.5.
            if (jsonObject.has("price_lowest") && !jsonObject.isNull("price_lowest")) {
                this.priceLowest = jsonObject.getDouble("price_lowest");
            }
            if (jsonObject.has("price_original") && !jsonObject.isNull("price_original")) {
                this.priceOriginal = jsonObject.getDouble("price_original");
            }
            if (jsonObject.has("price_comp_store_tc") && !jsonObject.isNull("price_comp_store_tc")) {
                this.priceCompStoreTc = jsonObject.getString("price_comp_store_tc");
            }
            if (jsonObject.has("price_comp_store_sc") && !jsonObject.isNull("price_comp_store_sc")) {
                this.priceCompStoreSc = jsonObject.getString("price_comp_store_sc");
            }
            if (jsonObject.has("price_comp_store_en") && !jsonObject.isNull("price_comp_store_en")) {
                this.priceCompStoreEn = jsonObject.getString("price_comp_store_en");
            }
            if (jsonObject.has("sale_tc") && !jsonObject.isNull("sale_tc")) {
                this.saleTc = jsonObject.getString("sale_tc");
            }
            if (jsonObject.has("sale_sc") && !jsonObject.isNull("sale_sc")) {
                this.saleSc = jsonObject.getString("sale_sc");
            }
            if (jsonObject.has("sale_en") && !jsonObject.isNull("sale_en")) {
                this.saleEn = jsonObject.getString("sale_en");
            }

        }catch (Exception ex){
            // Logs under the simple class name, "Product", with the exception attached for its
            // stack trace.
            Log.e(this.getClass().getSimpleName(), ex.getMessage(), ex);
            // Returning here also skips the alert price read below, so after a failure priceAlert
            // stays null.
            return;
        }

        // Read in its own try so that a malformed alert_price leaves priceAlert null without
        // logging and without undoing any fields already set.
        try{
            if (jsonObject.has("alert_price") && !jsonObject.isNull("alert_price")) {
                this.priceAlert = jsonObject.getDouble("alert_price");
            }
        }catch(Exception ignore){}
    }

    /**
     * Overlays a detail object onto this instance instead of replacing it. Keys that are absent
     * keep their earlier values, so fields it never reads survive from the constructor: original
     * price, comparison store, sale tags, update date and alert price. A failing read logs and
     * stops the remaining keys, but assignments already made are kept.
     */
    public void setValueByInfo(JSONObject jsonObject){
        try{
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                this.id = jsonObject.getInt("id");
            }
            if (jsonObject.has("name_tc") && !jsonObject.isNull("name_tc")) {
                this.nameTc = jsonObject.getString("name_tc");
            }
            if (jsonObject.has("name_sc") && !jsonObject.isNull("name_sc")) {
                this.nameSc = jsonObject.getString("name_sc");
            }
            if (jsonObject.has("name_en") && !jsonObject.isNull("name_en")) {
                this.nameEn = jsonObject.getString("name_en");
            }
            if (jsonObject.has("vol_tc") && !jsonObject.isNull("vol_tc")) {
                this.volTc = jsonObject.getString("vol_tc");
            }
            if (jsonObject.has("vol_sc") && !jsonObject.isNull("vol_sc")) {
                this.volSc = jsonObject.getString("vol_sc");
            }
            if (jsonObject.has("vol_en") && !jsonObject.isNull("vol_en")) {
                this.volEn = jsonObject.getString("vol_en");
            }
            if (jsonObject.has("photo") && !jsonObject.isNull("photo")) {
                this.photo = jsonObject.getString("photo");
            }
            if (jsonObject.has("view_count") && !jsonObject.isNull("view_count")) {
                this.viewCount = jsonObject.getInt("view_count");
            }
            if (jsonObject.has("brand_id") && !jsonObject.isNull("brand_id")) {
                this.brandId = jsonObject.getInt("brand_id");
            }
            // Brand names are nested under "brand" as name_tc, name_sc and name_en, while brand_id
            // stays a top-level key. A brand object without some name key leaves that language's
            // previous value in place.
            if (jsonObject.has("brand") && !jsonObject.isNull("brand")) {
                JSONObject jBrand = jsonObject.getJSONObject("brand");
                if (jBrand.has("name_tc") && !jBrand.isNull("name_tc")) {
                    this.brandTc = jBrand.getString("name_tc");
                }
                if (jBrand.has("name_sc") && !jBrand.isNull("name_sc")) {
                    this.brandSc = jBrand.getString("name_sc");
                }
                if (jBrand.has("name_en") && !jBrand.isNull("name_en")) {
                    this.brandEn = jBrand.getString("name_en");
                }
            }
            // Each category level is a nested object with its own id and three names. A missing
            // nested id keeps the earlier cat1Id, which is 0 on a fresh product.
            if (jsonObject.has("cat1") && !jsonObject.isNull("cat1")) {
                JSONObject jCat1 = jsonObject.getJSONObject("cat1");
                if (jCat1.has("id") && !jCat1.isNull("id")) {
                    this.cat1Id = jCat1.getInt("id");
                }
                if (jCat1.has("name_tc") && !jCat1.isNull("name_tc")) {
                    this.cat1NameTc = jCat1.getString("name_tc");
                }
                if (jCat1.has("name_sc") && !jCat1.isNull("name_sc")) {
                    this.cat1NameSc = jCat1.getString("name_sc");
                }
                if (jCat1.has("name_en") && !jCat1.isNull("name_en")) {
                    this.cat1NameEn = jCat1.getString("name_en");
                }
            }
            // Same nested layout as cat1, written to the cat2 fields.
            if (jsonObject.has("cat2") && !jsonObject.isNull("cat2")) {
                JSONObject jCat2 = jsonObject.getJSONObject("cat2");
                if (jCat2.has("id") && !jCat2.isNull("id")) {
                    this.cat2Id = jCat2.getInt("id");
                }
                if (jCat2.has("name_tc") && !jCat2.isNull("name_tc")) {
                    this.cat2NameTc = jCat2.getString("name_tc");
                }
                if (jCat2.has("name_sc") && !jCat2.isNull("name_sc")) {
                    this.cat2NameSc = jCat2.getString("name_sc");
                }
                if (jCat2.has("name_en") && !jCat2.isNull("name_en")) {
                    this.cat2NameEn = jCat2.getString("name_en");
                }
            }
            // Same nested layout as cat1, written to the cat3 fields.
            if (jsonObject.has("cat3") && !jsonObject.isNull("cat3")) {
                JSONObject jCat3 = jsonObject.getJSONObject("cat3");
                if (jCat3.has("id") && !jCat3.isNull("id")) {
                    this.cat3Id = jCat3.getInt("id");
                }
                if (jCat3.has("name_tc") && !jCat3.isNull("name_tc")) {
                    this.cat3NameTc = jCat3.getString("name_tc");
                }
                if (jCat3.has("name_sc") && !jCat3.isNull("name_sc")) {
                    this.cat3NameSc = jCat3.getString("name_sc");
                }
                if (jCat3.has("name_en") && !jCat3.isNull("name_en")) {
                    this.cat3NameEn = jCat3.getString("name_en");
                }
            }
            // The lowest price sits at price_today_lowest.lowest_price. getString also turns a
            // JSON number into text, so 12.5 arrives as "12.5".
            if (jsonObject.has("price_today_lowest") && !jsonObject.isNull("price_today_lowest")) {
                JSONObject jPriceLowest = jsonObject.getJSONObject("price_today_lowest");
                if (jPriceLowest.has("lowest_price") && !jPriceLowest.isNull("lowest_price")) {
                    String strPriceLowest = jPriceLowest.getString("lowest_price");
                    // An empty string is skipped, so any earlier priceLowest is kept. "12.50"
                    // becomes 12.5, while a non-numeric string makes Double.valueOf throw
                    // NumberFormatException, which the catch below logs.
                    if (!strPriceLowest.isEmpty()) {
                        this.priceLowest = Double.valueOf(strPriceLowest);
                    }
                }
            }

        }catch (Exception ex){
            // This is the last block, so a failure logged here only loses the keys after the
            // failing read inside the same try.
            Log.e(this.getClass().getSimpleName(), ex.getMessage(), ex);
        }
    }

    /**
     * "zh-rCN" selects the simplified name and "zh-rHK" the traditional one; any other preference
     * value falls to English. There is no fallback between languages, so this returns null if that
     * language's key was missing. The preference must be non-null, because a switch on a null
     * String throws NullPointerException.
     */
    public String getName(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return nameSc;
            case "zh-rHK":
                return nameTc;
            default:
                return nameEn;
        }
    }

    /**
     * Same language mapping as getName, applied to the volume text.
     */
    public String getVol(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return volSc;
            case "zh-rHK":
                return volTc;
            default:
                return volEn;
        }
    }

    /**
     * Same language mapping as getName. The brand names may come from either the flat brand_* keys
     * or the nested brand object, whichever was applied last.
     */
    public String getBrandName(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return brandSc;
            case "zh-rHK":
                return brandTc;
            default:
                return brandEn;
        }
    }

    /**
     * Same language mapping as getName, applied to the sale tag. Only the JSON constructor fills
     * these, from sale_tc, sale_sc and sale_en.
     */
    public String getSaleTag(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return saleSc;
            case "zh-rHK":
                return saleTc;
            default:
                return saleEn;
        }
    }

    /**
     * Same language mapping as getName, applied to the comparison store name from the
     * price_comp_store_* keys.
     */
    public String getStoreLowest(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return priceCompStoreSc;
            case "zh-rHK":
                return priceCompStoreTc;
            default:
                return priceCompStoreEn;
        }
    }

    /**
     * Same language mapping as getName. The result is null until setValueByInfo has read a cat1
     * object.
     */
    public String getCat1Name(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return cat1NameSc;
            case "zh-rHK":
                return cat1NameTc;
            default:
                return cat1NameEn;
        }
    }

    /**
     * Same language mapping as getName, applied to the second category level.
     */
    public String getCat2Name(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return cat2NameSc;
            case "zh-rHK":
                return cat2NameTc;
            default:
                return cat2NameEn;
        }
    }

    /**
     * Same language mapping as getName, applied to the third category level.
     */
    public String getCat3Name(Context context){
        switch (LocaleManager.getLanguagePref(context)){
            case "zh-rCN":
                return cat3NameSc;
            case "zh-rHK":
                return cat3NameTc;
            default:
                return cat3NameEn;
        }
    }

    /**
     * Leaves every int at 0 and every other field null; the setters must fill anything a caller
     * needs.
     */
    public Product() {

    }

    /**
     * Returns 0 when no id was read.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameTc() {
        return nameTc;
    }

    public void setNameTc(String nameTc) {
        this.nameTc = nameTc;
    }

    public String getNameSc() {
        return nameSc;
    }

    public void setNameSc(String nameSc) {
        this.nameSc = nameSc;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getVolTc() {
        return volTc;
    }

    public void setVolTc(String volTc) {
        this.volTc = volTc;
    }

    public String getVolSc() {
        return volSc;
    }

    public void setVolSc(String volSc) {
        this.volSc = volSc;
    }

    public String getVolEn() {
        return volEn;
    }

    public void setVolEn(String volEn) {
        this.volEn = volEn;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns 0 when view_count was absent, null, or its read failed.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandTc() {
        return brandTc;
    }

    public void setBrandTc(String brandTc) {
        this.brandTc = brandTc;
    }

    public String getBrandSc() {
        return brandSc;
    }

    public void setBrandSc(String brandSc) {
        this.brandSc = brandSc;
    }

    public String getBrandEn() {
        return brandEn;
    }

    public void setBrandEn(String brandEn) {
        this.brandEn = brandEn;
    }

    public int getCat1Id() {
        return cat1Id;
    }

    public void setCat1Id(int cat1Id) {
        this.cat1Id = cat1Id;
    }

    public String getCat1NameTc() {
        return cat1NameTc;
    }

    public void setCat1NameTc(String cat1NameTc) {
        this.cat1NameTc = cat1NameTc;
    }

    public String getCat1NameSc() {
        return cat1NameSc;
    }

    public void setCat1NameSc(String cat1NameSc) {
        this.cat1NameSc = cat1NameSc;
    }

    public String getCat1NameEn() {
        return cat1NameEn;
    }

    public void setCat1NameEn(String cat1NameEn) {
        this.cat1NameEn = cat1NameEn;
    }

    public int getCat2Id() {
        return cat2Id;
    }

    public void setCat2Id(int cat2Id) {
        this.cat2Id = cat2Id;
    }

    public String getCat2NameTc() {
        return cat2NameTc;
    }

    public void setCat2NameTc(String cat2NameTc) {
        this.cat2NameTc = cat2NameTc;
    }

    public String getCat2NameSc() {
        return cat2NameSc;
    }

    public void setCat2NameSc(String cat2NameSc) {
        this.cat2NameSc = cat2NameSc;
    }

    public String getCat2NameEn() {
        return cat2NameEn;
    }

    public void setCat2NameEn(String cat2NameEn) {
        this.cat2NameEn = cat2NameEn;
    }

    public int getCat3Id() {
        return cat3Id;
    }

    public void setCat3Id(int cat3Id) {
        this.cat3Id = cat3Id;
    }

    public String getCat3NameTc() {
        return cat3NameTc;
    }

    public void setCat3NameTc(String cat3NameTc) {
        this.cat3NameTc = cat3NameTc;
    }

    public String getCat3NameSc() {
        return cat3NameSc;
    }

    public void setCat3NameSc(String cat3NameSc) {
        this.cat3NameSc = cat3NameSc;
    }

    public String getCat3NameEn() {
        return cat3NameEn;
    }

    public void setCat3NameEn(String cat3NameEn) {
        this.cat3NameEn = cat3NameEn;
    }

    /**
     * Returns the string exactly as supplied by price_latest_update_date, or null.
     */
    public String getPriceLatestUpdateDate() {
        return priceLatestUpdateDate;
    }

    public void setPriceLatestUpdateDate(String priceLatestUpdateDate) {
        this.priceLatestUpdateDate = priceLatestUpdateDate;
    }

    /**
     * May be null. Either JSON path can set it, and the one applied last wins as long as its value
     * was non-empty.
     */
    public Double getPriceLowest() {
        return priceLowest;
    }

    public void setPriceLowest(Double priceLowest) {
        this.priceLowest = priceLowest;
    }

    /**
     * May be null, since only the flat constructor reads price_original.
     */
    public Double getPriceOriginal() {
        return priceOriginal;
    }

    public void setPriceOriginal(Double priceOriginal) {
        this.priceOriginal = priceOriginal;
    }

    public String getPriceCompStoreTc() {
        return priceCompStoreTc;
    }

    public void setPriceCompStoreTc(String priceCompStoreTc) {
        this.priceCompStoreTc = priceCompStoreTc;
    }

    public String getPriceCompStoreSc() {
        return priceCompStoreSc;
    }

    public void setPriceCompStoreSc(String priceCompStoreSc) {
        this.priceCompStoreSc = priceCompStoreSc;
    }

    public String getPriceCompStoreEn() {
        return priceCompStoreEn;
    }

    public void setPriceCompStoreEn(String priceCompStoreEn) {
        this.priceCompStoreEn = priceCompStoreEn;
    }

    public String getSaleTc() {
        return saleTc;
    }

    public void setSaleTc(String saleTc) {
        this.saleTc = saleTc;
    }

    public String getSaleSc() {
        return saleSc;
    }

    public void setSaleSc(String saleSc) {
        this.saleSc = saleSc;
    }

    public String getSaleEn() {
        return saleEn;
    }

    public void setSaleEn(String saleEn) {
        this.saleEn = saleEn;
    }

    /**
     * Null unless the flat object's alert_price was present and readable.
     */
    public Double getPriceAlert() {
        return priceAlert;
    }

    public void setPriceAlert(Double priceAlert) {
        this.priceAlert = priceAlert;
    }

    /**
     * Null until setLowestPriceGroup is called, since neither JSON path fills it.
     */
    public LowestPriceGroup getLowestPriceGroup() {
        return lowestPriceGroup;
    }

    public void setLowestPriceGroup(LowestPriceGroup lowestPriceGroup) {
        this.lowestPriceGroup = lowestPriceGroup;
    }
}
