/*
 * Robolectric tests of ProductActivity, the product detail screen, run at a height of 1000 dp so
 * every latest-price row is laid out. openFromList starts it with a Product holding only an id, as
 * a list tap does, and waits until the name and the latest-price adapter are filled. The activity
 * fetches everything else itself. Tests read text through the text helpers, move the ViewPager to
 * the lowest-price and trend tabs, and open searches through clickAndSearch. They also cover the
 * other entry points (a bare id, a view link, nothing), up navigation and the share chooser.
 * Product ids 1, 12 and 19 pick different data sets.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvinor.handylah.activity.ProductActivity;
import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.model.CompStorePrice;
import com.belvinor.handylah.model.Product;
import com.belvinor.handylah.model.ProductSearchParam;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** A tall screen, so that every latest-price row is laid out. */
@Config(qualifiers = "h1000dp")
public class ProductActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the product screen as a list row does, and waits for its info and latest prices. */
    private ProductActivity openFromList(int id) throws Exception {
        // Only the id goes into the JSON, so every other value the screen shows must come from the
        // activity's own loading.
        Intent intent = new Intent(app, ProductActivity.class).putExtra("product", new Product(new JSONObject().put("id", id)));
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // Both conditions are needed because info and latest prices fill separately. A read before
        // either lands would see empty text.
        waitUntil(() -> !text(activity, R.id.tv_product_name).isEmpty() && activity.adapterLatestPrices.getItemCount() > 0);
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ProductActivity activity, int id) {
        // Searches from the window's decor view rather than the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private ProductSearchParam clickAndSearch(ProductActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Taking the intent also removes it from the queue, so each call sees only the search its
        // own click started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return (ProductSearchParam) intent.getSerializableExtra("searchParam");
    }

    @Test
    public void fromListShowsInfoAndLatestPricesAndTapsSearch() throws Exception {
        ProductActivity activity = openFromList(1);
        assertEquals("Food", text(activity, R.id.tv_product_cat1));
        assertEquals("Dairy", text(activity, R.id.tv_product_cat2));
        assertEquals("Milk", text(activity, R.id.tv_product_cat3));
        assertEquals("Fresh Milk", text(activity, R.id.tv_product_name));
        assertEquals("Meadow Farm", text(activity, R.id.tv_product_brand));
        assertEquals("1L", text(activity, R.id.tv_product_vol));
        // The action bar's custom title repeats the product name.
        assertEquals("Fresh Milk", text(activity.getSupportActionBar().getCustomView(), R.id.tv_actionbar_title));

        RecyclerView rv = activity.findViewById(R.id.rv_fragment_product_latest_price);
        assertEquals(3, rv.getAdapter().getItemCount());
        String[] stores = {"FreshMart", "Value Plus", "Harbour Grocer"};
        String[] avgs = {"$22.9", "$24.5", "$22.9"};
        String[] originals = {"$25.9", "$26.5", "$25.5"};
        // Each of the three rows shows store, current price and an original price that is visible
        // and struck through.
        for (int i = 0; i < 3; i++) {
            assertEquals(stores[i], rowText(rv, i, R.id.tv_product_store_price_store));
            assertEquals(avgs[i], rowText(rv, i, R.id.tv_product_store_price_avg));
            TextView original = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_product_store_price_original);
            assertEquals(originals[i], original.getText().toString());
            assertEquals(View.VISIBLE, original.getVisibility());
            // The strike-through is checked through the paint flags, since the text alone would
            // not show it.
            assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
        // Row 0 carries a promotion and shows it in its sale tag. Row 2 has none, so its tag is
        // GONE and takes no space.
        View saleTag = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_product_store_price_sale_tag);
        assertEquals(View.VISIBLE, saleTag.getVisibility());
        assertEquals("2 for $45", rowText(rv, 0, R.id.tv_product_store_price_sale_tag));
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_product_store_price_sale_tag).getVisibility());
        // A reused row bound to a store with no latest price yet keeps none of the old store's.
        activity.prices.set(0, new CompStorePrice(new JSONObject().put("company", new JSONObject().put("id", 5).put("name_en", "New Store"))));
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(0), 0);
        assertEquals("New Store", rowText(rv, 0, R.id.tv_product_store_price_store));
        assertEquals("", rowText(rv, 0, R.id.tv_product_store_price_avg));
        assertEquals("", rowText(rv, 0, R.id.tv_product_store_price_datetime));

        // Each label starts a search narrowed to one field: cat1 "1", cat2 "11", cat3 "111", or
        // the brand.
        assertEquals("1", clickAndSearch(activity, R.id.tv_product_cat1).getCat1Id());
        assertEquals("11", clickAndSearch(activity, R.id.tv_product_cat2).getCat2Id());
        assertEquals("111", clickAndSearch(activity, R.id.tv_product_cat3).getCat3Id());
        assertEquals("Meadow Farm", clickAndSearch(activity, R.id.tv_product_brand).getBrand());
    }

    @Test
    public void lowestPriceAndTrendTabs() throws Exception {
        ProductActivity activity = openFromList(1);
        ViewPager pager = activity.findViewById(R.id.view_pager_product);
        // Tab 1 is the lowest-price page. It fills after its own load, so the 90-day price is
        // awaited as the sign that all three windows are shown.
        pager.setCurrentItem(1);
        idle();
        waitUntil(() -> !text(activity, R.id.tv_fragment_product_lowest_price_d90_price).isEmpty());
        // Each window (7, 30 and 90 days) shows the store, date and price of its own lowest price,
        // which can come from different stores.
        assertEquals("Harbour Grocer", text(activity, R.id.tv_fragment_product_lowest_price_d7_store));
        assertEquals("2026-12-12", text(activity, R.id.tv_fragment_product_lowest_price_d7_date));
        assertEquals("$22.9", text(activity, R.id.tv_fragment_product_lowest_price_d7_price));
        assertEquals("FreshMart", text(activity, R.id.tv_fragment_product_lowest_price_d30_store));
        assertEquals("2026-11-30", text(activity, R.id.tv_fragment_product_lowest_price_d30_date));
        assertEquals("$22.5", text(activity, R.id.tv_fragment_product_lowest_price_d30_price));
        assertEquals("Harbour Grocer", text(activity, R.id.tv_fragment_product_lowest_price_d90_store));
        assertEquals("2026-10-10", text(activity, R.id.tv_fragment_product_lowest_price_d90_date));
        assertEquals("$21.9", text(activity, R.id.tv_fragment_product_lowest_price_d90_price));

        pager.setCurrentItem(2);
        idle();
        LineChart chart = activity.findViewById(R.id.chart_product);
        // Tab 2 is the trend chart, and it has no data until its load finishes.
        waitUntil(() -> chart.getData() != null);
        List<ILineDataSet> lines = chart.getData().getDataSets();
        String[] stores = {"FreshMart", "Value Plus", "Harbour Grocer"};
        // One line per store, in the same order as the latest prices. The third store has one
        // point fewer.
        int[] counts = {13, 13, 12};
        for (int i = 0; i < 3; i++) {
            assertEquals(stores[i], lines.get(i).getLabel());
            assertEquals(counts[i], lines.get(i).getEntries().size());
        }
        // Prices 21.9 .. 25.0, padded by 3.
        assertEquals(18.9f, chart.getAxisLeft().getAxisMinimum(), 0.001f);
        assertEquals(28f, chart.getAxisLeft().getAxisMaximum(), 0.001f);
        // The x of each point is its date's place among all dates, gaps included.
        XAxis xAxis = chart.getXAxis();
        // Index 12 is the thirteenth and last point of the first line.
        Entry freshMartLast = lines.get(0).getEntries().get(12);
        assertEquals("2026-12-14", xAxis.getValueFormatter().getFormattedValue(freshMartLast.getX(), xAxis));
        assertEquals(22.9f, freshMartLast.getY(), 0.001f);
        Entry harbourLast = lines.get(2).getEntries().get(11);
        assertEquals("2026-12-12", xAxis.getValueFormatter().getFormattedValue(harbourLast.getX(), xAxis));
        // x 0 formats as the earliest date. An x with no date, such as 38, formats as empty text
        // rather than failing.
        assertEquals("2026-09-19", xAxis.getValueFormatter().getFormattedValue(0f, xAxis));
        assertEquals("", xAxis.getValueFormatter().getFormattedValue(38f, xAxis));
    }

    @Test
    public void aWindowWithoutPriceLeavesItsRowEmpty() throws Exception {
        // Product 19 has no price within 7 days. The wait on its 90-day price makes the blank
        // 7-day row a real result rather than text that has not loaded yet.
        ProductActivity activity = openFromList(19);
        waitUntil(() -> !text(activity, R.id.tv_fragment_product_lowest_price_d90_price).isEmpty());
        assertEquals("", text(activity, R.id.tv_fragment_product_lowest_price_d7_store));
        assertEquals("", text(activity, R.id.tv_fragment_product_lowest_price_d7_date));
        assertEquals("", text(activity, R.id.tv_fragment_product_lowest_price_d7_price));
        assertEquals("FreshMart", text(activity, R.id.tv_fragment_product_lowest_price_d30_store));
        assertEquals("2026-11-30", text(activity, R.id.tv_fragment_product_lowest_price_d30_date));
        assertEquals("$94.5", text(activity, R.id.tv_fragment_product_lowest_price_d30_price));
    }

    @Test
    public void idAndLinkOpenTheProductAndNothingCloses() {
        // Only a string id in "product_id" is given, no Product object, yet the name still loads.
        Intent byId = new Intent(app, ProductActivity.class).putExtra("product_id", "12");
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, byId).setup().get();
        waitUntil(() -> text(activity, R.id.tv_product_name).equals("Apple Juice"));

        // The share link, resolved through the manifest's intent filter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/en/product/1"));
        // resolveActivity checks that the manifest's intent filter claims the link. Setting the
        // result as the component then starts exactly that activity.
        link.setComponent(link.resolveActivity(app.getPackageManager()));
        assertEquals(ProductActivity.class.getName(), link.getComponent().getClassName());
        ProductActivity linked = Robolectric.buildActivity(ProductActivity.class, link).setup().get();
        waitUntil(() -> text(linked, R.id.tv_product_name).equals("Fresh Milk"));
        // The link stays open because its path yields product 1, whose name has loaded.
        assertFalse(linked.isFinishing());

        Intent none = new Intent(app, ProductActivity.class);
        // With no product, id or link, the activity finishes right after setup.
        assertTrue(Robolectric.buildActivity(ProductActivity.class, none).setup().get().isFinishing());
    }

    @Test
    public void upGoesBackOrToTheTabsWhenRoot() throws Exception {
        ProductActivity activity = openFromList(1);
        // When the screen is not the task root, up only finishes it and starts nothing.
        shadowOf(activity).setIsTaskRoot(false);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        assertNull(nextStartedActivity(activity));

        // The finishing flag from the first case is cleared so the second case is checked on its
        // own.
        shadowOf(activity).resetIsFinishing();
        // As task root nothing lies below, so up starts TabbarActivity before finishing.
        shadowOf(activity).setIsTaskRoot(true);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(TabbarActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheLowestStoresPricePromotionAndLink() throws Exception {
        ProductActivity activity = openFromList(1);
        // clickMenuItem returns whether the activity handled the share item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.btn_menu_share));
        Intent chooser = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text names every store at the lowest current price, joined by a comma with no space.
        // It is followed by that price, the promotion, the product link and a closing line.
        assertEquals("Meadow Farm Fresh Milk is at its lowest price at FreshMart,Harbour Grocer: $22.9 2 for $45\n"
                        + "https://app.example/en/product/1\nShared from HandyLah",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
