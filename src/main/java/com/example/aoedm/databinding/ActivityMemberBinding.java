/*
 * Binds the activity_member layout to typed view references. inflate builds the tree and passes
 * its root to bind, which fetches seventeen views by id and hands them, with the root cast to
 * NestedScrollView, to the private constructor. Lookups run in a fixed order and the first absent
 * id ends with a NullPointerException naming it, so a returned binding never holds a null field.
 * The fields mix one ImageButton, eight CardViews, a GridLayout, a CircleImageView, an ImageView,
 * a plain View and four TextViews.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMemberBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CardView btnDmFava;

  @NonNull
  public final CardView btnFreeFava;

  @NonNull
  public final CardView btnKefu;

  @NonNull
  public final CardView btnLogout;

  @NonNull
  public final CardView btnMhFava;

  @NonNull
  public final CardView btnMsn;

  @NonNull
  public final CardView btnPay;

  @NonNull
  public final CardView btnProfile;

  @NonNull
  public final GridLayout dmGrid;

  @NonNull
  public final CircleImageView imageView;

  @NonNull
  public final ImageView ivMsnIcon;

  /**
   * Typed as plain View, so bind accepts any view type under this id, and callers get only View
   * methods on it unless they cast.
   */
  @NonNull
  public final View redDot;

  /**
   * The field is the camel-case form of the layout id so_titleText, which bind looks up through
   * R.id.so_titleText.
   */
  @NonNull
  public final TextView soTitleText;

  @NonNull
  public final TextView tvUserlevel;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView txtMsn;

  /**
   * Eight parameters share CardView and four share TextView, so a swapped argument here or in bind
   * compiles but binds the wrong view; keep the order matched to the call at the end of bind.
   */
  private ActivityMemberBinding(@NonNull NestedScrollView rootView, @NonNull ImageButton btnBack,
      @NonNull CardView btnDmFava, @NonNull CardView btnFreeFava, @NonNull CardView btnKefu,
      @NonNull CardView btnLogout, @NonNull CardView btnMhFava, @NonNull CardView btnMsn,
      @NonNull CardView btnPay, @NonNull CardView btnProfile, @NonNull GridLayout dmGrid,
      @NonNull CircleImageView imageView, @NonNull ImageView ivMsnIcon, @NonNull View redDot,
      @NonNull TextView soTitleText, @NonNull TextView tvUserlevel, @NonNull TextView tvUsername,
      @NonNull TextView txtMsn) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDmFava = btnDmFava;
    this.btnFreeFava = btnFreeFava;
    this.btnKefu = btnKefu;
    this.btnLogout = btnLogout;
    this.btnMhFava = btnMhFava;
    this.btnMsn = btnMsn;
    this.btnPay = btnPay;
    this.btnProfile = btnProfile;
    this.dmGrid = dmGrid;
    this.imageView = imageView;
    this.ivMsnIcon = ivMsnIcon;
    this.redDot = redDot;
    this.soTitleText = soTitleText;
    this.tvUserlevel = tvUserlevel;
    this.tvUsername = tvUsername;
    this.txtMsn = txtMsn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: the root comes back unattached, with no container to build its
    // layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the inflated root rather than parent. Attaching is done
    // below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDmFava;
      CardView btnDmFava = ViewBindings.findChildViewById(rootView, id);
      if (btnDmFava == null) {
        break missingId;
      }

      id = R.id.btnFreeFava;
      CardView btnFreeFava = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeFava == null) {
        break missingId;
      }

      id = R.id.btnKefu;
      CardView btnKefu = ViewBindings.findChildViewById(rootView, id);
      if (btnKefu == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      CardView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnMhFava;
      CardView btnMhFava = ViewBindings.findChildViewById(rootView, id);
      if (btnMhFava == null) {
        break missingId;
      }

      id = R.id.btnMsn;
      CardView btnMsn = ViewBindings.findChildViewById(rootView, id);
      if (btnMsn == null) {
        break missingId;
      }

      id = R.id.btnPay;
      CardView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnProfile;
      CardView btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      id = R.id.dmGrid;
      GridLayout dmGrid = ViewBindings.findChildViewById(rootView, id);
      if (dmGrid == null) {
        break missingId;
      }

      id = R.id.imageView;
      // CircleImageView extends ImageView, so a plain ImageView under this id fails the implicit
      // cast here with a ClassCastException.
      CircleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivMsnIcon;
      ImageView ivMsnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMsnIcon == null) {
        break missingId;
      }

      id = R.id.redDot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.so_titleText;
      TextView soTitleText = ViewBindings.findChildViewById(rootView, id);
      if (soTitleText == null) {
        break missingId;
      }

      id = R.id.tvUserlevel;
      TextView tvUserlevel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserlevel == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.txtMsn;
      TextView txtMsn = ViewBindings.findChildViewById(rootView, id);
      if (txtMsn == null) {
        break missingId;
      }

      // The root cast is unchecked; a root that is not a NestedScrollView throws
      // ClassCastException after all lookups have passed.
      return new ActivityMemberBinding((NestedScrollView) rootView, btnBack, btnDmFava, btnFreeFava,
          btnKefu, btnLogout, btnMhFava, btnMsn, btnPay, btnProfile, dmGrid, imageView, ivMsnIcon,
          redDot, soTitleText, tvUserlevel, tvUsername, txtMsn);
    }
    // Example: without txtMsn in the layout, all sixteen earlier lookups pass, id stays at
    // R.id.txtMsn, and the message ends with id/txtMsn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
