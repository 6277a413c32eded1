/*
 * Builds SectionsPagerAdapter on a plain AppCompatActivity and checks that it offers two pages
 * titled "Tab 1" and "Tab 2". It also checks that the fragment for index 1 labels itself "Section
 * 2", one more than its index.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.belvinor.handylah.activity.ui.main.SectionsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionsPagerAdapterTest {

    @Test
    public void twoPlaceholderPagesWithTheirTitlesAndNumbers() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(activity, activity.getSupportFragmentManager());

        assertEquals(2, adapter.getCount());
        assertEquals("Tab 1", adapter.getPageTitle(0));
        assertEquals("Tab 2", adapter.getPageTitle(1));

        Fragment page = adapter.getItem(1);
        // commitNow attaches the page at once so that it has a view. Fragment.getView returns null
        // until the fragment's view is created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView tvSection = page.getView().findViewById(R.id.tv_fragment_placeholder_section);
        assertEquals("Section 2", tvSection.getText().toString());
    }
}
