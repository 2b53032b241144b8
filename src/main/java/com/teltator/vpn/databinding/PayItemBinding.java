/*
 * Binds the views of the pay_item layout to typed fields so callers can reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up each required child by ID and builds the binding through the private constructor. If a
 * child is not found, binding stops with an exception naming its resource ID, so a returned
 * binding always holds every view.
 */
package com.teltator.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltator.vpn.R;

public final class PayItemBinding implements ViewBinding {

/**
 * Returns the layout's root, which is the same object stored in frameLayout.
 */
@NonNull
@Override public ConstraintLayout getRoot() {

    return rootView;
}

// Fields
private final ConstraintLayout rootView;

public final ImageView backgr;
public final CardView cardView;
public final ConstraintLayout constraintLayout;
/**
 * Not looked up by ID; bind fills it with the root view itself.
 */
public final ConstraintLayout frameLayout;

public final TextView monthly;


public final TextView paywallItemDescription;
public final TextView paywallItemPrice;
public final TextView paywallItemTitle;

private PayItemBinding(@NonNull ConstraintLayout rootView,
                      @NonNull ImageView backgr,

                      @NonNull CardView cardView, @NonNull ConstraintLayout constraintLayout,
                      @NonNull ConstraintLayout frameLayout,
                      @NonNull TextView monthly,

                      @NonNull TextView paywallItemDescription,
                      @NonNull TextView paywallItemPrice, @NonNull TextView paywallItemTitle) {

    this.rootView = rootView;

    this.backgr = backgr;

    this.cardView = cardView;
    this.constraintLayout = constraintLayout;
    this.frameLayout  = frameLayout;
    this.monthly  = monthly;

    this.paywallItemDescription = paywallItemDescription;
    this.paywallItemPrice       = paywallItemPrice;
    this.paywallItemTitle       = paywallItemTitle;
}

/**
 * The root must be a ConstraintLayout, since bind casts it to fill frameLayout; any other type
 * fails that cast after the first three lookups succeed.
 */
@NonNull
public static PayItemBinding bind(@NonNull View rootView) {
    int id;

    // Each failed lookup breaks out of this block, skipping the return and reaching the exception
    // below.
    missingId: {
        // id is set before each lookup so that, after a break, it still holds the ID of the view
        // that was missing.
        id = R.id.backgr;
        ImageView backgr = ViewBindings.findChildViewById(rootView, id);
        if (backgr == null) break missingId;

        id = R.id.card_view;
        CardView cardView = ViewBindings.findChildViewById(rootView, id);
        if (cardView == null) break missingId;

        id = R.id.constraintLayout;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout == null) break missingId;

        // The root layout itself serves as frameLayout
        ConstraintLayout frameLayout = (ConstraintLayout) rootView;

        id = R.id.monthly;
        TextView monthly = ViewBindings.findChildViewById(rootView, id);
        if (monthly == null) break missingId;

        id = R.id.paywall_item_description;
        TextView paywallItemDescription = ViewBindings.findChildViewById(rootView, id);
        if (paywallItemDescription == null) break missingId;

        id = R.id.paywall_item_price;
        TextView paywallItemPrice = ViewBindings.findChildViewById(rootView, id);
        if (paywallItemPrice == null) break missingId;

        id = R.id.paywall_item_title;
        TextView paywallItemTitle = ViewBindings.findChildViewById(rootView, id);
        if (paywallItemTitle == null) break missingId;

        // The root is passed twice, once as rootView for getRoot and once as frameLayout.
        return new PayItemBinding(frameLayout, backgr,
                cardView, constraintLayout, frameLayout, monthly,
                paywallItemDescription, paywallItemPrice, paywallItemTitle);
    }
    // For example, if paywall_item_price is absent, id still holds R.id.paywall_item_price and the
    // message names that resource.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
}

@NonNull
public static PayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a container and left
    // detached.
    return inflate(inflater, null, false);
}

@NonNull
public static PayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, because inflate would otherwise return the parent
    // instead of the layout root; when asked, the root is added to the parent separately below.
    View root = inflater.inflate(R.layout.pay_item, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
}

}
