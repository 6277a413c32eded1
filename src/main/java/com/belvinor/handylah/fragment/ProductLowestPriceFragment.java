/*
 * Reverses the usual flow: the fragment only finds its nine views and exposes them as public
 * fields, then passes itself to ProductActivity.getProductLowest, which gets access to those views
 * through it. There are three rows, one per period, each with a store, a date and a price.
 */
package com.belvinor.handylah.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.ProductActivity;

/**
 * The lowest price of the last 7, 30 and 90 days. The host ProductActivity fills the views.
 */
public class ProductLowestPriceFragment extends Fragment {
    private static final String ARG_PAGE = "arg_page";

    /**
     * Public so ProductActivity can fill them. They are null until onCreateView has run.
     */
    public TextView tvD7Store;
    public TextView tvD7Date;
    public TextView tvD7Price;
    public TextView tvD30Store;
    public TextView tvD30Date;
    public TextView tvD30Price;
    public TextView tvD90Store;
    public TextView tvD90Date;
    public TextView tvD90Price;

    /**
     * The page number goes into the arguments, which survive fragment recreation.
     */
    public static ProductLowestPriceFragment newInstance(int page) {
        ProductLowestPriceFragment fragment = new ProductLowestPriceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_lowest_price, container, false);
        // All nine views are looked up before the host is called, since the host may write to them
        // during that call.
        tvD7Store = view.findViewById(R.id.tv_fragment_product_lowest_price_d7_store);
        tvD7Date = view.findViewById(R.id.tv_fragment_product_lowest_price_d7_date);
        tvD7Price = view.findViewById(R.id.tv_fragment_product_lowest_price_d7_price);
        tvD30Store = view.findViewById(R.id.tv_fragment_product_lowest_price_d30_store);
        tvD30Date = view.findViewById(R.id.tv_fragment_product_lowest_price_d30_date);
        tvD30Price = view.findViewById(R.id.tv_fragment_product_lowest_price_d30_price);
        tvD90Store = view.findViewById(R.id.tv_fragment_product_lowest_price_d90_store);
        tvD90Date = view.findViewById(R.id.tv_fragment_product_lowest_price_d90_date);
        tvD90Price = view.findViewById(R.id.tv_fragment_product_lowest_price_d90_price);
        ((ProductActivity) getActivity()).getProductLowest(this);
        return view;
    }
}
