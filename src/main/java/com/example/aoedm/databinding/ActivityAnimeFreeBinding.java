/*
 * Holds typed references to the views of the activity_anime_free layout, so callers reach its
 * fourteen child views without repeated id lookups. inflate builds the view tree and hands its
 * root to bind. bind finds each required child by id under that root and passes them all to the
 * private constructor, which stores them in public final fields. An instance exists only after
 * every lookup has succeeded, so each field is non-null for the whole life of the binding.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.aoedm.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAnimeFreeBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and exposed only through getRoot, which returns it
   * as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView animeAge;

  @NonNull
  public final ImageView animeCover;

  @NonNull
  public final TextView animeSubtitle;

  @NonNull
  public final TextView dmBtitle;

  @NonNull
  public final TextView dmCount;

  /**
   * Field names are camel-cased layout ids, so this field binds R.id.fav_layout, just as touLayout
   * binds R.id.tou_layout.
   */
  @NonNull
  public final LinearLayout favLayout;

  @NonNull
  public final Button favoriteButton;

  @NonNull
  public final TextView favoriteCount;

  @NonNull
  public final TextView playCount;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout touLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to build an instance and it checks every view first; the
   * arguments are stored as given, with no checks of their own.
   */
  private ActivityAnimeFreeBinding(@NonNull RelativeLayout rootView, @NonNull TextView animeAge,
      @NonNull ImageView animeCover, @NonNull TextView animeSubtitle, @NonNull TextView dmBtitle,
      @NonNull TextView dmCount, @NonNull LinearLayout favLayout, @NonNull Button favoriteButton,
      @NonNull TextView favoriteCount, @NonNull TextView playCount, @NonNull Button reportButton,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull LinearLayout touLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.animeAge = animeAge;
    this.animeCover = animeCover;
    this.animeSubtitle = animeSubtitle;
    this.dmBtitle = dmBtitle;
    this.dmCount = dmCount;
    this.favLayout = favLayout;
    this.favoriteButton = favoriteButton;
    this.favoriteCount = favoriteCount;
    this.playCount = playCount;
    this.reportButton = reportButton;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.touLayout = touLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnimeFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a container and the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimeFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and parent is passed only so its layout params apply to the
    // root. With attach true, inflate would return the parent instead of the layout's root, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_anime_free, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent makes this call throw
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnimeFreeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the id of the view
    // that was not found. Lookups stop at the first miss: if dmCount is absent, favLayout and
    // every later view are never searched.
    missingId: {
      id = R.id.animeAge;
      TextView animeAge = ViewBindings.findChildViewById(rootView, id);
      if (animeAge == null) {
        break missingId;
      }

      id = R.id.animeCover;
      ImageView animeCover = ViewBindings.findChildViewById(rootView, id);
      if (animeCover == null) {
        break missingId;
      }

      id = R.id.animeSubtitle;
      TextView animeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (animeSubtitle == null) {
        break missingId;
      }

      id = R.id.dmBtitle;
      TextView dmBtitle = ViewBindings.findChildViewById(rootView, id);
      if (dmBtitle == null) {
        break missingId;
      }

      id = R.id.dmCount;
      TextView dmCount = ViewBindings.findChildViewById(rootView, id);
      if (dmCount == null) {
        break missingId;
      }

      id = R.id.fav_layout;
      LinearLayout favLayout = ViewBindings.findChildViewById(rootView, id);
      if (favLayout == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      Button favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.favoriteCount;
      TextView favoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCount == null) {
        break missingId;
      }

      id = R.id.playCount;
      TextView playCount = ViewBindings.findChildViewById(rootView, id);
      if (playCount == null) {
        break missingId;
      }

      id = R.id.reportButton;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tou_layout;
      LinearLayout touLayout = ViewBindings.findChildViewById(rootView, id);
      if (touLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityAnimeFreeBinding((RelativeLayout) rootView, animeAge, animeCover,
          animeSubtitle, dmBtitle, dmCount, favLayout, favoriteButton, favoriteCount, playCount,
          reportButton, tabLayout, toolbar, touLayout, viewPager);
    }
    // Turns the numeric id left by the failed step into its full resource name in
    // package:type/entry form, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
