/*
 * Bottom sheet offering six sort options, which opens fully expanded. previousSortBy and
 * previousSortOrder, set by the caller before showing, choose the option that starts highlighted.
 * A tap only records the chosen option. Apply writes its sort key and order into the
 * SearchResultActivity query and calls onRefresh, while cancel just dismisses.
 */
package com.belvinor.handylah.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvinor.handylah.R;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.adapter.SearchResultSortAdapter;
import com.belvinor.handylah.model.SearchResultSort;

import java.util.ArrayList;

public class SortBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Starts as the highlighted option and is replaced on each tap; it is read only by the apply
     * button.
     */
    SearchResultSort selectedSort;
    /**
     * Created empty in the constructor and filled in onCreateView.
     */
    ArrayList<SearchResultSort> sorts;
    /**
     * Compared with each option's getLocalizedSortBy value, which is also the value apply writes
     * into the query.
     */
    public String previousSortBy;
    public String previousSortOrder;

    public SortBottomSheetFragment() {
        sorts = new ArrayList<SearchResultSort>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_sort, container, false);

        // Once the dialog shows, its sheet container is found by the support library's
        // design_bottom_sheet id and set to expanded, so all options are visible without dragging.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                FrameLayout view = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<? extends View> behavior = BottomSheetBehavior.from(view);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Add sort options
        sorts.add(new SearchResultSort("view_count", "desc", getResources().getString(R.string.viewCountDesc), false));
        // Index 0, the view_count descending option added just above, is the fallback selection.
        // The restore loop below starts at index 1, so it never matches that option.
        sorts.add(new SearchResultSort("view_count", "asc", getResources().getString(R.string.viewCountAsc), false));
        sorts.add(new SearchResultSort("name", "asc", getResources().getString(R.string.pNameAsc), true));
        sorts.add(new SearchResultSort("name", "desc", getResources().getString(R.string.pNameDesc), true));
        sorts.add(new SearchResultSort("vol", "asc", getResources().getString(R.string.volAsc), true));
        sorts.add(new SearchResultSort("vol", "desc", getResources().getString(R.string.volDesc), true));

        RecyclerView rvSort = (RecyclerView) view.findViewById(R.id.rv_search_result_sort);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvSort.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvSort.setLayoutManager(llm);
        rvSort.setItemAnimator(new DefaultItemAnimator());
        rvSort.setHasFixedSize(true);
        rvSort.setNestedScrollingEnabled(false);

        SearchResultSortAdapter sortAdapter = new SearchResultSortAdapter(getActivity(), sorts);
        // A tap only records the option; nothing is applied until the apply button is pressed.
        sortAdapter.setOnItemClickListener(new SearchResultSortAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v, SearchResultSort sort) {
                selectedSort = sort;
            }
        });

        // Set previously selected value
        if (previousSortBy != null && !previousSortBy.isEmpty()) {
            // An empty previous order counts as "asc". For example, if previousSortBy equals the
            // name options' localized key and the order is empty, index 2 is chosen. The loop has
            // no break, so the last match wins.
            String strSortOrder = "asc";
            if (previousSortOrder != null && !previousSortOrder.isEmpty()) {
                strSortOrder = previousSortOrder;
            }

            for (int i = 1; i < sorts.size(); i++) {
                if (previousSortBy.equalsIgnoreCase(sorts.get(i).getLocalizedSortBy(getActivity()))) {
                    if (strSortOrder.equalsIgnoreCase(sorts.get(i).getSortOrder())) {
                        sortAdapter.selectedPos = i;
                    }
                }
            }
        }

        // select default value if no value found
        if (sortAdapter.selectedPos == RecyclerView.NO_POSITION) {
            sortAdapter.selectedPos = 0;
        }
        // Set so that applying without a tap uses the highlighted option.
        selectedSort = sorts.get(sortAdapter.selectedPos);

        // Attached after selectedPos is set, so the first draw already shows the highlight.
        rvSort.setAdapter(sortAdapter);

        Button btnCancel = (Button) view.findViewById(R.id.btn_search_result_sort_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the bottom sheet
                dismiss();
            }
        });

        Button btnConfirm = (Button) view.findViewById(R.id.btn_search_result_sort_apply);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedSort starts as the highlighted option and follows each tap.
                if (selectedSort != null) {
                    // The host activity must be a SearchResultActivity, otherwise this cast fails.
                    SearchResultActivity parentActivity = (SearchResultActivity) getActivity();

                    parentActivity.searchResult.getQuery().setSortBy(selectedSort.getLocalizedSortBy(parentActivity));
                    parentActivity.searchResult.getQuery().setSortOrder(selectedSort.getSortOrder());
                    parentActivity.onRefresh();

                    // Dismiss the bottom sheet
                    dismiss();
                }
            }
        });

        return view;
    }
}
