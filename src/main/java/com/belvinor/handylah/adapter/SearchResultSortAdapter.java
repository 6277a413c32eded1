/*
 * Shows sort options as a single-choice list. selectedPos holds the chosen row, and binding marks
 * only that row selected. A tap redraws the old and new rows, then reports the item to the
 * listener registered through setOnItemClickListener.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.handylah.R;
import com.belvinor.handylah.model.SearchResultSort;

import java.util.List;

public class SearchResultSortAdapter extends RecyclerView.Adapter<SearchResultSortAdapter.SingleItemViewHolder> {

    private Context context;
    private List<SearchResultSort> itemList;
    /**
     * Starts at NO_POSITION, so no row is selected until a tap; it is public, so callers can
     * preset or read the choice.
     */
    public int selectedPos = RecyclerView.NO_POSITION;

    public SearchResultSortAdapter(Context context, List<SearchResultSort> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public SearchResultSortAdapter.SingleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_search_result_sort, viewGroup, false);
        return new SingleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchResultSortAdapter.SingleItemViewHolder holder, final int position) {

        // Rebinding resets the flag for recycled views, so only the row at selectedPos stays
        // highlighted.
        holder.itemView.setSelected(selectedPos == position);

        SearchResultSort sort = itemList.get(position);
        holder.item = sort;
        holder.tvItem.setText(sort.getDisplayName());

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class SingleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvItem;
        public SearchResultSort item;

        public SingleItemViewHolder(View itemView) {
            super(itemView);

            tvItem = (TextView) itemView.findViewById(R.id.tv_item_search_result_sort);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The old row is refreshed before selectedPos moves. For example, going from row 2 to
            // row 4 rebinds row 2 unselected and row 4 selected.
            notifyItemChanged(selectedPos);
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);
            // The listener receives the adapter position, while the selection uses the layout
            // position; the two differ only while layout updates are pending.
            clickListener.onItemClick(getAdapterPosition(), v, this.item);
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v, SearchResultSort item);
    }

    /**
     * Static, so the listener set most recently through any instance is the one every instance
     * calls.
     */
    private static ClickListener clickListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        SearchResultSortAdapter.clickListener = clickListener;
    }

}
