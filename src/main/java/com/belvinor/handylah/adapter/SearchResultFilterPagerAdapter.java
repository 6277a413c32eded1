/*
 * Drives the three-page filter sheet: product info, category and store. getItem creates a new page
 * for each position and sets its parentFragment field to the owning bottom sheet. Through that
 * link, pages reach the shared search parameters that the row adapters write to. getPageTitle and
 * getTabView resolve the same three titles, and getTabView also builds a custom tab with a
 * gray-tinted icon. Only positions 0 to 2 are handled, and the count is fixed at 3 to match the
 * two resource arrays.
 */
package com.belvinor.handylah.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.handylah.R;
import com.belvinor.handylah.fragment.FilterBottomSheetFragment;
import com.belvinor.handylah.fragment.SearchResultFilterCategoryFragment;
import com.belvinor.handylah.fragment.SearchResultFilterCompFragment;
import com.belvinor.handylah.fragment.SearchResultFilterProductFragment;

public class SearchResultFilterPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index-aligned with imageResId and with getItem's positions: entry 0 is product info, entry 1
     * category, entry 2 store.
     */
    private int[] tabTitles = new int[]{R.string.product_info, R.string.product_category,
                                        R.string.store};
    private int[] imageResId = new int[]{R.drawable.ic_barcode, R.drawable.ic_category,
                                        R.drawable.ic_shop};
    private Context context;
    private FilterBottomSheetFragment fragment;

    public SearchResultFilterPagerAdapter(FragmentManager fm, Context context, FilterBottomSheetFragment fragment) {
        super(fm);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Must equal the length of tabTitles and imageResId, since getTabView indexes both by
        // position without a bounds check.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Each branch passes its position to newInstance and sets the parentFragment link right
        // after creation, before the page is returned.
        if(position == 0) {
            SearchResultFilterProductFragment page = SearchResultFilterProductFragment.newInstance(position);
            page.parentFragment = this.fragment;
            return page;
        }
        else if(position == 1) {
            SearchResultFilterCategoryFragment page = SearchResultFilterCategoryFragment.newInstance(position);
            page.parentFragment = this.fragment;
            return page;
        }
        else if(position == 2) {
            SearchResultFilterCompFragment page = SearchResultFilterCompFragment.newInstance(position);
            page.parentFragment = this.fragment;
            return page;
        }

        // Not reached while getCount returns 3, because the pager only asks for positions below
        // the count.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are resolved through a context made from a copy of the current configuration, so
        // they follow the current locale.
        Configuration override = new Configuration(context.getResources().getConfiguration());
        if(position == 0) {
            return context.createConfigurationContext(override).getResources().getString(R.string.product_info);
        }
        else if(position == 1) {
            return context.createConfigurationContext(override).getResources().getString(R.string.product_category);
        }
        else if(position == 2) {
            return context.createConfigurationContext(override).getResources().getString(R.string.store);
        }


        return super.getPageTitle(position);
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the root's layout attributes have no container to resolve
        // against until the tab layout adds the view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_search_result_filter_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_item_search_result_filter_tab);

        Configuration override = new Configuration(context.getResources().getConfiguration());

        tv.setText(context.createConfigurationContext(override).getResources().getString(tabTitles[position]));
        // Label and icon both start light gray; SRC_IN keeps the icon's shape but replaces its
        // colors with that gray.
        tv.setTextColor(fragment.getResources().getColor(R.color.colorLightGray));

        ImageView img = (ImageView) v.findViewById(R.id.img_item_search_result_filter_tab);
        img.setImageResource(imageResId[position]);

        img.setColorFilter(ContextCompat.getColor(fragment.getContext(), R.color.colorLightGray), PorterDuff.Mode.SRC_IN);

        return v;
    }

}
