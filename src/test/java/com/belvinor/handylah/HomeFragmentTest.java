/*
 * Robolectric tests of the home tab of TabbarActivity. openHome builds the activity and waits
 * until the newspaper list holds four entries, so each test starts from loaded data. The first
 * test checks the promo and category lists. It also checks that tapping a category starts
 * SearchResultActivity with that category's id, and that the search box switches to the fragment
 * tagged "3" with its search bar focused. The second test follows a newspaper tap into
 * NewspaperActivity and drives its ViewPager and TouchImageView with synthetic MotionEvents built
 * by touch and pinchOut. It reads the view's private matrix through translateX to check panning.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;

import com.belvinor.handylah.activity.NewspaperActivity;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.model.ProductSearchParam;
import com.belvinor.handylah.view.TouchImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends AppTestBase {

    private TabbarActivity activity;
    private RecyclerView rvNewspaper;

    @Before
    public void openHome() {
        activity = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        rvNewspaper = activity.findViewById(R.id.rv_fragment_home_newspaper);
        // Both tests need these four rows: the second clicks newspaper row 1. idle afterwards lets
        // the rows lay out before holders are looked up.
        waitUntil(() -> rvNewspaper.getAdapter().getItemCount() == 4);
        idle();
    }

    @Test
    public void homeShowsPromosCategoriesAndNewspapersAndItsSearchBoxOpensSearch() {
        RecyclerView rvPromo = activity.findViewById(R.id.rv_fragment_home_promo);
        assertEquals(3, rvPromo.getAdapter().getItemCount());
        // A reused promo row holds only the banner it was last bound to.
        RecyclerView.ViewHolder promo = rvPromo.findViewHolderForAdapterPosition(0);
        // Rebinding row 0's holder to position 1 checks that binding replaces the banner layout's
        // children rather than adding to them. Two children would mean the old banner stayed
        // behind.
        rvPromo.getAdapter().bindViewHolder(promo, 1);
        assertEquals(1, ((ViewGroup) promo.itemView.findViewById(R.id.rl_item_home_promo)).getChildCount());
        RecyclerView rvCategory = activity.findViewById(R.id.rv_fragment_home_category);
        // Categories load apart from newspapers, so their own count is awaited before row 0 is
        // read.
        waitUntil(() -> rvCategory.getAdapter().getItemCount() == 6);
        idle();
        assertEquals("Dairy", rowText(rvCategory, 0, R.id.tv_item_home_category));

        clickRow(rvCategory, 0);
        Intent results = nextStartedActivity(activity);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        // Category row 0 must reach the search screen as cat2 id "11" inside the serialized
        // ProductSearchParam.
        assertEquals("11", ((ProductSearchParam) results.getSerializableExtra("searchParam")).getCat2Id());

        activity.findViewById(R.id.tv_fragment_home_search).performClick();
        idle();
        // The search box must show the tab fragment tagged "3" rather than start a new activity.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("3").isVisible());
        assertTrue(activity.findViewById(R.id.et_fragment_search_bar).hasFocus());
    }

    @Test
    public void newspaperViewerStartsAtTheTappedPageSwipesZoomsAndCloses() throws Exception {
        clickRow(rvNewspaper, 1);
        Intent intent = nextStartedActivity(activity);
        // The viewer gets the whole list of four newspapers, not just the tapped one, so it can
        // open on page 1 and still swipe to others.
        assertEquals(4, ((ArrayList<?>) intent.getSerializableExtra("newspapers")).size());
        NewspaperActivity viewer = Robolectric.buildActivity(NewspaperActivity.class, intent).setup().get();
        idle();
        ViewPager pager = viewer.findViewById(R.id.view_pager_newspaper);
        assertEquals(1, pager.getCurrentItem());

        pager.beginFakeDrag();
        // A left drag of 60% of the width goes past half a page, so the pager settles on the next
        // page, 2.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        idle();
        assertEquals(2, pager.getCurrentItem());

        View page = pager.getChildAt(0);
        TouchImageView image = page.findViewById(R.id.img_layout_fullscreen_image);
        // Unzoomed, the image cannot scroll right. After the pinch it is wider than the view and
        // can.
        assertEquals(false, image.canScrollHorizontally(1));
        pinchOut(image);
        assertTrue(image.canScrollHorizontally(1));
        // The first finger has lifted: a 5 px move of the other pans the page by 5 px, no jump.
        float before = translateX(image);
        // After pinchOut, only pointer id 1 is down, at center + 150. This move at time 130 puts
        // it at center + 155, 5 px further, so the translation must grow by exactly 5.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, image.getHeight() / 2f, 1, image.getWidth() / 2f + 155));
        assertEquals(before + 5, translateX(image), 0.01f);

        page.findViewById(R.id.btn_layout_fullscreen_image).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** The x offset of the matrix the view pans (the page shows through it once loaded). */
    private static float translateX(TouchImageView image) throws Exception {
        // The field is read by its name "matrix", so renaming it in TouchImageView breaks this
        // helper.
        Field field = TouchImageView.class.getDeclaredField("matrix");
        field.setAccessible(true);
        float[] values = new float[9];
        ((Matrix) field.get(image)).getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Two fingers moving apart from 100 px to 300 px, then the first finger lifts. */
    private static void pinchOut(View view) {
        float y = view.getHeight() / 2f;
        float center = view.getWidth() / 2f;
        // Pointer 0 goes down at the centre at time 0. Pointer 1 joins at time 10, with the pair
        // 100 px apart about the centre.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, y, 0, center));
        // Index 1, shifted into the bits above ACTION_POINTER_INDEX_SHIFT, marks the second
        // pointer as the one going down.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, y, 0, center - 50, center + 50));
        for (int i = 1; i <= 10; i++) {
            // Step i sets the half gap to 50 + 10i, so at i = 10, time 110, the fingers are 300 px
            // apart.
            float half = 50 + 10 * i;
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10 + 10 * i, y, 0, center - half, center + half));
        }
        // POINTER_UP with no index bits means index 0, so the first finger lifts and pointer 1
        // stays at center + 150.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 120, y, 0, center - 150, center + 150));
    }

    /** One pointer per x, with ids from firstId up. */
    private static MotionEvent touch(int action, long time, float y, int firstId, float... xs) {
        int count = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids start at firstId, so a one-pointer event can continue finger id 1 after finger 0
            // has lifted.
            properties[i].id = firstId + i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // Every event has down time 0 and event time `time`. The precisions are 1, and meta state,
        // buttons, device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
