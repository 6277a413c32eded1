/*
 * A bottom sheet that opens expanded, collects a whole-number alert price and stores the product
 * in the signed-in user's cart. Apply writes the same price under two mirror paths:
 * user_carts/<uid>/<productId>, which CartFragment listens to, and cart_users/<productId>/<uid>,
 * which keys the same link by product. The two writes are issued one after the other, and only
 * valid input dismisses the sheet.
 */
package com.belvinor.handylah.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.belvinor.handylah.R;
import com.belvinor.handylah.model.Product;

public class ProductAddToCartBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Must be set before the apply button is tapped, because its id keys both cart paths.
     */
    public Product product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_product_add_to_cart, container, false);

        // expand the sheet fully as soon as it is shown
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Final so the click listener can read it.
        final EditText etAlertPrice = view.findViewById(R.id.et_fragment_bottom_sheet_product_add_to_cart_price);

        Button btnCancel = view.findViewById(R.id.btn_fragment_bottom_sheet_product_add_to_cart_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button btnApply = view.findViewById(R.id.btn_fragment_bottom_sheet_product_add_to_cart_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                String strAlertPrice = etAlertPrice.getText().toString().trim();
                // Without a signed-in user or a whole-dollar number nothing is written and the
                // sheet stays open.
                if (currentUser == null || !strAlertPrice.matches("\\d{1,15}")) {
                    return;
                }
                // Stored as a Long; CartFragment reads it back as a Number.
                Long alertPrice = Long.valueOf(strAlertPrice);
                FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
                // The same two sides of the cart link that the remove sheet clears.
                mDatabase.getReference("user_carts").child(currentUser.getUid())
                        .child(String.valueOf(product.getId())).setValue(alertPrice);
                // The mirror entry, keyed by product first, holds the same alert price.
                mDatabase.getReference("cart_users").child(String.valueOf(product.getId()))
                        .child(currentUser.getUid()).setValue(alertPrice);
                // Dismissed once both writes are issued; nothing here waits for them to finish.
                dismiss();
            }
        });

        return view;
    }
}
