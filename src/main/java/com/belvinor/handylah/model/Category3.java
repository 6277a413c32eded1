/*
 * A third-level category carrying only the id and names that NamedItem reads.
 */
package com.belvinor.handylah.model;

import org.json.JSONObject;

public class Category3 extends NamedItem {

    public Category3(JSONObject objCat) {
        super(objCat);
    }
}
