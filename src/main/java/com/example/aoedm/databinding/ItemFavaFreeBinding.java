/*
 * Holds the four child views of the item_fava_free layout under a LinearLayout root. inflate
 * creates the tree and calls bind, which can also be used directly on a tree inflated elsewhere.
 * bind resolves btn_remove_favorite, free_fava, free_image and free_title in that order. It
 * returns a fully populated holder or throws, naming the first ID it could not find.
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

public final class ItemFavaFreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRemoveFavorite;

  @NonNull
  public final TextView freeFava;

  @NonNull
  public final ImageView freeImage;

  @NonNull
  public final TextView freeTitle;

  private ItemFavaFreeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRemoveFavorite, @NonNull TextView freeFava,
      @NonNull ImageView freeImage, @NonNull TextView freeTitle) {
    this.rootView = rootView;
    this.btnRemoveFavorite = btnRemoveFavorite;
    this.freeFava = freeFava;
    this.freeImage = freeImage;
    this.freeTitle = freeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavaFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavaFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here. When attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_fava_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavaFreeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups start with btn_remove_favorite, unlike the sibling layout, and each assigns id
    // first. Example: if only free_image is absent, two lookups succeed, id becomes
    // R.id.free_image, and the message names free_image.
    missingId: {
      id = R.id.btn_remove_favorite;
      TextView btnRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFavorite == null) {
        break missingId;
      }

      id = R.id.free_fava;
      TextView freeFava = ViewBindings.findChildViewById(rootView, id);
      if (freeFava == null) {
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

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemFavaFreeBinding((LinearLayout) rootView, btnRemoveFavorite, freeFava,
          freeImage, freeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
