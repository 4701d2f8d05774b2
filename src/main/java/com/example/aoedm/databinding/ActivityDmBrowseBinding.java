/*
 * Binds the activity_dm_browse layout, a player screen built around a media3 PlayerView. It
 * exposes playback, seek, volume, fullscreen, favorite, copy and report controls and their
 * containers. inflate creates the tree and passes its root to bind, which resolves twenty-three
 * child ids in a fixed order and also stores the root itself a second time as rootLayout. The
 * binding is built only when every id resolves, so each of the twenty-four public fields is
 * non-null. The first missing id ends the search and is reported by name in a
 * NullPointerException.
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

public final class ActivityDmBrowseBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind also stores this same object in rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnExitFull;

  /**
   * btnFava and btnFavaPink are two separate ImageButtons bound from R.id.btn_fava and
   * R.id.btn_favaPink; this class only holds them and does not switch between them.
   */
  @NonNull
  public final ImageButton btnFava;

  @NonNull
  public final ImageButton btnFavaPink;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnReport;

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
   * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so it is the
   * same object that getRoot returns.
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

  /**
   * A ConstraintLayout nested inside the root; it is found by R.id.volume_container, unlike
   * rootLayout.
   */
  @NonNull
  public final ConstraintLayout volumeContainer;

  @NonNull
  public final ImageView volumeIconMax;

  @NonNull
  public final ImageView volumeIconMute;

  /**
   * Uses the app's own VerticalSeekBar type, so the view under R.id.volume_slider is returned as
   * that type rather than as a plain SeekBar.
   */
  @NonNull
  public final VerticalSeekBar volumeSlider;

  /**
   * Private, so bind is the only caller; it receives rootView twice, once as rootView and once as
   * rootLayout.
   */
  private ActivityDmBrowseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnCopy, @NonNull ImageButton btnExitFull, @NonNull ImageButton btnFava,
      @NonNull ImageButton btnFavaPink, @NonNull ImageButton btnFullscreen,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnReport,
      @NonNull ImageButton btnVolume, @NonNull LinearLayout controlsContainer,
      @NonNull LinearLayout fullscreenContainer, @NonNull ProgressBar loadingProgress,
      @NonNull PlayerView playerView, @NonNull ConstraintLayout rootLayout, @NonNull SeekBar seekBar,
      @NonNull LinearLayout topControls, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvFullscreen, @NonNull TextView tvTitle, @NonNull TextView tvTotalTime,
      @NonNull ConstraintLayout volumeContainer, @NonNull ImageView volumeIconMax,
      @NonNull ImageView volumeIconMute, @NonNull VerticalSeekBar volumeSlider) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCopy = btnCopy;
    this.btnExitFull = btnExitFull;
    this.btnFava = btnFava;
    this.btnFavaPink = btnFavaPink;
    this.btnFullscreen = btnFullscreen;
    this.btnPlayPause = btnPlayPause;
    this.btnReport = btnReport;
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
    this.volumeContainer = volumeContainer;
    this.volumeIconMax = volumeIconMax;
    this.volumeIconMute = volumeIconMute;
    this.volumeSlider = volumeSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout from bind, typed narrowly so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityDmBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller must place the returned root into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDmBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout's own root, which is the view bind
    // needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_dm_browse, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent when attachToParent is true; otherwise this
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDmBrowseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id first, so a break leaves id naming the view that failed. Ids here
    // are snake-case, such as btn_back, and become camel-case fields, such as btnBack. Searching
    // stops at the first miss: if btn_fullscreen is absent, btn_play_pause and every later id are
    // never searched.
    missingId: {
      id = R.id.btn_back;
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

      id = R.id.btn_report;
      ImageButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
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

      // The root is cast here, between the player_view and seek_bar lookups. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, before seek_bar and the later
      // views are checked. This step sets no id, so it cannot lead to the missing-view message.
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

      // Reached only after all twenty-three lookups succeed; rootView and rootLayout end up as the
      // same ConstraintLayout instance.
      return new ActivityDmBrowseBinding((ConstraintLayout) rootView, btnBack, btnCopy, btnExitFull,
          btnFava, btnFavaPink, btnFullscreen, btnPlayPause, btnReport, btnVolume, controlsContainer,
          fullscreenContainer, loadingProgress, playerView, rootLayout, seekBar, topControls,
          tvCurrentTime, tvFullscreen, tvTitle, tvTotalTime, volumeContainer, volumeIconMax,
          volumeIconMute, volumeSlider);
    }
    // id still holds the last id tried before the break, so the message names the first missing
    // view as a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
