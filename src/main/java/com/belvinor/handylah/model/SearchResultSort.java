/*
 * Describes one sort choice: a sort key, a sort order and a label. It can give a language-specific
 * sort key built from the stored language preference, and a display name found by using the sort
 * key as an Android string resource name.
 */
package com.belvinor.handylah.model;

import android.content.Context;

import com.belvinor.handylah.helper.LocaleManager;

public class SearchResultSort {

    private String sortBy;
    private String sortOrder;
    private String displayName;
    /**
     * When false, getLocalizedSortBy returns sortBy unchanged.
     */
    private boolean isLocalized;

    public SearchResultSort(String sortBy, String sortOrder, String displayName, boolean isLocalized) {
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
        this.displayName = displayName;
        this.isLocalized = isLocalized;
    }

    /**
     * Appends a language suffix only when isLocalized is set. For sortBy "name", language "en"
     * gives "name_en", and any other language gives "name_tc".
     */
    public String getLocalizedSortBy(Context context) {
        if (!isLocalized) {
            return sortBy;
        }

        String language = LocaleManager.getLanguagePref(context);
        switch (language) {
            case "en":
                return sortBy + "_en";

            default:
                return sortBy + "_tc";
        }
    }

    /**
     * Looks up a string resource whose name equals sortBy, not displayName. If there is no such
     * resource, getIdentifier returns 0 and getString throws Resources.NotFoundException.
     */
    public String getLocalizedDisplayName(Context context) {
        String packageName = context.getPackageName();
        int displayStringId = context.getResources().getIdentifier(sortBy, "string", packageName);
        return context.getString(displayStringId);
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isLocalized() {
        return isLocalized;
    }

    public void setLocalized(boolean localized) {
        isLocalized = localized;
    }
}
