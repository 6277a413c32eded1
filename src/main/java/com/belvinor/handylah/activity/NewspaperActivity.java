/*
 * Builds a swipeable pager of newspaper pages. onCreate passes the list from the intent straight
 * to a FullScreenImageAdapter, so the sender's list order is the page order.
 */
package com.belvinor.handylah.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belvinor.handylah.R;
import com.belvinor.handylah.adapter.FullScreenImageAdapter;
import com.belvinor.handylah.model.Newspaper;

import java.util.ArrayList;

/**
 * Full-screen newspaper pages, starting at the "position" extra, from the "newspapers" extra.
 */
public class NewspaperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper);

        // The cast is unchecked, so the sender must put an ArrayList of Newspaper under
        // "newspapers".
        @SuppressWarnings("unchecked")
        ArrayList<Newspaper> newspapers = (ArrayList<Newspaper>) getIntent().getSerializableExtra("newspapers");
        ViewPager viewPager = findViewById(R.id.view_pager_newspaper);
        viewPager.setAdapter(new FullScreenImageAdapter(this, newspapers));
        // Without a "position" extra, the pager opens at the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
