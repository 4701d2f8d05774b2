/*
 * Gives typed access to the views of the activity_browse layout: two navigation bars, back and
 * copy buttons, a page-number field with a jump button, a favorite button, title and page-info
 * texts, and a ViewPager2. The single-argument inflate delegates to the three-argument inflate,
 * which inflates the layout and passes its root to bind. bind resolves every id and either builds
 * the binding or throws. All ten view fields are final and set once, so a binding never holds a
 * partly resolved layout.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.aoedm.R;

public final class ActivityBrowseBinding implements ViewBinding {
  /**
   * Root view; getRoot exposes it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomNavBar;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Binds R.id.btn_copy, while btnBack binds R.id.btnBack; each field name is the camel-cased form
   * of its layout id.
   */
  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final Button btnJumpToPage;

  /**
   * Page-number input shown beside btnJumpToPage; it is only a reference here, and this class
   * never reads or checks its text.
   */
  @NonNull
  public final EditText etPageNumber;

  @NonNull
  public final Button favoriteButton;

  @NonNull
  public final LinearLayout topNavBar;

  @NonNull
  public final TextView tvPageInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, and only after every view has been found.
   */
  private ActivityBrowseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNavBar, @NonNull ImageButton btnBack, @NonNull ImageButton btnCopy,
      @NonNull Button btnJumpToPage, @NonNull EditText etPageNumber, @NonNull Button favoriteButton,
      @NonNull LinearLayout topNavBar, @NonNull TextView tvPageInfo, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.btnBack = btnBack;
    this.btnCopy = btnCopy;
    this.btnJumpToPage = btnJumpToPage;
    this.etPageNumber = etPageNumber;
    this.favoriteButton = favoriteButton;
    this.topNavBar = topNavBar;
    this.tvPageInfo = tvPageInfo;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout stored at bind time, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller is left to place the root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets inflate attach, so the returned view is always the layout root that bind expects;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_browse, parent, false);
    if (attachToParent) {
      // Adds the view by hand when asked; this needs a non-null parent, or it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if btn_copy is absent,
    // id still holds R.id.btn_copy when the block breaks, and btnJumpToPage onward are never
    // checked.
    missingId: {
      id = R.id.bottomNavBar;
      LinearLayout bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnJumpToPage;
      Button btnJumpToPage = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpToPage == null) {
        break missingId;
      }

      id = R.id.etPageNumber;
      EditText etPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPageNumber == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      Button favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.topNavBar;
      LinearLayout topNavBar = ViewBindings.findChildViewById(rootView, id);
      if (topNavBar == null) {
        break missingId;
      }

      id = R.id.tvPageInfo;
      TextView tvPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPageInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout whose root has another type throws
      // ClassCastException here, after all ten lookups have passed.
      return new ActivityBrowseBinding((ConstraintLayout) rootView, bottomNavBar, btnBack, btnCopy,
          btnJumpToPage, etPageNumber, favoriteButton, topNavBar, tvPageInfo, tvTitle, viewPager);
    }
    // Reached only through a break, so id is always the id of the first missing view, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
