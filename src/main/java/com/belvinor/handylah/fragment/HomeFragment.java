/*
 * Builds one screen from four parts: a search box that switches tabs through TabbarActivity, a
 * horizontal strip from a string-array resource, a four-column category grid and a horizontal
 * newspaper strip. The grid and the newspapers are filled by two independent Volley requests that
 * may answer in either order. Each request refills its own list and notifies only its own adapter.
 * Both are tagged with this fragment, and onCreateView runs them again when the view is rebuilt.
 */
package com.belvinor.handylah.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.adapter.HomeCategoryRecyclerViewAdapter;
import com.belvinor.handylah.adapter.HomeNewspaperRecyclerViewAdapter;
import com.belvinor.handylah.adapter.HomePromoRecyclerViewAdapter;
import com.belvinor.handylah.model.Category1;
import com.belvinor.handylah.model.Category2;
import com.belvinor.handylah.model.Newspaper;
import com.belvinor.handylah.networking.VolleyController;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Home tab: a search box that opens the Search tab, promotion banners, the second-level category
 * tiles and the newspaper thumbnails.
 */
public class HomeFragment extends Fragment {

    /**
     * Filled from resources rather than from the network.
     */
    ArrayList<String> promos = new ArrayList<>();
    ArrayList<Category2> categories = new ArrayList<>();
    ArrayList<Newspaper> newspapers = new ArrayList<>();
    HomeCategoryRecyclerViewAdapter adapterCategory;
    HomeNewspaperRecyclerViewAdapter adapterNewspaper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        TextView tvSearch = view.findViewById(R.id.tv_fragment_home_search);
        // The box is only a tap target: the host must be TabbarActivity, and the search itself
        // happens in the nav_search tab.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabbarActivity) getActivity()).changeFragment(R.id.nav_search);
            }
        });

        // The entries of R.array.home_promo_ad_unit_ids are handed to the promo adapter as they
        // are.
        promos.addAll(Arrays.asList(getResources().getStringArray(R.array.home_promo_ad_unit_ids)));
        RecyclerView rvPromo = view.findViewById(R.id.rv_fragment_home_promo);
        rvPromo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvPromo.setAdapter(new HomePromoRecyclerViewAdapter(getActivity(), promos));

        RecyclerView rvCategory = view.findViewById(R.id.rv_fragment_home_category);
        // Four tiles per row.
        rvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // With nested scrolling off, the grid does not scroll on its own inside an enclosing
        // scrolling parent.
        rvCategory.setNestedScrollingEnabled(false);
        adapterCategory = new HomeCategoryRecyclerViewAdapter(getActivity(), categories);
        rvCategory.setAdapter(adapterCategory);

        RecyclerView rvNewspaper = view.findViewById(R.id.rv_fragment_home_newspaper);
        rvNewspaper.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapterNewspaper = new HomeNewspaperRecyclerViewAdapter(getActivity(), newspapers);
        rvNewspaper.setAdapter(adapterNewspaper);

        getCategories();
        getNewspapers();

        return view;
    }

    /**
     * Flattens the category tree by one level: the second-level categories of every first-level
     * entry become the grid tiles, in server order. For example, two first-level entries with 3
     * and 5 children give 8 tiles.
     */
    private void getCategories() {
        JsonArrayRequest request = new JsonArrayRequest("https://app.example/api/v2/cats/all",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared first, so a repeated answer replaces the tiles rather than
                        // adding to them.
                        categories.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                categories.addAll(new Category1(response.getJSONObject(i)).getCat2s());
                            } catch (Exception e) {
                                Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                            }
                        }
                        adapterCategory.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Tagging with this fragment lets onDestroyView cancel both requests in one call.
        request.setTag(this);
        VolleyController.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * One thumbnail per entry of the answer, in server order; a failed request only shows a toast
     * and keeps the list as it was.
     */
    private void getNewspapers() {
        JsonArrayRequest request = new JsonArrayRequest("https://app.example/api/v2/newspapers",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared first for the same reason as the categories: the list outlives
                        // the view.
                        newspapers.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                newspapers.add(new Newspaper(response.getJSONObject(i)));
                            } catch (Exception e) {
                                Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                            }
                        }
                        adapterNewspaper.notifyDataSetChanged();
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
}
