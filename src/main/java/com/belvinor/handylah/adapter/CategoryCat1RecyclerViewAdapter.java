/*
 * Shows a list of Category1 entries as rows, each with a name and a photo loaded by Glide, and
 * reports a tapped entry back to the owning CategoryFragment. Every bind stores the row's entry on
 * its holder. The click listener, attached once when the holder is created, reads that stored
 * entry at tap time, writes it into the fragment's selectedCat1 and then calls
 * reloadCategory23Table.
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
import com.belvinor.handylah.fragment.CategoryFragment;
import com.belvinor.handylah.model.Category1;

import java.util.ArrayList;

public class CategoryCat1RecyclerViewAdapter extends RecyclerView.Adapter<CategoryCat1RecyclerViewAdapter.SingleItemRowHolder> {

    private ArrayList<Category1> itemsList;
    private Context mContext;
    /**
     * Fragment that receives taps; the holders write straight into its selectedCat1 field and call
     * it back.
     */
    private CategoryFragment fragment;

    public CategoryCat1RecyclerViewAdapter(CategoryFragment fragment, Context context, ArrayList<Category1> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_cat1, viewGroup, false);
        final SingleItemRowHolder mh = new SingleItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so no bounds check is
        // made here.
        Category1 category1 = itemsList.get(i);
        holder.title.setText(category1.getName(mContext));
        // Holders are reused across positions, so the entry is replaced on every bind; the
        // listener reads this field when tapped, not the value it had when the holder was created.
        holder.category1 = category1;
        Glide.with(mContext)
                .load(category1.getPhoto())
                .into(holder.imageResource);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows zero rows instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected ImageView imageResource;
        protected Category1 category1;

        public SingleItemRowHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tv_item_category_cat1);
            this.imageResource = view.findViewById(R.id.img_item_category_cat1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the reload call, so anything the reload reads from selectedCat1
                    // is the entry just tapped.
                    fragment.selectedCat1 = category1;
                    fragment.reloadCategory23Table();

                }
            });

        }

    }

}
