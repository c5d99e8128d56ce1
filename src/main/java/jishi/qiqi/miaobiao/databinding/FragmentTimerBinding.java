/*
 * Binds the views of the timer screen layout into final, typed fields. These include three
 * NumberPickers, a CircularProgressIndicator, three CardViews, a FrameLayout, two LinearLayouts
 * and four TextViews. inflate creates the view tree and then calls bind. bind walks the required
 * ids in a fixed sequence and stops at the first one that cannot be found, throwing with that id's
 * resource name. A successful bind returns an instance whose fields are all non-null and never
 * reassigned.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import jishi.qiqi.miaobiao.R;

/**
 * There is no public constructor, so instances come only from bind or inflate, and a partly bound
 * instance cannot exist.
 */
public final class FragmentTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.banner_timer; the id uses underscores while the field name does not, so a
   * text search for one spelling misses the other.
   */
  @NonNull
  public final FrameLayout bannerTimer;

  @NonNull
  public final CardView btnReset;

  @NonNull
  public final CardView btnStartPauseCircle;

  @NonNull
  public final CardView btnStartPauseRect;

  @NonNull
  public final LinearLayout controlButtonsContainer;

  /**
   * This class sets no value range on the three pickers; it only holds the references.
   */
  @NonNull
  public final NumberPicker pickerHours;

  @NonNull
  public final NumberPicker pickerMinutes;

  @NonNull
  public final NumberPicker pickerSeconds;

  /**
   * Stored as a CircularProgressIndicator, so callers can use its progress API without casting.
   */
  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final LinearLayout timeSetContainer;

  @NonNull
  public final TextView tvCountdownNumber;

  @NonNull
  public final TextView tvStartPauseCircle;

  @NonNull
  public final TextView tvStartPauseRect;

  @NonNull
  public final TextView tvTimerTime;

  /**
   * Assigns each view exactly as received. Non-null values are guaranteed by bind's checks, not by
   * anything done here.
   */
  private FragmentTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerTimer, @NonNull CardView btnReset,
      @NonNull CardView btnStartPauseCircle, @NonNull CardView btnStartPauseRect,
      @NonNull LinearLayout controlButtonsContainer, @NonNull NumberPicker pickerHours,
      @NonNull NumberPicker pickerMinutes, @NonNull NumberPicker pickerSeconds,
      @NonNull CircularProgressIndicator progressCircular,
      @NonNull LinearLayout timeSetContainer, @NonNull TextView tvCountdownNumber,
      @NonNull TextView tvStartPauseCircle, @NonNull TextView tvStartPauseRect,
      @NonNull TextView tvTimerTime) {
    this.rootView = rootView;
    this.bannerTimer = bannerTimer;
    this.btnReset = btnReset;
    this.btnStartPauseCircle = btnStartPauseCircle;
    this.btnStartPauseRect = btnStartPauseRect;
    this.controlButtonsContainer = controlButtonsContainer;
    this.pickerHours = pickerHours;
    this.pickerMinutes = pickerMinutes;
    this.pickerSeconds = pickerSeconds;
    this.progressCircular = progressCircular;
    this.timeSetContainer = timeSetContainer;
    this.tvCountdownNumber = tvCountdownNumber;
    this.tvStartPauseCircle = tvStartPauseCircle;
    this.tvStartPauseRect = tvStartPauseRect;
    this.tvTimerTime = tvTimerTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and attachToParent false, so the returned root is
   * detached and has no container layout params.
   */
  @NonNull
  public static FragmentTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, which makes the inflater return the
   * layout root itself. When attachToParent is true it is added by addView, and a null parent then
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if banner_timer through pickerHours are all found but pickerMinutes is not,
   * control leaves the block with id equal to R.id.pickerMinutes. The error then names that id,
   * and pickerSeconds onward are never searched.
   */
  @NonNull
  public static FragmentTimerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.banner_timer;
      // findChildViewById looks only below the root view and returns null on no match. That null
      // is what each step tests.
      FrameLayout bannerTimer = ViewBindings.findChildViewById(rootView, id);
      if (bannerTimer == null) {
        break missingId;
      }

      id = R.id.btnReset;
      CardView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnStartPauseCircle;
      CardView btnStartPauseCircle = ViewBindings.findChildViewById(rootView, id);
      if (btnStartPauseCircle == null) {
        break missingId;
      }

      id = R.id.btnStartPauseRect;
      CardView btnStartPauseRect = ViewBindings.findChildViewById(rootView, id);
      if (btnStartPauseRect == null) {
        break missingId;
      }

      id = R.id.controlButtonsContainer;
      LinearLayout controlButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonsContainer == null) {
        break missingId;
      }

      id = R.id.pickerHours;
      NumberPicker pickerHours = ViewBindings.findChildViewById(rootView, id);
      if (pickerHours == null) {
        break missingId;
      }

      id = R.id.pickerMinutes;
      NumberPicker pickerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (pickerMinutes == null) {
        break missingId;
      }

      id = R.id.pickerSeconds;
      NumberPicker pickerSeconds = ViewBindings.findChildViewById(rootView, id);
      if (pickerSeconds == null) {
        break missingId;
      }

      id = R.id.progressCircular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.timeSetContainer;
      LinearLayout timeSetContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeSetContainer == null) {
        break missingId;
      }

      id = R.id.tvCountdownNumber;
      TextView tvCountdownNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownNumber == null) {
        break missingId;
      }

      id = R.id.tvStartPauseCircle;
      TextView tvStartPauseCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPauseCircle == null) {
        break missingId;
      }

      id = R.id.tvStartPauseRect;
      TextView tvStartPauseRect = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPauseRect == null) {
        break missingId;
      }

      id = R.id.tvTimerTime;
      TextView tvTimerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerTime == null) {
        break missingId;
      }

      // Requires the root of the layout to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new FragmentTimerBinding((ConstraintLayout) rootView, bannerTimer, btnReset,
          btnStartPauseCircle, btnStartPauseRect, controlButtonsContainer, pickerHours,
          pickerMinutes, pickerSeconds, progressCircular, timeSetContainer, tvCountdownNumber,
          tvStartPauseCircle, tvStartPauseRect, tvTimerTime);
    }
    // getResourceName maps the saved id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
