/*
 * Binds the alarm-list screen. inflate builds R.layout.fragment_alarm and passes its root to bind.
 * bind finds nine required views by id beneath that root and throws naming the first one absent;
 * otherwise it stores them through the private constructor in final public fields. getRoot returns
 * the root as a ConstraintLayout.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;
import jishi.qiqi.miaobiao.custom.TimeProgressView;

public final class FragmentAlarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the AppCompat LinearLayoutCompat, unlike the LinearLayout fields. A framework
   * LinearLayout under this id would fail the cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat addAlarmButton;

  @NonNull
  public final ImageView iconTime;

  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * TimeProgressView is a class of this app. bind casts the found view to it, so the layout must
   * use that class, or a subclass, for this id.
   */
  @NonNull
  public final TimeProgressView progressView;

  /**
   * Only the RecyclerView itself is bound here. Adapter and layout manager are not touched, so the
   * caller must set them before items show.
   */
  @NonNull
  public final RecyclerView rvAlarms;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textToggleInfo;

  @NonNull
  public final LinearLayout timeProgressContainer;

  @NonNull
  public final TextView tvAlarmTitle;

  /**
   * Private; bind is the only caller and hands over non-null views in field order.
   */
  private FragmentAlarmBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat addAlarmButton, @NonNull ImageView iconTime,
      @NonNull LinearLayout layoutHeader, @NonNull TimeProgressView progressView,
      @NonNull RecyclerView rvAlarms, @NonNull TextView textTime, @NonNull TextView textToggleInfo,
      @NonNull LinearLayout timeProgressContainer, @NonNull TextView tvAlarmTitle) {
    this.rootView = rootView;
    this.addAlarmButton = addAlarmButton;
    this.iconTime = iconTime;
    this.layoutHeader = layoutHeader;
    this.progressView = progressView;
    this.rvAlarms = rvAlarms;
    this.textTime = textTime;
    this.textToggleInfo = textToggleInfo;
    this.timeProgressContainer = timeProgressContainer;
    this.tvAlarmTitle = tvAlarmTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the layout root. The parent, if any,
    // still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_alarm, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.addAlarmButton;
      LinearLayoutCompat addAlarmButton = ViewBindings.findChildViewById(rootView, id);
      if (addAlarmButton == null) {
        break missingId;
      }

      id = R.id.iconTime;
      ImageView iconTime = ViewBindings.findChildViewById(rootView, id);
      if (iconTime == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.progressView;
      TimeProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rvAlarms;
      RecyclerView rvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarms == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textToggleInfo;
      TextView textToggleInfo = ViewBindings.findChildViewById(rootView, id);
      if (textToggleInfo == null) {
        break missingId;
      }

      id = R.id.timeProgressContainer;
      LinearLayout timeProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeProgressContainer == null) {
        break missingId;
      }

      id = R.id.tvAlarmTitle;
      TextView tvAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine lookups succeed, so a root of
      // another type still passes every id check before failing with ClassCastException.
      return new FragmentAlarmBinding((ConstraintLayout) rootView, addAlarmButton, iconTime,
          layoutHeader, progressView, rvAlarms, textTime, textToggleInfo, timeProgressContainer,
          tvAlarmTitle);
    }
    // Converts the failed id to its resource name for the message, e.g. the entry for rvAlarms
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
