/*
 * Shows products in a RecyclerView, and uses null list entries as a footer that reads as loading
 * or as no more data depending on hasMoreData. With a NestedScrollView, reaching its exact bottom
 * calls OnLoadMoreListener.onLoadMore once, and the loading flag then blocks repeats until the
 * caller calls setLoaded(). Each product row shows name, brand, volume, optional sale tag, store,
 * update date, struck-through original price and lowest price. Tapping a row opens
 * ProductActivity.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.ProductActivity;
import com.belvinor.handylah.helper.Utils;
import com.belvinor.handylah.model.Product;

import java.util.ArrayList;

public class ProductRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller rather than copied; a null entry is a footer placeholder.
     */
    private ArrayList<Product> itemsList;
    private Context mContext;
    /**
     * Codes passed between getItemViewType and onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0, VIEW_NO_MORE = -1;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Guards the scroll listener, so one bottom hit yields one onLoadMore call until setLoaded().
     */
    private boolean loading;
    private int visibleThreshold = -13;
    private int lastVisibleItem, totalItemCount;
    /**
     * Picks the footer type and gates load-more; it starts true.
     */
    private boolean hasMoreData = true;

    /**
     * Load-more is never triggered from this adapter when this constructor is used.
     */
    public ProductRecyclerViewAdapter(Context context, ArrayList<Product> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    public ProductRecyclerViewAdapter(Context context, ArrayList<Product> itemsList,
                                      NestedScrollView scroller){
        this.itemsList = itemsList;
        this.mContext = context;

        // The listener replaces any existing scroll listener on the scroller.
        if (scroller != null){
            scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the bottom, scrollY equals the content height minus the viewport height. For
                // example, content of 3000 px in a 1000 px view fires at 2000 px; it also needs
                // more data and no load in progress.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        hasMoreData && !loading){
                    //on bottom
                    if (onLoadMoreListener != null){
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set after the callback, so setLoaded() has to come later, once the load has
                    // finished.
                    loading = true;
                }

                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A product gives VIEW_ITEM; a null entry is the footer, shown as no-more or as progress.
        return itemsList.get(position) != null ? VIEW_ITEM : (!hasMoreData ? VIEW_NO_MORE : VIEW_PROG);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Anything other than VIEW_ITEM and VIEW_NO_MORE inflates the progress footer.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_product, viewGroup, false);
            vh = new SingleItemRowHolder(v);
        } else if (viewType == VIEW_NO_MORE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_no_more, viewGroup, false);
            vh = new NoMoreViewHolder(v);

        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_load_more, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only product rows carry data to bind.
        if (viewHolder instanceof SingleItemRowHolder) {
            final Product currItem = itemsList.get(i);
            SingleItemRowHolder itemRowHolder = (SingleItemRowHolder) viewHolder;
            // The click listener reads this field at tap time, so a recycled holder opens its
            // current product.
            itemRowHolder.item = currItem;
            itemRowHolder.tvName.setText(currItem.getName(mContext));
            itemRowHolder.tvBrand.setText(currItem.getBrandName(mContext));
            itemRowHolder.tvVol.setText(currItem.getVol(mContext));
            String saleTag = currItem.getSaleTag(mContext);
            // Visibility is set in both branches so that a reused row never keeps an old tag.
            if (saleTag != null && !saleTag.equals("")){
                itemRowHolder.tvSaleTag.setText(saleTag);
                itemRowHolder.tvSaleTag.setVisibility(View.VISIBLE);
                itemRowHolder.imgSaleTag.setVisibility(View.VISIBLE);
            }
            else{
                itemRowHolder.tvSaleTag.setVisibility(View.GONE);
                itemRowHolder.imgSaleTag.setVisibility(View.GONE);
            }
            itemRowHolder.tvCompStore.setText(currItem.getStoreLowest(mContext));
            itemRowHolder.tvLastUpdateDate.setText(currItem.getPriceLatestUpdateDate());
            if (currItem.getPriceOriginal() != null){
                itemRowHolder.tvOriginalPrice.setText("$"+ Utils.removeTrailingZero(currItem.getPriceOriginal().toString()));
                // Strike-through is ORed into the existing paint flags.
                itemRowHolder.tvOriginalPrice.setPaintFlags(itemRowHolder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                itemRowHolder.tvOriginalPrice.setText("");
            }
            // The lowest price goes into tvAvgPrice. It is emptied when absent so the reused row
            // shows no stale price.
            if (currItem.getPriceLowest() != null)
                itemRowHolder.tvAvgPrice.setText("$"+ Utils.removeTrailingZero(currItem.getPriceLowest().toString()));
            else
                itemRowHolder.tvAvgPrice.setText("");
            Glide.with(mContext).load(currItem.getPhoto())
                    .into(itemRowHolder.imgProduct);
        }
    }

    /**
     * Lets the next arrival at the bottom call onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return (itemsList != null ? itemsList.size() : 0);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    public static class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public NoMoreViewHolder(View v) {
            super(v);
        }
    }

    /**
     * An inner class, so the click handler reaches mContext.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvName;
        protected TextView tvBrand;
        protected TextView tvVol;
        protected TextView tvSaleTag;
        protected TextView tvCompStore;
        protected TextView tvLastUpdateDate;
        protected TextView tvOriginalPrice;
        protected TextView tvAvgPrice;
        protected ImageView imgProduct;
        protected ImageView imgSaleTag;
        Product item;

        public SingleItemRowHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_product_name);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_item_product_brand);
            tvVol = (TextView) itemView.findViewById(R.id.tv_item_product_vol);
            tvSaleTag = (TextView) itemView.findViewById(R.id.tv_item_product_sale_tag);
            tvCompStore = (TextView) itemView.findViewById(R.id.tv_item_product_store);
            tvLastUpdateDate = (TextView) itemView.findViewById(R.id.tv_item_product_last_update_date);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_item_product_original_price);
            tvAvgPrice = (TextView) itemView.findViewById(R.id.tv_item_product_avg_price);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_item_product);
            imgSaleTag = (ImageView) itemView.findViewById(R.id.img_item_product_sale_tag);

            // Built once per holder; the Intent carries the currently bound product as the
            // "product" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, ProductActivity.class);
                    i.putExtra("product", item);
                    mContext.startActivity(i);
                }
            });
        }
    }

    /**
     * Called at most once per bottom hit until setLoaded().
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    /**
     * Doesn't refresh rows, so footers already bound keep their type until they are rebound.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

}
