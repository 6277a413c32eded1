/*
 * Shows the saved search history, one row per record, with its value and a fixed type label.
 * Tapping a row starts SearchResultActivity with a new ProductSearchParam whose name is the text
 * shown in that row, so the past search runs again.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.model.ProductSearchParam;
import com.belvinor.handylah.model.SearchRecord;

import java.util.ArrayList;

public class SearchHistRecyclerViewAdapter
        extends RecyclerView.Adapter<SearchHistRecyclerViewAdapter.SingleItemRowHolder> {
    private ArrayList<SearchRecord> itemsList;
    private Context mContext;

    public SearchHistRecyclerViewAdapter(Context context, ArrayList<SearchRecord> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_search_hist, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        // Only the record's value is read, and the holder keeps no reference to the record.
        final SearchRecord currItem = itemsList.get(i);

        holder.tvValue.setText(currItem.getValue());
        // every record type is currently shown as a product name search
        holder.tvType.setText(R.string.product_name);
    }

    @Override
    public int getItemCount() {
        return (itemsList != null ? itemsList.size() : 0);
    }

    // View Holder

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {


        protected TextView tvValue;
        protected TextView tvType;

        public SingleItemRowHolder(View itemView) {
            super(itemView);

            this.tvValue = (TextView) itemView.findViewById(R.id.tv_item_search_hist_value);
            this.tvType = (TextView) itemView.findViewById(R.id.tv_item_search_hist_type);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent is built with the application context but launched through
                    // mContext.
                    Intent i = new Intent(mContext.getApplicationContext(), SearchResultActivity.class);
                    ProductSearchParam param = new ProductSearchParam();
                    // The name comes from the displayed text, so it matches whatever the recycled
                    // row shows now. No other search field is set.
                    param.setName(tvValue.getText().toString());
                    i.putExtra("searchParam", param);
                    mContext.startActivity(i);
                }
            });
        }
    }
}
