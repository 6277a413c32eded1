/*
 * Holds one category search item row: the root view, kept so a click listener can cover the whole
 * row, and the text view for its name.
 */
package com.belvinor.handylah.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvinor.handylah.R;

public class CategorySearchItemViewHolder extends RecyclerView.ViewHolder{

    TextView tvName;
    final View rootView;

    public CategorySearchItemViewHolder(View view) {
        super(view);
        rootView = view;
        tvName = view.findViewById(R.id.tv_section_category_search_item);
    }


}
