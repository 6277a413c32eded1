/*
 * Fills promo rows with AdMob banners, one row per ad unit id string. The row holder keeps only
 * the container layout. The banner view is built at bind time, not at creation, so each bind
 * starts with a new AdView.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belvinor.handylah.R;

import java.util.ArrayList;

/**
 * Each item is an AdMob ad unit id. Every bind builds a banner AdView for that id, puts it in the
 * row in place of the one a reused row held and requests an ad.
 */
public class HomePromoRecyclerViewAdapter extends RecyclerView.Adapter<HomePromoRecyclerViewAdapter.SingleItemRowHolder> {

    private ArrayList<String> itemsList;
    private Context mContext;

    public HomePromoRecyclerViewAdapter(Context context, ArrayList<String> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_promo, null);
        final SingleItemRowHolder mh = new SingleItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        String adUnitId = itemsList.get(i);

        // A new AdView on every bind means that scrolling back to a row requests a fresh ad
        // instead of reusing one that was already loaded.
        AdView adPromo = new AdView(mContext);
        // AdSize takes width and height in density-independent pixels, so this banner is 300 dp by
        // 100 dp on every screen density.
        AdSize adSize = new AdSize(300, 100);
        // Size and unit id are both set before loadAd, which needs them in place.
        adPromo.setAdSize(adSize);
        adPromo.setAdUnitId(adUnitId);

        // Cleared first; otherwise a reused row would hold both the old banner and the new one.
        holder.rl.removeAllViews();
        holder.rl.addView(adPromo);

        AdRequest adRequest = new AdRequest.Builder().build();
        adPromo.loadAd(adRequest);
    }

    @Override
    public int getItemCount() {
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl;

        public SingleItemRowHolder(View view) {
            super(view);
            this.rl = view.findViewById(R.id.rl_item_home_promo);
        }

    }

}
