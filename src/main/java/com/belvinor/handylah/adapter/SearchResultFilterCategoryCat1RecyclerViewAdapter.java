/*
 * Lists first-level categories as image-and-name rows for the category filter page. Each bind
 * stores the row's Category1 on its holder. The click listener is created once per holder and
 * reads that field, so a recycled row always acts on the item it currently shows. A tap writes the
 * choice into the owning fragment's selectedCat1 and then asks the fragment to reload its second-
 * and third-level table.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvinor.handylah.R;
import com.belvinor.handylah.fragment.SearchResultFilterCategoryFragment;
import com.belvinor.handylah.model.Category1;

import java.util.ArrayList;

public class SearchResultFilterCategoryCat1RecyclerViewAdapter extends
        RecyclerView.Adapter<SearchResultFilterCategoryCat1RecyclerViewAdapter.SingleItemRowHolder> {

    /**
     * Read on every bind and count; a null list makes the adapter report zero rows instead of
     * failing.
     */
    private ArrayList<Category1> itemsList;
    private Context mContext;
    private SearchResultFilterCategoryFragment fragment;

    public SearchResultFilterCategoryCat1RecyclerViewAdapter(SearchResultFilterCategoryFragment fragment, Context context,
                                                             ArrayList<Category1> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category_cat1, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        Category1 singleItem = itemsList.get(i);
        holder.title.setText(singleItem.getName(mContext));
        // Kept on the holder for the click listener below; each rebind overwrites it with the
        // newly shown item.
        holder.category1 = singleItem;

        // Glide loads the photo value exactly as the model returns it, with no base address added,
        // into the row's image.
        Glide.with(mContext)
                .load(singleItem.getPhoto())
                .into(holder.imageResource);
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected ImageView imageResource;
        protected Category1 category1;

        public SingleItemRowHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_item_category_cat1);
            this.imageResource = (ImageView) view.findViewById(R.id.img_item_category_cat1);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.selectedCat1 = category1;
                    // The selection is stored on the fragment first, then the reload is requested.
                    fragment.reloadCategory23Table();
                }
            });

        }

    }
}
