/*
 * The only state is the section number: newInstance stores it in the arguments bundle, and
 * onCreateView reads it back to format the label.
 */
package com.belvinor.handylah.activity.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.handylah.R;

/**
 * A placeholder page that shows its section number.
 */
public class PlaceholderFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Arguments are kept when the system recreates the fragment, which is why the index travels in
     * the bundle and not in a field.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        TextView tvSection = view.findViewById(R.id.tv_fragment_placeholder_section);
        // getArguments() is non-null only for instances made by newInstance; the index is
        // formatted through R.string.section_format.
        tvSection.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
        return view;
    }
}
