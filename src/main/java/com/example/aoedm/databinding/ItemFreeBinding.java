/*
 * Binds the free-item row, keeping its root LinearLayout and five child views. inflate builds the
 * view from R.layout.item_free and hands it to bind. bind looks up each child by id and constructs
 * the binding only when all five resolve. A missing child raises a NullPointerException carrying
 * that id's resource name. bind can also be called directly on a view already inflated from this
 * layout.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

public final class ItemFreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView freeFava;

  @NonNull
  public final TextView freeFend;

  @NonNull
  public final ImageView freeImage;

  @NonNull
  public final TextView freeTitle;

  @NonNull
  public final TextView freeViews;

  private ItemFreeBinding(@NonNull LinearLayout rootView, @NonNull TextView freeFava,
      @NonNull TextView freeFend, @NonNull ImageView freeImage, @NonNull TextView freeTitle,
      @NonNull TextView freeViews) {
    this.rootView = rootView;
    this.freeFava = freeFava;
    this.freeFend = freeFend;
    this.freeImage = freeImage;
    this.freeTitle = freeTitle;
    this.freeViews = freeViews;
  }

  /**
   * Returns the same LinearLayout passed to bind, which callers use as the row's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for its layout params and is not attached.
    // Attachment happens only when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order free_fava, free_fend, free_image, free_title, free_views. The first
    // null stops the search with id on that entry, so a layout missing both free_image and
    // free_title reports only free_image.
    missingId: {
      id = R.id.free_fava;
      TextView freeFava = ViewBindings.findChildViewById(rootView, id);
      if (freeFava == null) {
        break missingId;
      }

      id = R.id.free_fend;
      TextView freeFend = ViewBindings.findChildViewById(rootView, id);
      if (freeFend == null) {
        break missingId;
      }

      id = R.id.free_image;
      ImageView freeImage = ViewBindings.findChildViewById(rootView, id);
      if (freeImage == null) {
        break missingId;
      }

      id = R.id.free_title;
      TextView freeTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeTitle == null) {
        break missingId;
      }

      id = R.id.free_views;
      TextView freeViews = ViewBindings.findChildViewById(rootView, id);
      if (freeViews == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise the cast throws ClassCastException even though
      // all five children were found.
      return new ItemFreeBinding((LinearLayout) rootView, freeFava, freeFend, freeImage, freeTitle,
          freeViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
