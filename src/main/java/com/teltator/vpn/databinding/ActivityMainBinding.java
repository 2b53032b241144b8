/*
 * Binds the activity_main layout to typed references. inflate creates the view tree and bind walks
 * it, looking up each of the 24 required children by resource id in a fixed order and stopping at
 * the first one that is missing. The private constructor is called only when every lookup
 * succeeds, so a binding object never holds a null view. The local id variable holds the id of the
 * lookup under way, and the final exception reports it. The root view is kept private and handed
 * out through getRoot.
 */
package com.teltator.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltator.vpn.R;

/**
 * Every field is final and set once by the constructor, which only bind can reach.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Named after the resource id Button_First; the capitalised field name mirrors that id.
     */
    public final ImageButton ButtonFirst;
    public final ImageButton changeServer;
    public final Chronometer chronometer;
    public final TextView currentCountry;
    public final TextView currentIP;
    /**
     * The two Guideline fields are layout anchors, yet bind still treats them as required and
     * fails if either is absent.
     */
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final TextView iconglobe;
    public final ImageView imageView;
    public final ImageView imageView1;
    public final ImageView logo;
    public final ImageButton menu;
    public final TextView pohuy;
    public final TextView rom;
    /**
     * Private, unlike the child fields; callers reach the root only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final ImageButton safe;
    public final ImageView settingIndicator;
    public final LinearLayout statusOFF;
    public final LinearLayout statusTexts;
    public final TextView textStatus;
    /**
     * Despite its name this reference is a LinearLayout, looked up under the id textview_first.
     */
    public final LinearLayout textviewFirst;
    public final TextView textviewTOTAL;
    public final ImageButton tryFaster;
    public final ImageView vpnIndicator;
    public final ImageView vpnstatus;

    /**
     * Private, so instances come only from bind, after all 24 lookups returned non-null views. The
     * arguments are stored unchanged.
     */
    private ActivityMainBinding(ConstraintLayout rootView, ImageButton ButtonFirst, ImageButton changeServer, Chronometer chronometer, TextView currentCountry, TextView currentIP, Guideline guideline5, Guideline guideline6, TextView iconglobe, ImageView imageView, ImageView imageView1, ImageView logo, ImageButton menu, TextView pohuy, TextView rom, ImageButton safe, ImageView settingIndicator, LinearLayout statusOFF, LinearLayout statusTexts, TextView textStatus, LinearLayout textviewFirst, TextView textviewTOTAL, ImageButton tryFaster, ImageView vpnIndicator, ImageView vpnstatus) {
        this.rootView = rootView;
        this.ButtonFirst = ButtonFirst;
        this.changeServer = changeServer;
        this.chronometer = chronometer;
        this.currentCountry = currentCountry;
        this.currentIP = currentIP;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.iconglobe = iconglobe;
        this.imageView = imageView;
        this.imageView1 = imageView1;
        this.logo = logo;
        this.menu = menu;
        this.pohuy = pohuy;
        this.rom = rom;
        this.safe = safe;
        this.settingIndicator = settingIndicator;
        this.statusOFF = statusOFF;
        this.statusTexts = statusTexts;
        this.textStatus = textStatus;
        this.textviewFirst = textviewFirst;
        this.textviewTOTAL = textviewTOTAL;
        this.tryFaster = tryFaster;
        this.vpnIndicator = vpnIndicator;
        this.vpnstatus = vpnstatus;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, the type that bind
     * cast the root to.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout parameters derived
     * from a parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is requested. With true the inflater would
        // return parent rather than the layout root, and bind needs the layout root to cast and
        // search.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // When attachToParent is true, parent must be non-null. The inflated root is added as
        // parent's last child before binding.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root whether or not it was attached, so attaching does not
        // change which views are found.
        return bind(root);
    }

    /**
     * Works on any view whose tree holds these ids, not only one made by inflate. Each step sets
     * id first and then looks the view up. When a lookup returns null, the nested ifs unwind
     * straight to the throw with id still naming that view.
     */
    public static ActivityMainBinding bind(View rootView) {
        // Seeded with the first id, so a missing Button_First is named even though no assignment
        // step ran before it.
        int id = R.id.Button_First;
        // A view that has the right id but the wrong class raises ClassCastException at this cast
        // instead of the missing-view message.
        ImageButton ButtonFirst = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.Button_First);
        if (ButtonFirst != null) {
            id = R.id.changeServer;
            ImageButton changeServer = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.changeServer);
            if (changeServer != null) {
                // Worked case: Button_First and changeServer are found but chronometer is not. id
                // was set to R.id.chronometer just before the lookup returned null, so chronometer
                // is the name in the exception.
                id = R.id.chronometer;
                Chronometer chronometer = (Chronometer) ViewBindings.findChildViewById(rootView, R.id.chronometer);
                if (chronometer != null) {
                    id = R.id.currentCountry;
                    TextView currentCountry = (TextView) ViewBindings.findChildViewById(rootView, R.id.currentCountry);
                    if (currentCountry != null) {
                        id = R.id.currentIP;
                        TextView currentIP = (TextView) ViewBindings.findChildViewById(rootView, R.id.currentIP);
                        if (currentIP != null) {
                            id = R.id.guideline5;
                            Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline5);
                            if (guideline5 != null) {
                                id = R.id.guideline6;
                                Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline6);
                                if (guideline6 != null) {
                                    id = R.id.iconglobe;
                                    TextView iconglobe = (TextView) ViewBindings.findChildViewById(rootView, R.id.iconglobe);
                                    if (iconglobe != null) {
                                        id = R.id.imageView;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
                                        if (imageView != null) {
                                            id = R.id.imageView1;
                                            ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView1);
                                            if (imageView1 != null) {
                                                id = R.id.logo;
                                                ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.logo);
                                                if (logo != null) {
                                                    id = R.id.menu;
                                                    ImageButton menu = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.menu);
                                                    if (menu != null) {
                                                        id = R.id.pohuy;
                                                        TextView pohuy = (TextView) ViewBindings.findChildViewById(rootView, R.id.pohuy);
                                                        if (pohuy != null) {
                                                            id = R.id.rom;
                                                            TextView rom = (TextView) ViewBindings.findChildViewById(rootView, R.id.rom);
                                                            if (rom != null) {
                                                                id = R.id.safe;
                                                                ImageButton safe = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.safe);
                                                                if (safe != null) {
                                                                    id = R.id.settingIndicator;
                                                                    ImageView settingIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.settingIndicator);
                                                                    if (settingIndicator != null) {
                                                                        id = R.id.statusOFF;
                                                                        LinearLayout statusOFF = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.statusOFF);
                                                                        if (statusOFF != null) {
                                                                            id = R.id.statusTexts;
                                                                            LinearLayout statusTexts = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.statusTexts);
                                                                            if (statusTexts != null) {
                                                                                id = R.id.textStatus;
                                                                                TextView textStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.textStatus);
                                                                                if (textStatus != null) {
                                                                                    // The resource id uses an underscore while the field
                                                                                    // is camel case; the id, not the field name, decides
                                                                                    // the lookup.
                                                                                    id = R.id.textview_first;
                                                                                    LinearLayout textviewFirst = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.textview_first);
                                                                                    if (textviewFirst != null) {
                                                                                        id = R.id.textviewTOTAL;
                                                                                        TextView textviewTOTAL = (TextView) ViewBindings.findChildViewById(rootView, R.id.textviewTOTAL);
                                                                                        if (textviewTOTAL != null) {
                                                                                            id = R.id.tryFaster;
                                                                                            ImageButton tryFaster = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.tryFaster);
                                                                                            if (tryFaster != null) {
                                                                                                id = R.id.vpnIndicator;
                                                                                                ImageView vpnIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.vpnIndicator);
                                                                                                if (vpnIndicator != null) {
                                                                                                    id = R.id.vpnstatus;
                                                                                                    // Last of the 24 lookups; a binding is built only
                                                                                                    // when this one succeeds.
                                                                                                    ImageView vpnstatus = (ImageView) ViewBindings.findChildViewById(rootView, R.id.vpnstatus);
                                                                                                    if (vpnstatus != null) {
                                                                                                        // rootView is cast only here, after all children
                                                                                                        // were found. A root that is not a ConstraintLayout
                                                                                                        // therefore fails with ClassCastException rather
                                                                                                        // than the missing-view message.
                                                                                                        return new ActivityMainBinding((ConstraintLayout) rootView, ButtonFirst, changeServer, chronometer, currentCountry, currentIP, guideline5, guideline6, iconglobe, imageView, imageView1, logo, menu, pohuy, rom, safe, settingIndicator, statusOFF, statusTexts, textStatus, textviewFirst, textviewTOTAL, tryFaster, vpnIndicator, vpnstatus);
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
        // Every failed null check falls through to here. getResourceName gives the package, type
        // and entry, e.g. "com.teltator.vpn:id/menu" when menu was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
