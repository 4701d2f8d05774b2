/*
 * Binds the history row, keeping its root LinearLayout and five child views: one image and four
 * text views. Either inflate overload builds the view from R.layout.item_history and passes it to
 * bind. bind resolves the children by id in a fixed order and returns a binding only when all five
 * are found. A missing child ends the search at once with a NullPointerException naming that id,
 * so later children are not checked.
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

/**
 * Holds the same child views and ids as ItemFavacomicBinding, without btnRemoveFavorite.
 */
public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comicFree;

  @NonNull
  public final ImageView comicImage;

  @NonNull
  public final TextView comicPicnum;

  @NonNull
  public final TextView comicTitle;

  @NonNull
  public final TextView comicViews;

  private ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView comicFree,
      @NonNull ImageView comicImage, @NonNull TextView comicPicnum, @NonNull TextView comicTitle,
      @NonNull TextView comicViews) {
    this.rootView = rootView;
    this.comicFree = comicFree;
    this.comicImage = comicImage;
    this.comicPicnum = comicPicnum;
    this.comicTitle = comicTitle;
    this.comicViews = comicViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout params and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookup order matters only for the error message. If comic_image and comic_views are both
    // absent, the exception names comic_image because it is checked first.
    missingId: {
      id = R.id.comic_free;
      TextView comicFree = ViewBindings.findChildViewById(rootView, id);
      if (comicFree == null) {
        break missingId;
      }

      id = R.id.comic_image;
      ImageView comicImage = ViewBindings.findChildViewById(rootView, id);
      if (comicImage == null) {
        break missingId;
      }

      id = R.id.comic_picnum;
      TextView comicPicnum = ViewBindings.findChildViewById(rootView, id);
      if (comicPicnum == null) {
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

      // Requires the root to be a LinearLayout. Another root type passes all child checks and then
      // fails this cast with ClassCastException.
      return new ItemHistoryBinding((LinearLayout) rootView, comicFree, comicImage, comicPicnum,
          comicTitle, comicViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
