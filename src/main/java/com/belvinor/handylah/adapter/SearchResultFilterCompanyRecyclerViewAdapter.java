/*
 * Lists companies as logo-and-name rows for the store filter page. Binding stores the Company on
 * its holder, so the listener, created once per holder, uses whichever item the row shows after
 * recycling. A tap shows the company's name through the fragment's selectCompany, then records its
 * id as the company filter in the parent sheet's search parameters.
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
import com.belvinor.handylah.fragment.SearchResultFilterCompFragment;
import com.belvinor.handylah.model.Company;

import java.util.ArrayList;

public class SearchResultFilterCompanyRecyclerViewAdapter extends
        RecyclerView.Adapter<SearchResultFilterCompanyRecyclerViewAdapter.SingleItemRowHolder> {

    /**
     * A null list gives zero rows in getItemCount rather than an exception.
     */
    private ArrayList<Company> itemsList;
    private Context mContext;
    private SearchResultFilterCompFragment fragment;

    public SearchResultFilterCompanyRecyclerViewAdapter(SearchResultFilterCompFragment fragment, Context context,
                                                        ArrayList<Company> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.fragment = fragment;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with the parent for its layout params but left unattached, as RecyclerView
        // requires.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_company, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        Company singleItem = itemsList.get(i);
        holder.title.setText(singleItem.getName(mContext));
        // Read by the click listener; it is replaced on every rebind of this holder.
        holder.company = singleItem;
        // The photo value is treated as a path and appended to a fixed server base address before
        // Glide loads it, unlike category rows, which load the value as given.
        Glide.with(mContext)
                .load("https://shop-server.example" + singleItem.getPhoto())
                .into(holder.imageResource);
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected ImageView imageResource;
        protected Company company;

        public SingleItemRowHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_item_company);
            this.imageResource = (ImageView) view.findViewById(R.id.img_item_company);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap writes the id again, so tapping another row simply replaces the
                    // stored company id with the new one.
                    fragment.selectCompany(company.getName(fragment.getContext()));
                    fragment.parentFragment.searchParam.setCompId(company.getId());
                }
            });

        }

    }
}
