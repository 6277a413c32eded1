/*
 * Pages through a list of Newspaper photos full screen, one page per newspaper. Each page is
 * inflated from a layout with a RelativeLayout root, gets its photo loaded by Glide into a
 * zoomable TouchImageView, is added to the ViewPager and is returned as the page key.
 * isViewFromObject and destroyItem depend on that key being the page view itself. The close button
 * on every page finishes the hosting activity.
 */
package com.belvinor.handylah.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.belvinor.handylah.R;
import com.belvinor.handylah.model.Newspaper;
import com.belvinor.handylah.view.TouchImageView;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<Newspaper> _newspapers;
    private LayoutInflater inflater;

    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<Newspaper> newspapers) {
        this._activity = activity;
        this._newspapers = newspapers;
    }

    @Override
    public int getCount() {
        return this._newspapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so an identity check is enough;
        // the cast expects the layout root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is looked up again for each page, and the field only keeps the latest one.
        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
                container, false);

        TouchImageView imageView = viewLayout.findViewById(R.id.img_layout_fullscreen_image);
        Button btnClose = viewLayout.findViewById(R.id.btn_layout_fullscreen_image);

        Glide.with(_activity)
                .load(_newspapers.get(position).getPhoto())
                .into(imageView);

        ((ViewPager) container).addView(viewLayout);

        // Closing ends the whole activity, not just the current page.
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                _activity.finish();
            }
        });

        return viewLayout;
    }

    /**
     * Removes the same view instantiateItem added, found through the key it returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
