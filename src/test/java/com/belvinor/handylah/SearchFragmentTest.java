/*
 * Robolectric tests of the search tab. openSearchTab builds TabbarActivity, selects the search
 * item in the bottom navigation, and keeps the search bar and the tag and history lists. search
 * types text, fires the search action and returns the next started activity, which searchedName
 * checks is SearchResultActivity and unpacks. Tests cover popular tags, typed searches recorded
 * into newest-first history, empty text, a signed-out search that is not recorded, and the
 * ten-entry cap on history read from the Firebase node userSearchHistories.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.model.ProductSearchParam;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchFragmentTest extends AppTestBase {

    private TabbarActivity activity;
    private EditText etSearch;
    private RecyclerView rvTags;
    private RecyclerView rvHist;

    @Before
    public void openSearchTab() {
        activity = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_search);
        etSearch = activity.findViewById(R.id.et_fragment_search_bar);
        rvTags = activity.findViewById(R.id.rv_fragment_search_tag);
        rvHist = activity.findViewById(R.id.rv_fragment_search_hist);
    }

    private Intent search(String text) {
        etSearch.setText(text);
        // The keyboard's search action is sent straight to the field, reaching the same
        // editor-action listener a key press would.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return nextStartedActivity(activity);
    }

    private static String searchedName(Intent intent) {
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return ((ProductSearchParam) intent.getSerializableExtra("searchParam")).getName();
    }

    @Test
    public void popularTagsTypedSearchesAndHistoryOpenResults() throws Exception {
        waitUntil(() -> rvTags.getAdapter().getItemCount() == 6);
        idle();
        assertEquals("milk", rowText(rvTags, 0, R.id.tv_item_search_tag));

        assertEquals("milk", searchedName(search("milk")));
        // Searches are stamped in whole seconds.
        Thread.sleep(1000);
        assertEquals("rice", searchedName(search("rice")));
        idle();
        // Both searches are recorded, the later one first.
        assertEquals(2, rvHist.getAdapter().getItemCount());
        assertEquals("rice", rowText(rvHist, 0, R.id.tv_item_search_hist_value));
        assertEquals("milk", rowText(rvHist, 1, R.id.tv_item_search_hist_value));

        clickRow(rvTags, 1);
        assertEquals("juice", searchedName(nextStartedActivity(activity)));
        clickRow(rvHist, 1);
        assertEquals("milk", searchedName(nextStartedActivity(activity)));
    }

    @Test
    public void emptyTextOpensNothingAndRecordsNothing() {
        assertNull(search(""));
        assertEquals(0, rvHist.getAdapter().getItemCount());
    }

    @Test
    public void signedOutSearchStillOpensButIsNotRecorded() {
        // Signs out by making handylah.auth.uid empty. It is cleared at once so openSearchTab and
        // other tests see the default user again.
        System.setProperty("handylah.auth.uid", "");
        assertEquals("milk", searchedName(search("milk")));
        System.clearProperty("handylah.auth.uid");
        // The same user's history, read by a new Search tab, is still empty.
        openSearchTab();
        assertEquals(0, rvHist.getAdapter().getItemCount());
    }

    @Test
    public void historyListsTheTenNewestNewestFirst() {
        // Writes straight into the node the tab reads for user local-user, skipping the search
        // flow.
        DatabaseReference history = FirebaseDatabase.getInstance().getReference("userSearchHistories").child("local-user");
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> values = new HashMap<>();
            values.put("searchText", "item" + i);
            // Stamps run from -1001 for item1 to -1012 for item12. The list shows the ten smallest
            // values in ascending order: item12 first, item3 tenth, with item1 and item2 left out.
            values.put("timestamp", -1000L - i);
            values.put("type", "text");
            history.push().setValue(values);
        }
        idle();
        assertEquals(10, rvHist.getAdapter().getItemCount());
        assertEquals("item12", rowText(rvHist, 0, R.id.tv_item_search_hist_value));
        assertEquals("item3", rowText(rvHist, 9, R.id.tv_item_search_hist_value));
    }
}
