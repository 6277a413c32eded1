// Stand-in for SectionedRecyclerViewAdapter's StatelessSection (the real library is not served here): one section, an optional header followed by its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatelessSection {
    private final SectionParameters parameters;

    public StatelessSection(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts from 0 within this section. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    int getHeaderResourceId() {
        return parameters.headerResourceId;
    }

    int getItemResourceId() {
        if (parameters.itemResourceId == null) {
            throw new IllegalStateException("SectionParameters has no itemResourceId");
        }
        return parameters.itemResourceId;
    }

    /** Rows this section takes in the list: the header, if any, plus the items. */
    int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
