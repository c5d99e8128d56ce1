/*
 * Binds the splash screen. Its root is a FrameLayout that holds a container view and a placeholder
 * text view. Both inflate methods load R.layout.activity_splash and pass the root to bind. bind
 * needs both ids. It throws a NullPointerException that names the missing one, or a
 * ClassCastException if the root is not a FrameLayout.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * Binding for activity_splash: the container the splash ad is shown in and the holder shown until then.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Unlike most of the other bindings, here the root is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout, so views added to it stack on top of one another and on top of its earlier
   * children.
   */
  @NonNull
  public final FrameLayout splashContainer;

  @NonNull
  public final TextView splashHolder;

  /**
   * Only bind constructs this, after both views have been found.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout splashContainer, @NonNull TextView splashHolder) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
    this.splashHolder = splashHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view only when attachToParent is true. A null parent
    // then fails.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.splashContainer;
      FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      id = R.id.splashHolder;
      // Checked after splashContainer, so the error names splashContainer when both are missing.
      TextView splashHolder = ViewBindings.findChildViewById(rootView, id);
      if (splashHolder == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, matching getRoot's return type.
      return new ActivitySplashBinding((FrameLayout) rootView, splashContainer, splashHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
