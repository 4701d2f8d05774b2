/*
 * Holds the three child views of the item_dmhistory layout, an image and two text fields, under a
 * CardView root. inflate builds the tree, optionally attaches it to a parent, and passes it to
 * bind. bind resolves anime_image, anime_time and anime_title in that order. If all three are
 * found, bind builds the holder; otherwise it throws, naming the first ID not found.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

public final class ItemDmhistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView animeImage;

  @NonNull
  public final TextView animeTime;

  @NonNull
  public final TextView animeTitle;

  private ItemDmhistoryBinding(@NonNull CardView rootView, @NonNull ImageView animeImage,
      @NonNull TextView animeTime, @NonNull TextView animeTitle) {
    this.rootView = rootView;
    this.animeImage = animeImage;
    this.animeTime = animeTime;
    this.animeTitle = animeTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDmhistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDmhistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the layout's own root is what bind receives. A null
    // parent with attachToParent set to true throws.
    View root = inflater.inflate(R.layout.item_dmhistory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDmhistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is updated before every lookup. Example: if anime_time is missing, anime_image resolves,
    // id becomes R.id.anime_time, the lookup returns null, and the message names anime_time.
    // anime_title is then never looked up.
    missingId: {
      id = R.id.anime_image;
      ImageView animeImage = ViewBindings.findChildViewById(rootView, id);
      if (animeImage == null) {
        break missingId;
      }

      id = R.id.anime_time;
      TextView animeTime = ViewBindings.findChildViewById(rootView, id);
      if (animeTime == null) {
        break missingId;
      }

      id = R.id.anime_title;
      TextView animeTitle = ViewBindings.findChildViewById(rootView, id);
      if (animeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a CardView.
      return new ItemDmhistoryBinding((CardView) rootView, animeImage, animeTime, animeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
