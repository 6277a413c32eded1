/*
 * Robolectric test of the first-launch language screen. It lists three languages, and tapping one
 * starts TabbarActivity and finishes the screen. The chosen language then sets the product names
 * SearchResultActivity shows. A later launch shows no list and goes straight to the tabs, so the
 * choice is kept between launches.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvinor.handylah.activity.OnboardLangActivity;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.model.ProductSearchParam;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnboardLangActivityTest extends AppTestBase {

    @Test
    public void firstLaunchListsLanguagesAndTheChoiceNamesProductsAndIsKept() {
        OnboardLangActivity first = Robolectric.buildActivity(OnboardLangActivity.class).setup().get();
        idle();
        RecyclerView rvLang = first.findViewById(R.id.rv_onboard_lang);
        assertEquals(3, rvLang.getAdapter().getItemCount());
        assertEquals("English", rowText(rvLang, 0, R.id.tvLang));
        assertEquals("繁體中文", rowText(rvLang, 1, R.id.tvLang));
        assertEquals("简体中文", rowText(rvLang, 2, R.id.tvLang));

        // Row 1, the second language, is chosen. The search results below must then show product
        // names in that language.
        clickRow(rvLang, 1);
        assertEquals(TabbarActivity.class.getName(), nextStartedActivity(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        ProductSearchParam param = new ProductSearchParam();
        param.setName("milk");
        Intent intent = new Intent().putExtra("searchParam", param);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView rvResults = results.findViewById(R.id.rv_search_result);
        // The "milk" search is built by hand and its five results are awaited before row 0 is
        // read.
        waitUntil(() -> rvResults.getAdapter().getItemCount() == 5);
        idle();
        assertEquals("鮮牛奶", rowText(rvResults, 0, R.id.tv_item_product_name));

        OnboardLangActivity later = Robolectric.buildActivity(OnboardLangActivity.class).setup().get();
        // A null list means the later launch never inflated the language layout.
        assertNull(later.findViewById(R.id.rv_onboard_lang));
        assertEquals(TabbarActivity.class.getName(), nextStartedActivity(later).getComponent().getClassName());
    }
}
