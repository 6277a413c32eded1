/*
 * Hosts the four main tabs under a bottom navigation bar, keeping the shown tab in activeFragment.
 * Both the bar's listener and changeFragment hide activeFragment, show the target and then point
 * activeFragment at it, so activeFragment must always match the fragment on screen. changeFragment
 * lets code switch tabs itself, and for the search tab it also opens the keyboard in the search
 * bar.
 */
package com.belvinor.handylah.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belvinor.handylah.R;
import com.belvinor.handylah.fragment.CartFragment;
import com.belvinor.handylah.fragment.CategoryFragment;
import com.belvinor.handylah.fragment.HomeFragment;
import com.belvinor.handylah.fragment.SearchFragment;

/**
 * All four tab fragments are created once and added together; a recreated activity takes back the
 * ones the fragment manager restored. Tabs switch with hide/show, so each fragment keeps its view
 * and state between switches.
 */
public class TabbarActivity extends BaseActivity {

    /**
     * These instances are made with the activity; on a recreate onCreate swaps them for the ones
     * the fragment manager restored by tag.
     */
    Fragment fragmentHome = new HomeFragment();
    Fragment fragmentCategory = new CategoryFragment();
    Fragment fragmentSearch = new SearchFragment();
    Fragment fragmentCart = new CartFragment();

    final FragmentManager fm = getSupportFragmentManager();
    /**
     * Starts as Home because Home is the only tab added unhidden in onCreate.
     */
    Fragment activeFragment = fragmentHome;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // A recreated activity takes back the restored tabs and the one that was shown.
        if (savedInstanceState != null) {
            fragmentHome = fm.findFragmentByTag("1");
            fragmentCategory = fm.findFragmentByTag("2");
            fragmentSearch = fm.findFragmentByTag("3");
            fragmentCart = fm.findFragmentByTag("4");
            // The first visible tab among Category, Search and Cart is taken as active, and Home
            // when all three are hidden.
            activeFragment = !fragmentCategory.isHidden() ? fragmentCategory : !fragmentSearch.isHidden() ? fragmentSearch
                    : !fragmentCart.isHidden() ? fragmentCart : fragmentHome;
            // Returning here keeps the restored fragments from being added a second time over
            // themselves.
            return;
        }

        // Every tab but Home is added hidden, so only the initial activeFragment shows. Tags "1"
        // to "4" follow tab order.
        fm.beginTransaction().add(R.id.activity_tabbar_content_container, fragmentCart, "4").hide(fragmentCart).commit();
        fm.beginTransaction().add(R.id.activity_tabbar_content_container, fragmentSearch, "3").hide(fragmentSearch).commit();
        fm.beginTransaction().add(R.id.activity_tabbar_content_container, fragmentCategory, "2").hide(fragmentCategory).commit();
        fm.beginTransaction().add(R.id.activity_tabbar_content_container, fragmentHome, "1").commit();
    }

    /**
     * Returning true marks the tapped item as selected in the bar; an unknown item id returns
     * false and nothing changes.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_home:
                    fm.beginTransaction().hide(activeFragment).show(fragmentHome).commit();
                    activeFragment = fragmentHome;
                    return true;
                case R.id.nav_category:
                    fm.beginTransaction().hide(activeFragment).show(fragmentCategory).commit();
                    activeFragment = fragmentCategory;
                    return true;
                case R.id.nav_search:
                    fm.beginTransaction().hide(activeFragment).show(fragmentSearch).commit();
                    activeFragment = fragmentSearch;
                    return true;
                case R.id.nav_cart:
                    fm.beginTransaction().hide(activeFragment).show(fragmentCart).commit();
                    activeFragment = fragmentCart;
                    return true;
            }
            return false;
        }
    };

    /**
     * Switches tabs from code with the same hide/show steps as the bar; an id that matches no tab
     * does nothing.
     */
    public void changeFragment(int resourceId) {
        switch (resourceId) {
            case R.id.nav_home:
                fm.beginTransaction().hide(activeFragment).show(fragmentHome).commit();
                activeFragment = fragmentHome;
                break;
            case R.id.nav_category:
                fm.beginTransaction().hide(activeFragment).show(fragmentCategory).commit();
                activeFragment = fragmentCategory;
                break;
            case R.id.nav_search:
                fm.beginTransaction().hide(activeFragment).show(fragmentSearch).commit();
                activeFragment = fragmentSearch;
                ((SearchFragment)activeFragment).showKeyboardInSearchBar();
                break;
            case R.id.nav_cart:
                fm.beginTransaction().hide(activeFragment).show(fragmentCart).commit();
                activeFragment = fragmentCart;
                break;

        }
    }

}
