/*
 * Caches the four child views of the item_fava_anime layout under a CardView root. inflate builds
 * the view tree and hands it to bind. bind resolves anime_fava, anime_image, anime_title and
 * btn_remove_favorite in that order. If all four are present, bind returns a holder whose fields
 * are all non-null; otherwise it throws at the first absent one.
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

public final class ItemFavaAnimeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView animeFava;

  @NonNull
  public final ImageView animeImage;

  @NonNull
  public final TextView animeTitle;

  /**
   * This field is typed TextView, not as a button class, so the view in the layout must be a
   * TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnRemoveFavorite;

  private ItemFavaAnimeBinding(@NonNull CardView rootView, @NonNull TextView animeFava,
      @NonNull ImageView animeImage, @NonNull TextView animeTitle,
      @NonNull TextView btnRemoveFavorite) {
    this.rootView = rootView;
    this.animeFava = animeFava;
    this.animeImage = animeImage;
    this.animeTitle = animeTitle;
    this.btnRemoveFavorite = btnRemoveFavorite;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavaAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavaAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so bind always gets the layout root.
    // Attaching with a null parent throws.
    View root = inflater.inflate(R.layout.item_fava_anime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavaAnimeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the first missing view.
    // Example: if anime_title is absent, the first two lookups succeed and the message names
    // anime_title.
    missingId: {
      id = R.id.anime_fava;
      TextView animeFava = ViewBindings.findChildViewById(rootView, id);
      if (animeFava == null) {
        break missingId;
      }

      id = R.id.anime_image;
      ImageView animeImage = ViewBindings.findChildViewById(rootView, id);
      if (animeImage == null) {
        break missingId;
      }

      id = R.id.anime_title;
      TextView animeTitle = ViewBindings.findChildViewById(rootView, id);
      if (animeTitle == null) {
        break missingId;
      }

      id = R.id.btn_remove_favorite;
      TextView btnRemoveFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFavorite == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a CardView.
      return new ItemFavaAnimeBinding((CardView) rootView, animeFava, animeImage, animeTitle,
          btnRemoveFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
