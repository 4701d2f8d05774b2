/*
 * Caches the seven child views of the item_anime layout, which sit under a CardView root, so code
 * that fills them needs no repeated findViewById calls. inflate creates the tree, optionally adds
 * it to a parent, and calls bind. bind resolves every child by ID in a fixed order and stops at
 * the first absent one. The holder is built only when all seven are found, so every public field
 * is non-null.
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

public final class ItemAnimeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView animeFava;

  @NonNull
  public final ImageView animePlay;

  @NonNull
  public final TextView animePlayViews;

  @NonNull
  public final ImageView comicHeat;

  @NonNull
  public final ImageView comicImage;

  @NonNull
  public final TextView comicTags;

  @NonNull
  public final TextView comicTitle;

  private ItemAnimeBinding(@NonNull CardView rootView, @NonNull TextView animeFava,
      @NonNull ImageView animePlay, @NonNull TextView animePlayViews, @NonNull ImageView comicHeat,
      @NonNull ImageView comicImage, @NonNull TextView comicTags, @NonNull TextView comicTitle) {
    this.rootView = rootView;
    this.animeFava = animeFava;
    this.animePlay = animePlay;
    this.animePlayViews = animePlayViews;
    this.comicHeat = comicHeat;
    this.comicImage = comicImage;
    this.comicTags = comicTags;
    this.comicTitle = comicTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added manually, so bind receives the layout root.
    // Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_anime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnimeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order, from anime_fava through comic_title, and each assigns id before
    // searching. When a break leaves the block, id therefore identifies the absent view. Example:
    // if only comic_image is missing, the first four lookups succeed, id becomes R.id.comic_image,
    // the fifth returns null, and the message names comic_image.
    missingId: {
      id = R.id.anime_fava;
      TextView animeFava = ViewBindings.findChildViewById(rootView, id);
      if (animeFava == null) {
        break missingId;
      }

      id = R.id.anime_play;
      ImageView animePlay = ViewBindings.findChildViewById(rootView, id);
      if (animePlay == null) {
        break missingId;
      }

      id = R.id.anime_play_views;
      TextView animePlayViews = ViewBindings.findChildViewById(rootView, id);
      if (animePlayViews == null) {
        break missingId;
      }

      id = R.id.comic_heat;
      ImageView comicHeat = ViewBindings.findChildViewById(rootView, id);
      if (comicHeat == null) {
        break missingId;
      }

      id = R.id.comic_image;
      ImageView comicImage = ViewBindings.findChildViewById(rootView, id);
      if (comicImage == null) {
        break missingId;
      }

      id = R.id.comic_tags;
      TextView comicTags = ViewBindings.findChildViewById(rootView, id);
      if (comicTags == null) {
        break missingId;
      }

      id = R.id.comic_title;
      TextView comicTitle = ViewBindings.findChildViewById(rootView, id);
      if (comicTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a CardView.
      return new ItemAnimeBinding((CardView) rootView, animeFava, animePlay, animePlayViews,
          comicHeat, comicImage, comicTags, comicTitle);
    }
    // The failure is reported as a NullPointerException even though the cause is an absent view,
    // so callers that handle it must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
