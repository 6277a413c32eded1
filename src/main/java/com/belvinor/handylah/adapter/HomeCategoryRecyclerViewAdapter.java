/*
 * Shows Category2 entries as tiles with a name and a photo loaded by Glide. Tapping a tile opens
 * SearchResultActivity limited to that category: the holder builds a ProductSearchParam with the
 * cat2 id and passes it under the "searchParam" extra. The entry is stored on the holder at bind
 * time and read by the click listener that is created once with the holder.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.model.Category2;
import com.belvinor.handylah.model.ProductSearchParam;

import java.util.ArrayList;

public class HomeCategoryRecyclerViewAdapter extends RecyclerView.Adapter<HomeCategoryRecyclerViewAdapter.SingleItemRowHolder> {

    private ArrayList<Category2> itemsList;
    private Context mContext;

    public HomeCategoryRecyclerViewAdapter(Context context, ArrayList<Category2> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_ attributes on the item layout's root are not
        // applied; the RecyclerView's layout manager supplies default layout params instead.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_category, null);
        final SingleItemRowHolder mh = new SingleItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        Category2 category2 = itemsList.get(i);
        // Set on every bind because holders are reused; without this, a recycled tile would open
        // the category it showed before.
        holder.category2 = category2;
        holder.title.setText(category2.getName(mContext));

        Glide.with(mContext)
                .load(category2.getPhoto())
                .into(holder.imageResource);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero tiles instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected ImageView imageResource;
        Category2 category2;

        public SingleItemRowHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tv_item_home_category);
            this.imageResource = view.findViewById(R.id.img_item_home_category);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    ProductSearchParam param = new ProductSearchParam();
                    // Reads the entry from the latest bind; for example, after binding a category
                    // with id 7, the search gets cat2 id "7".
                    param.setCat2Id(String.valueOf(SingleItemRowHolder.this.category2.getId()));
                    intent.putExtra("searchParam", param);
                    mContext.startActivity(intent);
                }
            });
        }

    }

}
