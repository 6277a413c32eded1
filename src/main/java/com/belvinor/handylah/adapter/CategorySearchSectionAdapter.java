/*
 * Defines one titled section of a sectioned RecyclerView, with a header row showing a fixed string
 * and one item row per Category3. The library inflates the two layouts given to the builder, asks
 * this section for holders and then binds them. Tapping an item opens SearchResultActivity with a
 * ProductSearchParam that carries that item's cat3 id under the "searchParam" extra.
 */
package com.belvinor.handylah.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.model.Category3;
import com.belvinor.handylah.model.ProductSearchParam;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

public class CategorySearchSectionAdapter extends StatelessSection {

    /**
     * The constructor replaces this initial list with its argument, and a null argument makes
     * getContentItemsTotal throw.
     */
    ArrayList<Category3> itemList = new ArrayList<>();
    String header;
    Fragment fragment;

    /**
     * The layouts named here are the views passed to getItemViewHolder and getHeaderViewHolder,
     * which wrap them in the matching holder types.
     */
    public CategorySearchSectionAdapter(Fragment fragment, ArrayList<Category3> itemList, String header) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.section_category_search_item)
                .headerResourceId(R.layout.section_category_search_header)
                .build());

        this.fragment = fragment;
        this.itemList = itemList;
        this.header = header;
    }

    @Override
    public int getContentItemsTotal() {
        return itemList.size(); // number of items of this section
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // return a custom instance of ViewHolder for the items of this section
        return new CategorySearchItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getItemViewHolder only creates CategorySearchItemViewHolder for
        // this section's items.
        final CategorySearchItemViewHolder itemHolder = (CategorySearchItemViewHolder) holder;

        // Final so the listener captures this bind's entry; rebinding a reused row installs a new
        // listener for the new entry.
        final Category3 cat3 = itemList.get(position);
        itemHolder.tvName.setText(cat3.getName(fragment.getContext()));
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fragment.getActivity(), SearchResultActivity.class);
                ProductSearchParam searchParam = new ProductSearchParam();
                // setCat3Id takes the id as text; for example, id 42 is passed as "42".
                searchParam.setCat3Id(String.valueOf(cat3.getId()));
                intent.putExtra("searchParam", searchParam);
                fragment.startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CategorySearchHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        CategorySearchHeaderViewHolder headerHolder = (CategorySearchHeaderViewHolder) holder;
        headerHolder.tvHeader.setText(header);
    }

}
