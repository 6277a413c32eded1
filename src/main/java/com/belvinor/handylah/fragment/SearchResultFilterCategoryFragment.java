/*
 * Shows a category picker inside a filter sheet: a list of top-level categories, and below it a
 * sectioned table of second-level groups and their third-level items for the current top-level
 * category. Each time the view is created, the full category tree is fetched with Volley and the
 * top list is rebuilt. The ids saved in the parent sheet's searchParam are then used to show a
 * "selected" banner and to switch the lower table. The remove button clears all three ids.
 * parentFragment must be set before the view is created, because both the remove handler and the
 * response handler read searchParam through it.
 */
package com.belvinor.handylah.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belvinor.handylah.R;
import com.belvinor.handylah.adapter.SearchResultFilterCategoryCat1RecyclerViewAdapter;
import com.belvinor.handylah.adapter.SearchResultFilterCategorySearchSectionAdapter;
import com.belvinor.handylah.model.Category1;
import com.belvinor.handylah.model.Category2;
import com.belvinor.handylah.model.Category3;
import com.belvinor.handylah.networking.VolleyController;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultFilterCategoryFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the page number.
     */
    private static final String ARG_PAGE = "arg_page";
    /**
     * Holds one section per second-level category of selectedCat1; reloadCategory23Table empties
     * and refills it.
     */
    SectionedRecyclerViewAdapter sectionAdapter;
    SearchResultFilterCategoryCat1RecyclerViewAdapter adapterCat1;
    /**
     * Filled in place by the response handler, which clears it first and then calls
     * adapterCat1.notifyDataSetChanged.
     */
    ArrayList<Category1> cat1s = new ArrayList<>();

    LinearLayout linearLayoutSelectedCategory;
    TextView tvSelectedCategory;

    /**
     * Owner of the shared searchParam that this picker reads and clears; it must be assigned
     * before onCreateView runs.
     */
    public FilterBottomSheetFragment parentFragment;

    /**
     * Top-level category whose children fill the lower table; it is public, and
     * reloadCategory23Table reads it.
     */
    public Category1 selectedCat1;

    public static SearchResultFilterCategoryFragment newInstance(int page) {
        SearchResultFilterCategoryFragment fragment = new SearchResultFilterCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments().getInt(ARG_PAGE);

        View view = inflater.inflate(R.layout.fragment_search_result_filter_category, container, false);

        // CATEGORY 1 TABLE
        RecyclerView rvCat1 = (RecyclerView) view.findViewById(R.id.rv_fragment_search_result_category_cat1);
        adapterCat1 = new SearchResultFilterCategoryCat1RecyclerViewAdapter(this, getActivity(), cat1s);
        rvCat1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvCat1.setNestedScrollingEnabled(false);
        rvCat1.setAdapter(adapterCat1);

        // CATEGORY 2&3 TABLE
        sectionAdapter = new SectionedRecyclerViewAdapter();
        RecyclerView rvCat23 = (RecyclerView) view.findViewById(R.id.rv_fragment_search_result_category_cat23);
        rvCat23.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCat23.setNestedScrollingEnabled(false);
        rvCat23.setAdapter(sectionAdapter);

        linearLayoutSelectedCategory = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result_filter_category_selected);
        // Kept hidden until selectCategory shows it, either for a saved id found in the response
        // or through an outside call.
        linearLayoutSelectedCategory.setVisibility(View.GONE);

        tvSelectedCategory = (TextView) view.findViewById(R.id.tv_fragment_search_result_filter_category_selected);

        Button btnRemove = (Button) view.findViewById(R.id.btn_fragment_search_result_filter_category_selected_remove);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the banner and the three ids; the lists, selectedCat1 and the lower
                // table stay as they are.
                linearLayoutSelectedCategory.setVisibility(View.GONE);
                parentFragment.searchParam.setCat1Id(null);
                parentFragment.searchParam.setCat2Id(null);
                parentFragment.searchParam.setCat3Id(null);
            }
        });

        // Runs on every view creation; onDestroyView cancels any request still pending, so a
        // recreated view always asks again.
        loadDataFromServer();

        return view;
    }

    /**
     * Fetches the category tree as a JSON array with one object per top-level category, each
     * parsed by Category1, then restores the saved selection.
     */
    private void loadDataFromServer() {
        JsonArrayRequest request = new JsonArrayRequest("https://app.example/api/v2/cats/all",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response == null) {
                            Toast.makeText(getActivity(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Cleared first so that a second response does not add to the entries of
                        // the first.
                        cat1s.clear();

                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                // Each element is parsed on its own; one that fails is logged and
                                // skipped, and the rest are still loaded.
                                try {
                                    JSONObject cat1Object = response.getJSONObject(i);

                                    Category1 cat1 = new Category1(cat1Object);
                                    cat1s.add(cat1);
                                } catch (Exception ex) {
                                    Log.e(this.getClass().getSimpleName(), ex.getMessage(), ex);
                                }
                            }
                        }

                        // With no categories, the selection and the lower table are left untouched
                        // and only the empty top list is redrawn.
                        if (cat1s.size() > 0) {
                            // Defaults to the first category so the lower table has content even
                            // when no saved id matches.
                            selectedCat1 = cat1s.get(0);
                            reloadCategory23Table();

                            String originalCat1Id = parentFragment.searchParam.getCat1Id();
                            String originalCat2Id = parentFragment.searchParam.getCat2Id();
                            String originalCat3Id = parentFragment.searchParam.getCat3Id();

                            // A top-level id match stops the whole search, but a cat2 or cat3
                            // match only ends its own inner loop, so a later match overwrites the
                            // banner and selectedCat1. For example, with saved cat1 3 and cat2 7,
                            // where cat2 7 sits under the category at index 0 (id 1): at i=0 the
                            // cat2 match shows its name, and at i=1 the cat1 match replaces it
                            // with that category's name and stops.
                            for (int i = 0; i < cat1s.size(); i++) {
                                // Find original category to select the corresponding category and cat2 item
                                if (originalCat1Id != null && !originalCat1Id.isEmpty()) {
                                    int intOriginalCat1Id = Integer.valueOf(originalCat1Id);

                                    if (intOriginalCat1Id == cat1s.get(i).getId()) {
                                        selectCategory(cat1s.get(i).getName(getContext()));
                                        selectedCat1 = cat1s.get(i);
                                        reloadCategory23Table();

                                        break;
                                    }
                                }

                                // select the corresponding category 2
                                ArrayList<Category2> cat2s = cat1s.get(i).getCat2s();
                                if (cat2s != null && cat2s.size() > 0) {
                                    for (int j = 0; j < cat2s.size(); j++) {
                                        if (originalCat2Id != null && !originalCat2Id.isEmpty()) {
                                            int intOriginalCat2Id = Integer.valueOf(originalCat2Id);

                                            if (intOriginalCat2Id == cat2s.get(j).getId()) {
                                                selectCategory(cat2s.get(j).getName(getContext()));
                                                selectedCat1 = cat1s.get(i);
                                                reloadCategory23Table();

                                                break;
                                            }
                                        }

                                        if (originalCat3Id != null && !originalCat3Id.isEmpty()) {
                                            int intOriginalCat3Id = Integer.valueOf(originalCat3Id);

                                            ArrayList<Category3> cat3s = cat2s.get(j).getCat3s();
                                            if (cat3s != null && cat3s.size() > 0) {
                                                for (int k = 0; k < cat3s.size(); k++) {
                                                    if (intOriginalCat3Id == cat3s.get(k).getId()) {
                                                        selectCategory(cat3s.get(k).getName(getContext()));
                                                        selectedCat1 = cat1s.get(i);
                                                        reloadCategory23Table();

                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs on every non-null response, so the top list always redraws after
                        // being cleared, even when nothing was parsed.
                        adapterCat1.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the previously loaded lists stay as they were, and
                        // only a toast is shown.
                        Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // The fragment itself is the tag, so cancelAll(this) in onDestroyView drops only this
        // fragment's request.
        request.setTag(this);
        // Adding request to request queue
        VolleyController.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer that comes after the view is gone is dropped; onCreateView asks again.
        VolleyController.getInstance(getContext()).getRequestQueue().cancelAll(this);
    }

    /**
     * Changes only the banner; it sets neither searchParam nor selectedCat1.
     */
    public void selectCategory(String categoryName) {
        linearLayoutSelectedCategory.setVisibility(View.VISIBLE);
        tvSelectedCategory.setText(categoryName);
    }

    /**
     * Rebuilds the lower table from selectedCat1, with one section per second-level category,
     * titled with its name and listing its third-level items. A null selectedCat1 leaves the table
     * as it is, while a category without children empties it.
     */
    public void reloadCategory23Table() {
        if (selectedCat1 != null) {
            sectionAdapter.removeAllSections();

            ArrayList<Category2> cat2s = selectedCat1.getCat2s();
            if (cat2s != null && cat2s.size() > 0) {
                for (int i = 0; i < cat2s.size(); i++) {
                    Category2 cat2 = cat2s.get(i);

                    ArrayList<Category3> cat3s = cat2.getCat3s();

                    sectionAdapter.addSection(new SearchResultFilterCategorySearchSectionAdapter(this, cat3s, cat2.getName(getActivity())));
                }
            }

            sectionAdapter.notifyDataSetChanged();
        }
    }
}
