/*
 * Wraps the inflated favorite-comic row, keeping its root LinearLayout and six child views in
 * final fields so callers reach them without repeated lookups. Both inflate overloads end in bind.
 * bind finds each child by id in a fixed order and calls the private constructor only once all six
 * are present. If any child is absent it throws a NullPointerException naming the first missing
 * id. Use inflate for a fresh view, or bind for a view already inflated from the same layout.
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
 * Instances come only from bind, since the constructor is private and bind is its only caller.
 */
public final class ItemFavacomicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRemoveFavorite;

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

  /**
   * Stores the views exactly as bind found them. No checks run here, so the non-null guarantee
   * rests entirely on bind.
   */
  private ItemFavacomicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRemoveFavorite, @NonNull TextView comicFree,
      @NonNull ImageView comicImage, @NonNull TextView comicPicnum, @NonNull TextView comicTitle,
      @NonNull TextView comicViews) {
    this.rootView = rootView;
    this.btnRemoveFavorite = btnRemoveFavorite;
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
  public static ItemFavacomicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavacomicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view by hand lets the parent supply layout params while
    // the flag alone decides attachment. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_favacomic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavacomicBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. For
    // example, if btn_remove_favorite is found and comic_free is not, id equals R.id.comic_free
    // when the exception is built.
    missingId: {
      id = R.id.btn_remove_favorite;
      TextView btnRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFavorite == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here even after all children were found.
      return new ItemFavacomicBinding((LinearLayout) rootView, btnRemoveFavorite, comicFree,
          comicImage, comicPicnum, comicTitle, comicViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
