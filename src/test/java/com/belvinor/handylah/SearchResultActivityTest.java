/*
 * Drives SearchResultActivity against the shop search and checks the list it shows: the rows for a
 * query and where a tap on one leads, paging each time the nested scroll view reaches its bottom,
 * the loading and "no more" footer rows, pull-to-refresh, and what happens when the server rejects
 * a request. Every test first calls open or openResults, which sets the shared fields activity and
 * rvResults that scrollToBottom and rowCount then read. Pages arrive after the scroll that asks
 * for them, so the tests wait on a row count or a toast count instead of assuming when a load has
 * ended.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvinor.handylah.activity.ProductActivity;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.adapter.ProductRecyclerViewAdapter;
import com.belvinor.handylah.model.Product;
import com.belvinor.handylah.model.ProductSearchParam;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchResultActivityTest extends AppTestBase {

    /**
     * Ids an empty query returns, ten per page. The 25 products split 10, 10 and 5, so the fourth
     * page asked for is empty.
     */
    private static final List<Integer> PAGE_1 = Arrays.asList(1, 9, 2, 13, 12, 23, 3, 17, 8, 24);
    private static final List<Integer> PAGE_2 = Arrays.asList(18, 5, 16, 6, 21, 10, 20, 4, 7, 11);
    private static final List<Integer> PAGE_3 = Arrays.asList(22, 19, 25, 14, 15);

    private SearchResultActivity activity;
    private RecyclerView rvResults;

    /**
     * Sets both shared fields, so it must run before any other helper here.
     */
    private void open(ProductSearchParam query) {
        activity = openResults(query);
        rvResults = activity.findViewById(R.id.rv_search_result);
    }

    /** Scrolls from the top to the very bottom of the results, where the next page is asked for. */
    private void scrollToBottom() {
        // Idles first so the measured heights read below include the rows the last load added.
        idle();
        NestedScrollView scroll = activity.findViewById(R.id.nested_scroll_view_search_result);
        // Going to the top first makes the next scrollTo a real change. View.scrollTo reports no
        // scroll when the position does not move, so a list already at the bottom would ask for no
        // page. The target is content height minus viewport height: for example, 3000 minus 1000
        // gives 2000, the last position.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /**
     * Counts every adapter item, including the loading or "no more" footer. For example, it is 11
     * while page 2 loads.
     */
    private int rowCount() {
        return rvResults.getAdapter().getItemCount();
    }

    @Test
    public void listsTheProductsFoundAndATapOpensOne() throws Exception {
        ProductSearchParam query = new ProductSearchParam();
        query.setName("milk");
        open(query);
        assertEquals(Arrays.asList(1, 2, 3, 20, 4), resultIds(activity));
        assertEquals("Fresh Milk", rowText(rvResults, 0, R.id.tv_item_product_name));
        assertEquals("Meadow Farm", rowText(rvResults, 0, R.id.tv_item_product_brand));
        assertEquals("1L", rowText(rvResults, 0, R.id.tv_item_product_vol));
        assertEquals("$22.9", rowText(rvResults, 0, R.id.tv_item_product_avg_price));
        // A row lists all the stores that carry the product, joined with ", ".
        assertEquals("FreshMart, Harbour Grocer", rowText(rvResults, 0, R.id.tv_item_product_store));

        // Row 1 holds product 2. The started intent carries that product as the Serializable
        // "product" extra.
        clickRow(rvResults, 1);
        Intent intent = nextStartedActivity(activity);
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((Product) intent.getSerializableExtra("product")).getId());

        // A reused row bound to a product with no price yet shows no price.
        activity.searchResult.getPaginatedResult().getData().set(0, new Product(new JSONObject().put("id", 26)));
        // Swaps a bare product, with an id and nothing else, into the activity's own result data.
        // Row 0 is then rebound through its existing holder rather than by notifying the adapter.
        // The old views stay in place, so Fresh Milk's "$22.9" would remain if binding skipped a
        // missing price.
        rvResults.getAdapter().bindViewHolder(rvResults.findViewHolderForAdapterPosition(0), 0);
        assertEquals("", rowText(rvResults, 0, R.id.tv_item_product_avg_price));
    }

    @Test
    public void bottomLoadsPagesUntilAnEmptyOneEndsWithNoMoreAndRefreshStartsAgain() {
        open(new ProductSearchParam());
        assertEquals(PAGE_1, resultIds(activity));

        scrollToBottom();
        idle();
        // The first bottom hit appends one progress row at position 10 before page 2 arrives: 10
        // products plus the footer make 11.
        assertEquals(11, rowCount());
        assertTrue(rvResults.findViewHolderForAdapterPosition(10) instanceof ProductRecyclerViewAdapter.ProgressViewHolder);
        // A second bottom hit while the page loads asks for nothing more.
        scrollToBottom();
        // Still 11 rows. A second request or a second footer would raise the count.
        assertEquals(11, rowCount());
        // The footer gives way to ten products, so the count goes 11 to 20, not 21.
        waitUntil(() -> rowCount() == 20);
        assertEquals(PAGE_2, resultIds(activity).subList(10, 20));

        scrollToBottom();
        // Page 3 adds five products, for 25 in all.
        waitUntil(() -> rowCount() == 25);
        assertEquals(PAGE_3, resultIds(activity).subList(20, 25));

        // Page 4 is empty: the loading row becomes the last, "no more" row.
        scrollToBottom();
        // Both the finished list and a list still loading count 26 rows: 25 products plus a
        // footer. Only isHasMoreData going false tells the two apart.
        waitUntil(() -> rowCount() == 26 && !((ProductRecyclerViewAdapter) rvResults.getAdapter()).isHasMoreData());
        idle();
        RecyclerView.ViewHolder last = rvResults.findViewHolderForAdapterPosition(25);
        assertTrue(last instanceof ProductRecyclerViewAdapter.NoMoreViewHolder);
        assertEquals(activity.getString(R.string.no_more), ((TextView) last.itemView).getText().toString());

        // No more pages are asked for.
        scrollToBottom();
        // Several idle passes give any load a bottom hit might have started time to add rows. A
        // count of 26 then shows none was asked for.
        for (int i = 0; i < 6; i++) {
            idle();
        }
        assertEquals(26, rowCount());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.srl_search_result);
        // The indicator is on just after onRefresh and off once the list reads back as PAGE_1, so
        // a refresh drops the 25 rows and starts again from page 1.
        activity.onRefresh();
        assertTrue(swipe.isRefreshing());
        assertEquals(PAGE_1, resultIds(activity));
        assertFalse(swipe.isRefreshing());
        // Paging works again after the "no more" state, so a refresh also resets the has-more
        // flag.
        scrollToBottom();
        waitUntil(() -> rowCount() == 20);
        assertEquals(PAGE_2, resultIds(activity).subList(10, 20));
    }

    @Test
    public void aFailedPageOrRefreshStopsLoadingAndTheNextTryGoesOn() {
        open(new ProductSearchParam());
        assertEquals(PAGE_1, resultIds(activity));
        // The server refuses a first-level id that is no number.
        ProductSearchParam query = activity.searchResult.getQuery();
        // Changes the activity's live query object, so the next page request goes out with the
        // rejected id.
        query.setCat1Id("food");
        scrollToBottom();
        // The failed page shows one toast. Its loading row is removed, leaving the 10 products.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        idle();
        assertEquals(10, rowCount());

        // With the id cleared, the retry brings PAGE_2 rather than PAGE_3, so the failed request
        // did not advance the page number.
        query.setCat1Id(null);
        scrollToBottom();
        waitUntil(() -> rowCount() == 20);
        assertEquals(PAGE_2, resultIds(activity).subList(10, 20));

        query.setCat1Id("food");
        activity.onRefresh();
        // A failed refresh also shows a toast and turns the refresh indicator off.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.srl_search_result)).isRefreshing());
    }

    @Test
    public void aFailedSearchShowsAnErrorAndNoRows() {
        ProductSearchParam query = new ProductSearchParam();
        query.setCat1Id("food");
        open(query);
        // The very first page fails here: an error toast is shown, and no row, not even a footer,
        // is left.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertEquals(0, rowCount());
    }
}
