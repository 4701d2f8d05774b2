/*
 * Binds the free-history row: a root LinearLayout holding one image view and two text views.
 * inflate creates the view from R.layout.item_free_history and passes it to bind. bind resolves
 * comic_image, comic_title and comic_views in that order and builds the binding only when all
 * three exist. Otherwise it throws a NullPointerException naming the first missing id.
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

public final class ItemFreeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView comicImage;

  @NonNull
  public final TextView comicTitle;

  @NonNull
  public final TextView comicViews;

  /**
   * Private, so every instance comes from bind with all three children already resolved.
   */
  private ItemFreeHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView comicImage,
      @NonNull TextView comicTitle, @NonNull TextView comicViews) {
    this.rootView = rootView;
    this.comicImage = comicImage;
    this.comicTitle = comicTitle;
    this.comicViews = comicViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added to it only when attachToParent is
    // true, and true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_free_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.comic_image;
      ImageView comicImage = ViewBindings.findChildViewById(rootView, id);
      if (comicImage == null) {
        break missingId;
      }

      id = R.id.comic_title;
      TextView comicTitle = ViewBindings.findChildViewById(rootView, id);
      if (comicTitle == null) {
        break missingId;
      }

      id = R.id.comic_views;
      TextView comicViews = ViewBindings.findChildViewById(rootView, id);
      if (comicViews == null) {
        break missingId;
      }

      return new ItemFreeHistoryBinding((LinearLayout) rootView, comicImage, comicTitle,
          comicViews);
    }
    // Reached only through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
