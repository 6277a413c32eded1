/*
 * Keeps the cart list in step with a realtime database listener. Each change bumps cartVersion,
 * empties the rows and issues one Volley product request per cart entry. Answers go into the cart
 * map by id, and the visible list is rebuilt from the map, so rows appear in cart order as they
 * arrive. onDestroyView cancels the pending requests by this fragment's tag and detaches the
 * listener, and onCreateView registers both again.
 */
package com.belvinor.handylah.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belvinor.handylah.R;
import com.belvinor.handylah.adapter.ProductCartRecyclerViewAdapter;
import com.belvinor.handylah.model.Product;
import com.belvinor.handylah.networking.VolleyController;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Cart tab: the signed-in user's cart (user_carts/<uid>, product id to alert price), each product
 * read from the server, refilled on every change. Signed out, the list stays empty.
 */
public class CartFragment extends Fragment {

    /**
     * This is the adapter's backing list. It is only refilled in place, because the adapter holds
     * this same instance.
     */
    ArrayList<Product> products = new ArrayList<>();
    /**
     * The cart's product ids in the database's order, each with its product once answered, so the
     * rows keep the cart's order whatever order the answers come in.
     */
    private final LinkedHashMap<String, Product> cart = new LinkedHashMap<>();
    ProductCartRecyclerViewAdapter adapter;
    /**
     * Counts cart changes, so a product answer that belongs to an older cart is dropped.
     */
    private int cartVersion = 0;
    /** The cart being watched, and its listener, which goes with the view. */
    private DatabaseReference cartRef;
    private ValueEventListener cartListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        RecyclerView rvCart = view.findViewById(R.id.rv_fragment_cart);
        rvCart.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProductCartRecyclerViewAdapter(getActivity(), products);
        rvCart.setAdapter(adapter);

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            cartRef = FirebaseDatabase.getInstance().getReference("user_carts").child(currentUser.getUid());
            cartListener = cartRef
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Bumped before the new requests go out, so any answer still in flight
                            // from the previous snapshot sees a different version and is ignored.
                            cartVersion++;
                            products.clear();
                            cart.clear();
                            // Notified at once, so rows of removed items disappear even if no
                            // answer ever arrives. An empty cart ends here with an empty list.
                            adapter.notifyDataSetChanged();
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                // A null placeholder reserves the entry's slot in insertion order
                                // before its answer comes back.
                                cart.put(snapshot.getKey(), null);
                                // The value is the alert price the add sheet stores as a whole
                                // number. Casting to Number accepts both Long and Double values.
                                getProductInfo(snapshot.getKey(), (Number) snapshot.getValue(), cartVersion);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                        }
                    });
        }

        return view;
    }

    /**
     * Fetches one product and fills its slot only if it still belongs to the current cart. version
     * is the cartVersion at the time of the request.
     */
    private void getProductInfo(final String productId, final Number alertPrice, final int version) {
        JsonObjectRequest request = new JsonObjectRequest(
                "https://shop-api.example/api/v2/product/info/" + productId,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // For example, a request sent at version 3 whose answer arrives after a
                        // change moved cartVersion to 4 is dropped.
                        if (version != cartVersion) {
                            return;
                        }
                        Product product = new Product(response);
                        product.setValueByInfo(response);
                        product.setPriceAlert(alertPrice.doubleValue());
                        cart.put(productId, product);
                        // The list is rebuilt from the whole map, skipping slots that are still
                        // null. An early answer for the third entry shows as the only row until
                        // the first two arrive, then shifts into place.
                        products.clear();
                        for (Product answered : cart.values()) {
                            if (answered != null) {
                                products.add(answered);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request leaves its slot null, so that product is missing from
                        // the rows.
                        Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // The tag lets onDestroyView cancel every request of this fragment in one call.
        request.setTag(this);
        VolleyController.getInstance(getContext()).addToRequestQueue(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView asks and listens again.
        VolleyController.getInstance(getContext()).getRequestQueue().cancelAll(this);
        // Null when no user was signed in at onCreateView; in that case nothing was registered.
        if (cartListener != null) {
            cartRef.removeEventListener(cartListener);
        }
    }
}
