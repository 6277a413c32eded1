/*
 * Supplies the three pages of a ViewPager: latest prices, lowest price and a trend graph, each a
 * fragment built from its position. getCount fixes the count at three, so getItem and getPageTitle
 * are asked only for positions 0 to 2. Any other position gives null from getItem and the base
 * title from getPageTitle.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvinor.handylah.R;
import com.belvinor.handylah.fragment.ProductLatestPriceFragment;
import com.belvinor.handylah.fragment.ProductLowestPriceFragment;
import com.belvinor.handylah.fragment.ProductTrendGraphFragment;

public class ProductPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public ProductPagerAdapter(FragmentManager fm, Context ct){
        super(fm);
        this.context = ct;
    }

    @Override
    public Fragment getItem(int position) {

        // Each fragment receives its own position. The state-saving adapter may call this again to
        // rebuild a page whose fragment was destroyed.
        if (position == 0)
            return ProductLatestPriceFragment.newInstance(position);
        else if (position == 1)
            return ProductLowestPriceFragment.newInstance(position);
        else if (position == 2)
            return ProductTrendGraphFragment.newInstance(position);
        else
            return null;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // A fresh context is built from a copy of the current configuration, so each title
        // resolves against the configuration in force when it is asked for.
        Configuration overrideConfiguration = new Configuration(context.getResources().getConfiguration());
        if (position == 0){
            return context.createConfigurationContext(overrideConfiguration)
                    .getResources().getString(R.string.latest_prices);
        }
        else if (position == 1){
            return context.createConfigurationContext(overrideConfiguration)
                    .getResources().getString(R.string.lowest_price);
        }
        else if (position == 2) {
            return context.createConfigurationContext(overrideConfiguration)
                    .getResources().getString(R.string.trend_graph);
        }
        // For any other position the base PagerAdapter title is returned, which is null.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
