/*
 * Holds the header text view of one category search section, looked up once when the header row is
 * created.
 */
package com.belvinor.handylah.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvinor.handylah.R;

public class CategorySearchHeaderViewHolder extends RecyclerView.ViewHolder {
    final TextView tvHeader;

    CategorySearchHeaderViewHolder(View view) {
        super(view);
        tvHeader = view.findViewById(R.id.tv_section_category_search_header);
    }
}
