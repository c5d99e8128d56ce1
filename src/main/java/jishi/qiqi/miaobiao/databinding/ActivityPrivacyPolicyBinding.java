/*
 * Binds the privacy policy screen: its toolbar, a text view and a WebView. Both inflate methods
 * load R.layout.activity_privacy_policy and pass the root to bind. bind finds the three views in
 * order and throws a NullPointerException that names the first missing id. It then casts the root
 * to LinearLayout.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * Binding for activity_privacy_policy: toolbar,
     the policy text and the WebView with the online policy.
 */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  /**
   * Only exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPrivacyPolicy;

  /**
   * Typed as the platform WebView, so the layout must declare that class, or a subclass, under the
   * id upWebView.
   */
  @NonNull
  public final WebView upWebView;

  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView tvPrivacyPolicy, @NonNull WebView upWebView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.upWebView = upWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned object binds the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it identifies the failed view.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      // Checked last. A layout without this WebView fails here even when the toolbar and text view
      // are present.
      id = R.id.upWebView;
      WebView upWebView = ViewBindings.findChildViewById(rootView, id);
      if (upWebView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws.
      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, toolbar, tvPrivacyPolicy,
          upWebView);
    }
    // The message uses the resource name, for example ending in "id/upWebView", not the raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
