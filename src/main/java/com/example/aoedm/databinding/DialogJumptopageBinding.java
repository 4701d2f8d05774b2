/*
 * Wraps the dialog_jumptopage layout, a LinearLayout holding a confirm button and a text field, in
 * a holder with direct field access. inflate builds the view tree and hands it to bind. bind
 * requires both children and throws, naming the first one that is absent.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

public final class DialogJumptopageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final EditText editPage;

  private DialogJumptopageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull EditText editPage) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.editPage = editPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJumptopageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJumptopageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root with the container's layout params even when
    // attachToParent is false. Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_jumptopage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJumptopageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The block returns on success, so the code after it runs only when a break has left id
    // pointing at a missing view. btnConfirm is checked before editPage, so if both are absent the
    // message names btnConfirm.
    missingId: {
      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.editPage;
      EditText editPage = ViewBindings.findChildViewById(rootView, id);
      if (editPage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound tree's root is not a LinearLayout.
      return new DialogJumptopageBinding((LinearLayout) rootView, btnConfirm, editPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
