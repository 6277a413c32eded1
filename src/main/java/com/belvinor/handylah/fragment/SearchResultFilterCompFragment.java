/*
 * Shows a company picker inside a filter sheet. Each time the view is created, all companies are
 * fetched with Volley and the list is rebuilt. The company id saved in the parent sheet's
 * searchParam is then looked up to show a "selected" banner. The remove button hides the banner
 * and clears that id. parentFragment must be set before the view is created, because both handlers
 * read searchParam through it. The request is tagged with the fragment and cancelled in
 * onDestroyView.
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
import com.belvinor.handylah.adapter.SearchResultFilterCompanyRecyclerViewAdapter;
import com.belvinor.handylah.model.Company;
import com.belvinor.handylah.networking.VolleyController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultFilterCompFragment extends Fragment {

    private static final String ARG_PAGE = "arg_page";

    SearchResultFilterCompanyRecyclerViewAdapter adapter;
    /**
     * Filled in place by the response handler, which then calls adapter.notifyDataSetChanged.
     */
    ArrayList<Company> companies = new ArrayList<>();

    LinearLayout llSelectedCompany;
    TextView tvSelectedCompany;

    /**
     * Owner of the shared searchParam holding the company id; it must be assigned before
     * onCreateView runs.
     */
    public FilterBottomSheetFragment parentFragment;

    /**
     * Stores the page number in the arguments bundle under ARG_PAGE.
     */
    public static SearchResultFilterCompFragment newInstance(int page) {
        SearchResultFilterCompFragment fragment = new SearchResultFilterCompFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments().getInt(ARG_PAGE);

        View view = inflater.inflate(R.layout.fragment_search_result_filter_comp, container, false);

        RecyclerView rvSearchCompany = (RecyclerView) view.findViewById(R.id.rv_fragment_search_result_comp);
        adapter = new SearchResultFilterCompanyRecyclerViewAdapter(this, getActivity(), companies);
        rvSearchCompany.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearchCompany.setNestedScrollingEnabled(false);
        rvSearchCompany.setAdapter(adapter);

        llSelectedCompany = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result_filter_comp_selected);
        tvSelectedCompany = (TextView) view.findViewById(R.id.tv_fragment_search_result_filter_comp_selected);

        Button btn = (Button) view.findViewById(R.id.btn_fragment_search_result_filter_comp_selected_remove);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the banner and compId; the company list stays loaded.
                llSelectedCompany.setVisibility(View.GONE);
                parentFragment.searchParam.setCompId(null);
            }
        });

        // Stays hidden until a saved id matches a loaded company or selectCompany is called.
        llSelectedCompany.setVisibility(View.GONE);

        loadDataFromServer();

        return view;
    }

    /**
     * Fetches all companies as a JSON array, parses each element with Company, and then shows the
     * banner for the saved company id.
     */
    private void loadDataFromServer() {
        JsonArrayRequest request = new JsonArrayRequest("https://app.example/api/v2/company/all",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response == null) {
                            Toast.makeText(getActivity(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Cleared first so that repeated responses replace the list rather than
                        // append to it.
                        companies.clear();

                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                // A failing element is logged and skipped without stopping the
                                // rest.
                                try {
                                    JSONObject itemObject = response.getJSONObject(i);

                                    Company company = new Company(itemObject);
                                    companies.add(company);
                                } catch (Exception ex) {
                                    Log.e(this.getClass().getSimpleName(), ex.getMessage(), ex);
                                }
                            }
                        }

                        if (companies.size() > 0) {
                            // A null compId means no company filter, and the banner stays hidden.
                            // The loop does not break, so when ids repeat, for example [4, 9, 4]
                            // with saved id 4, the last match's name is shown.
                            Integer originalCompanyId = parentFragment.searchParam.getCompId();

                            for (int i = 0; i < companies.size(); i++) {
                                // Find original company to select the corresponding item
                                if (originalCompanyId != null) {
                                    if (companies.get(i).getId() == originalCompanyId.intValue()) {
                                        llSelectedCompany.setVisibility(View.VISIBLE);
                                        tvSelectedCompany.setText(companies.get(i).getName(getContext()));
                                    }
                                }
                            }
                        }

                        // Runs even when nothing was parsed, so the cleared list is redrawn empty.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error leaves the previous list in place and shows the error
                        // message.
                        Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // The fragment itself is the tag, which lets onDestroyView cancel only this request.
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
     * Shows the banner with the given name; it does not set compId in searchParam.
     */
    public void selectCompany(String strCompName) {
        llSelectedCompany.setVisibility(View.VISIBLE);
        tvSelectedCompany.setText(strCompName);
    }
}
