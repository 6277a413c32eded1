/*
 * Shows a list whose adapter the host owns. onCreateView only attaches the ProductActivity's
 * adapterLatestPrices to a new RecyclerView, so the activity must create that adapter before this
 * view is made.
 */
package com.belvinor.handylah.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.ProductActivity;

/**
 * The latest price per store, from the host ProductActivity's adapterLatestPrices.
 */
public class ProductLatestPriceFragment extends Fragment {
    private static final String ARG_PAGE = "arg_page";

    /**
     * The page number goes into the arguments, which survive fragment recreation.
     */
    public static ProductLatestPriceFragment newInstance(int page) {
        ProductLatestPriceFragment fragment = new ProductLatestPriceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_latest_price, container, false);
        RecyclerView rvPrices = view.findViewById(R.id.rv_fragment_product_latest_price);
        rvPrices.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host must be ProductActivity. Because the adapter is shared, the activity's notify
        // calls refresh this list directly.
        rvPrices.setAdapter(((ProductActivity) getActivity()).adapterLatestPrices);
        return view;
    }
}
