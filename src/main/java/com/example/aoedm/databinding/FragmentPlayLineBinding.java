/*
 * Holds the views of the fragment_play_line layout: a FrameLayout root containing a RecyclerView
 * and a ProgressBar. inflate produces the tree and forwards it to bind. bind resolves both
 * children in order and either builds the immutable holder or throws, naming the first missing ID.
 * Callers can also bind a tree they inflated elsewhere, provided it has the same IDs and types.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

public final class FragmentPlayLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView episodeRecyclerView;

  @NonNull
  public final ProgressBar lineLoading;

  private FragmentPlayLineBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView episodeRecyclerView, @NonNull ProgressBar lineLoading) {
    this.rootView = rootView;
    this.episodeRecyclerView = episodeRecyclerView;
    this.lineLoading = lineLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only to derive the root's layout params. Attaching here
    // instead keeps the returned binding rooted at the FrameLayout, not at the parent.
    View root = inflater.inflate(R.layout.fragment_play_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayLineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup, so after a break it always names the view that was not
    // found. Example: if only lineLoading is absent, episodeRecyclerView resolves, id becomes
    // R.id.lineLoading, and the message names lineLoading.
    missingId: {
      id = R.id.episodeRecyclerView;
      RecyclerView episodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (episodeRecyclerView == null) {
        break missingId;
      }

      id = R.id.lineLoading;
      ProgressBar lineLoading = ViewBindings.findChildViewById(rootView, id);
      if (lineLoading == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentPlayLineBinding((FrameLayout) rootView, episodeRecyclerView, lineLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
