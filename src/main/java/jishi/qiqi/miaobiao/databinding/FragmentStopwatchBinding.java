/*
 * Gives typed access to the views of the stopwatch screen layout: three CardViews, two
 * LinearLayouts, a RecyclerView and seven TextViews. inflate builds the layout and hands its root
 * to bind. bind resolves each child by id and fails fast, naming the first id that is absent. The
 * finished instance holds final references, so it reflects the view tree only as it stood when
 * bind ran.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * Each field matches one id looked up in bind. Lookups follow the declaration order below, and
 * that order decides which id a failure reports.
 */
public final class FragmentStopwatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnLap;

  @NonNull
  public final CardView btnReset;

  @NonNull
  public final CardView btnStartPause;

  @NonNull
  public final LinearLayout controlButtonsContainer;

  /**
   * This class sets no adapter or layout manager on rvLaps; it only stores the reference.
   */
  @NonNull
  public final RecyclerView rvLaps;

  @NonNull
  public final LinearLayout timeDisplayContainer;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvLapTitle;

  @NonNull
  public final TextView tvMilliseconds;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvStartPause;

  @NonNull
  public final TextView tvStopwatchTime;

  /**
   * Only bind calls this, after confirming that every argument is non-null, so the constructor
   * assigns without checking.
   */
  private FragmentStopwatchBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnLap,
      @NonNull CardView btnReset, @NonNull CardView btnStartPause,
      @NonNull LinearLayout controlButtonsContainer, @NonNull RecyclerView rvLaps,
      @NonNull LinearLayout timeDisplayContainer, @NonNull TextView tvHours,
      @NonNull TextView tvLapTitle, @NonNull TextView tvMilliseconds, @NonNull TextView tvMinutes,
      @NonNull TextView tvSeconds, @NonNull TextView tvStartPause,
      @NonNull TextView tvStopwatchTime) {
    this.rootView = rootView;
    this.btnLap = btnLap;
    this.btnReset = btnReset;
    this.btnStartPause = btnStartPause;
    this.controlButtonsContainer = controlButtonsContainer;
    this.rvLaps = rvLaps;
    this.timeDisplayContainer = timeDisplayContainer;
    this.tvHours = tvHours;
    this.tvLapTitle = tvLapTitle;
    this.tvMilliseconds = tvMilliseconds;
    this.tvMinutes = tvMinutes;
    this.tvSeconds = tvSeconds;
    this.tvStartPause = tvStartPause;
    this.tvStopwatchTime = tvStopwatchTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root has no
   * container layout params.
   */
  @NonNull
  public static FragmentStopwatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent supplies layout params even though attachToRoot stays false. The manual
   * addView runs only when attachToParent is true, and then parent must not be null.
   */
  @NonNull
  public static FragmentStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_stopwatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if btnLap is found but btnReset is missing, the block is left with id equal to
   * R.id.btnReset. The remaining eleven lookups are skipped.
   */
  @NonNull
  public static FragmentStopwatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnLap;
      CardView btnLap = ViewBindings.findChildViewById(rootView, id);
      if (btnLap == null) {
        break missingId;
      }

      id = R.id.btnReset;
      CardView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnStartPause;
      CardView btnStartPause = ViewBindings.findChildViewById(rootView, id);
      if (btnStartPause == null) {
        break missingId;
      }

      id = R.id.controlButtonsContainer;
      LinearLayout controlButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonsContainer == null) {
        break missingId;
      }

      id = R.id.rvLaps;
      RecyclerView rvLaps = ViewBindings.findChildViewById(rootView, id);
      if (rvLaps == null) {
        break missingId;
      }

      id = R.id.timeDisplayContainer;
      LinearLayout timeDisplayContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeDisplayContainer == null) {
        break missingId;
      }

      id = R.id.tvHours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tvLapTitle;
      TextView tvLapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLapTitle == null) {
        break missingId;
      }

      id = R.id.tvMilliseconds;
      TextView tvMilliseconds = ViewBindings.findChildViewById(rootView, id);
      if (tvMilliseconds == null) {
        break missingId;
      }

      id = R.id.tvMinutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tvSeconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tvStartPause;
      TextView tvStartPause = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPause == null) {
        break missingId;
      }

      id = R.id.tvStopwatchTime;
      TextView tvStopwatchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStopwatchTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child lookup has already succeeded.
      return new FragmentStopwatchBinding((ConstraintLayout) rootView, btnLap, btnReset,
          btnStartPause, controlButtonsContainer, rvLaps, timeDisplayContainer, tvHours, tvLapTitle,
          tvMilliseconds, tvMinutes, tvSeconds, tvStartPause, tvStopwatchTime);
    }
    // Converts the saved numeric id into its resource name so the NullPointerException message
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
