/*
 * Holds one set of product search filters and converts it between three forms: a JSON object from
 * the server or saved state, typed nullable fields, and a flat string map for a request. Each
 * filter is optional, and null means the filter is not set. The two JSON constructors read the
 * same snake_case keys that getParams writes, so a map produced here and then turned back into
 * JSON gives the same filters. The copy constructor and setters let callers change one filter,
 * such as the page, without changing a shared instance.
 */
package com.belvinor.handylah.model;

import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a String or a boxed number or boolean, so the class is Serializable as it stands,
 * and each field can stay null to mean "not set".
 */
public class ProductSearchParam implements Serializable{

    private Integer page;
    private String name;
    private String brand;
    private String cat1Id;
    private String cat2Id;
    private String cat3Id;
    private Double priceMin;
    private Double priceMax;
    private String sortBy;
    private String sortOrder;
    private Boolean isSale;
    private Boolean isToday;
    private Integer compId;
    private String locationType;
    private Integer regionId;
    private Double lat;
    private Double lng;

    /**
     * Builds a new map on every call that holds only the non-null fields, so unset filters are
     * left out of the request entirely. Numbers and booleans are converted with toString, so
     * priceMin 10 gives "10.0", compId 7 gives "7", and isSale true gives "true". Keys use the
     * same snake_case names that the JSON constructors read.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if(page!=null){
            params.put("page", page.toString());
        }

        if(name!=null){
            params.put("name", name);
        }

        if(brand!=null){
            params.put("brand", brand);
        }

        if (cat1Id!=null) {
            params.put("cat1_id", cat1Id);
        }

        if (cat2Id!=null) {
            params.put("cat2_id", cat2Id);
        }

        if (cat3Id!=null) {
            params.put("cat3_id", cat3Id);
        }

        if(priceMin!=null){
            params.put("price_min", priceMin.toString());
        }

        if(priceMax!=null){
            params.put("price_max", priceMax.toString());
        }

        if(sortBy!=null){
            params.put("sort_by", sortBy);
        }

        if(sortOrder!=null){
            params.put("sort_order", sortOrder);
        }

        if(isSale!=null){
            params.put("is_sale", isSale.toString());
        }

        if(isToday!=null){
            params.put("is_today", isToday.toString());
        }

        if(compId!=null){
            params.put("comp_id", compId.toString());
        }

        if(locationType!=null) {
            params.put("location_type", locationType);
        }

        if(regionId!=null){
            params.put("region_id", regionId.toString());
        }

        if(lat!=null){
            params.put("lat", lat.toString());
        }

        if(lng!=null){
            params.put("lng", lng.toString());
        }

        return params;
    }

    /**
     * Reads only the first element of the array, and any further elements are ignored. A null or
     * empty array leaves every field null. If element 0 is not an object, getJSONObject throws and
     * the catch logs the error, so again no field is set.
     */
    public ProductSearchParam(JSONArray serializedArray) {

        try {

            if (serializedArray!=null && serializedArray.length()>0) {

                JSONObject serialized = serializedArray.getJSONObject(0);

                if (serialized!=null) {
                    // Both checks are needed: has is false for a missing key, and isNull is also
                    // true for an explicit JSON null, so either case leaves the field null instead
                    // of throwing.
                    if (serialized.has("page") && !serialized.isNull("page")) {
                        page = serialized.getInt("page");
                    }
                    if (serialized.has("name") && !serialized.isNull("name")) {
                        name = serialized.getString("name");
                    }
                    if (serialized.has("brand") && !serialized.isNull("brand")) {
                        brand = serialized.getString("brand");
                    }
                    if (serialized.has("cat1_id") && !serialized.isNull("cat1_id")) {
                        cat1Id = serialized.getString("cat1_id");
                    }
                    if (serialized.has("cat2_id") && !serialized.isNull("cat2_id")) {
                        cat2Id = serialized.getString("cat2_id");
                    }
                    if (serialized.has("cat3_id") && !serialized.isNull("cat3_id")) {
                        cat3Id = serialized.getString("cat3_id");
                    }
                    if (serialized.has("price_min") && !serialized.isNull("price_min")) {
                        // The value is read as a string and then parsed, so both a JSON number and
                        // a numeric string work: 12.5 and "12.5" each give 12.5. A non-numeric
                        // string throws NumberFormatException, which stops parsing at this key.
                        priceMin = Double.valueOf(serialized.getString("price_min"));
                    }
                    if (serialized.has("price_max") && !serialized.isNull("price_max")) {
                        priceMax = Double.valueOf(serialized.getString("price_max"));
                    }
                    if (serialized.has("sort_by") && !serialized.isNull("sort_by")) {
                        sortBy = serialized.getString("sort_by");
                    }
                    if (serialized.has("sort_order") && !serialized.isNull("sort_order")) {
                        sortOrder = serialized.getString("sort_order");
                    }
                    if (serialized.has("is_sale") && !serialized.isNull("is_sale")) {
                        isSale = serialized.getBoolean("is_sale");
                    }
                    if (serialized.has("is_today") && !serialized.isNull("is_today")) {
                        isToday = serialized.getBoolean("is_today");
                    }
                    if (serialized.has("comp_id") && !serialized.isNull("comp_id")) {
                        // Integer.valueOf needs an integer string: a JSON 5 or "5" gives 5, but
                        // 5.0 becomes "5.0" and throws. Any fields already read keep their values,
                        // and every field after this one stays null.
                        compId = Integer.valueOf(serialized.getString("comp_id"));
                    }
                    if (serialized.has("location_type") && !serialized.isNull("location_type")) {
                        locationType = serialized.getString("location_type");
                    }
                    if (serialized.has("region_id") && !serialized.isNull("region_id")) {
                        regionId = Integer.valueOf(serialized.getString("region_id"));
                    }
                    if (serialized.has("lat") && !serialized.isNull("lat")) {
                        lat = serialized.getDouble("lat");
                    }
                    if (serialized.has("lng") && !serialized.isNull("lng")) {
                        lng = serialized.getDouble("lng");
                    }
                }
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Works the same way as the array constructor but on a single object. A null argument throws
     * inside the try and is logged, which leaves every field null.
     */
    public ProductSearchParam(JSONObject serialized) {

        try {
            if (serialized.has("page") && !serialized.isNull("page")) {
                page = serialized.getInt("page");
            }
            if (serialized.has("name") && !serialized.isNull("name")) {
                name = serialized.getString("name");
            }
            if (serialized.has("brand") && !serialized.isNull("brand")) {
                brand = serialized.getString("brand");
            }
            if (serialized.has("cat1_id") && !serialized.isNull("cat1_id")) {
                cat1Id = serialized.getString("cat1_id");
            }
            if (serialized.has("cat2_id") && !serialized.isNull("cat2_id")) {
                cat2Id = serialized.getString("cat2_id");
            }
            if (serialized.has("cat3_id") && !serialized.isNull("cat3_id")) {
                cat3Id = serialized.getString("cat3_id");
            }
            if (serialized.has("price_min") && !serialized.isNull("price_min")) {
                priceMin = Double.valueOf(serialized.getString("price_min"));
            }
            if (serialized.has("price_max") && !serialized.isNull("price_max")) {
                priceMax = Double.valueOf(serialized.getString("price_max"));
            }
            if (serialized.has("sort_by") && !serialized.isNull("sort_by")) {
                sortBy = serialized.getString("sort_by");
            }
            if (serialized.has("sort_order") && !serialized.isNull("sort_order")) {
                sortOrder = serialized.getString("sort_order");
            }
            if (serialized.has("is_sale") && !serialized.isNull("is_sale")) {
                isSale = serialized.getBoolean("is_sale");
            }
            if (serialized.has("is_today") && !serialized.isNull("is_today")) {
                isToday = serialized.getBoolean("is_today");
            }
            if (serialized.has("comp_id") && !serialized.isNull("comp_id")) {
                compId = Integer.valueOf(serialized.getString("comp_id"));
            }
            if (serialized.has("location_type") && !serialized.isNull("location_type")) {
                locationType = serialized.getString("location_type");
            }
            if (serialized.has("region_id") && !serialized.isNull("region_id")) {
                regionId = Integer.valueOf(serialized.getString("region_id"));
            }
            if (serialized.has("lat") && !serialized.isNull("lat")) {
                // getDouble accepts either a JSON number or a numeric string, so lat and lng are
                // not read through getString the way the price fields are.
                lat = serialized.getDouble("lat");
            }
            if (serialized.has("lng") && !serialized.isNull("lng")) {
                lng = serialized.getDouble("lng");
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Stores each argument as given, and null means that filter is not set.
     */
    public ProductSearchParam(Integer page, String name,
                              String brand, String cat1Id, String cat2Id, String cat3Id,
                              Double priceMin, Double priceMax, String sortBy, String sortOrder,
                              Boolean isSale, Boolean isToday, Integer compId, String locationType, Integer regionId,
                              Double lat, Double lng) {

        this.page = page;
        this.name = name;
        this.brand = brand;
        this.cat1Id = cat1Id;
        this.cat2Id = cat2Id;
        this.cat3Id = cat3Id;
        this.priceMin = priceMin;
        this.priceMax = priceMax;
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
        this.isSale = isSale;
        this.isToday = isToday;
        this.compId = compId;
        this.locationType = locationType;
        this.regionId = regionId;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Field-by-field copy through the getters. The copied values are Strings and boxed primitives,
     * which are immutable, so changing the copy through a setter never affects that.
     */
    public ProductSearchParam(ProductSearchParam that) {
        this(that.getPage(), that.getName(), that.getBrand(), that.getCat1Id(), that.getCat2Id(), that.getCat3Id(),
                that.getPriceMin(), that.getPriceMax(), that.getSortBy(), that.getSortOrder(), that.isSale(),
                that.isToday(), that.getCompId(), that.getLocationType(), that.getRegionId(), that.getLat(), that.getLng());
    }

    /**
     * Every filter starts null, so getParams returns an empty map until setters are called.
     */
    public ProductSearchParam() {

    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCat1Id() {
        return cat1Id;
    }

    public void setCat1Id(String cat1Id) {
        this.cat1Id = cat1Id;
    }

    public String getCat2Id() {
        return cat2Id;
    }

    public void setCat2Id(String cat2Id) {
        this.cat2Id = cat2Id;
    }

    public String getCat3Id() {
        return cat3Id;
    }

    public void setCat3Id(String cat3Id) {
        this.cat3Id = cat3Id;
    }

    public Double getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(Double priceMin) {
        this.priceMin = priceMin;
    }

    public Double getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(Double priceMax) {
        this.priceMax = priceMax;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns the boxed value, which may be null. Unboxing it directly in a condition throws
     * NullPointerException when the filter is unset.
     */
    public Boolean isSale() {
        return isSale;
    }

    public void setSale(Boolean sale) {
        isSale = sale;
    }

    public Boolean isToday() {
        return isToday;
    }

    public void setToday(Boolean today) {
        isToday = today;
    }

    public Integer getCompId() {
        return compId;
    }

    public void setCompId(Integer compId) {
        this.compId = compId;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
