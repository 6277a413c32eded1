/*
 * Drives the search screen, which has three parts. A text box records a query and opens the
 * results screen. A flow of popular search tags is fetched with a Volley request. A list shows the
 * signed-in user's most recent searches, read live from Firebase Realtime Database. onCreateView
 * wires up the views and adapters and then starts both loads; the tags and hists lists are
 * afterwards only cleared and refilled in place, followed by notifyDataSetChanged. The request is
 * tagged with the fragment and the history listener is kept in fields, so onDestroyView can cancel
 * and detach them.
 */
package com.belvinor.handylah.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.adapter.SearchHistRecyclerViewAdapter;
import com.belvinor.handylah.adapter.SearchTagRecyclerViewAdapter;
import com.belvinor.handylah.model.ProductSearchParam;
import com.belvinor.handylah.model.SearchRecord;
import com.belvinor.handylah.networking.VolleyController;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    RecyclerView recyclerViewTag;
    RecyclerView recyclerViewHist;
    /**
     * Both lists are passed to their adapters when the view is built and later only cleared and
     * refilled in place.
     */
    ArrayList<SearchRecord> tags = new ArrayList<>();
    ArrayList<SearchRecord> hists = new ArrayList<>();
    SearchTagRecyclerViewAdapter adapterTag;
    SearchHistRecyclerViewAdapter adapterHist;
    EditText etSearchBar;
    private FirebaseAuth mAuth;
    /** The recent searches being watched, and their listener, which goes with the view. */
    private Query histQuery;
    private ValueEventListener histListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        mAuth = FirebaseAuth.getInstance();

        etSearchBar = view.findViewById(R.id.et_fragment_search_bar);
        etSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, whatever actionId is; an empty box returns false, so
                // the event is left unhandled.
                String searchText = v.getText().toString();
                if (!searchText.isEmpty()) {
                    FirebaseUser currentUser = mAuth.getCurrentUser();
                    if (currentUser != null) {
                        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
                        // Epoch time in seconds.
                        long timeNow = System.currentTimeMillis() / 1000L;
                        Map<String, Object> values = new HashMap<>();
                        values.put("searchText", searchText);
                        // Negating the time makes ascending order by timestamp run newest first: a
                        // search at 2000 stores -2000 and sorts before one at 1000 stored as
                        // -1000, which loadRecentSearches relies on with limitToFirst(10).
                        values.put("timestamp", -timeNow);
                        values.put("datetime", timeNow);
                        values.put("type", "text");
                        // push() adds the record under a new generated key, so repeated identical
                        // searches are kept as separate entries.
                        mDatabase.getReference("userSearchHistories").child(currentUser.getUid())
                                .push().setValue(values);
                    }
                    // The search opens whether or not a user is signed in; only the history write
                    // needs an account.
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    ProductSearchParam productSearchParam = new ProductSearchParam();
                    productSearchParam.setName(searchText);
                    intent.putExtra("searchParam", productSearchParam);
                    startActivity(intent);
                    // Returning true marks the action as handled.
                    return true;
                }
                return false;
            }
        });

        recyclerViewTag = view.findViewById(R.id.rv_fragment_search_tag);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        adapterTag = new SearchTagRecyclerViewAdapter(getActivity(), tags);
        recyclerViewTag.setLayoutManager(layoutManager);
        recyclerViewTag.setAdapter(adapterTag);

        recyclerViewHist = view.findViewById(R.id.rv_fragment_search_hist);
        recyclerViewHist.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerViewHist.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_horizontal_divider);
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        recyclerViewHist.addItemDecoration(divider);
        adapterHist = new SearchHistRecyclerViewAdapter(getActivity(), hists);
        recyclerViewHist.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewHist.setAdapter(adapterHist);
        recyclerViewHist.setHasFixedSize(true);
        recyclerViewHist.setNestedScrollingEnabled(false);

        AdView mAdView = view.findViewById(R.id.ad_search);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        loadDataFromServer();

        return view;
    }

    /**
     * Only usable after onCreateView has set etSearchBar and while the fragment is attached to an
     * activity.
     */
    public void showKeyboardInSearchBar() {
        etSearchBar.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearchBar, InputMethodManager.SHOW_IMPLICIT);
    }

    private void loadDataFromServer() {
        // The two loads are independent, and neither waits for the other.
        getHotSearches();
        loadRecentSearches();
    }

    private void getHotSearches() {
        final JsonArrayRequest hotSearchesRequest = new JsonArrayRequest("https://shop.example/api/v2/search/popular",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A null response shows a toast and leaves the current tags untouched.
                        if (response == null) {
                            Toast.makeText(getActivity(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Old tags are cleared before parsing, so a fresh response replaces them
                        // instead of adding to them.
                        tags.clear();
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                // Each item is parsed inside its own try, so one bad object is
                                // logged and skipped while the rest are kept.
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    SearchRecord searchRecord = new SearchRecord(object, true);
                                    tags.add(searchRecord);
                                } catch (Exception e) {
                                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                                }
                            }
                        }
                        adapterTag.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Tagging the request with this fragment lets onDestroyView cancel it through
        // cancelAll(this).
        hotSearchesRequest.setTag(this);
        VolleyController.getInstance(getContext()).addToRequestQueue(hotSearchesRequest);
    }

    private void loadRecentSearches() {
        // With no signed-in user no query is made and the history list is left empty.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
            // Ordered by the negated timestamp, the first 10 children are the 10 newest searches.
            histQuery = mDatabase.getReference("userSearchHistories").child(currentUser.getUid())
                    .orderByChild("timestamp").limitToFirst(10);
            // The returned listener is kept so onDestroyView can detach it; it fires with the
            // current data and again on every change.
            histListener = histQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Each event carries the whole query result, so the list is rebuilt from
                    // scratch each time.
                    hists.clear();
                    if (dataSnapshot.exists() && dataSnapshot.hasChildren()) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            SearchRecord searchRecord = new SearchRecord();
                            if (snapshot.hasChild("type")) {
                                Object value = snapshot.child("type").getValue();
                                if (value != null) {
                                    searchRecord.setType(value.toString());
                                }
                            }
                            if (snapshot.hasChild("searchText")) {
                                Object value = snapshot.child("searchText").getValue();
                                if (value != null) {
                                    searchRecord.setValue(value.toString());
                                }
                            }
                            // Entries without a searchText are dropped; a kept record may still
                            // have no type set.
                            if (searchRecord.getValue() != null) {
                                hists.add(searchRecord);
                            }
                        }
                    }
                    adapterHist.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView asks and listens again.
        VolleyController.getInstance(getContext()).getRequestQueue().cancelAll(this);
        // histListener is null if no user was signed in at the first view creation, and then there
        // is nothing to detach.
        if (histListener != null) {
            histQuery.removeEventListener(histListener);
        }
    }
}
