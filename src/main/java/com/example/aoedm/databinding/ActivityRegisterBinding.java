/*
 * Binds the activity_register layout, whose root must be a LinearLayout. inflate builds the tree
 * from that layout, and bind fetches nine views by id, then hands them with the root to the
 * private constructor. Four TextInputEditTexts, a Button, an ImageButton, two TextViews and an
 * AppBarLayout are all required. bind stops at the first absent view and throws a
 * NullPointerException naming it, so a returned binding has no null field.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextView soTitleText;

  /**
   * A Material Components AppBarLayout; any other view type under titleBar fails the implicit cast
   * in bind.
   */
  @NonNull
  public final AppBarLayout titleBar;

  @NonNull
  public final TextView tvLogin;

  /**
   * The four TextInputEditText parameters are positional and share one type, so swapping, say,
   * etPassword and etConfirmPassword compiles but wires the wrong field; keep the order matched to
   * bind.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnRegister, @NonNull TextInputEditText etConfirmPassword,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etUsername, @NonNull TextView soTitleText,
      @NonNull AppBarLayout titleBar, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.soTitleText = soTitleText;
    this.titleBar = titleBar;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the root itself and not parent. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order below, with id tracking the one being tried, so the exception
    // names only the first missing view.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      // The layout id so_titleText maps to the field soTitleText; ActivityMemberBinding looks up
      // the same id name.
      id = R.id.so_titleText;
      TextView soTitleText = ViewBindings.findChildViewById(rootView, id);
      if (soTitleText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      AppBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The cast to LinearLayout is unchecked; any other root type throws ClassCastException here.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnBack, btnRegister,
          etConfirmPassword, etEmail, etPassword, etUsername, soTitleText, titleBar, tvLogin);
    }
    // Example: if etEmail is missing, btnBack, btnRegister and etConfirmPassword are found first,
    // then the break leaves id at R.id.etEmail and the message ends with id/etEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
