/*
 * Binds a list of products to a RecyclerView with one row per product, and treats each null entry
 * in the list as a footer row that shows either progress or "no more". When a NestedScrollView is
 * passed in, the adapter listens to it and calls the registered OnLoadMoreListener once the
 * scroller sits exactly at its bottom. It then ignores the bottom until setLoaded() is called. The
 * caller owns both the list and the hasMoreData flag, and getItemViewType reads both of them.
 * Tapping a product row opens ProductActivity for that product.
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

public class ProductCartRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from the constructor, so changes the caller makes to the list are what the
     * adapter shows.
     */
    private ArrayList<Product> itemsList;
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; VIEW_PROG and
     * VIEW_NO_MORE are both used only for null entries.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0, VIEW_NO_MORE = -1;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load-more is triggered until setLoaded(); while it is true, the
     * scroll listener ignores reaching the bottom.
     */
    private boolean loading;
    private int visibleThreshold = -13;
    private int lastVisibleItem, totalItemCount;
    /**
     * When false, a null entry is drawn as the no-more row instead of the progress row, and the
     * scroll listener stops triggering loads.
     */
    private boolean hasMoreData = true;

    /**
     * No scroll listener is registered here, so onLoadMore is never called from this adapter.
     */
    public ProductCartRecyclerViewAdapter(Context context, ArrayList<Product> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    public ProductCartRecyclerViewAdapter(Context context, ArrayList<Product> itemsList,
                                          NestedScrollView scroller){
        this.itemsList = itemsList;
        this.mContext = context;

        // A null scroller leaves load-more off. Otherwise the listener replaces any scroll
        // listener already set on that NestedScrollView.
        if (scroller != null){
            scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The test is exact equality with the child's measured height minus the
                    // viewport's. For example, a 2400 px child inside an 800 px view triggers only
                    // at scrollY 1600.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        hasMoreData && !loading){
                        //on bottom
                        if (onLoadMoreListener != null){
                            onLoadMoreListener.onLoadMore();
                        }
                        // This is set after the callback returns, so a setLoaded() made
                        // synchronously inside onLoadMore is overwritten.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null product gives VIEW_ITEM. A null entry gives VIEW_NO_MORE when hasMoreData is
        // false and VIEW_PROG otherwise, judged at the moment the row is laid out.
        return itemsList.get(position) != null ? VIEW_ITEM : (!hasMoreData ? VIEW_NO_MORE : VIEW_PROG);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM or VIEW_NO_MORE gets the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_product_cart, viewGroup, false);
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
        // Footer rows have fixed layouts, so only product rows are filled here.
        if (viewHolder instanceof SingleItemRowHolder) {
            final Product currItem = itemsList.get(i);
            SingleItemRowHolder itemRowHolder = (SingleItemRowHolder) viewHolder;
            // Stored on the holder so that the click listener, created once in the constructor,
            // opens the product bound now.
            itemRowHolder.item = currItem;
            itemRowHolder.tvName.setText(currItem.getName(mContext));
            itemRowHolder.tvBrand.setText(currItem.getBrandName(mContext));
            itemRowHolder.tvVol.setText(currItem.getVol(mContext));
            String saleTag = currItem.getSaleTag(mContext);
            // Both branches set visibility explicitly because holders are reused; a null or empty
            // tag hides the text and its image.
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
                itemRowHolder.tvOriginalPrice.setText("$" + Utils.removeTrailingZero(currItem.getPriceOriginal().toString()));
                // The strike-through flag is ORed in and stays on the reused view, but the else
                // branch empties the text.
                itemRowHolder.tvOriginalPrice.setPaintFlags(itemRowHolder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                itemRowHolder.tvOriginalPrice.setText("");
            }
            if (currItem.getPriceLowest() != null)
                itemRowHolder.tvAvgPrice.setText("$"+ Utils.removeTrailingZero(currItem.getPriceLowest().toString()));
            else
                itemRowHolder.tvAvgPrice.setText("");
            // Glide loads asynchronously, and a new load into the same view replaces the pending
            // one.
            Glide.with(mContext).load(currItem.getPhoto())
                    .into(itemRowHolder.imgProduct);

            // The alert line is only filled when an alert price is set, else emptied. It shows the
            // resource label, then ": $" and the trimmed amount.
            if (currItem.getPriceAlert() != null){
                // getText returns a CharSequence, and concatenation turns it into a plain String,
                // so any styling in the resource is dropped.
                itemRowHolder.tvAlertPrice.setText(mContext.getResources().getText(R.string.alert_price)
                        + ": $" + Utils.removeTrailingZero(String.valueOf(currItem.getPriceAlert())));
            } else {
                itemRowHolder.tvAlertPrice.setText("");
            }
        }
    }

    /**
     * Re-arms the bottom check. Call it after the load started by onLoadMore has ended, because
     * until then no further load is triggered.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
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
     * Not static, so its click listener can use the adapter's mContext.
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
        protected TextView tvAlertPrice;
        Product item;

        public SingleItemRowHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_product_cart_name);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_item_product_cart_brand);
            tvVol = (TextView) itemView.findViewById(R.id.tv_item_product_cart_vol);
            tvSaleTag = (TextView) itemView.findViewById(R.id.tv_item_product_cart_sale_tag);
            tvCompStore = (TextView) itemView.findViewById(R.id.tv_item_product_cart_store);
            tvLastUpdateDate = (TextView) itemView.findViewById(R.id.tv_item_product_cart_last_update_date);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_item_product_cart_original_price);
            tvAvgPrice = (TextView) itemView.findViewById(R.id.tv_item_product_cart_avg_price);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_item_product_cart);
            imgSaleTag = (ImageView) itemView.findViewById(R.id.img_item_product_cart_sale_tag);
            tvAlertPrice = (TextView) itemView.findViewById(R.id.tv_item_product_cart_price_level);

            // The bound product travels under the "product" key, and the activity is started from
            // mContext.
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
     * Implemented by whoever fetches the next page. It is called only from the scroll listener of
     * the three-argument constructor.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    /**
     * Doesn't notify the RecyclerView, so a footer already on screen keeps its type until it is
     * bound again.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

}
