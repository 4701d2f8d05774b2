/*
 * Holds typed references to the views of the activity_free_history layout, whose root is a
 * CoordinatorLayout with a toolbar, a RecyclerView, an image button and two text views beneath it.
 * inflate builds the tree from the layout and passes the root to bind, which looks up each
 * required child by ID before constructing the binding, so a binding is only ever returned with
 * every field set.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

public final class ActivityFreeHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView removeAllhistory;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private ActivityFreeHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnBack, @NonNull RecyclerView recyclerView,
      @NonNull TextView removeAllhistory, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.recyclerView = recyclerView;
    this.removeAllhistory = removeAllhistory;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attachment is done by hand below so the returned view
    // is the inflated root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_free_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets a failed lookup skip the constructor and fall through to the error
    // path with id holding the missing ID.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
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

      // The CoordinatorLayout cast happens only here, after all five lookups, so a root of another
      // type fails with ClassCastException only once every child was found.
      return new ActivityFreeHistoryBinding((CoordinatorLayout) rootView, btnBack, recyclerView,
          removeAllhistory, titleText, toolbar);
    }
    // Resolves the numeric ID to its resource name, for example one ending in id/btnBack, so the
    // NullPointerException names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
