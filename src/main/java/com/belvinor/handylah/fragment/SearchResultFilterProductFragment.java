/*
 * Binds two text fields, product name and brand, to the name and brand of the parent sheet's
 * searchParam. Every edit writes the field's full text back, and on creation any non-empty saved
 * values are put back into the fields. parentFragment must be set before onCreateView, because the
 * saved values are read there directly.
 */
package com.belvinor.handylah.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvinor.handylah.R;
import com.belvinor.handylah.model.ProductSearchParam;

public class SearchResultFilterProductFragment extends Fragment {

    private static final String ARG_PAGE = "arg_page";

    EditText etProductName;
    EditText etBrandName;

    /**
     * Read during onCreateView and in every text change, so it must be assigned before the view is
     * created.
     */
    public FilterBottomSheetFragment parentFragment;

    public static SearchResultFilterProductFragment newInstance(int page) {
        SearchResultFilterProductFragment fragment = new SearchResultFilterProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments().getInt(ARG_PAGE);
        View view = inflater.inflate(R.layout.fragment_search_result_filter_product, container, false);

        etProductName = (EditText) view.findViewById(R.id.et_search_result_filter_product_name);
        // Writes the whole text on every change; clearing the field stores an empty string rather
        // than null.
        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    parentFragment.searchParam.setName(null);
                } else {
                    parentFragment.searchParam.setName(s.toString());
                }
            }
        });

        etBrandName = (EditText) view.findViewById(R.id.et_search_result_filter_brand);
        // Same as the name field, but stores the text as the brand.
        etBrandName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    parentFragment.searchParam.setBrand(null);
                } else {
                    parentFragment.searchParam.setBrand(s.toString());
                }
            }
        });

        // The listeners are attached first, so the setText calls below also run afterTextChanged
        // and write the same values straight back into searchParam.
        ProductSearchParam searchParam = parentFragment.searchParam;

        // load previous value to filter fields
        if (searchParam.getName() != null && !searchParam.getName().isEmpty()) {
            etProductName.setText(searchParam.getName());
        }

        // Null or empty saved values leave the fields as they were inflated.
        if (searchParam.getBrand() != null && !searchParam.getBrand().isEmpty()) {
            etBrandName.setText(searchParam.getBrand());
        }

        return view;
    }

}
