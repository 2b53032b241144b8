/*
 * Wraps the activity_loading layout, whose root must be a ConstraintLayout. The layout has no
 * required children, so bind only rejects a null root and casts it.
 */
package com.teltator.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.teltator.vpn.R;

import java.util.Objects;

public final class ActivityLoadingBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ActivityLoadingBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the layout's own root rather than
        // parent. Attaching, if asked for, happens separately below.
        View root = inflater.inflate(R.layout.activity_loading, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoadingBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new ActivityLoadingBinding((ConstraintLayout) rootView);
    }
}
