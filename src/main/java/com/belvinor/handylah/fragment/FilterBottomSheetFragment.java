/*
 * A bottom-sheet dialog whose pager adapter receives this fragment, so the filter pages reach
 * searchParam through it. The host must be a SearchResultActivity, since Apply casts getActivity()
 * to it. Cancel only dismisses, which leaves the activity's query as it was.
 */
package com.belvinor.handylah.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.adapter.SearchResultFilterPagerAdapter;
import com.belvinor.handylah.model.ProductSearchParam;

/**
 * Bottom sheet with the three filter tabs. The tabs edit searchParam, a copy of the host
 * activity's query; Apply makes it the query and refreshes.
 */
public class FilterBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Must be set before the sheet is shown.
     */
    public ProductSearchParam searchParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_filter, container, false);

        // Opens the sheet fully expanded instead of at its peek height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the design library's container for the sheet content, and
                // its BottomSheetBehavior holds the expanded state.
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        ViewPager viewPager = view.findViewById(R.id.view_pager_filter);
        // Uses the child fragment manager, so the filter pages belong to this sheet.
        SearchResultFilterPagerAdapter pagerAdapter = new SearchResultFilterPagerAdapter(getChildFragmentManager(), getActivity(), this);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout_filter);
        tabLayout.setupWithViewPager(viewPager);
        // Custom views are set after setupWithViewPager, because that call rebuilds the tabs, one
        // per page, and would drop views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }

        Button btnCancel = view.findViewById(R.id.btn_fragment_bottom_sheet_filter_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnApply = view.findViewById(R.id.btn_fragment_bottom_sheet_filter_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity parentActivity = (SearchResultActivity) getActivity();
                parentActivity.searchResult.setQuery(searchParam);
                // The query is set before onRefresh, so the refresh uses the new filters.
                parentActivity.onRefresh();
                dismiss();
            }
        });

        return view;
    }
}
