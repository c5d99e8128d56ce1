/*
 * Gives typed access to the views of the alarm alert screen: two buttons, an icon and three text
 * views. Both inflate methods load R.layout.activity_alarm_alert and hand the root to bind. bind
 * finds each child by id and throws a NullPointerException that names the first id it cannot find.
 * Otherwise it casts the root to LinearLayout and builds the binding.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * Binding for activity_alarm_alert, the screen shown while an alarm rings.
 */
public final class ActivityAlarmAlertBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. It is the view that the activity passes to setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSnooze;

  @NonNull
  public final Button btnStopAlarm;

  @NonNull
  public final ImageView ivAlarmIcon;

  @NonNull
  public final TextView tvAlarmTime;

  @NonNull
  public final TextView tvAmPm;

  @NonNull
  public final TextView tvCurrentTime;

  /**
   * Only bind calls this, so each field is non-null from construction on.
   */
  private ActivityAlarmAlertBinding(@NonNull LinearLayout rootView, @NonNull Button btnSnooze,
      @NonNull Button btnStopAlarm, @NonNull ImageView ivAlarmIcon, @NonNull TextView tvAlarmTime,
      @NonNull TextView tvAmPm, @NonNull TextView tvCurrentTime) {
    this.rootView = rootView;
    this.btnSnooze = btnSnooze;
    this.btnStopAlarm = btnStopAlarm;
    this.ivAlarmIcon = ivAlarmIcon;
    this.tvAlarmTime = tvAlarmTime;
    this.tvAmPm = tvAmPm;
    this.tvCurrentTime = tvCurrentTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and addView below does the attaching. A null parent with
    // attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.activity_alarm_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmAlertBinding bind(@NonNull View rootView) {
    // When a break happens, this holds the id that was not found, and the error message is built
    // from it.
    int id;
    missingId: {
      // Lookups run in field order. If several ids are missing, the error names the first one,
      // btnSnooze before the others.
      id = R.id.btnSnooze;
      Button btnSnooze = ViewBindings.findChildViewById(rootView, id);
      if (btnSnooze == null) {
        break missingId;
      }

      id = R.id.btnStopAlarm;
      Button btnStopAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnStopAlarm == null) {
        break missingId;
      }

      id = R.id.ivAlarmIcon;
      ImageView ivAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmIcon == null) {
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

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new ActivityAlarmAlertBinding((LinearLayout) rootView, btnSnooze, btnStopAlarm,
          ivAlarmIcon, tvAlarmTime, tvAmPm, tvCurrentTime);
    }
    // Turns the numeric id into its resource name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
