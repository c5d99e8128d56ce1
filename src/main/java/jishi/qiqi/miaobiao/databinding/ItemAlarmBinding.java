/*
 * Binds the views of a single layout whose root is a CardView, not a ConstraintLayout. That layout
 * holds an ImageView, a SwitchCompat, a LinearLayout and nine TextViews, seven of them named after
 * weekdays. inflate builds the view and hands its root to bind. bind checks each id in turn and
 * throws, naming the first one missing, or returns an instance with all final fields set.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * All fields are set once by the private constructor after bind has checked them, so none is ever
 * null on a live instance.
 */
public final class ItemAlarmBinding implements ViewBinding {
  /**
   * Root kept as a CardView so getRoot can return that type directly.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDelete;

  /**
   * Typed as SwitchCompat, unlike the SwitchMaterial fields in the settings binding, so only
   * SwitchCompat API is available without a cast.
   */
  @NonNull
  public final SwitchCompat switchAlarm;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView tvAlarmTime;

  @NonNull
  public final TextView tvAmPm;

  /**
   * bind checks the weekday views in the order Friday, Monday, Saturday, Sunday, Thursday,
   * Tuesday, Wednesday. When several are missing, the reported one follows that order rather than
   * calendar order.
   */
  @NonNull
  public final TextView tvDayFriday;

  @NonNull
  public final TextView tvDayMonday;

  @NonNull
  public final TextView tvDaySaturday;

  @NonNull
  public final TextView tvDaySunday;

  @NonNull
  public final TextView tvDayThursday;

  @NonNull
  public final TextView tvDayTuesday;

  @NonNull
  public final TextView tvDayWednesday;

  /**
   * Takes the views only from bind, which has already rejected any null, so there are no checks
   * here.
   */
  private ItemAlarmBinding(@NonNull CardView rootView, @NonNull ImageView btnDelete,
      @NonNull SwitchCompat switchAlarm, @NonNull LinearLayout timeContainer,
      @NonNull TextView tvAlarmTime, @NonNull TextView tvAmPm, @NonNull TextView tvDayFriday,
      @NonNull TextView tvDayMonday, @NonNull TextView tvDaySaturday, @NonNull TextView tvDaySunday,
      @NonNull TextView tvDayThursday, @NonNull TextView tvDayTuesday,
      @NonNull TextView tvDayWednesday) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.switchAlarm = switchAlarm;
    this.timeContainer = timeContainer;
    this.tvAlarmTime = tvAlarmTime;
    this.tvAmPm = tvAmPm;
    this.tvDayFriday = tvDayFriday;
    this.tvDayMonday = tvDayMonday;
    this.tvDaySaturday = tvDaySaturday;
    this.tvDaySunday = tvDaySunday;
    this.tvDayThursday = tvDayThursday;
    this.tvDayTuesday = tvDayTuesday;
    this.tvDayWednesday = tvDayWednesday;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent gives the root layout params from that container even when it is not
   * attached. With attachToParent true, the root is added by hand, and a null parent then throws
   * NullPointerException.
   */
  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if btnDelete, switchAlarm and timeContainer are found but tvAlarmTime is missing,
   * id holds R.id.tvAlarmTime when the block is left. The nine remaining lookups are skipped.
   */
  @NonNull
  public static ItemAlarmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.switchAlarm;
      SwitchCompat switchAlarm = ViewBindings.findChildViewById(rootView, id);
      if (switchAlarm == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.tvAlarmTime;
      TextView tvAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      id = R.id.tvAmPm;
      TextView tvAmPm = ViewBindings.findChildViewById(rootView, id);
      if (tvAmPm == null) {
        break missingId;
      }

      id = R.id.tvDayFriday;
      TextView tvDayFriday = ViewBindings.findChildViewById(rootView, id);
      if (tvDayFriday == null) {
        break missingId;
      }

      id = R.id.tvDayMonday;
      TextView tvDayMonday = ViewBindings.findChildViewById(rootView, id);
      if (tvDayMonday == null) {
        break missingId;
      }

      id = R.id.tvDaySaturday;
      TextView tvDaySaturday = ViewBindings.findChildViewById(rootView, id);
      if (tvDaySaturday == null) {
        break missingId;
      }

      id = R.id.tvDaySunday;
      TextView tvDaySunday = ViewBindings.findChildViewById(rootView, id);
      if (tvDaySunday == null) {
        break missingId;
      }

      id = R.id.tvDayThursday;
      TextView tvDayThursday = ViewBindings.findChildViewById(rootView, id);
      if (tvDayThursday == null) {
        break missingId;
      }

      id = R.id.tvDayTuesday;
      TextView tvDayTuesday = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTuesday == null) {
        break missingId;
      }

      id = R.id.tvDayWednesday;
      TextView tvDayWednesday = ViewBindings.findChildViewById(rootView, id);
      if (tvDayWednesday == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException after all twelve children were found.
      return new ItemAlarmBinding((CardView) rootView, btnDelete, switchAlarm, timeContainer,
          tvAlarmTime, tvAmPm, tvDayFriday, tvDayMonday, tvDaySaturday, tvDaySunday, tvDayThursday,
          tvDayTuesday, tvDayWednesday);
    }
    // Turns the numeric id into its resource name so the exception message names the absent view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
