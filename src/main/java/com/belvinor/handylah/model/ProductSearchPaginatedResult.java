/*
 * Bundles a search's parameters with its accumulated results. setQuery swaps the query object,
 * while every response goes through the one PaginatedResult, so pages add up until something
 * clears it.
 */
package com.belvinor.handylah.model;

import org.json.JSONObject;

/**
 * A product search: its query and the results loaded for it so far.
 */
public class ProductSearchPaginatedResult {
    private ProductSearchParam query = new ProductSearchParam();
    private final PaginatedResult paginatedResult = new PaginatedResult();

    /**
     * Appends the response's products to the same list.
     */
    public void setProductSearchPaginatedResult(JSONObject response) {
        paginatedResult.addPage(response);
    }

    public ProductSearchParam getQuery() {
        return query;
    }

    /**
     * Replacing the query does not clear the products already loaded.
     */
    public void setQuery(ProductSearchParam query) {
        this.query = query;
    }

    public PaginatedResult getPaginatedResult() {
        return paginatedResult;
    }
}
