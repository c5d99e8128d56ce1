/*
 * Binds the snooze-picker dialog layout, R.layout.dialog_snooze_picker, to typed fields: a confirm
 * button, six radio buttons, the radio group and a title text view. The inflate methods create the
 * view tree, optionally add it to a parent, and always finish in bind. bind is the only caller of
 * the private constructor and builds the object only when all nine children resolve. The root must
 * be a CardView because bind casts it unchecked.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

public final class DialogSnoozePickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RadioButton rb10min;

  @NonNull
  public final RadioButton rb15min;

  @NonNull
  public final RadioButton rb1hour;

  @NonNull
  public final RadioButton rb30min;

  @NonNull
  public final RadioButton rb3hours;

  @NonNull
  public final RadioButton rb5min;

  @NonNull
  public final RadioGroup rgSnoozeOptions;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogSnoozePickerBinding(@NonNull CardView rootView, @NonNull Button btnConfirm,
      @NonNull RadioButton rb10min, @NonNull RadioButton rb15min, @NonNull RadioButton rb1hour,
      @NonNull RadioButton rb30min, @NonNull RadioButton rb3hours, @NonNull RadioButton rb5min,
      @NonNull RadioGroup rgSnoozeOptions, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.rb10min = rb10min;
    this.rb15min = rb15min;
    this.rb1hour = rb1hour;
    this.rb30min = rb30min;
    this.rb3hours = rb3hours;
    this.rb5min = rb5min;
    this.rgSnoozeOptions = rgSnoozeOptions;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSnoozePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the dialog's view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSnoozePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; adding it to the parent is a
    // separate, optional step.
    View root = inflater.inflate(R.layout.dialog_snooze_picker, parent, false);
    if (attachToParent) {
      // Callers asking to attach must pass a non-null parent because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSnoozePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Lookups run in a fixed order: btnConfirm, then the radio buttons, then the group and the
    // title. If both rb5min and tvDialogTitle are missing, the exception names rb5min because it
    // is checked first and the break skips later lookups.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rb10min;
      RadioButton rb10min = ViewBindings.findChildViewById(rootView, id);
      if (rb10min == null) {
        break missingId;
      }

      id = R.id.rb15min;
      RadioButton rb15min = ViewBindings.findChildViewById(rootView, id);
      if (rb15min == null) {
        break missingId;
      }

      id = R.id.rb1hour;
      RadioButton rb1hour = ViewBindings.findChildViewById(rootView, id);
      if (rb1hour == null) {
        break missingId;
      }

      id = R.id.rb30min;
      RadioButton rb30min = ViewBindings.findChildViewById(rootView, id);
      if (rb30min == null) {
        break missingId;
      }

      id = R.id.rb3hours;
      RadioButton rb3hours = ViewBindings.findChildViewById(rootView, id);
      if (rb3hours == null) {
        break missingId;
      }

      id = R.id.rb5min;
      RadioButton rb5min = ViewBindings.findChildViewById(rootView, id);
      if (rb5min == null) {
        break missingId;
      }

      id = R.id.rgSnoozeOptions;
      RadioGroup rgSnoozeOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgSnoozeOptions == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded, so every @NonNull field gets a real
      // view.
      return new DialogSnoozePickerBinding((CardView) rootView, btnConfirm, rb10min, rb15min,
          rb1hour, rb30min, rb3hours, rb5min, rgSnoozeOptions, tvDialogTitle);
    }
    // id still holds the ID of the lookup that failed, and it is turned into its resource name for
    // the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
