/*
 * Binds the ticket item, whose root is a CardView holding a delete ImageButton and four text views
 * for date, message count, status and subject. inflate creates the view from R.layout.item_ticket
 * and passes it to bind. bind looks up the five children by id in a fixed order and returns a
 * binding only when all are found. The first missing child stops the lookup and raises a
 * NullPointerException naming that id.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

/**
 * Unlike the other bindings in this package, the root is a CardView rather than a LinearLayout, so
 * getRoot returns a CardView.
 */
public final class ItemTicketBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubject;

  private ItemTicketBinding(@NonNull CardView rootView, @NonNull ImageButton btnDelete,
      @NonNull TextView tvDate, @NonNull TextView tvMessageCount, @NonNull TextView tvStatus,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.tvDate = tvDate;
    this.tvMessageCount = tvMessageCount;
    this.tvStatus = tvStatus;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from parent but is attached only on request. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTicketBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If btnDelete and tvDate are found but tvMessageCount is not, id holds R.id.tvMessageCount at
    // the break and the exception names it.
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMessageCount;
      TextView tvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // The cast requires a CardView root. A layout with another root type fails here with
      // ClassCastException.
      return new ItemTicketBinding((CardView) rootView, btnDelete, tvDate, tvMessageCount, tvStatus,
          tvSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
