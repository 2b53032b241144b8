/*
 * Binds the activity_paywall layout to typed fields, including the FragmentContainerView that
 * hosts a fragment. bind looks up 14 children by id in a fixed order and keeps the current id in a
 * local, so the first absent view is named in a NullPointerException. The container field is the
 * root itself and needs no lookup. Only a complete set reaches the private constructor, so each
 * field is non-null. getRoot returns the same ConstraintLayout that container holds.
 */
package com.teltator.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltator.vpn.R;

public final class ActivityPaywallBinding implements ViewBinding {
    /**
     * chouseYour is a TextView and the first view that bind requires.
     */
    public final TextView chouseYour;
    public final ImageButton close;
    /**
     * Refers to the same object as rootView; bind assigns it by casting the root rather than by
     * searching.
     */
    public final ConstraintLayout container;
    public final Guideline guideline6;
    public final Guideline guideline7;
    public final ImageView imageView;
    public final ImageView imageView1;
    /**
     * Holds the FragmentContainerView for the paywall host fragment; bind only requires that it
     * exists.
     */
    public final FragmentContainerView paywallHostFragment;
    /**
     * privacy and terms are Button instances here, while privacyterms is a LinearLayout bound
     * alongside them.
     */
    public final Button privacy;
    public final LinearLayout privacyterms;
    private final ConstraintLayout rootView;
    public final ImageButton restore;
    public final TextView rom;
    public final Button terms;
    public final LinearLayout textviewFirst;
    public final TextView textviewTOTAL;

    /**
     * Private. bind effectively passes the root twice, once as rootView and once as container.
     */
    private ActivityPaywallBinding(ConstraintLayout rootView, TextView chouseYour, ImageButton close, ConstraintLayout container, Guideline guideline6, Guideline guideline7, ImageView imageView, ImageView imageView1, FragmentContainerView paywallHostFragment, Button privacy, LinearLayout privacyterms, ImageButton restore, TextView rom, Button terms, LinearLayout textviewFirst, TextView textviewTOTAL) {
        this.rootView = rootView;
        this.chouseYour = chouseYour;
        this.close = close;
        this.container = container;
        this.guideline6 = guideline6;
        this.guideline7 = guideline7;
        this.imageView = imageView;
        this.imageView1 = imageView1;
        this.paywallHostFragment = paywallHostFragment;
        this.privacy = privacy;
        this.privacyterms = privacyterms;
        this.restore = restore;
        this.rom = rom;
        this.terms = terms;
        this.textviewFirst = textviewFirst;
        this.textviewTOTAL = textviewTOTAL;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPaywallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPaywallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns this layout's root, which bind casts;
        // attaching is done afterwards.
        View root = inflater.inflate(R.layout.activity_paywall, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks chouseYour, close, guideline6, guideline7, imageView, imageView1,
     * paywall_host_fragment, privacy, privacyterms, restore, rom, terms, textview_first and
     * textviewTOTAL in that order. For example, a layout missing both close and terms reports only
     * close.
     */
    public static ActivityPaywallBinding bind(View rootView) {
        // Seeded with the first id, so a missing chouseYour is named without any earlier
        // assignment.
        int id = R.id.chouseYour;
        TextView chouseYour = (TextView) ViewBindings.findChildViewById(rootView, R.id.chouseYour);
        if (chouseYour != null) {
            id = R.id.close;
            ImageButton close = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.close);
            if (close != null) {
                // container names the root view, so it is taken from rootView by a cast instead of
                // a lookup. A root of another type throws ClassCastException here, before the
                // remaining lookups, and never reaches the missing-view message.
                ConstraintLayout container = (ConstraintLayout) rootView;
                id = R.id.guideline6;
                Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline6);
                if (guideline6 != null) {
                    id = R.id.guideline7;
                    Guideline guideline7 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline7);
                    if (guideline7 != null) {
                        id = R.id.imageView;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
                        if (imageView != null) {
                            id = R.id.imageView1;
                            ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView1);
                            if (imageView1 != null) {
                                // The resource id is paywall_host_fragment; the field name is its
                                // camel-case form.
                                id = R.id.paywall_host_fragment;
                                FragmentContainerView paywallHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.paywall_host_fragment);
                                if (paywallHostFragment != null) {
                                    id = R.id.privacy;
                                    // If the view with id privacy is not a Button, this cast fails
                                    // with ClassCastException instead of reporting a missing view.
                                    Button privacy = (Button) ViewBindings.findChildViewById(rootView, R.id.privacy);
                                    if (privacy != null) {
                                        id = R.id.privacyterms;
                                        LinearLayout privacyterms = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.privacyterms);
                                        if (privacyterms != null) {
                                            id = R.id.restore;
                                            ImageButton restore = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.restore);
                                            if (restore != null) {
                                                id = R.id.rom;
                                                TextView rom = (TextView) ViewBindings.findChildViewById(rootView, R.id.rom);
                                                if (rom != null) {
                                                    id = R.id.terms;
                                                    Button terms = (Button) ViewBindings.findChildViewById(rootView, R.id.terms);
                                                    if (terms != null) {
                                                        // The id is textview_first, bound as a LinearLayout
                                                        // under the field textviewFirst.
                                                        id = R.id.textview_first;
                                                        LinearLayout textviewFirst = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.textview_first);
                                                        if (textviewFirst != null) {
                                                            id = R.id.textviewTOTAL;
                                                            TextView textviewTOTAL = (TextView) ViewBindings.findChildViewById(rootView, R.id.textviewTOTAL);
                                                            if (textviewTOTAL != null) {
                                                                // The root is cast again here, so container and
                                                                // rootView end up as the same ConstraintLayout.
                                                                return new ActivityPaywallBinding((ConstraintLayout) rootView, chouseYour, close, container, guideline6, guideline7, imageView, imageView1, paywallHostFragment, privacy, privacyterms, restore, rom, terms, textviewFirst, textviewTOTAL);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. For example, a layout lacking restore reports
        // "com.teltator.vpn:id/restore".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
