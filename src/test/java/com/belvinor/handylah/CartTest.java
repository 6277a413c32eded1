/*
 * Drives the cart through ProductActivity and the cart tab of TabbarActivity, checking both the
 * views and FirebaseDatabase. An alert price is stored twice: under user_carts/<user>/<product>
 * and under cart_users/<product>/<user>. Each test opens product 1 or the tab, acts through the
 * bottom sheets, then reads the paths back with value. With handylah.auth.uid unset the user is
 * local-user, and an empty uid counts as signed out.
 */
package com.belvinor.handylah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinor.handylah.activity.ProductActivity;
import com.belvinor.handylah.activity.TabbarActivity;
import com.belvinor.handylah.fragment.ProductAddToCartBottomSheetFragment;
import com.belvinor.handylah.fragment.ProductRemoveFromCartBottomSheetFragment;
import com.belvinor.handylah.model.Product;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CartTest extends AppTestBase {

    private ProductActivity activity;
    private Button btnCart;
    private TextView tvAlertPrice;

    private void openProduct1() {
        // The product id goes as a string extra named product_id, and the closing idle() lets the
        // screen settle before the views are checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("product_id", "1");
        activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        btnCart = activity.findViewById(R.id.btn_product_add_to_cart);
        tvAlertPrice = activity.findViewById(R.id.tv_product_alert_price);
        idle();
    }

    /** Taps the cart button and returns the bottom sheet it opened. */
    private <T extends Fragment> T openSheet(Class<T> type) {
        // Which sheet opens follows the cart state: the add sheet when the product is not in the
        // cart, the remove sheet when it is.
        btnCart.performClick();
        idle();
        return fragmentOf(activity.getSupportFragmentManager(), type);
    }

    private static void click(Fragment sheet, int buttonId) {
        sheet.getView().findViewById(buttonId).performClick();
        idle();
    }

    /**
     * Returns value[0] right after registering the listener, so it sees only a callback that fires
     * during addValueEventListener; a callback arriving later would leave null.
     */
    private static Object value(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    private ProductAddToCartBottomSheetFragment applyAlertPrice(String price) {
        ProductAddToCartBottomSheetFragment add = openSheet(ProductAddToCartBottomSheetFragment.class);
        ((EditText) add.getView().findViewById(R.id.et_fragment_bottom_sheet_product_add_to_cart_price)).setText(price);
        // On success the apply button both writes the price and dismisses the sheet; callers check
        // the returned sheet or its absence.
        click(add, R.id.btn_fragment_bottom_sheet_product_add_to_cart_apply);
        return add;
    }

    @Test
    public void addWithAlertPriceThenRemove() {
        openProduct1();
        assertEquals("Add to cart", btnCart.getText().toString());
        assertEquals(View.GONE, tvAlertPrice.getVisibility());

        applyAlertPrice("25");
        // The comparison is with 25L, so the stored value must come back as a Long, not an Integer
        // or a Double.
        assertEquals(25L, value("user_carts/local-user/1"));
        assertEquals(25L, value("cart_users/1/local-user"));
        // A successful apply closes the sheet.
        assertNull(fragmentOf(activity.getSupportFragmentManager(), ProductAddToCartBottomSheetFragment.class));
        assertEquals("Remove from cart", btnCart.getText().toString());
        assertEquals(View.VISIBLE, tvAlertPrice.getVisibility());
        assertEquals("Alert price: $25", tvAlertPrice.getText().toString());

        ProductRemoveFromCartBottomSheetFragment remove = openSheet(ProductRemoveFromCartBottomSheetFragment.class);
        click(remove, R.id.btn_fragment_bottom_sheet_product_remove_from_cart_apply);
        // Removal deletes both mirror entries, so both paths read null.
        assertNull(value("user_carts/local-user/1"));
        assertNull(value("cart_users/1/local-user"));
        assertNull(fragmentOf(activity.getSupportFragmentManager(), ProductRemoveFromCartBottomSheetFragment.class));
        assertEquals("Add to cart", btnCart.getText().toString());
        assertEquals(View.GONE, tvAlertPrice.getVisibility());
    }

    @Test
    public void emptyAlertPriceWritesNothingAndTheSheetStays() {
        openProduct1();
        // An empty price is refused: nothing is written under either root, and the sheet stays
        // open for another try.
        applyAlertPrice("");
        assertNull(value("user_carts"));
        assertNull(value("cart_users"));
        assertNotNull(fragmentOf(activity.getSupportFragmentManager(), ProductAddToCartBottomSheetFragment.class));
        assertEquals("Add to cart", btnCart.getText().toString());
    }

    @Test
    public void cartTabListsTheCartWithAlertPricesAndOpensAProduct() {
        // Seeds the cart before the tab opens, so the first load already holds product 1 at alert
        // price 25.
        DatabaseReference cart = FirebaseDatabase.getInstance().getReference("user_carts").child("local-user");
        cart.child("1").setValue(25L);
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        ((BottomNavigationView) tabs.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_cart);
        RecyclerView rv = tabs.findViewById(R.id.rv_fragment_cart);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Fresh Milk", rowText(rv, 0, R.id.tv_item_product_cart_name));
        assertEquals("Alert price: $25", rowText(rv, 0, R.id.tv_item_product_cart_price_level));

        // Each change refills the list, in the cart's order, with the search row's price lines.
        cart.child("12").setValue(12L);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("Fresh Milk", rowText(rv, 0, R.id.tv_item_product_cart_name));
        assertEquals("Apple Juice", rowText(rv, 1, R.id.tv_item_product_cart_name));
        assertEquals("FreshMart, Harbour Grocer", rowText(rv, 0, R.id.tv_item_product_cart_store));
        assertEquals("2 for $45", rowText(rv, 0, R.id.tv_item_product_cart_sale_tag));
        // Writing null deletes the entry. The refill drops product 1, and Apple Juice moves to row
        // 0.
        cart.child("1").setValue(null);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Apple Juice", rowText(rv, 0, R.id.tv_item_product_cart_name));
        assertEquals("", rowText(rv, 0, R.id.tv_item_product_cart_original_price));
        assertEquals("Alert price: $12", rowText(rv, 0, R.id.tv_item_product_cart_price_level));

        clickRow(rv, 0);
        Intent opened = nextStartedActivity(tabs);
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the whole Product as a Serializable extra named product, not the string
        // id that openProduct1 uses.
        assertEquals(12, ((Product) opened.getSerializableExtra("product")).getId());
    }

    @Test
    public void aFractionalAlertPriceShowsOnTheProductAndInTheCartTab() {
        // 12.5 checks that a fractional alert price keeps its decimals ("$12.5"), while whole
        // prices print without them ("$25").
        FirebaseDatabase.getInstance().getReference("user_carts/local-user/1").setValue(12.5);
        openProduct1();
        assertEquals("Remove from cart", btnCart.getText().toString());
        assertEquals("Alert price: $12.5", tvAlertPrice.getText().toString());

        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        RecyclerView rv = tabs.findViewById(R.id.rv_fragment_cart);
        // The list fills before the cart tab is selected, so the tab switch afterwards must keep
        // and show the loaded row.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        ((BottomNavigationView) tabs.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_cart);
        idle();
        assertEquals("Alert price: $12.5", rowText(rv, 0, R.id.tv_item_product_cart_price_level));
    }

    @Test
    public void signedOutAddWritesNothingAndTheCartTabStaysEmpty() {
        FirebaseDatabase.getInstance().getReference("user_carts/local-user/1").setValue(25L);
        // With an empty uid, the entry seeded for local-user is not shown, adding writes nothing,
        // and the add sheet stays open.
        System.setProperty("handylah.auth.uid", "");
        openProduct1();
        assertEquals("Add to cart", btnCart.getText().toString());
        applyAlertPrice("25");
        assertNull(value("cart_users"));
        assertNotNull(fragmentOf(activity.getSupportFragmentManager(), ProductAddToCartBottomSheetFragment.class));

        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        ((BottomNavigationView) tabs.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_cart);
        idle();
        // Checked after a fixed idle, since an empty list gives waitUntil nothing to wait for.
        assertEquals(0, ((RecyclerView) tabs.findViewById(R.id.rv_fragment_cart)).getAdapter().getItemCount());
    }
}
