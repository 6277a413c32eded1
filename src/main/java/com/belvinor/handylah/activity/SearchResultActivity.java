/*
 * Shows a paged product search list with pull-to-refresh and scroll-to-load-more. searchResult
 * holds both the query, read from the "searchParam" extra, and the loaded products, and the
 * adapter is given that product list, so each change to the list is followed by a notify call.
 * refresh() sets page 1, empties the list, drops any pending load-more and cancels requests tagged
 * with this activity before it fetches again. A load-more adds a null loading row, waits two
 * seconds, moves to the next page and fetches; the response handler takes the loading row out and
 * hands the JSON to searchResult. The sort and filter sheets are given the current query values.
 */
package com.belvinor.handylah.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belvinor.handylah.R;
import com.belvinor.handylah.adapter.ProductRecyclerViewAdapter;
import com.belvinor.handylah.fragment.FilterBottomSheetFragment;
import com.belvinor.handylah.fragment.SortBottomSheetFragment;
import com.belvinor.handylah.model.PaginatedResult;
import com.belvinor.handylah.model.Product;
import com.belvinor.handylah.model.ProductSearchPaginatedResult;
import com.belvinor.handylah.model.ProductSearchParam;
import com.belvinor.handylah.networking.VolleyController;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the query sent to the server and the products loaded so far; the adapter, the
     * listeners and both response callbacks all read and change it.
     */
    public ProductSearchPaginatedResult  searchResult =new ProductSearchPaginatedResult();
    Integer startIndex=0;
    ProductRecyclerViewAdapter adapter;
    /**
     * Runs the delayed load-more; refresh() clears its queue so a waiting page request never fires
     * after a reset.
     */
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // With no "searchParam" extra the query stays as ProductSearchPaginatedResult sets it, and
        // refresh() makes an empty ProductSearchParam if that is null.
        if ( getIntent().getExtras()!= null) {
            ProductSearchParam searchParam = (ProductSearchParam) getIntent().getSerializableExtra("searchParam");
            if (searchParam != null)
                searchResult.setQuery(searchParam);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search_result);
        TextView tvToolbarTitle =  (TextView) toolbar.findViewById(R.id.tv_toolbar_search_result_title);
        tvToolbarTitle.setText(R.string.search_result);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        handler=new Handler();

        final NestedScrollView scrollView=(NestedScrollView) findViewById(R.id.nested_scroll_view_search_result);

        recyclerView = (RecyclerView) findViewById(R.id.rv_search_result);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the NestedScrollView around it, which is
        // also passed to the adapter.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ProductRecyclerViewAdapter(SearchResultActivity.this, searchResult.getPaginatedResult().getData(),scrollView);
        recyclerView.setAdapter(adapter);

        // Loads page 1 as soon as the adapter exists; swipeRefreshLayout is not touched by
        // refresh() itself, only later by the response callbacks.
        refresh();

        adapter.setOnLoadMoreListener(new ProductRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry is the loading row at the bottom; the success handler removes
                // null rows and the error handler removes the first null.
                searchResult.getPaginatedResult().getData().add(null);
                adapter.notifyItemInserted(searchResult.getPaginatedResult().getDataCount() - 1);
                recyclerView.scrollToPosition(searchResult.getPaginatedResult().getDataCount()-1);

                //Load more data for reyclerview
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no page set the load-more asks for page 1, otherwise the next one;
                        // after refresh() sets page 1, the first load-more asks for page 2.
                        if(searchResult.getQuery().getPage() == null) {
                            searchResult.getQuery().setPage(1);
                        }
                        else {
                            searchResult.getQuery().setPage(searchResult.getQuery().getPage() + 1);
                        }
                        searchProducts(true);
                    }
                }, 2000);
            }
        });

        final RecyclerView.OnScrollListener onScrollListener=new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible child's top goes below 0 once the list is scrolled down, so
                // pull-to-refresh is only enabled at the very top; a top of -40 turns it off, and
                // an empty list counts as 0.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        };
        recyclerView.addOnScrollListener(onScrollListener);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_search_result);
        swipeRefreshLayout.setOnRefreshListener(SearchResultActivity.this);

        FrameLayout frameSort=(FrameLayout) findViewById(R.id.frame_sort);
        frameSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortBottomSheetFragment sortFragment = new SortBottomSheetFragment();
                // The sheet gets the current sort order and field so it can show what is selected
                // now.
                sortFragment.previousSortOrder= searchResult.getQuery().getSortOrder();
                sortFragment.previousSortBy= searchResult.getQuery().getSortBy();
                sortFragment.show(getSupportFragmentManager(), sortFragment.getTag());
            }
        });

        Button btnSort=(Button) findViewById(R.id.btn_search_result_sort);
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortBottomSheetFragment sortFragment = new SortBottomSheetFragment();
                sortFragment.previousSortOrder= searchResult.getQuery().getSortOrder();
                sortFragment.previousSortBy= searchResult.getQuery().getSortBy();
                sortFragment.show(getSupportFragmentManager(), sortFragment.getTag());
            }
        });

        FrameLayout frameFilter=(FrameLayout) findViewById(R.id.frame_filter);
        frameFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FilterBottomSheetFragment filterFragment = new FilterBottomSheetFragment();
                    // The sheet receives a new ProductSearchParam built from the current query,
                    // not the query object itself.
                    filterFragment.searchParam = new ProductSearchParam(searchResult.getQuery());
                    filterFragment.show(getSupportFragmentManager(), filterFragment.getTag());
                } catch (Exception e) {
                    // On any exception the sheet is not shown and only a log entry is written.
                    Log.e(this.getClass().getSimpleName(), e.getLocalizedMessage());
                }
            }
        });

        Button btnFilter=(Button) findViewById(R.id.btn_search_result_filter);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FilterBottomSheetFragment filterFragment = new FilterBottomSheetFragment();
                    filterFragment.searchParam = new ProductSearchParam(searchResult.getQuery());
                    filterFragment.show(getSupportFragmentManager(), filterFragment.getTag());
                } catch (Exception e) {
                    Log.e(this.getClass().getSimpleName(), e.getLocalizedMessage());
                }
            }
        });

        //Ads
        AdView mAdView = (AdView) findViewById(R.id.ad_search_result);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onRefresh() {
        // Shows the spinner and reloads; the success handler for a non-load-more request turns it
        // off again.
        swipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * Resets to the first page and reloads from scratch; it is used both at start-up and for a
     * pull-to-refresh.
     */
    public void refresh() {
        startIndex = 0;
        adapter.setHasMoreData(true);

        if (searchResult == null)
            searchResult = new ProductSearchPaginatedResult();

        ProductSearchParam searchParam = searchResult.getQuery();

        if(searchParam == null) {
            searchParam = new ProductSearchParam();
            searchResult.setQuery(searchParam);
        }

        // Page 1 is set before every fresh load, so the page count from a load-more chain starts
        // over.
        searchParam.setPage(1);

        PaginatedResult paginatedResult = searchResult.getPaginatedResult();
        if (paginatedResult == null) {
            paginatedResult = new PaginatedResult();
        }
        // Clearing in place empties the list the adapter was given, so notifyDataSetChanged below
        // shows an empty list until the response arrives.
        paginatedResult.clearData();

        adapter.notifyDataSetChanged();

        // A pending or running load-more would add an old page to the emptied list, so it is dropped.
        handler.removeCallbacksAndMessages(null);
        // Requests carry this activity as their tag, so this stops a slower earlier response from
        // filling the list after the reset.
        VolleyController.getInstance(getApplicationContext()).getRequestQueue().cancelAll(this);
        searchProducts(false);
    }

    private void searchProducts(final Boolean isLoadMore) {
        // Every entry from the query's params map becomes a URL query parameter; a null map sends
        // the bare URL.
        Uri.Builder uriBuilder = Uri.parse("https://shop.example/api/v2/search/full/").buildUpon();

        Map<String, String> params= searchResult.getQuery().getParams();
        if(params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String url = uriBuilder.build().toString();

        JsonObjectRequest request = new JsonObjectRequest(url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null)
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                        else {

                        // Only a load-more put a null loading row in the list, so only then is it
                        // taken out before new data is merged.
                        if(isLoadMore == true) {
                            // Remove null value that was added at loading state
                            ArrayList<Product> dataList = searchResult.getPaginatedResult().getData();
                            if (dataList != null && dataList.size() > 0) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i) == null) {
                                        searchResult.getPaginatedResult().getData().remove(i);
                                    }
                                }
                            }
                        }


                            // The response is handed to searchResult, which fills the list the
                            // adapter shows.
                            searchResult.setProductSearchPaginatedResult(response);
                            adapter.notifyDataSetChanged();

                            // A fresh load stops the pull-to-refresh spinner; both paths call
                            // setLoaded so the adapter can ask for more again.
                            if (isLoadMore == false) {
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setLoaded();
                            } else {
                                adapter.setLoaded();

                                // code when response is empty (no more data)
                                try {
                                    // An empty "data" array on a load-more means there are no more
                                    // pages: hasMoreData goes false and a null row is added again
                                    // at the end of the list.
                                    if (response.has("data") && !response.isNull("data")) {
                                        JSONArray jsonData = response.getJSONArray("data");

                                        if (jsonData.length() == 0) {
                                            adapter.setHasMoreData(false);
                                            searchResult.getPaginatedResult().getData().add(null);
                                            adapter.notifyItemInserted(searchResult.getPaginatedResult().getDataCount() - 1);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A malformed "data" field is only logged, and the adapter
                                    // keeps hasMoreData as it was.
                                    Log.e(this.getClass().getSimpleName(), e.getLocalizedMessage());
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows a toast, stops the spinner and, on a load-more, takes out
                // the loading row and steps back a page, so a later swipe or scroll asks again.
                Toast.makeText(SearchResultActivity.this.getApplicationContext(),
                        "Error: "+ error.getMessage(),
                        Toast.LENGTH_SHORT )
                        .show();
                swipeRefreshLayout.setRefreshing(false);
                if (isLoadMore) {
                    searchResult.getPaginatedResult().getData().remove(null);
                    adapter.notifyDataSetChanged();
                    // Stepping the page back keeps the next load-more on the same page: a failure
                    // while asking for page 3 sets it back to 2, and the next try asks for 3
                    // again.
                    searchResult.getQuery().setPage(searchResult.getQuery().getPage() - 1);
                }
                adapter.setLoaded();
            }
        });
        // This tag is what cancelAll(this) in refresh() matches on.
        request.setTag(this);
        VolleyController.getInstance(getApplicationContext()).addToRequestQueue(request);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen instead of following a parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
