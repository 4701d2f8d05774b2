/*
 * Holds typed references to the views of the activity_history layout, rooted in a
 * CoordinatorLayout, with a toolbar, a RecyclerView, a progress bar, three Buttons and several
 * TextViews. inflate builds the tree and passes the root to bind, which looks up each required
 * child by ID and constructs the binding only when all are present. Several IDs, such as btnBack,
 * recyclerView and remove_allhistory, are the same R.id constants other bindings use; each lookup
 * is limited to this binding's own root, so the shared IDs resolve to this layout's views.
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

public final class ActivityHistoryBinding implements ViewBinding {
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
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView removeAllhistory;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPageInfo;

  /**
   * Private; bind is the only caller, after every argument has been found.
   */
  private ActivityHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomNavigation, @NonNull ImageButton btnBack,
      @NonNull Button btnJumpToPage, @NonNull Button btnNext, @NonNull Button btnPrev,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView removeAllhistory, @NonNull TextView titleText, @NonNull Toolbar toolbar,
      @NonNull TextView tvPageInfo) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnBack = btnBack;
    this.btnJumpToPage = btnJumpToPage;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.removeAllhistory = removeAllhistory;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.tvPageInfo = tvPageInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params for
    // that parent yet still return the root itself; the addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block on the first null skips the constructor and leaves id on
    // the missing ID.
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

      id = R.id.remove_allhistory;
      TextView removeAllhistory = ViewBindings.findChildViewById(rootView, id);
      if (removeAllhistory == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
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

      // The root is cast to CoordinatorLayout only here, so a different root type throws
      // ClassCastException after all eleven lookups succeed.
      return new ActivityHistoryBinding((CoordinatorLayout) rootView, bottomNavigation, btnBack,
          btnJumpToPage, btnNext, btnPrev, progressBar, recyclerView, removeAllhistory, titleText,
          toolbar, tvPageInfo);
    }
    // The resource name, for example one ending in id/remove_allhistory, is appended to the
    // message so the thrown NullPointerException says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
