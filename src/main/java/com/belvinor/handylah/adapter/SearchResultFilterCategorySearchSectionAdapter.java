/*
 * Supplies one titled section of third-level category matches for a sectioned RecyclerView. The
 * base section inflates the header and item layouts named in the constructor, then calls the
 * holder factories and binders here. Each section instance carries its own header text and item
 * list. Tapping an item resets every category level in the parent filter's search parameters,
 * keeps only that item's id as the third-level filter, and passes its display name to the
 * fragment.
 */
package com.belvinor.handylah.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvinor.handylah.R;
import com.belvinor.handylah.fragment.SearchResultFilterCategoryFragment;
import com.belvinor.handylah.model.Category3;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

public class SearchResultFilterCategorySearchSectionAdapter extends StatelessSection {

    String header;
    SearchResultFilterCategoryFragment fragment;
    /**
     * The empty default is replaced by the constructor argument; the section's item count is this
     * list's size.
     */
    ArrayList<Category3> itemList = new ArrayList<>();

    public SearchResultFilterCategorySearchSectionAdapter(SearchResultFilterCategoryFragment fragment, ArrayList<Category3> itemList, String header) {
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
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CategorySearchItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategorySearchItemViewHolder itemHolder = (CategorySearchItemViewHolder) holder;

        final Category3 cat3 = itemList.get(position);
        itemHolder.tvName.setText(cat3.getName(fragment.getContext()));

        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three levels are cleared before the third is set. For example, a cat1 id of
                // 5 left from an earlier pick is dropped, and only the tapped item's id, as a
                // string, remains.
                fragment.parentFragment.searchParam.setCat1Id(null);
                fragment.parentFragment.searchParam.setCat2Id(null);
                fragment.parentFragment.searchParam.setCat3Id(null);
                fragment.parentFragment.searchParam.setCat3Id(String.valueOf(cat3.getId()));
                // Runs after the parameters are updated, with the same localized name shown in the
                // row.
                fragment.selectCategory(cat3.getName(fragment.getContext()));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CategorySearchHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final CategorySearchHeaderViewHolder headerHolder = (CategorySearchHeaderViewHolder) holder;

        // The header shows the string given at construction, unchanged.
        headerHolder.tvHeader.setText(header);
    }
}
