/*
 * Holds typed references to the views of the alarm-editing layout and builds them in one step.
 * inflate turns R.layout.fragment_add_alarm into a view tree and passes its root to bind. bind
 * looks up each required id beneath that root, stops at the first one absent and throws with that
 * id's resource name. When every lookup succeeds, bind calls the private constructor, which stores
 * each view in a final field. Nothing is looked up again afterwards, so an instance stays tied to
 * the one tree it was bound from.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jishi.qiqi.miaobiao.R;

/**
 * Implements ViewBinding with getRoot narrowed to NestedScrollView, so callers get the scroll
 * view's own methods without a cast. There are no setters; an instance is fixed once constructed.
 */
public final class FragmentAddAlarmBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. bind casts the view it is given to NestedScrollView only
   * after all lookups pass, so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found by R.id.amPmRadioGroup like the rest. radioAM and radioPM are separate fields found by
   * their own ids, not through this group.
   */
  @NonNull
  public final RadioGroup amPmRadioGroup;

  @NonNull
  public final FrameLayout bannerAlarm;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CardView btnCancel;

  @NonNull
  public final MaterialCardView btnOk;

  @NonNull
  public final ImageButton btnRingtonePicker;

  @NonNull
  public final ImageButton btnSnoozePicker;

  /**
   * The seven day fields are all typed CardView and appear in name order (Fri, Mon, Sat, Sun, Thu,
   * Tue, Wed), not weekday order. Code that walks them as a week has to put them in order itself.
   */
  @NonNull
  public final CardView chipFri;

  @NonNull
  public final CardView chipMon;

  @NonNull
  public final CardView chipSat;

  @NonNull
  public final CardView chipSun;

  @NonNull
  public final CardView chipThu;

  @NonNull
  public final CardView chipTue;

  @NonNull
  public final CardView chipWed;

  @NonNull
  public final LinearLayout dayButtonsContainer;

  @NonNull
  public final LinearLayout dayButtonsContainer2;

  /**
   * Typed plain View, so a view of any class with this id passes the lookup. Only View methods are
   * available on the four dividers.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  /**
   * Its id is required like every other field's. Dropping it from the layout makes bind throw even
   * if no caller ever reads this field.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CardView hourValueContainer;

  @NonNull
  public final CardView minuteValueContainer;

  @NonNull
  public final RadioButton radioAM;

  @NonNull
  public final RadioButton radioPM;

  /**
   * Typed as the AppCompat SwitchCompat. A framework android.widget.Switch under this id would
   * fail the cast in bind.
   */
  @NonNull
  public final SwitchCompat switchVibration;

  @NonNull
  public final ConstraintLayout timePickerContainer;

  @NonNull
  public final TextView tvAddAlarm;

  @NonNull
  public final TextView tvColon;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHourValue;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvMinuteValue;

  @NonNull
  public final TextView tvNextHour;

  @NonNull
  public final TextView tvNextMinute;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPrevHour;

  @NonNull
  public final TextView tvPrevMinute;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView tvRingtone;

  @NonNull
  public final TextView tvSelectedRingtone;

  @NonNull
  public final TextView tvSnooze;

  @NonNull
  public final TextView tvSnoozeValue;

  @NonNull
  public final TextView tvVibration;

  /**
   * Private, so bind is the only caller, and it passes only views it has already null-checked.
   * Arguments follow field order. Swapping two of the same type, say tvHour and tvMinute, would
   * still compile and silently cross the two references.
   */
  private FragmentAddAlarmBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioGroup amPmRadioGroup, @NonNull FrameLayout bannerAlarm,
      @NonNull ImageButton btnBack, @NonNull CardView btnCancel, @NonNull MaterialCardView btnOk,
      @NonNull ImageButton btnRingtonePicker, @NonNull ImageButton btnSnoozePicker,
      @NonNull CardView chipFri, @NonNull CardView chipMon, @NonNull CardView chipSat,
      @NonNull CardView chipSun, @NonNull CardView chipThu, @NonNull CardView chipTue,
      @NonNull CardView chipWed, @NonNull LinearLayout dayButtonsContainer,
      @NonNull LinearLayout dayButtonsContainer2, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull Guideline guideline,
      @NonNull CardView hourValueContainer, @NonNull CardView minuteValueContainer,
      @NonNull RadioButton radioAM, @NonNull RadioButton radioPM,
      @NonNull SwitchCompat switchVibration, @NonNull ConstraintLayout timePickerContainer,
      @NonNull TextView tvAddAlarm, @NonNull TextView tvColon, @NonNull TextView tvHour,
      @NonNull TextView tvHourValue, @NonNull TextView tvMinute, @NonNull TextView tvMinuteValue,
      @NonNull TextView tvNextHour, @NonNull TextView tvNextMinute, @NonNull TextView tvOk,
      @NonNull TextView tvPrevHour, @NonNull TextView tvPrevMinute, @NonNull TextView tvRepeat,
      @NonNull TextView tvRingtone, @NonNull TextView tvSelectedRingtone, @NonNull TextView tvSnooze,
      @NonNull TextView tvSnoozeValue, @NonNull TextView tvVibration) {
    this.rootView = rootView;
    this.amPmRadioGroup = amPmRadioGroup;
    this.bannerAlarm = bannerAlarm;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.btnRingtonePicker = btnRingtonePicker;
    this.btnSnoozePicker = btnSnoozePicker;
    this.chipFri = chipFri;
    this.chipMon = chipMon;
    this.chipSat = chipSat;
    this.chipSun = chipSun;
    this.chipThu = chipThu;
    this.chipTue = chipTue;
    this.chipWed = chipWed;
    this.dayButtonsContainer = dayButtonsContainer;
    this.dayButtonsContainer2 = dayButtonsContainer2;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.guideline = guideline;
    this.hourValueContainer = hourValueContainer;
    this.minuteValueContainer = minuteValueContainer;
    this.radioAM = radioAM;
    this.radioPM = radioPM;
    this.switchVibration = switchVibration;
    this.timePickerContainer = timePickerContainer;
    this.tvAddAlarm = tvAddAlarm;
    this.tvColon = tvColon;
    this.tvHour = tvHour;
    this.tvHourValue = tvHourValue;
    this.tvMinute = tvMinute;
    this.tvMinuteValue = tvMinuteValue;
    this.tvNextHour = tvNextHour;
    this.tvNextMinute = tvNextMinute;
    this.tvOk = tvOk;
    this.tvPrevHour = tvPrevHour;
    this.tvPrevMinute = tvPrevMinute;
    this.tvRepeat = tvRepeat;
    this.tvRingtone = tvRingtone;
    this.tvSelectedRingtone = tvSelectedRingtone;
    this.tvSnooze = tvSnooze;
    this.tvSnoozeValue = tvSnoozeValue;
    this.tvVibration = tvVibration;
  }

  /**
   * Returns the same NestedScrollView that bind received, with no new lookup.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, LayoutInflater builds no
   * LayoutParams for the root, so layout_ attributes on the root element have no effect until the
   * view is added somewhere with params.
   */
  @NonNull
  public static FragmentAddAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false. With true, LayoutInflater would return the
    // parent instead of the inflated root, and bind needs the root. The parent is still passed so
    // that it can build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_add_alarm, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException. The view is added before bind runs, so if bind then throws, the view
    // is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAlarmBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block is left in one of two ways. A return happens when all lookups succeed. A break
    // falls through to the throw below, with id still holding the failed lookup's value, which is
    // why id is assigned before each lookup rather than after.
    missingId: {
      id = R.id.amPmRadioGroup;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when none has the id. Its result is cast to the declared local type, so a view of the
      // wrong class throws ClassCastException here instead of reaching the null check.
      RadioGroup amPmRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (amPmRadioGroup == null) {
        break missingId;
      }

      // The layout id is banner_alarm while the field is bannerAlarm. The lookup goes by the id,
      // so renaming the field alone changes nothing about which view is found.
      id = R.id.banner_alarm;
      FrameLayout bannerAlarm = ViewBindings.findChildViewById(rootView, id);
      if (bannerAlarm == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      CardView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      // Declared MaterialCardView while btnCancel is CardView. MaterialCardView extends CardView,
      // so a MaterialCardView with id btnCancel passes. A plain CardView with id btnOk fails the
      // cast on this line.
      MaterialCardView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnRingtonePicker;
      ImageButton btnRingtonePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnRingtonePicker == null) {
        break missingId;
      }

      id = R.id.btnSnoozePicker;
      ImageButton btnSnoozePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnSnoozePicker == null) {
        break missingId;
      }

      // The day chips are checked in name order. If both chipMon and chipWed are absent, the
      // exception names chipMon, and only one missing id is ever reported per call.
      id = R.id.chipFri;
      CardView chipFri = ViewBindings.findChildViewById(rootView, id);
      if (chipFri == null) {
        break missingId;
      }

      id = R.id.chipMon;
      CardView chipMon = ViewBindings.findChildViewById(rootView, id);
      if (chipMon == null) {
        break missingId;
      }

      id = R.id.chipSat;
      CardView chipSat = ViewBindings.findChildViewById(rootView, id);
      if (chipSat == null) {
        break missingId;
      }

      id = R.id.chipSun;
      CardView chipSun = ViewBindings.findChildViewById(rootView, id);
      if (chipSun == null) {
        break missingId;
      }

      id = R.id.chipThu;
      CardView chipThu = ViewBindings.findChildViewById(rootView, id);
      if (chipThu == null) {
        break missingId;
      }

      id = R.id.chipTue;
      CardView chipTue = ViewBindings.findChildViewById(rootView, id);
      if (chipTue == null) {
        break missingId;
      }

      id = R.id.chipWed;
      CardView chipWed = ViewBindings.findChildViewById(rootView, id);
      if (chipWed == null) {
        break missingId;
      }

      // Both day containers are checked separately. Nesting the chips inside either one is not
      // required, because every lookup searches the whole tree beneath the root.
      id = R.id.dayButtonsContainer;
      LinearLayout dayButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dayButtonsContainer == null) {
        break missingId;
      }

      id = R.id.dayButtonsContainer2;
      LinearLayout dayButtonsContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (dayButtonsContainer2 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hourValueContainer;
      CardView hourValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (hourValueContainer == null) {
        break missingId;
      }

      id = R.id.minuteValueContainer;
      CardView minuteValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (minuteValueContainer == null) {
        break missingId;
      }

      id = R.id.radioAM;
      RadioButton radioAM = ViewBindings.findChildViewById(rootView, id);
      if (radioAM == null) {
        break missingId;
      }

      id = R.id.radioPM;
      RadioButton radioPM = ViewBindings.findChildViewById(rootView, id);
      if (radioPM == null) {
        break missingId;
      }

      // Same cast rule as the field: the view found under switchVibration has to be a SwitchCompat
      // or a subclass.
      id = R.id.switchVibration;
      SwitchCompat switchVibration = ViewBindings.findChildViewById(rootView, id);
      if (switchVibration == null) {
        break missingId;
      }

      id = R.id.timePickerContainer;
      ConstraintLayout timePickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timePickerContainer == null) {
        break missingId;
      }

      id = R.id.tvAddAlarm;
      TextView tvAddAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAlarm == null) {
        break missingId;
      }

      id = R.id.tvColon;
      TextView tvColon = ViewBindings.findChildViewById(rootView, id);
      if (tvColon == null) {
        break missingId;
      }

      id = R.id.tvHour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tvHourValue;
      TextView tvHourValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHourValue == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvMinuteValue;
      TextView tvMinuteValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMinuteValue == null) {
        break missingId;
      }

      id = R.id.tvNextHour;
      TextView tvNextHour = ViewBindings.findChildViewById(rootView, id);
      if (tvNextHour == null) {
        break missingId;
      }

      id = R.id.tvNextMinute;
      TextView tvNextMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvNextMinute == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvPrevHour;
      TextView tvPrevHour = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevHour == null) {
        break missingId;
      }

      id = R.id.tvPrevMinute;
      TextView tvPrevMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevMinute == null) {
        break missingId;
      }

      id = R.id.tvRepeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tvRingtone;
      TextView tvRingtone = ViewBindings.findChildViewById(rootView, id);
      if (tvRingtone == null) {
        break missingId;
      }

      id = R.id.tvSelectedRingtone;
      TextView tvSelectedRingtone = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedRingtone == null) {
        break missingId;
      }

      id = R.id.tvSnooze;
      TextView tvSnooze = ViewBindings.findChildViewById(rootView, id);
      if (tvSnooze == null) {
        break missingId;
      }

      id = R.id.tvSnoozeValue;
      TextView tvSnoozeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSnoozeValue == null) {
        break missingId;
      }

      id = R.id.tvVibration;
      TextView tvVibration = ViewBindings.findChildViewById(rootView, id);
      if (tvVibration == null) {
        break missingId;
      }

      // Reached only after all 44 lookups returned non-null views. The cast of rootView to
      // NestedScrollView happens here, last, so a wrongly typed root is caught only after every id
      // has been found.
      return new FragmentAddAlarmBinding((NestedScrollView) rootView, amPmRadioGroup, bannerAlarm,
          btnBack, btnCancel, btnOk, btnRingtonePicker, btnSnoozePicker, chipFri, chipMon, chipSat,
          chipSun, chipThu, chipTue, chipWed, dayButtonsContainer, dayButtonsContainer2, divider1,
          divider2, divider3, divider4, guideline, hourValueContainer, minuteValueContainer,
          radioAM, radioPM, switchVibration, timePickerContainer, tvAddAlarm, tvColon, tvHour,
          tvHourValue, tvMinute, tvMinuteValue, tvNextHour, tvNextMinute, tvOk, tvPrevHour,
          tvPrevMinute, tvRepeat, tvRingtone, tvSelectedRingtone, tvSnooze, tvSnoozeValue,
          tvVibration);
    }
    // getResourceName turns the int id into its package-qualified type/entry name, so the message
    // shows the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException, so a caller that wants to recover from a layout
    // missing a view has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
