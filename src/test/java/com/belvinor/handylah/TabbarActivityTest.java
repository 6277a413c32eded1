/*
 * Checks TabbarActivity's bottom navigation, which keeps four screen fragments under the tags "1"
 * to "4" and shows exactly one of them. Home is shown at launch, and each navigation item shows
 * its own fragment. After the activity is recreated, the same four fragments exist and the chosen
 * one is still shown. assertOnlyVisible looks up all four tags on every check, so a screen left
 * visible or a missing fragment fails the test.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.fragment.CartFragment;
import com.belvinor.handylah.fragment.CategoryFragment;
import com.belvinor.handylah.fragment.HomeFragment;
import com.belvinor.handylah.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TabbarActivityTest extends AppTestBase {

    @Test
    public void launchShowsHomeAndEachTabShowsOnlyItsScreen() {
        TabbarActivity activity = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertOnlyVisible(fm, HomeFragment.class);

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] items = {R.id.nav_search, R.id.nav_category, R.id.nav_cart, R.id.nav_home};
        // screens[i] is the fragment class items[i] must show. The loop ends on home, moving away
        // from cart.
        Class<?>[] screens = {SearchFragment.class, CategoryFragment.class, CartFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            idle();
            assertOnlyVisible(fm, screens[i]);
        }
    }

    @Test
    public void aRecreatedActivityKeepsItsFourTabsAndTheOneShown() {
        ActivityController<TabbarActivity> controller = Robolectric.buildActivity(TabbarActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_cart);
        // Cart is selected before recreate, which destroys the activity and builds a new one from
        // its saved state.
        idle();
        controller.recreate();
        idle();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // String.valueOf turns a null tag into "null", which "1234" does not contain, so untagged
        // fragments are not counted. Exactly 4 means the saved fragments were reused rather than
        // joined by a second set.
        assertEquals(4, fm.getFragments().stream().filter(f -> "1234".contains(String.valueOf(f.getTag()))).count());
        assertOnlyVisible(fm, CartFragment.class);
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home);
        // The navigation is fetched again from controller.get() because recreate replaced the
        // activity instance.
        idle();
        assertOnlyVisible(fm, HomeFragment.class);
    }

    /**
     * findFragmentByTag returns null for a missing tag, so getClass throws for it. Each assertion
     * message is the fragment's simple class name.
     */
    private static void assertOnlyVisible(FragmentManager fm, Class<?> shown) {
        for (String tag : new String[]{"1", "2", "3", "4"}) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment.getClass() == shown) {
                assertTrue(fragment.getClass().getSimpleName(), fragment.isVisible());
            } else {
                assertFalse(fragment.getClass().getSimpleName(), fragment.isVisible());
            }
        }
    }
}
