/*
 * Shows saved search records as tappable tags. Each tag displays the record's value. A tap starts
 * the search results screen with a new search parameter whose name is that text, so a product
 * search by the tag's text begins.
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

public class SearchTagRecyclerViewAdapter extends RecyclerView.Adapter<SearchTagRecyclerViewAdapter.SingleItemRowHolder> {
    /**
     * A null list makes the adapter report zero tags.
     */
    private ArrayList<SearchRecord> itemsList;
    private Context mContext;

    public SearchTagRecyclerViewAdapter(Context context, ArrayList<SearchRecord> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_search_tag, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        SearchRecord singleItem = itemsList.get(i);
        holder.text.setText(singleItem.getValue());
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView text;

        public SingleItemRowHolder(View view) {
            super(view);

            this.text = (TextView) view.findViewById(R.id.tv_item_search_tag);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext.getApplicationContext(), SearchResultActivity.class);

                    ProductSearchParam searchParam = new ProductSearchParam();
                    // The name is read from the displayed TextView at tap time, so it is the value
                    // most recently bound to this holder.
                    searchParam.setName(text.getText().toString());
                    // The parameter object travels as an Intent extra under the key searchParam.
                    intent.putExtra("searchParam", searchParam);

                    mContext.startActivity(intent);
                }
            });
        }

    }
}
