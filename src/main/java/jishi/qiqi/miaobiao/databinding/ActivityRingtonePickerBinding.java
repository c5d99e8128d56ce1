/*
 * Gives typed access to the ringtone picker screen: a toolbar, a radio group with three ringtone
 * choices, a label for the current choice, and preview and confirm buttons. Both inflate methods
 * load R.layout.activity_ringtone_picker and hand the root to bind. bind requires all eight views
 * and a LinearLayout root. It throws a NullPointerException that names the first id it cannot
 * find.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * Binding for activity_ringtone_picker: toolbar, the three ringtone sources, preview and confirm.
 */
public final class ActivityRingtonePickerBinding implements ViewBinding {
  /**
   * Reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnPreview;

  /**
   * The buttons and the group are separate fields. The code here does not tie the three buttons to
   * rgRingtoneOptions, so code that reads the choice through the group depends on the layout
   * nesting them inside it.
   */
  @NonNull
  public final RadioButton rbDefaultRingtone;

  @NonNull
  public final RadioButton rbLocalMusic;

  @NonNull
  public final RadioButton rbSystemRingtone;

  /**
   * The group that holds the three choices. Its checked state is how a caller would tell which
   * source was picked.
   */
  @NonNull
  public final RadioGroup rgRingtoneOptions;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSelectedRingtone;

  /**
   * Private. Every instance comes from bind with all fields non-null.
   */
  private ActivityRingtonePickerBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull Button btnPreview, @NonNull RadioButton rbDefaultRingtone,
      @NonNull RadioButton rbLocalMusic, @NonNull RadioButton rbSystemRingtone,
      @NonNull RadioGroup rgRingtoneOptions, @NonNull Toolbar toolbar,
      @NonNull TextView tvSelectedRingtone) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnPreview = btnPreview;
    this.rbDefaultRingtone = rbDefaultRingtone;
    this.rbLocalMusic = rbLocalMusic;
    this.rbSystemRingtone = rbSystemRingtone;
    this.rgRingtoneOptions = rgRingtoneOptions;
    this.toolbar = toolbar;
    this.tvSelectedRingtone = tvSelectedRingtone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRingtonePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRingtonePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false. If requested, addView attaches it afterwards, which
    // throws when parent is null.
    View root = inflater.inflate(R.layout.activity_ringtone_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRingtonePickerBinding bind(@NonNull View rootView) {
    // Records the id under lookup, which becomes the one reported in the error.
    int id;
    missingId: {
      // The buttons are checked before the radio group. If several views are missing, only the
      // first in this order appears in the error.
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.rbDefaultRingtone;
      RadioButton rbDefaultRingtone = ViewBindings.findChildViewById(rootView, id);
      if (rbDefaultRingtone == null) {
        break missingId;
      }

      id = R.id.rbLocalMusic;
      RadioButton rbLocalMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbLocalMusic == null) {
        break missingId;
      }

      id = R.id.rbSystemRingtone;
      RadioButton rbSystemRingtone = ViewBindings.findChildViewById(rootView, id);
      if (rbSystemRingtone == null) {
        break missingId;
      }

      id = R.id.rgRingtoneOptions;
      RadioGroup rgRingtoneOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgRingtoneOptions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSelectedRingtone;
      TextView tvSelectedRingtone = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedRingtone == null) {
        break missingId;
      }

      // Casts the root. A non-LinearLayout root throws ClassCastException.
      return new ActivityRingtonePickerBinding((LinearLayout) rootView, btnConfirm, btnPreview,
          rbDefaultRingtone, rbLocalMusic, rbSystemRingtone, rgRingtoneOptions, toolbar,
          tvSelectedRingtone);
    }
    // Builds the error text from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
