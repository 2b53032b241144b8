/*
 * Binds the activity_menu layout. inflate builds the view tree and bind looks up nine required
 * children by id in a fixed order, throwing at the first missing one. The id variable follows each
 * lookup so that the exception names the view that failed. The constructor runs only when all nine
 * were found. The root, a ConstraintLayout, is held privately and returned by getRoot.
 */
package com.teltator.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltator.vpn.R;

public final class ActivityMenuBinding implements ViewBinding {
    public final ImageButton close;
    /**
     * contact, privacy, rateApp, share and terms are bound as LinearLayout containers, not as
     * buttons.
     */
    public final LinearLayout contact;
    public final Guideline guideline5;
    public final ImageView imageView1;
    public final LinearLayout privacy;
    public final LinearLayout rateApp;
    private final ConstraintLayout rootView;
    public final LinearLayout share;
    public final LinearLayout terms;
    /**
     * ActivityMainBinding also binds a tryFaster ImageButton; each binding looks it up under its
     * own root only.
     */
    public final ImageButton tryFaster;

    /**
     * Private and reached only from bind once every lookup has succeeded, so no field is null.
     */
    private ActivityMenuBinding(ConstraintLayout rootView, ImageButton close, LinearLayout contact, Guideline guideline5, ImageView imageView1, LinearLayout privacy, LinearLayout rateApp, LinearLayout share, LinearLayout terms, ImageButton tryFaster) {
        this.rootView = rootView;
        this.close = close;
        this.contact = contact;
        this.guideline5 = guideline5;
        this.imageView1 = imageView1;
        this.privacy = privacy;
        this.rateApp = rateApp;
        this.share = share;
        this.terms = terms;
        this.tryFaster = tryFaster;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the layout root; attaching, if
        // requested, follows below.
        View root = inflater.inflate(R.layout.activity_menu, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // The same root is bound whether or not it was just added to parent.
        return bind(root);
    }

    /**
     * Checks close, contact, guideline5, imageView1, privacy, rateApp, share, terms and tryFaster
     * in that order. Only the first missing view is reported, even when several are absent.
     */
    public static ActivityMenuBinding bind(View rootView) {
        // Starts at the first id, so a missing close is named without any earlier assignment.
        int id = R.id.close;
        ImageButton close = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.close);
        if (close != null) {
            id = R.id.contact;
            LinearLayout contact = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.contact);
            if (contact != null) {
                id = R.id.guideline5;
                // guideline5 is required just like the visible views.
                Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline5);
                if (guideline5 != null) {
                    id = R.id.imageView1;
                    ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView1);
                    if (imageView1 != null) {
                        id = R.id.privacy;
                        LinearLayout privacy = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.privacy);
                        if (privacy != null) {
                            id = R.id.rateApp;
                            LinearLayout rateApp = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rateApp);
                            if (rateApp != null) {
                                id = R.id.share;
                                LinearLayout share = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.share);
                                if (share != null) {
                                    id = R.id.terms;
                                    LinearLayout terms = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.terms);
                                    if (terms != null) {
                                        id = R.id.tryFaster;
                                        ImageButton tryFaster = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.tryFaster);
                                        if (tryFaster != null) {
                                            // The root cast happens last, so a root that is not a
                                            // ConstraintLayout causes ClassCastException only
                                            // after all nine children were found.
                                            return new ActivityMenuBinding((ConstraintLayout) rootView, close, contact, guideline5, imageView1, privacy, rateApp, share, terms, tryFaster);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check ends here. For example, a layout without terms reports
        // "com.teltator.vpn:id/terms".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
