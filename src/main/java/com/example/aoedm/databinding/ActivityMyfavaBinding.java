/*
 * Binds the activity_myfava layout, whose root must be a CoordinatorLayout. inflate builds the
 * tree, and bind looks up ten views by id in a fixed order, then passes them to the private
 * constructor. The first absent view stops the search with a NullPointerException naming it. The
 * required views are a LinearLayout, an ImageButton, three Buttons, two TextViews, a ProgressBar,
 * a RecyclerView and an AndroidX Toolbar.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

public final class ActivityMyfavaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnJumpToPage;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final TextView favaTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the appcompat Toolbar, not android.widget.Toolbar; a framework Toolbar under this id
   * fails the implicit cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPageInfo;

  /**
   * Three Button and two TextView parameters share types, so swapping btnNext and btnPrev, or
   * favaTitle and tvPageInfo, compiles silently; keep the order matched to bind.
   */
  private ActivityMyfavaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomNavigation, @NonNull ImageButton btnBack,
      @NonNull Button btnJumpToPage, @NonNull Button btnNext, @NonNull Button btnPrev,
      @NonNull TextView favaTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView tvPageInfo) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnBack = btnBack;
    this.btnJumpToPage = btnJumpToPage;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.favaTitle = favaTitle;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvPageInfo = tvPageInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyfavaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned unattached, and its layout_ attributes have nothing to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyfavaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the new root rather than parent. The manual
    // attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_myfava, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyfavaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field names in alphabetical order. The first null breaks out with id set
    // to the missing view's id, so only that view is reported.
    missingId: {
      id = R.id.bottomNavigation;
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnJumpToPage;
      Button btnJumpToPage = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpToPage == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      Button btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      // The layout id fava_title maps to the field favaTitle.
      id = R.id.fava_title;
      TextView favaTitle = ViewBindings.findChildViewById(rootView, id);
      if (favaTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPageInfo;
      TextView tvPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPageInfo == null) {
        break missingId;
      }

      // The cast is unchecked: a root other than a CoordinatorLayout throws ClassCastException
      // here.
      return new ActivityMyfavaBinding((CoordinatorLayout) rootView, bottomNavigation, btnBack,
          btnJumpToPage, btnNext, btnPrev, favaTitle, progressBar, recyclerView, toolbar,
          tvPageInfo);
    }
    // Example: a layout without recyclerView passes the first seven lookups, leaves id at
    // R.id.recyclerView, and the message names it by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
