/*
 * Opens SearchResultActivity's sort bottom sheet and checks how a chosen order travels: a tapped
 * row only moves the selection, Apply writes it into the activity's query and reloads the results,
 * and Cancel drops it. Reopening the sheet selects the row that matches the query's current sortBy
 * and sortOrder. The tests call openResults and then openSheet, in that order, to set the shared
 * fields activity, sheet and rvSort. selectedPos checks the adapter's index against the selected
 * state of every visible row.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.adapter.SearchResultSortAdapter;
import com.belvinor.handylah.fragment.SortBottomSheetFragment;
import com.belvinor.handylah.model.ProductSearchParam;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SortBottomSheetFragmentTest extends AppTestBase {

    /**
     * What an empty query shows first, with the default "Most viewed" row selected; the ids equal
     * PAGE_1 in SearchResultActivityTest.
     */
    private static final List<Integer> BY_VIEWS = Arrays.asList(1, 9, 2, 13, 12, 23, 3, 17, 8, 24);

    private SearchResultActivity activity;
    private SortBottomSheetFragment sheet;
    private RecyclerView rvSort;

    /**
     * Clicks the sort button and idles so the sheet is attached and has a view before it is looked
     * up.
     */
    private void openSheet() {
        activity.findViewById(R.id.btn_search_result_sort).performClick();
        idle();
        sheet = findSheet();
        rvSort = sheet.getView().findViewById(R.id.rv_search_result_sort);
    }

    /**
     * The tests assert null here once Apply or Cancel has dismissed the sheet.
     */
    private SortBottomSheetFragment findSheet() {
        return fragmentOf(activity.getSupportFragmentManager(), SortBottomSheetFragment.class);
    }

    /**
     * Fails unless exactly the row at selectedPos has its item view selected, so the index agrees
     * with what is on screen. All six rows must be laid out, or findViewHolderForAdapterPosition
     * returns null for a missing one.
     */
    private int selectedPos() {
        int selected = ((SearchResultSortAdapter) rvSort.getAdapter()).selectedPos;
        for (int i = 0; i < rvSort.getAdapter().getItemCount(); i++) {
            assertEquals("row " + i, i == selected, rvSort.findViewHolderForAdapterPosition(i).itemView.isSelected());
        }
        return selected;
    }

    private void press(int buttonId) {
        sheet.getView().findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void aTappedOrderAppliedReordersTheResults() {
        activity = openResults(new ProductSearchParam());
        assertEquals(BY_VIEWS, resultIds(activity));
        openSheet();
        assertEquals(6, rvSort.getAdapter().getItemCount());
        assertEquals("Most viewed", rowText(rvSort, 0, R.id.tv_item_search_result_sort));
        assertEquals("Name (A to Z)", rowText(rvSort, 2, R.id.tv_item_search_result_sort));
        // With no sortBy in the query, row 0 is selected.
        assertEquals(0, selectedPos());

        // The tap moves the selection only; the query changes when Apply is pressed.
        clickRow(rvSort, 2);
        idle();
        assertEquals(2, selectedPos());
        press(R.id.btn_search_result_sort_apply);
        assertNull(findSheet());
        // After Apply the list starts 12, 8, 11, in name order, instead of 1, 9, 2.
        assertEquals(Arrays.asList(12, 8, 11), resultIds(activity).subList(0, 3));
        // Apple Juice has no original price, so its row, which showed another product's, shows none.
        RecyclerView rvResults = activity.findViewById(R.id.rv_search_result);
        assertEquals("", rowText(rvResults, 0, R.id.tv_item_product_original_price));

        // Reopened, the sheet shows the order in use.
        openSheet();
        assertEquals(2, selectedPos());
    }

    @Test
    public void cancelKeepsTheOrder() {
        activity = openResults(new ProductSearchParam());
        resultIds(activity);
        openSheet();
        clickRow(rvSort, 3);
        press(R.id.btn_search_result_sort_cancel);
        assertNull(findSheet());
        // Cancel leaves the activity's query unsorted, though row 3 was tapped.
        assertNull(activity.searchResult.getQuery().getSortBy());
        assertEquals(BY_VIEWS, resultIds(activity));
        openSheet();
        // Reopened after Cancel, the sheet selects row 0 again, so the tapped row was discarded.
        assertEquals(0, selectedPos());
    }

    @Test
    public void aSavedOrderIsShownSelected() {
        ProductSearchParam query = new ProductSearchParam();
        query.setSortBy("view_count");
        query.setSortOrder("asc");
        activity = openResults(query);
        // Ascending view count gives the least viewed first: 15, 14, 25, 19, 22, which is page 3
        // of the default order reversed. This order maps to row 1.
        assertEquals(Arrays.asList(15, 14, 25, 19, 22), resultIds(activity).subList(0, 5));
        openSheet();
        assertEquals(1, selectedPos());
        press(R.id.btn_search_result_sort_cancel);

        // A saved field without an order counts as ascending.
        activity.searchResult.getQuery().setSortBy("vol_en");
        // The query is edited in place, with no new search. The sheet therefore reads the query
        // each time it opens rather than keeping the last choice.
        activity.searchResult.getQuery().setSortOrder(null);
        openSheet();
        assertEquals(4, selectedPos());
    }
}
