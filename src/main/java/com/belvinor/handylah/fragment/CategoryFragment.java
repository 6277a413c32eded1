/*
 * Two linked lists. The left list holds every first-level category from one Volley request; the
 * right list shows sections built from whichever category is in selectedCat1. After loading, the
 * first category is selected and the right list is built. The cat1 adapter is given this fragment,
 * and selectedCat1 and reloadCategory23Table are public for outside callers. Requests carry this
 * fragment as their tag.
 */
package com.belvinor.handylah.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belvinor.handylah.R;
import com.belvinor.handylah.adapter.CategoryCat1RecyclerViewAdapter;
import com.belvinor.handylah.adapter.CategorySearchSectionAdapter;
import com.belvinor.handylah.model.Category1;
import com.belvinor.handylah.model.Category2;
import com.belvinor.handylah.networking.VolleyController;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Category tab: the first-level categories, and the selected one's second-level categories as
 * sections of their third-level items.
 */
public class CategoryFragment extends Fragment {

    SectionedRecyclerViewAdapter sectionAdapter;
    CategoryCat1RecyclerViewAdapter adapterCat1;
    /**
     * Shared with adapterCat1 by reference, so it is cleared and refilled rather than replaced.
     */
    ArrayList<Category1> cat1s = new ArrayList<>();

    /**
     * Null until the first answer with at least one category. reloadCategory23Table does nothing
     * while it is null.
     */
    public Category1 selectedCat1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        RecyclerView rvCat1 = view.findViewById(R.id.rv_fragment_category_cat1);
        adapterCat1 = new CategoryCat1RecyclerViewAdapter(this, getActivity(), cat1s);
        rvCat1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCat1.setAdapter(adapterCat1);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        RecyclerView rvCat23 = view.findViewById(R.id.rv_fragment_category_cat23);
        rvCat23.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCat23.setAdapter(sectionAdapter);

        loadDataFromServer();

        return view;
    }

    private void loadDataFromServer() {
        JsonArrayRequest request = new JsonArrayRequest("https://app.example/api/v2/cats/all",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Fields outlive the view, so clearing first keeps an answer after the
                        // view is recreated from doubling the list.
                        cat1s.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                cat1s.add(new Category1(response.getJSONObject(i)));
                            } catch (Exception e) {
                                Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                            }
                        }
                        // An empty or fully unparsable answer leaves the selection and the right
                        // list as they were.
                        if (cat1s.size() > 0) {
                            // Every load resets the selection to the first category, even if
                            // another one was selected before.
                            selectedCat1 = cat1s.get(0);
                            reloadCategory23Table();
                        }
                        adapterCat1.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        request.setTag(this);
        VolleyController.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer that comes after the view is gone is dropped; onCreateView asks again.
        VolleyController.getInstance(getContext()).getRequestQueue().cancelAll(this);
    }

    /**
     * One section per second-level category of selectedCat1, listing its third-level items.
     */
    public void reloadCategory23Table() {
        if (selectedCat1 != null) {
            // The adapter keeps sections it was given, so without this each call would append to
            // the previous sections.
            sectionAdapter.removeAllSections();
            for (Category2 cat2 : selectedCat1.getCat2s()) {
                // The section title is resolved with getActivity(), so the fragment must be
                // attached when this runs.
                sectionAdapter.addSection(new CategorySearchSectionAdapter(this, cat2.getCat3s(), cat2.getName(getActivity())));
            }
            sectionAdapter.notifyDataSetChanged();
        }
    }
}
