/*
 * Holds typed references to the views of the activity_free_browse layout, among them a media3
 * PlayerView, two seek bars, several image buttons and text views, so calling code can reach them
 * without repeated lookups. Either inflate overload builds the view tree from that layout and
 * hands its root to bind. bind looks up each required child by ID, casts the root to
 * ConstraintLayout, and only then calls the private constructor. A binding exists only when every
 * looked-up child was found; otherwise bind throws and nothing is returned.
 */
package com.example.aoedm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.aoedm.MyAdapter.VerticalSeekBar;
import com.example.aoedm.R;

public final class ActivityFreeBrowseBinding implements ViewBinding {
  /**
   * The view handed to bind, already cast; getRoot returns it, and rootLayout refers to the same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnExitFull;

  @NonNull
  public final ImageButton btnFava;

  @NonNull
  public final ImageButton btnFavaPink;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnVolume;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final LinearLayout fullscreenContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final PlayerView playerView;

  /**
   * Not found by ID like the other fields: bind fills it by casting the root itself, so it is the
   * same view getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout topControls;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFullscreen;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView txtDbo;

  @NonNull
  public final ConstraintLayout volumeContainer;

  @NonNull
  public final ImageView volumeIconMax;

  @NonNull
  public final ImageView volumeIconMute;

  /**
   * Declared as the app's own VerticalSeekBar, so the view with this ID in the layout must be that
   * class or a subclass, or bind fails with a cast error.
   */
  @NonNull
  public final VerticalSeekBar volumeSlider;

  /**
   * Private so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityFreeBrowseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnCopy, @NonNull ImageButton btnExitFull,
      @NonNull ImageButton btnFava, @NonNull ImageButton btnFavaPink,
      @NonNull ImageButton btnFullscreen, @NonNull ImageButton btnPlayPause,
      @NonNull ImageButton btnVolume, @NonNull LinearLayout controlsContainer,
      @NonNull LinearLayout fullscreenContainer, @NonNull ProgressBar loadingProgress,
      @NonNull PlayerView playerView, @NonNull ConstraintLayout rootLayout, @NonNull SeekBar seekBar,
      @NonNull LinearLayout topControls, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvFullscreen, @NonNull TextView tvTitle, @NonNull TextView tvTotalTime,
      @NonNull TextView txtDbo, @NonNull ConstraintLayout volumeContainer,
      @NonNull ImageView volumeIconMax, @NonNull ImageView volumeIconMute,
      @NonNull VerticalSeekBar volumeSlider) {
    // Every field is final and assigned exactly once here, so a binding never switches to another
    // view tree; a fresh inflate needs a fresh binding.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCopy = btnCopy;
    this.btnExitFull = btnExitFull;
    this.btnFava = btnFava;
    this.btnFavaPink = btnFavaPink;
    this.btnFullscreen = btnFullscreen;
    this.btnPlayPause = btnPlayPause;
    this.btnVolume = btnVolume;
    this.controlsContainer = controlsContainer;
    this.fullscreenContainer = fullscreenContainer;
    this.loadingProgress = loadingProgress;
    this.playerView = playerView;
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.topControls = topControls;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFullscreen = tvFullscreen;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.txtDbo = txtDbo;
    this.volumeContainer = volumeContainer;
    this.volumeIconMax = volumeIconMax;
    this.volumeIconMute = volumeIconMute;
    this.volumeSlider = volumeSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind itself, not a copy.
    return rootView;
  }

  @NonNull
  public static ActivityFreeBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is attached nowhere; the
    // caller must add it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params suited to it, but attachToRoot
    // stays false; attaching below instead keeps the returned view the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_free_browse, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so when a view is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFreeBrowseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor call and
    // landing on the error path with id still set to the ID that was not found.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the root's descendants and returns null when none has this ID;
      // its result is cast to the local's declared type, so a view of another class throws
      // ClassCastException rather than reaching the null check.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_exit_full;
      ImageButton btnExitFull = ViewBindings.findChildViewById(rootView, id);
      if (btnExitFull == null) {
        break missingId;
      }

      id = R.id.btn_fava;
      ImageButton btnFava = ViewBindings.findChildViewById(rootView, id);
      if (btnFava == null) {
        break missingId;
      }

      id = R.id.btn_favaPink;
      ImageButton btnFavaPink = ViewBindings.findChildViewById(rootView, id);
      if (btnFavaPink == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen;
      ImageButton btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ImageButton btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.controls_container;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.fullscreen_container;
      LinearLayout fullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root is not looked up by ID but cast directly, so a layout whose top view is not a
      // ConstraintLayout throws ClassCastException here, after the earlier lookups have passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.top_controls;
      LinearLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_fullscreen;
      TextView tvFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (tvFullscreen == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.txt_dbo;
      TextView txtDbo = ViewBindings.findChildViewById(rootView, id);
      if (txtDbo == null) {
        break missingId;
      }

      id = R.id.volume_container;
      ConstraintLayout volumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (volumeContainer == null) {
        break missingId;
      }

      id = R.id.volume_icon_max;
      ImageView volumeIconMax = ViewBindings.findChildViewById(rootView, id);
      if (volumeIconMax == null) {
        break missingId;
      }

      id = R.id.volume_icon_mute;
      ImageView volumeIconMute = ViewBindings.findChildViewById(rootView, id);
      if (volumeIconMute == null) {
        break missingId;
      }

      id = R.id.volume_slider;
      VerticalSeekBar volumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast again for the private
      // rootView field.
      return new ActivityFreeBrowseBinding((ConstraintLayout) rootView, btnBack, btnCopy,
          btnExitFull, btnFava, btnFavaPink, btnFullscreen, btnPlayPause, btnVolume,
          controlsContainer, fullscreenContainer, loadingProgress, playerView, rootLayout, seekBar,
          topControls, tvCurrentTime, tvFullscreen, tvTitle, tvTotalTime, txtDbo, volumeContainer,
          volumeIconMax, volumeIconMute, volumeSlider);
    }
    // Because each step assigns id before searching, id now holds the first missing ID;
    // getResourceName turns it into a package:type/entry string, for example one ending in
    // id/btn_back when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException, so a layout lacking any required view fails at bind time
    // instead of leaving a null field to crash later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
