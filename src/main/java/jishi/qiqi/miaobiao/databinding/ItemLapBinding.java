/*
 * Binds one lap row: the lap number, the lap's own time and the running total. LapAdapter calls
 * the three-argument inflate for each new row. That method loads R.layout.item_lap, and bind finds
 * the three text views. A missing id throws a NullPointerException that names it. A root that is
 * not a LinearLayout throws ClassCastException.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * Binding for item_lap, one row of the stopwatch's lap list.
 */
public final class ItemLapBinding implements ViewBinding {
  /**
   * The row view handed to RecyclerView.ViewHolder through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from lap.id through a string resource. The other two views get formatted millisecond
   * values.
   */
  @NonNull
  public final TextView tvLapNumber;

  @NonNull
  public final TextView tvLapTime;

  @NonNull
  public final TextView tvTotalTime;

  private ItemLapBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLapNumber,
      @NonNull TextView tvLapTime, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.tvLapNumber = tvLapNumber;
    this.tvLapTime = tvLapTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLapBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LapAdapter passes the RecyclerView as parent and false, so the row gets that list's layout
    // params, but the RecyclerView adds the row itself.
    View root = inflater.inflate(R.layout.item_lap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLapBinding bind(@NonNull View rootView) {
    // Names the failed lookup once control breaks out of the block.
    int id;
    missingId: {
      id = R.id.tvLapNumber;
      TextView tvLapNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLapNumber == null) {
        break missingId;
      }

      id = R.id.tvLapTime;
      TextView tvLapTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLapTime == null) {
        break missingId;
      }

      // Checked last. The error names the first of the three ids that is missing.
      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Casts the root, which must be a LinearLayout.
      return new ItemLapBinding((LinearLayout) rootView, tvLapNumber, tvLapTime, tvTotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
