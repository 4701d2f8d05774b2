/*
 * Holds typed references to the views of the activity_free_list layout: a toolbar, a RecyclerView,
 * a progress bar, three Buttons, a TextView, an ImageButton and several LinearLayouts. inflate
 * builds the tree and hands the root to bind, which checks each required child in the order listed
 * and then constructs the binding with the root cast to CoordinatorLayout. A missing child stops
 * bind with an exception, so a returned binding never has a null field.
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

public final class ActivityFreeListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final ImageButton btnBack;

  /**
   * A LinearLayout rather than a Button, like btnHot, btnSearch, btnTag and btnTop; the field type
   * must match the layout element or bind fails with a cast error.
   */
  @NonNull
  public final LinearLayout btnHistory;

  @NonNull
  public final LinearLayout btnHot;

  @NonNull
  public final Button btnJumpToPage;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final LinearLayout btnSearch;

  @NonNull
  public final LinearLayout btnTag;

  @NonNull
  public final LinearLayout btnTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPageInfo;

  /**
   * Private so every instance goes through bind and its null checks.
   */
  private ActivityFreeListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomNavigation, @NonNull ImageButton btnBack,
      @NonNull LinearLayout btnHistory, @NonNull LinearLayout btnHot,
      @NonNull Button btnJumpToPage, @NonNull Button btnNext, @NonNull Button btnPrev,
      @NonNull LinearLayout btnSearch, @NonNull LinearLayout btnTag, @NonNull LinearLayout btnTop,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull TextView tvPageInfo) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnBack = btnBack;
    this.btnHistory = btnHistory;
    this.btnHot = btnHot;
    this.btnJumpToPage = btnJumpToPage;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnSearch = btnSearch;
    this.btnTag = btnTag;
    this.btnTop = btnTop;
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
  public static ActivityFreeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false even when attaching, so the inflater returns the inflated root
    // and the manual addView below does the attaching; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_free_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor, with id left on the ID
    // that was missing.
    missingId: {
      id = R.id.bottomNavigation;
      // The result of findChildViewById is cast to the declared type at this assignment, so a view
      // with the right ID but another class throws ClassCastException instead of yielding null.
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      LinearLayout btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnHot;
      LinearLayout btnHot = ViewBindings.findChildViewById(rootView, id);
      if (btnHot == null) {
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

      id = R.id.btnSearch;
      LinearLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnTag;
      LinearLayout btnTag = ViewBindings.findChildViewById(rootView, id);
      if (btnTag == null) {
        break missingId;
      }

      id = R.id.btnTop;
      LinearLayout btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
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

      // Only here is the root cast to CoordinatorLayout, so a root of a different type is reported
      // only after all fourteen lookups pass.
      return new ActivityFreeListBinding((CoordinatorLayout) rootView, bottomNavigation, btnBack,
          btnHistory, btnHot, btnJumpToPage, btnNext, btnPrev, btnSearch, btnTag, btnTop,
          progressBar, recyclerView, toolbar, tvPageInfo);
    }
    // getResourceName gives a package:type/entry name, for example one ending in
    // id/bottomNavigation when the first lookup fails, which becomes the suffix of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
