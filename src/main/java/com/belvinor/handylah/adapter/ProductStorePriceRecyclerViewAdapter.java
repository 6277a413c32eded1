/*
 * Lists competing stores, one row each, with the store name always shown. The date, sale tag,
 * struck-through original price, average price and logo come only from the store's latest price.
 * Each bind first hides or empties every optional view and then turns them back on from the latest
 * price, so a recycled row doesn't carry another store's data.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvinor.handylah.R;
import com.belvinor.handylah.helper.Utils;
import com.belvinor.handylah.model.CompStorePrice;
import com.belvinor.handylah.model.Price;

import java.util.ArrayList;

public class ProductStorePriceRecyclerViewAdapter
        extends RecyclerView.Adapter<ProductStorePriceRecyclerViewAdapter.SingleItemRowHolder> {
    /**
     * Held by reference; a null list gives zero rows.
     */
    private ArrayList<CompStorePrice> itemsList;
    private Context mContext;

    public ProductStorePriceRecyclerViewAdapter(Context context, ArrayList<CompStorePrice> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_product_store_price, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        final CompStorePrice currItem = itemsList.get(i);

        holder.item = currItem;
        holder.tvStore.setText(currItem.getCompany().getName(mContext));
        // Reset step: the user line is hidden on every bind, and the sale tag and original price
        // stay hidden unless the latest price supplies them.
        holder.tvUser.setVisibility(View.GONE);
        holder.tvSaleTag.setVisibility(View.GONE);
        holder.tvPriceOriginal.setVisibility(View.GONE);
        // Likewise the date, average price and store image are emptied and filled again below.
        holder.tvDatetime.setText("");
        holder.tvPriceAvg.setText("");
        // Clearing cancels any pending Glide load for this view and removes the old logo, which
        // matters when no latest price follows.
        Glide.with(mContext).clear(holder.imgStore);

        // With no latest price the row keeps only the store name; the date and price are empty and
        // there is no logo.
        Price latest_price = currItem.getLatestPrice();
        if (latest_price != null){
            holder.tvDatetime.setText(latest_price.getDatetime());
            String strSaleTag = latest_price.getSaleTag(mContext);
            // A null or empty sale tag leaves the tag hidden from the reset above.
            if (strSaleTag != null && !strSaleTag.equals("")){
                holder.tvSaleTag.setVisibility(View.VISIBLE);
                holder.tvSaleTag.setText(strSaleTag);
            }

            Double original_price = latest_price.getOriginalPrice();
            if (original_price != null){
                // The Double is turned into text with toString before being trimmed and prefixed
                // with a dollar sign; the view is made visible only in this branch.
                holder.tvPriceOriginal.setText("$" + Utils.removeTrailingZero(original_price.toString()));
                holder.tvPriceOriginal.setPaintFlags(holder.tvPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPriceOriginal.setVisibility(View.VISIBLE);
            }

            Double avg_price = latest_price.getAvgPrice();
            if (avg_price != null){
                holder.tvPriceAvg.setText("$" + Utils.removeTrailingZero(avg_price.toString()));
            }

            // The logo is loaded only when a latest price exists, from a fixed base address with
            // the company's photo path appended.
            Glide.with(mContext).load("https://app.example" + currItem.getCompany().getPhoto())
                    .into(holder.imgStore);
        }
    }

    @Override
    public int getItemCount() {
        return (itemsList != null ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        CompStorePrice item;
        protected ImageView imgStore;
        /**
         * tvUser is looked up but hidden on every bind.
         */
        protected TextView tvStore, tvUser, tvDatetime, tvSaleTag, tvPriceOriginal, tvPriceAvg;

        public SingleItemRowHolder(View itemView) {
            super(itemView);
            this.imgStore = (ImageView) itemView.findViewById(R.id.img_product_store_price);
            this.tvStore = (TextView) itemView.findViewById(R.id.tv_product_store_price_store);
            this.tvUser = (TextView) itemView.findViewById(R.id.tv_product_store_price_user);
            this.tvDatetime = (TextView) itemView.findViewById(R.id.tv_product_store_price_datetime);
            this.tvSaleTag = (TextView) itemView.findViewById(R.id.tv_product_store_price_sale_tag);
            this.tvPriceOriginal = (TextView) itemView.findViewById(R.id.tv_product_store_price_original);
            this.tvPriceAvg = (TextView) itemView.findViewById(R.id.tv_product_store_price_avg);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
