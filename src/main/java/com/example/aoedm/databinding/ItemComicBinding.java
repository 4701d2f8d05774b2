/*
 * Gives direct access to the six child views of the item_comic layout, under a LinearLayout root.
 * Both inflate overloads end in bind, which can also be used on a tree inflated elsewhere. bind
 * resolves the children one by one and either returns a fully populated holder or throws, naming
 * the first ID not found. No field is ever left null.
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

public final class ItemComicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comicFree;

  @NonNull
  public final ImageView comicImage;

  @NonNull
  public final TextView comicPicnum;

  @NonNull
  public final TextView comicTags;

  @NonNull
  public final TextView comicTitle;

  @NonNull
  public final TextView comicViews;

  private ItemComicBinding(@NonNull LinearLayout rootView, @NonNull TextView comicFree,
      @NonNull ImageView comicImage, @NonNull TextView comicPicnum, @NonNull TextView comicTags,
      @NonNull TextView comicTitle, @NonNull TextView comicViews) {
    this.rootView = rootView;
    this.comicFree = comicFree;
    this.comicImage = comicImage;
    this.comicPicnum = comicPicnum;
    this.comicTags = comicTags;
    this.comicTitle = comicTitle;
    this.comicViews = comicViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params for the root. A true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_comic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each step records the ID it is about to look up, so a break leaves id on the failing view.
    // Example: if comic_picnum and comic_views are both absent, comic_free and comic_image
    // resolve, then the comic_picnum lookup returns null and breaks. comic_views is never
    // searched, and the message names comic_picnum.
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

      id = R.id.comic_views;
      TextView comicViews = ViewBindings.findChildViewById(rootView, id);
      if (comicViews == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class makes this cast throw ClassCastException.
      return new ItemComicBinding((LinearLayout) rootView, comicFree, comicImage, comicPicnum,
          comicTags, comicTitle, comicViews);
    }
    // getResourceName maps the numeric id to its full resource name, so the message shows a
    // readable ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
