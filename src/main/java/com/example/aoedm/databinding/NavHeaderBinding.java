/*
 * Binds the navigation header: a root LinearLayout holding a CircleImageView and a username text
 * view. inflate builds it from R.layout.nav_header and passes it to bind. bind checks
 * nav_head_imageview, then nav_username, and constructs the binding only when both are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CircleImageView, so the view with this id must be that class or a subclass. Any other
   * type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final CircleImageView navHeadImageview;

  @NonNull
  public final TextView navUsername;

  private NavHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView navHeadImageview, @NonNull TextView navUsername) {
    this.rootView = rootView;
    this.navHeadImageview = navHeadImageview;
    this.navUsername = navUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached to parent only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.nav_head_imageview;
      CircleImageView navHeadImageview = ViewBindings.findChildViewById(rootView, id);
      if (navHeadImageview == null) {
        break missingId;
      }

      id = R.id.nav_username;
      TextView navUsername = ViewBindings.findChildViewById(rootView, id);
      if (navUsername == null) {
        break missingId;
      }

      // The root cast requires the top view of nav_header to be a LinearLayout.
      return new NavHeaderBinding((LinearLayout) rootView, navHeadImageview, navUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
