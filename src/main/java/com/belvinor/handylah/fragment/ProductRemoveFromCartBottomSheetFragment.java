/*
 * Shows a bottom sheet that asks whether to take the product held in the public product field out
 * of the signed-in user's cart. The sheet is forced fully open when it appears. Cancel only
 * dismisses it. Apply deletes the product from two Firebase Realtime Database paths, one keyed by
 * user then product id and one keyed by product id then user, and then dismisses the sheet.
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
import android.widget.FrameLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.belvinor.handylah.R;
import com.belvinor.handylah.model.Product;

public class ProductRemoveFromCartBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Must be set by the caller before Apply is tapped, since its id builds both database paths.
     */
    public Product product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_product_remove_from_cart, container, false);

        // expand the sheet fully as soon as it is shown
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The cast and the design_bottom_sheet lookup rely on the support library's
                // BottomSheetDialog, which holds its sheet in a FrameLayout with that id; the
                // behavior can only be reached through that view.
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        Button btnCancel = view.findViewById(R.id.btn_fragment_bottom_sheet_product_remove_from_cart_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button btnApply = view.findViewById(R.id.btn_fragment_bottom_sheet_product_remove_from_cart_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
                FirebaseUser currentUser = mAuth.getCurrentUser();
                // When no user is signed in, nothing is written and the sheet stays open.
                if (currentUser != null) {
                    // Writing null deletes the node; the product id is turned into a string
                    // because child keys are strings.
                    mDatabase.getReference("user_carts").child(currentUser.getUid())
                            .child(String.valueOf(product.getId())).setValue(null);
                    // The mirror entry under the product is removed as well, so the per-user and
                    // per-product indexes stay in step.
                    mDatabase.getReference("cart_users").child(String.valueOf(product.getId()))
                            .child(currentUser.getUid()).setValue(null);
                    dismiss();
                }
            }
        });

        return view;
    }
}
