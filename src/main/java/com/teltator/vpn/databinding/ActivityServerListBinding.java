/*
 * Binds the server-list layout to typed fields. Both inflate overloads end in bind, which looks up
 * the four child views in field order and stops at the first one missing. The root is cast to
 * ConstraintLayout only after all four were found, so a root of another type fails with a
 * ClassCastException rather than the missing-view error.
 */
package com.teltator.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltator.vpn.R;

/**
 * View binding for activity_server_list. All four child views are required, and the layout root
 * must be a ConstraintLayout.
 */
public final class ActivityServerListBinding implements ViewBinding {
    public final ImageButton back;
    public final ListView list;
    private final ConstraintLayout rootView;
    public final ImageButton safe;
    public final ImageButton tryFaster;

    private ActivityServerListBinding(ConstraintLayout rootView, ImageButton back, ListView list, ImageButton safe, ImageButton tryFaster) {
        this.rootView = rootView;
        this.back = back;
        this.list = list;
        this.safe = safe;
        this.tryFaster = tryFaster;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityServerListBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityServerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds afterwards; parent must not be null when attachToParent is
        // true, or addView throws.
        View root = inflater.inflate(R.layout.activity_server_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id holds the view being looked up, so the exception names the first one missing.
     */
    public static ActivityServerListBinding bind(View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the throw below with id
        // already set.
        missingId: {
            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) break missingId;

            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) break missingId;

            id = R.id.safe;
            ImageButton safe = ViewBindings.findChildViewById(rootView, id);
            if (safe == null) break missingId;

            id = R.id.tryFaster;
            ImageButton tryFaster = ViewBindings.findChildViewById(rootView, id);
            if (tryFaster == null) break missingId;

            return new ActivityServerListBinding((ConstraintLayout) rootView, back, list, safe, tryFaster);
        }
        // getResourceName gives the package:type/name form that BindingTest matches exactly.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
