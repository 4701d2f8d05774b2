/*
 * Binds the activity_main layout to typed view references. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up nineteen CardViews and three GridLayouts by id
 * and passes them, with the root, to the private constructor. Lookups run in a fixed order and the
 * first absent id ends with a NullPointerException, so any binding that is returned has a non-null
 * value in every public field. The root must be a ScrollView, because bind casts it to one without
 * checking.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.R;

/**
 * An instance can only come from inflate or bind, since the constructor is private; every field is
 * final and set once there.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cardDm3d;

  @NonNull
  public final CardView cardDmAnime;

  @NonNull
  public final CardView cardDmBest;

  @NonNull
  public final CardView cardDmFree;

  @NonNull
  public final CardView cardDmMonthly;

  @NonNull
  public final CardView cardDmPPT;

  @NonNull
  public final CardView cardDmTag;

  @NonNull
  public final CardView cardDmTop;

  @NonNull
  public final CardView cardMember;

  @NonNull
  public final CardView cardMhBest;

  @NonNull
  public final CardView cardMhFan;

  @NonNull
  public final CardView cardMhFree;

  @NonNull
  public final CardView cardMhGallery;

  @NonNull
  public final CardView cardMhMonthly;

  @NonNull
  public final CardView cardMhNovel;

  @NonNull
  public final CardView cardMhShort;

  @NonNull
  public final CardView cardMhTag;

  @NonNull
  public final CardView cardMhTop;

  @NonNull
  public final CardView cardMhWestern;

  @NonNull
  public final GridLayout dmGrid;

  @NonNull
  public final GridLayout memberGrid;

  @NonNull
  public final GridLayout mhGrid;

  /**
   * Nineteen parameters share the CardView type, so swapping two arguments here or in bind still
   * compiles and quietly binds the wrong card; keep this order in step with the call at the end of
   * bind.
   */
  private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull CardView cardDm3d,
      @NonNull CardView cardDmAnime, @NonNull CardView cardDmBest, @NonNull CardView cardDmFree,
      @NonNull CardView cardDmMonthly, @NonNull CardView cardDmPPT, @NonNull CardView cardDmTag,
      @NonNull CardView cardDmTop, @NonNull CardView cardMember, @NonNull CardView cardMhBest,
      @NonNull CardView cardMhFan, @NonNull CardView cardMhFree, @NonNull CardView cardMhGallery,
      @NonNull CardView cardMhMonthly, @NonNull CardView cardMhNovel, @NonNull CardView cardMhShort,
      @NonNull CardView cardMhTag, @NonNull CardView cardMhTop, @NonNull CardView cardMhWestern,
      @NonNull GridLayout dmGrid, @NonNull GridLayout memberGrid, @NonNull GridLayout mhGrid) {
    this.rootView = rootView;
    this.cardDm3d = cardDm3d;
    this.cardDmAnime = cardDmAnime;
    this.cardDmBest = cardDmBest;
    this.cardDmFree = cardDmFree;
    this.cardDmMonthly = cardDmMonthly;
    this.cardDmPPT = cardDmPPT;
    this.cardDmTag = cardDmTag;
    this.cardDmTop = cardDmTop;
    this.cardMember = cardMember;
    this.cardMhBest = cardMhBest;
    this.cardMhFan = cardMhFan;
    this.cardMhFree = cardMhFree;
    this.cardMhGallery = cardMhGallery;
    this.cardMhMonthly = cardMhMonthly;
    this.cardMhNovel = cardMhNovel;
    this.cardMhShort = cardMhShort;
    this.cardMhTag = cardMhTag;
    this.cardMhTop = cardMhTop;
    this.cardMhWestern = cardMhWestern;
    this.dmGrid = dmGrid;
    this.memberGrid = memberGrid;
    this.mhGrid = mhGrid;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same view that bind received, which is the view to place on screen, for example
    // through setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is not attached anywhere and its own layout_ attributes have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the new root rather than parent;
    // parent is still passed so suitable layout parameters are built for it. Attaching is done by
    // hand just below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break leaves it at the id that failed, which is
    // what the error message reports.
    int id;
    // Each step sets id, searches below rootView for that id and leaves this labeled block on
    // null. Only when all twenty-two lookups succeed is the return at the end of the block
    // reached. When several views are missing, only the first one in this order is reported.
    missingId: {
      id = R.id.cardDm3d;
      // The result type is taken from the variable, so a view with this id but of another type
      // fails here with a ClassCastException rather than giving null.
      CardView cardDm3d = ViewBindings.findChildViewById(rootView, id);
      if (cardDm3d == null) {
        break missingId;
      }

      id = R.id.cardDmAnime;
      CardView cardDmAnime = ViewBindings.findChildViewById(rootView, id);
      if (cardDmAnime == null) {
        break missingId;
      }

      id = R.id.cardDmBest;
      CardView cardDmBest = ViewBindings.findChildViewById(rootView, id);
      if (cardDmBest == null) {
        break missingId;
      }

      id = R.id.cardDmFree;
      CardView cardDmFree = ViewBindings.findChildViewById(rootView, id);
      if (cardDmFree == null) {
        break missingId;
      }

      id = R.id.cardDmMonthly;
      CardView cardDmMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardDmMonthly == null) {
        break missingId;
      }

      id = R.id.cardDmPPT;
      CardView cardDmPPT = ViewBindings.findChildViewById(rootView, id);
      if (cardDmPPT == null) {
        break missingId;
      }

      id = R.id.cardDmTag;
      CardView cardDmTag = ViewBindings.findChildViewById(rootView, id);
      if (cardDmTag == null) {
        break missingId;
      }

      id = R.id.cardDmTop;
      CardView cardDmTop = ViewBindings.findChildViewById(rootView, id);
      if (cardDmTop == null) {
        break missingId;
      }

      id = R.id.cardMember;
      CardView cardMember = ViewBindings.findChildViewById(rootView, id);
      if (cardMember == null) {
        break missingId;
      }

      id = R.id.cardMhBest;
      CardView cardMhBest = ViewBindings.findChildViewById(rootView, id);
      if (cardMhBest == null) {
        break missingId;
      }

      id = R.id.cardMhFan;
      CardView cardMhFan = ViewBindings.findChildViewById(rootView, id);
      if (cardMhFan == null) {
        break missingId;
      }

      id = R.id.cardMhFree;
      CardView cardMhFree = ViewBindings.findChildViewById(rootView, id);
      if (cardMhFree == null) {
        break missingId;
      }

      id = R.id.cardMhGallery;
      CardView cardMhGallery = ViewBindings.findChildViewById(rootView, id);
      if (cardMhGallery == null) {
        break missingId;
      }

      id = R.id.cardMhMonthly;
      CardView cardMhMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardMhMonthly == null) {
        break missingId;
      }

      id = R.id.cardMhNovel;
      CardView cardMhNovel = ViewBindings.findChildViewById(rootView, id);
      if (cardMhNovel == null) {
        break missingId;
      }

      id = R.id.cardMhShort;
      CardView cardMhShort = ViewBindings.findChildViewById(rootView, id);
      if (cardMhShort == null) {
        break missingId;
      }

      id = R.id.cardMhTag;
      CardView cardMhTag = ViewBindings.findChildViewById(rootView, id);
      if (cardMhTag == null) {
        break missingId;
      }

      id = R.id.cardMhTop;
      CardView cardMhTop = ViewBindings.findChildViewById(rootView, id);
      if (cardMhTop == null) {
        break missingId;
      }

      id = R.id.cardMhWestern;
      CardView cardMhWestern = ViewBindings.findChildViewById(rootView, id);
      if (cardMhWestern == null) {
        break missingId;
      }

      id = R.id.dmGrid;
      GridLayout dmGrid = ViewBindings.findChildViewById(rootView, id);
      if (dmGrid == null) {
        break missingId;
      }

      id = R.id.memberGrid;
      GridLayout memberGrid = ViewBindings.findChildViewById(rootView, id);
      if (memberGrid == null) {
        break missingId;
      }

      id = R.id.mhGrid;
      GridLayout mhGrid = ViewBindings.findChildViewById(rootView, id);
      if (mhGrid == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a ScrollView throws ClassCastException here,
      // even after every child was found.
      return new ActivityMainBinding((ScrollView) rootView, cardDm3d, cardDmAnime, cardDmBest,
          cardDmFree, cardDmMonthly, cardDmPPT, cardDmTag, cardDmTop, cardMember, cardMhBest,
          cardMhFan, cardMhFree, cardMhGallery, cardMhMonthly, cardMhNovel, cardMhShort, cardMhTag,
          cardMhTop, cardMhWestern, dmGrid, memberGrid, mhGrid);
    }
    // Example: if the layout lacks cardMhFan, the first ten lookups succeed, id is left at
    // R.id.cardMhFan, and getResourceName turns it into a package:type/entry name ending in
    // id/cardMhFan for the message. An id with no resource behind it would make getResourceName
    // throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
