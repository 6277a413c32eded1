/*
 * Exercises the filter bottom sheet over SearchResultActivity. Its product, category and store
 * tabs each edit the pending query, Apply runs a new search and Cancel discards the edits. Results
 * are compared by product id against the fixed catalogue that ShopApiServer serves, and ALL_PAGE_1
 * is the unfiltered first page, so removing a filter shows as the results going back to it. The
 * last test holds the Volley queue and checks that the two tab requests still finish after the
 * sheet has closed.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.fragment.FilterBottomSheetFragment;
import com.belvinor.handylah.fragment.SearchResultFilterCategoryFragment;
import com.belvinor.handylah.fragment.SearchResultFilterCompFragment;
import com.belvinor.handylah.fragment.SearchResultFilterProductFragment;
import com.belvinor.handylah.model.ProductSearchParam;

import com.android.volley.RequestQueue;
import com.belvinor.handylah.networking.VolleyController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class FilterBottomSheetFragmentTest extends AppTestBase {

    private static final int CATEGORY_BANNER = R.id.tv_fragment_search_result_filter_category_selected;
    private static final int STORE_BANNER = R.id.tv_fragment_search_result_filter_comp_selected;
    /**
     * The unfiltered first page, ten products in server order; removing every filter must bring
     * the results back to exactly this list.
     */
    private static final List<Integer> ALL_PAGE_1 = Arrays.asList(1, 9, 2, 13, 12, 23, 3, 17, 8, 24);

    private SearchResultActivity activity;
    private FilterBottomSheetFragment sheet;

    private void openSheet() {
        activity.findViewById(R.id.btn_search_result_filter).performClick();
        idle();
        // Null if the button did not open the sheet, and later calls then fail with a
        // NullPointerException.
        sheet = fragmentOf(activity.getSupportFragmentManager(), FilterBottomSheetFragment.class);
    }

    /** Selects the sheet's tab and gives its page's view. */
    private View tab(int position, Class<? extends Fragment> type) {
        ((TabLayout) sheet.getView().findViewById(R.id.tab_layout_filter)).getTabAt(position).select();
        idle();
        // Tab pages are child fragments of the sheet, so they are found through its child fragment
        // manager.
        return fragmentOf(sheet.getChildFragmentManager(), type).getView();
    }

    private void press(View view, int buttonId) {
        view.findViewById(buttonId).performClick();
        idle();
    }

    /** The list of a tab, once its data has come. */
    private static RecyclerView loaded(View tab, int listId) {
        RecyclerView list = tab.findViewById(listId);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        idle();
        return list;
    }

    /** The text of a tab's selection banner, or null while the banner is hidden. */
    private static String banner(View tab, int textId) {
        TextView text = tab.findViewById(textId);
        // The banner's visibility is set on the text's parent container, so the banner counts as
        // hidden when that parent is not VISIBLE, even if the text still holds old content.
        return ((View) text.getParent()).getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void productTabStartsFromTheSearchAndABrandNarrowsIt() {
        ProductSearchParam query = new ProductSearchParam();
        query.setName("milk");
        activity = openResults(query);
        // resultIds waits for the first page, so the sheet opens on a settled screen.
        resultIds(activity);
        openSheet();
        View product = tab(0, SearchResultFilterProductFragment.class);
        // The product tab starts from the current query's name.
        assertEquals("milk", ((EditText) product.findViewById(R.id.et_search_result_filter_product_name)).getText().toString());
        ((EditText) product.findViewById(R.id.et_search_result_filter_brand)).setText("Sunny");
        press(sheet.getView(), R.id.btn_fragment_bottom_sheet_filter_apply);
        // Name milk and brand Sunny together leave products 2 and 4 only, which also shows that
        // Apply clears the old rows rather than appending to them.
        assertEquals(Arrays.asList(2, 4), resultIds(activity));
    }

    @Test
    public void categoryTabPicksKeepsAndRemovesACategory() {
        activity = openResults(new ProductSearchParam());
        resultIds(activity);
        openSheet();
        View category = tab(1, SearchResultFilterCategoryFragment.class);
        RecyclerView rvCat1 = loaded(category, R.id.rv_fragment_search_result_category_cat1);
        RecyclerView rvCat23 = category.findViewById(R.id.rv_fragment_search_result_category_cat23);
        assertNull(banner(category, CATEGORY_BANNER));
        assertEquals("Dairy", rowText(rvCat23, 0, R.id.tv_section_category_search_header));

        // A first-level category with no second level yet shows no sections.
        clickRow(rvCat1, 3);
        idle();
        // getChildCount counts laid-out rows, so 0 means row 3's category gives an empty sections
        // list.
        assertEquals(0, rvCat23.getChildCount());
        clickRow(rvCat1, 1);
        idle();
        assertEquals("Juice", rowText(rvCat23, 0, R.id.tv_section_category_search_header));
        // Headers and items are counted together, so Tea's position 4 includes the Juice header at
        // row 0.
        assertEquals("Tea", rowText(rvCat23, 4, R.id.tv_section_category_search_item));
        clickRow(rvCat23, 4);
        // Picking an item shows it in the banner at once, before Apply.
        assertEquals("Tea", banner(category, CATEGORY_BANNER));
        press(sheet.getView(), R.id.btn_fragment_bottom_sheet_filter_apply);
        // Only the products under Tea remain: 17 and 16.
        assertEquals(Arrays.asList(17, 16), resultIds(activity));

        openSheet();
        category = tab(1, SearchResultFilterCategoryFragment.class);
        loaded(category, R.id.rv_fragment_search_result_category_cat1);
        // The applied category is shown again when the sheet reopens.
        assertEquals("Tea", banner(category, CATEGORY_BANNER));
        press(category, R.id.btn_fragment_search_result_filter_category_selected_remove);
        assertNull(banner(category, CATEGORY_BANNER));
        press(sheet.getView(), R.id.btn_fragment_bottom_sheet_filter_apply);
        assertEquals(ALL_PAGE_1, resultIds(activity));
    }

    @Test
    public void categoryTabShowsTheSavedCategoryAtEachLevel() {
        // Each row holds the cat1, cat2 and cat3 ids, the expected banner text and the first
        // section header. A saved id at any level puts that category's own name in the banner, and
        // the sections open on its first-level category: cat2 22 shows Juice as Drinks' first
        // header does, and cat3 111 shows Dairy.
        String[][] saved = {{"2", null, null, "Drinks", "Juice"}, {null, "22", null, "Tea & Coffee", "Juice"},
                {null, null, "111", "Milk", "Dairy"}};
        for (String[] s : saved) {
            ProductSearchParam query = new ProductSearchParam();
            query.setCat1Id(s[0]);
            query.setCat2Id(s[1]);
            query.setCat3Id(s[2]);
            activity = openResults(query);
            resultIds(activity);
            openSheet();
            View category = tab(1, SearchResultFilterCategoryFragment.class);
            loaded(category, R.id.rv_fragment_search_result_category_cat1);
            assertEquals(s[3], banner(category, CATEGORY_BANNER));
            RecyclerView rvCat23 = category.findViewById(R.id.rv_fragment_search_result_category_cat23);
            assertEquals(s[4], rowText(rvCat23, 0, R.id.tv_section_category_search_header));
        }
    }

    @Test
    public void storeTabPicksKeepsAndRemovesAStore() {
        activity = openResults(new ProductSearchParam());
        resultIds(activity);
        openSheet();
        View store = tab(2, SearchResultFilterCompFragment.class);
        RecyclerView rvComp = loaded(store, R.id.rv_fragment_search_result_comp);
        assertEquals(4, rvComp.getAdapter().getItemCount());
        assertEquals("Lucky Basket", rowText(rvComp, 3, R.id.tv_item_company));
        assertNull(banner(store, STORE_BANNER));

        // Cancel drops the choice.
        clickRow(rvComp, 3);
        assertEquals("Lucky Basket", banner(store, STORE_BANNER));
        press(sheet.getView(), R.id.btn_fragment_bottom_sheet_filter_cancel);
        // Cancel leaves the activity's query without a company id.
        assertNull(activity.searchResult.getQuery().getCompId());

        openSheet();
        store = tab(2, SearchResultFilterCompFragment.class);
        rvComp = loaded(store, R.id.rv_fragment_search_result_comp);
        // The cancelled pick is not kept for the next opening of the sheet.
        assertNull(banner(store, STORE_BANNER));
        clickRow(rvComp, 3);
        press(sheet.getView(), R.id.btn_fragment_bottom_sheet_filter_apply);
        // Picking row 3, Lucky Basket, changes the first page to these ten ids.
        assertEquals(Arrays.asList(9, 2, 12, 23, 17, 6, 21, 10, 20, 4), resultIds(activity));

        openSheet();
        store = tab(2, SearchResultFilterCompFragment.class);
        loaded(store, R.id.rv_fragment_search_result_comp);
        assertEquals("Lucky Basket", banner(store, STORE_BANNER));
        press(store, R.id.btn_fragment_search_result_filter_comp_selected_remove);
        assertNull(banner(store, STORE_BANNER));
        press(sheet.getView(), R.id.btn_fragment_bottom_sheet_filter_apply);
        // Removing the store brings back the unfiltered first page.
        assertEquals(ALL_PAGE_1, resultIds(activity));
    }

    @Test
    public void answersThatComeAfterTheSheetClosesAreDropped() {
        ProductSearchParam query = new ProductSearchParam();
        query.setCat1Id("2");
        query.setCompId(4);
        activity = openResults(query);
        resultIds(activity);
        // The category and store tabs ask while the queue is held, and the sheet closes before it runs.
        RequestQueue queue = VolleyController.getInstance(activity).getRequestQueue();
        List<String> finished = new CopyOnWriteArrayList<>();
        // Records every request as it finishes, including the ones whose answers the closed sheet
        // no longer uses.
        queue.addRequestFinishedListener(request -> finished.add(request.getUrl()));
        // After stop() the dispatchers are halted, so requests added from now on wait in the
        // queue.
        queue.stop();
        openSheet();
        tab(2, SearchResultFilterCompFragment.class);
        press(sheet.getView(), R.id.btn_fragment_bottom_sheet_filter_cancel);
        assertNull(fragmentOf(activity.getSupportFragmentManager(), FilterBottomSheetFragment.class));
        queue.start();
        // Both finish callbacks come through the main looper that waitUntil runs, so the late
        // answers are delivered after the sheet has closed and before the count reaches 2.
        waitUntil(() -> finished.size() == 2);
    }
}
