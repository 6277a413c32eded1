/*
 * Shows one product's details screen. It first works out which product to show from the launching
 * intent, then sets up the action bar title, the pager tabs, the category and brand search links,
 * and the cart button. Two sources then feed the screen independently. A Firebase Realtime
 * Database listener on the signed-in user's cart entry for this product drives the cart button and
 * the alert-price label. Volley requests replace `product` with server info and refill the shared
 * `prices` list. Tab fragments call getProductLowest and getProductChartData with themselves as
 * targets, and the share menu reads `prices` and `product` as they stand when tapped.
 */
package com.belvinor.handylah.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvinor.handylah.R;
import com.belvinor.handylah.adapter.ProductPagerAdapter;
import com.belvinor.handylah.adapter.ProductStorePriceRecyclerViewAdapter;
import com.belvinor.handylah.fragment.ProductAddToCartBottomSheetFragment;
import com.belvinor.handylah.fragment.ProductLowestPriceFragment;
import com.belvinor.handylah.fragment.ProductRemoveFromCartBottomSheetFragment;
import com.belvinor.handylah.fragment.ProductTrendGraphFragment;
import com.belvinor.handylah.helper.LocaleManager;
import com.belvinor.handylah.helper.Utils;
import com.belvinor.handylah.model.ChartData;
import com.belvinor.handylah.model.CompStorePrice;
import com.belvinor.handylah.model.LowestPrice;
import com.belvinor.handylah.model.LowestPriceGroup;
import com.belvinor.handylah.model.Product;
import com.belvinor.handylah.model.ProductSearchParam;
import com.belvinor.handylah.networking.VolleyController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductActivity extends BaseActivity {

    /**
     * Replaced by a new object when the info response arrives, so any reference taken earlier,
     * such as by a bottom sheet, keeps the id-only or intent-supplied instance.
     */
    public Product product;

    ProductPagerAdapter productPagerAdapter;
    Button btnAddToCart;

    ImageView imgPhoto;
    TextView tvCat1;
    TextView tvCat2;
    TextView tvCat3;
    TextView tvName;
    TextView tvBrand;
    TextView tvVol;
    TextView tvAlertPrice;

    /**
     * getProductPrices clears and refills this same instance rather than assigning a new list,
     * then notifies adapterLatestPrices, which was constructed over it; reassigning the field
     * would leave the adapter on the old list.
     */
    public ArrayList<CompStorePrice> prices = new ArrayList<>();
    public ProductStorePriceRecyclerViewAdapter adapterLatestPrices;

    /**
     * Mirrors the last cart snapshot and picks which bottom sheet the cart button opens. It starts
     * false and stays false when no user is signed in, because no listener is attached then.
     */
    private boolean isInCart = false;

    private FirebaseAuth mAuth;
    private FirebaseDatabase database;
    /** The cart entry being watched, and its listener, which goes with the screen. */
    private DatabaseReference cartRef;
    /**
     * Both stay null when no user was signed in during onCreate, which is the case onDestroy
     * guards against.
     */
    private ValueEventListener cartListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        Intent intent = getIntent();
        Uri data = intent.getData();
        // Three sources are checked in order: a data Uri whose last path segment is the id (a path
        // ending in "/1234" gives id 1234), a non-empty "product_id" extra, or a serialized
        // Product extra. The first two set only the id, and getProductInfo fills in the rest
        // later.
        if (data != null) {
            String path = data.getPath();
            String product_id = path.substring(path.lastIndexOf('/') + 1);
            product = new Product();
            // Integer.valueOf throws NumberFormatException when the last segment is not numeric,
            // including the empty segment left by a trailing '/'.
            product.setId(Integer.valueOf(product_id));
        } else if (intent.getStringExtra("product_id") != null && !intent.getStringExtra("product_id").isEmpty()) {
            String product_id = intent.getStringExtra("product_id");
            product = new Product();
            product.setId(Integer.valueOf(product_id));
        } else {
            product = (Product) intent.getSerializableExtra("product");
            // With none of the three inputs there is nothing to show. The return stops the rest of
            // setup from dereferencing a null product.
            if (product == null) {
                finish();
                return;
            }
        }

        // ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_layout);
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
        // Uses whatever the product holds at this point; updateProductInfoUI sets the title again
        // once server info arrives.
        title.setText(product.getName(this));

        TabLayout tabs = findViewById(R.id.tab_layout_product);
        ViewPager viewPager = findViewById(R.id.view_pager_product);
        productPagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(productPagerAdapter);
        tabs.setTabsFromPagerAdapter(productPagerAdapter);
        tabs.setupWithViewPager(viewPager);
        // Keeps the selected tab indicator in step with page swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        btnAddToCart = findViewById(R.id.btn_product_add_to_cart);
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sheets receive the product reference current at click time, so after the
                // info load they get the server-filled object.
                if (isInCart) {
                    ProductRemoveFromCartBottomSheetFragment productRemoveFromCartBottomSheetFragment = new ProductRemoveFromCartBottomSheetFragment();
                    productRemoveFromCartBottomSheetFragment.product = product;
                    productRemoveFromCartBottomSheetFragment.show(getSupportFragmentManager(), productRemoveFromCartBottomSheetFragment.getTag());
                } else {
                    ProductAddToCartBottomSheetFragment productAddToCartBottomSheetFragment = new ProductAddToCartBottomSheetFragment();
                    productAddToCartBottomSheetFragment.product = product;
                    productAddToCartBottomSheetFragment.show(getSupportFragmentManager(), productAddToCartBottomSheetFragment.getTag());
                }
            }
        });

        imgPhoto = findViewById(R.id.img_product);

        tvCat1 = findViewById(R.id.tv_product_cat1);
        tvCat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                ProductSearchParam searchParam = new ProductSearchParam();
                // Only the first category id is set on the search parameters, converted to a
                // string.
                searchParam.setCat1Id(String.valueOf(product.getCat1Id()));
                intent.putExtra("searchParam", searchParam);
                // The activity is started from the application context rather than an Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        tvCat2 = findViewById(R.id.tv_product_cat2);
        tvCat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                ProductSearchParam searchParam = new ProductSearchParam();
                // Same pattern as the first category link, with only the cat2 id set.
                searchParam.setCat2Id(String.valueOf(product.getCat2Id()));
                intent.putExtra("searchParam", searchParam);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        tvCat3 = findViewById(R.id.tv_product_cat3);
        tvCat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                ProductSearchParam searchParam = new ProductSearchParam();
                // Same pattern again, with only the cat3 id set.
                searchParam.setCat3Id(String.valueOf(product.getCat3Id()));
                intent.putExtra("searchParam", searchParam);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        tvName = findViewById(R.id.tv_product_name);

        tvBrand = findViewById(R.id.tv_product_brand);
        tvBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                ProductSearchParam searchParam = new ProductSearchParam();
                // The brand search uses the localized brand name rather than an id, resolved when
                // tapped, so it reflects the info-loaded product.
                searchParam.setBrand(product.getBrandName(getApplicationContext()));
                intent.putExtra("searchParam", searchParam);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });

        tvVol = findViewById(R.id.tv_product_vol);
        tvAlertPrice = findViewById(R.id.tv_product_alert_price);

        // Built over the shared prices list, which starts empty and is filled by getProductPrices.
        adapterLatestPrices = new ProductStorePriceRecyclerViewAdapter(this, prices);

        // Firebase
        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        // Runs after every view field is assigned, because the listener's callbacks write to
        // btnAddToCart and tvAlertPrice.
        getFirebaseCartInfo();

        // Handy API
        loadDataFromServer();

        /** Ads */
        AdView mAdView = findViewById(R.id.ad_product);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Watches user_carts/<uid>/<productId>. The node's value is shown as the alert price. A value
     * listener fires once with the current state and again on every change, so the button flips as
     * soon as a cart sheet writes or deletes the entry. Signed-out users get no listener, and the
     * button keeps its layout state.
     */
    private void getFirebaseCartInfo() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            cartRef = database.getReference("user_carts").child(user.getUid()).child(String.valueOf(this.product.getId()));
            cartListener = cartRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // An existing node with a non-null value means the product is in the cart. The
                    // label becomes the alert-price string plus ": $" and the value as text after
                    // Utils.removeTrailingZero. A missing node or a null value both reset to the
                    // add state.
                    if (dataSnapshot.exists()) {
                        try {
                            Object value = dataSnapshot.getValue();
                            if (value != null) {
                                btnAddToCart.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.view_rounded_corner_searchbar_gray));
                                btnAddToCart.setText(getResources().getText(R.string.remove_from_cart));
                                btnAddToCart.setTextColor(getResources().getColor(R.color.colorDarkGray));
                                isInCart = true;
                                tvAlertPrice.setVisibility(View.VISIBLE);
                                tvAlertPrice.setText(getResources().getText(R.string.alert_price) + ": $" + Utils.removeTrailingZero(String.valueOf(value)));
                            } else {
                                btnAddToCart.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.view_rounded_corner_primary_color));
                                btnAddToCart.setText(getResources().getText(R.string.add_to_cart));
                                btnAddToCart.setTextColor(getResources().getColor(R.color.colorWhite));
                                isInCart = false;
                                tvAlertPrice.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // Same reset as the null-value branch, for when the entry does not exist
                        // or was deleted.
                        btnAddToCart.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.view_rounded_corner_primary_color));
                        btnAddToCart.setText(getResources().getText(R.string.add_to_cart));
                        btnAddToCart.setTextColor(getResources().getColor(R.color.colorWhite));
                        isInCart = false;
                        tvAlertPrice.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so later database changes do not reach views of a destroyed
        // screen. The null check covers signed-out users, for whom nothing was attached.
        if (cartListener != null) {
            cartRef.removeEventListener(cartListener);
        }
    }

    /**
     * The two requests are queued together and are independent, so their responses may arrive in
     * either order.
     */
    private void loadDataFromServer() {
        getProductInfo();
        getProductPrices();
    }

    private void getProductInfo() {

        // With a null request body this Volley constructor sends a GET; the product id is appended
        // to the path.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                "https://shop-api.example/api/v2/product/info/" + this.product.getId(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A fresh Product is built from the JSON and swapped in, instead of
                        // updating the current one in place.
                        Product product = new Product();
                        product.setValueByInfo(response);
                        ProductActivity.this.product = product;

                        // Volley delivers responses on the main thread, so the views can be
                        // updated directly here.
                        updateProductInfoUI();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Goes through the app-wide request queue held by VolleyController.
        VolleyController.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }


    private void getProductPrices() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                "https://shop-api.example/api/v2/product/prices/" + this.product.getId(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // When the key is absent the response is ignored and prices keeps its
                        // previous contents.
                        if (response.has("prices_latest_by_comp_store")) {
                            try {
                                // getJSONArray runs before clear, so a malformed array shows the
                                // toast and leaves the existing rows untouched.
                                JSONArray pricesJson = response.getJSONArray("prices_latest_by_comp_store");

                                prices.clear();
                                if (pricesJson.length() > 0) {

                                    for (int i = 0; i < pricesJson.length(); i++) {
                                        // Each entry is parsed on its own. A bad one is logged and
                                        // skipped, so for example three entries with one broken
                                        // yield two rows.
                                        try {
                                            JSONObject storeJson = pricesJson.getJSONObject(i);
                                            CompStorePrice store = new CompStorePrice(storeJson);
                                            prices.add(store);
                                        } catch (Exception e) {
                                            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                                        }
                                    }
                                }
                                // Called even when the array is empty, so rows from an earlier
                                // load disappear.
                                adapterLatestPrices.notifyDataSetChanged();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );

        VolleyController.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Called by the lowest-price fragment with itself as the target. When fragment is null, the
     * response is neither parsed nor stored.
     */
    public void getProductLowest(ProductLowestPriceFragment fragment) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                "https://shop-api.example/api/v2/product/lowest/" + this.product.getId(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (fragment != null) {
                            LowestPriceGroup lowestPriceGroup = new LowestPriceGroup(response);
                            // Stored on whichever Product the field holds when this response
                            // arrives; a later getProductInfo response replaces that object.
                            product.setLowestPriceGroup(lowestPriceGroup);

                            // Each period (d7, d30, d90) is filled independently. A null entry
                            // leaves that row's store, date and price views as they were, and a
                            // price is shown as "$" plus the text after removeTrailingZero.
                            LowestPrice lowestPriceD7 = lowestPriceGroup.getD7();
                            if (lowestPriceD7 != null) {
                                fragment.tvD7Store.setText(lowestPriceD7.getName(getApplicationContext()));
                                fragment.tvD7Date.setText(lowestPriceD7.getDate());
                                fragment.tvD7Price.setText("$" + Utils.removeTrailingZero(lowestPriceD7.getPrice().toString()));
                            }

                            LowestPrice lowestPriceD30 = lowestPriceGroup.getD30();
                            if (lowestPriceD30 != null) {
                                fragment.tvD30Store.setText(lowestPriceD30.getName(getApplicationContext()));
                                fragment.tvD30Date.setText(lowestPriceD30.getDate());
                                fragment.tvD30Price.setText("$" + Utils.removeTrailingZero(lowestPriceD30.getPrice().toString()));
                            }

                            LowestPrice lowestPriceD90 = lowestPriceGroup.getD90();
                            if (lowestPriceD90 != null) {
                                fragment.tvD90Store.setText(lowestPriceD90.getName(getApplicationContext()));
                                fragment.tvD90Date.setText(lowestPriceD90.getDate());
                                fragment.tvD90Price.setText("$" + Utils.removeTrailingZero(lowestPriceD90.getPrice().toString()));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );

        VolleyController.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same request pattern for the trend graph: the response is parsed into ChartData and handed
     * to the fragment's updateChartUI. It is skipped when fragment is null.
     */
    public void getProductChartData(ProductTrendGraphFragment fragment) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                "https://shop-api.example/api/v2/product/chart/" + this.product.getId(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the items! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (fragment != null) {
                            ChartData chartData = new ChartData(response);
                            fragment.updateChartUI(chartData);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );

        VolleyController.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Refreshes every header view from the current product, including the action bar title first
     * set in onCreate. Glide loads the photo asynchronously into imgPhoto.
     */
    private void updateProductInfoUI() {
        tvCat1.setText(this.product.getCat1Name(this));
        tvCat2.setText(this.product.getCat2Name(this));
        tvCat3.setText(this.product.getCat3Name(this));

        Glide.with(this).load(this.product.getPhoto()).into(imgPhoto);

        tvName.setText(this.product.getName(this));
        tvBrand.setText(this.product.getBrandName(this));
        tvVol.setText(this.product.getVol(this));

        ActionBar actionBar = getSupportActionBar();
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
        title.setText(this.product.getName(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_share, menu);
        // Returning true makes the inflated share item appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Opened from a link or notification: go back to the main screen instead of closing the app
                if (isTaskRoot()) {
                    // CLEAR_TOP with NEW_TASK starts the main tab screen as the new base before
                    // this screen finishes, so Up does not leave the app.
                    Intent newIntent = new Intent(this, TabbarActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                    finish();
                } else {

                    finish();
                }
                return true;
            case R.id.btn_menu_share:
                //sharing implementation here
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBodyText = "";

                List<String> companies = new ArrayList<String>();
                String promo = "";
                if (this.prices != null && this.prices.size() > 0) {
                    for (int i = 0; i < this.prices.size(); i++) {
                        // A store is listed when its latest average price equals the product's
                        // lowest price, compared with equals. For example, stores A at 2.5, B at
                        // 3.0 and C at 2.5 with a lowest of 2.5 give companies [A, C].
                        if (this.prices.get(i).getLatestPrice().getAvgPrice().equals(this.product.getPriceLowest())) {
                            companies.add(this.prices.get(i).getCompany().getName(this));
                            // promo ends up as the sale tag of the last matching store whose tag
                            // is non-empty, or "" when none has one.
                            if (this.prices.get(i).getLatestPrice().getSaleTag(this) != null && !this.prices.get(i).getLatestPrice().getSaleTag(this).isEmpty()) {
                                promo = this.prices.get(i).getLatestPrice().getSaleTag(this);
                            }
                        }
                    }
                }
                // Empty when no store matches, and the comma join then gives an empty string.
                String[] companyParam = new String[companies.size()];
                for (int i = 0; i < companies.size(); i++) {
                    companyParam[i] = companies.get(i);
                }
                // The format arguments are, in order: brand, name, comma-joined stores, lowest
                // price and promo, matching the placeholders in
                // share_product_where_selling_price_message.
                shareBodyText = getResources().getString(R.string.share_product_where_selling_price_message,
                        this.product.getBrandName(this),
                        this.product.getName(this),
                        TextUtils.join(",", companyParam),
                        this.product.getPriceLowest().toString(),
                        promo);
                // The web line is built from the Firebase language code and the product id. The
                // body, web line and trailing text are joined with newlines.
                String shareWebText = getResources().getString(R.string.share_web, LocaleManager.getFirebaseLanguage(this), String.valueOf(this.product.getId()));
                String shareTailingText = getResources().getString(R.string.share_handy_sharing);

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText + "\n" + shareWebText + "\n" + shareTailingText);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                return true;
        }

        // Any other item is handled by BaseActivity.
        return super.onOptionsItemSelected(item);
    }
}
