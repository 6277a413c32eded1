/*
 * Checks the category tab of TabbarActivity: four first-level categories in one list, the selected
 * category's second-level headers and third-level items in a sectioned second list, and a tap on
 * an item that starts SearchResultActivity with its cat3 id in the searchParam extra.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;

import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.model.ProductSearchParam;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryFragmentTest extends AppTestBase {

    @Test
    public void firstLevelTapSwitchesSectionsAndAnItemOpensItsResults() {
        TabbarActivity activity = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_category);
        RecyclerView rvCat1 = activity.findViewById(R.id.rv_fragment_category_cat1);
        RecyclerView rvCat23 = activity.findViewById(R.id.rv_fragment_category_cat23);
        waitUntil(() -> rvCat1.getAdapter().getItemCount() == 4);
        idle();
        assertEquals("Food", rowText(rvCat1, 0, R.id.tv_item_category_cat1));
        // Dairy with Milk, Yogurt, Cheese; Snacks with Chips, Biscuits.
        assertEquals(7, rvCat23.getAdapter().getItemCount());
        assertEquals("Dairy", rowText(rvCat23, 0, R.id.tv_section_category_search_header));
        // Headers and items share positions, so Dairy's header and its three items fill rows 0 to
        // 3 and Snacks' header falls at row 4.
        assertEquals("Snacks", rowText(rvCat23, 4, R.id.tv_section_category_search_header));

        // Tapping the second first-level row replaces the sections with that category's own.
        clickRow(rvCat1, 1);
        idle();
        assertEquals("Juice", rowText(rvCat23, 0, R.id.tv_section_category_search_header));
        assertEquals("Fruit Juice", rowText(rvCat23, 1, R.id.tv_section_category_search_item));

        clickRow(rvCat23, 1);
        Intent intent = nextStartedActivity(activity);
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        ProductSearchParam param = (ProductSearchParam) intent.getSerializableExtra("searchParam");
        // The id travels as a string: Fruit Juice's cat3 id is "211".
        assertEquals("211", param.getCat3Id());
    }
}
