/*
 * Wraps the activity_create_ticket layout, whose root is a ScrollView, and exposes its back
 * button, submit button, subject and message fields, and a title text. inflate creates the view
 * tree and delegates to bind, which looks up the five ids in order and builds the binding only if
 * all are present. Otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

public final class ActivityCreateTicketBinding implements ViewBinding {
  /**
   * The scrolling root itself; its children are reached through the public fields below.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final EditText etSubject;

  /**
   * Bound from R.id.so_titleText; the field name is that id camel-cased.
   */
  @NonNull
  public final TextView soTitleText;

  /**
   * Reachable only from bind, so every argument has already been checked against null.
   */
  private ActivityCreateTicketBinding(@NonNull ScrollView rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnSubmit, @NonNull EditText etMessage, @NonNull EditText etSubject,
      @NonNull TextView soTitleText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etMessage = etMessage;
    this.etSubject = etSubject;
    this.soTitleText = soTitleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is always this layout's root; attaching, if
    // requested, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTicketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on a miss the break carries the failed id out of the block.
    // If etMessage is absent, for example, etSubject and so_titleText are never searched.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.etSubject;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.so_titleText;
      TextView soTitleText = ViewBindings.findChildViewById(rootView, id);
      if (soTitleText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a ScrollView.
      return new ActivityCreateTicketBinding((ScrollView) rootView, btnBack, btnSubmit, etMessage,
          etSubject, soTitleText);
    }
    // Converts the id of the first missing view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
