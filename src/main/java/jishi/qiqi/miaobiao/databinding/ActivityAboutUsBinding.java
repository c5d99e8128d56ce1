/*
 * Holds direct references to every view of the about-us screen, so callers do not have to look
 * each one up themselves. Either inflate method builds the view tree from
 * R.layout.activity_about_us and passes it to bind. bind looks up each required child by id in a
 * fixed order and stops at the first one it cannot find. It then throws a NullPointerException
 * that names that id. The root must be a LinearLayout, because bind casts it to one.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

/**
 * Binding for activity_about_us: app details, rate and feedback buttons and the banner slot.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * Kept private so that callers reach it only through getRoot, which returns it with its
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id banner_about. It is the only id in this layout that does not match its field
   * name, which matters if the id is renamed in the XML.
   */
  @NonNull
  public final FrameLayout bannerAbout;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final Button btnRateApp;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppDescription;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvDeveloperInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvWebsite;

  /**
   * Private, so bind is the only way to create an instance, and that only happens after all twelve
   * lookups have succeeded.
   */
  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout bannerAbout,
      @NonNull Button btnFeedback, @NonNull Button btnRateApp, @NonNull Toolbar toolbar,
      @NonNull TextView tvAppDescription, @NonNull TextView tvAppName,
      @NonNull TextView tvAppVersion, @NonNull TextView tvContact, @NonNull TextView tvCopyright,
      @NonNull TextView tvDeveloperInfo, @NonNull TextView tvEmail, @NonNull TextView tvWebsite) {
    this.rootView = rootView;
    this.bannerAbout = bannerAbout;
    this.btnFeedback = btnFeedback;
    this.btnRateApp = btnRateApp;
    this.toolbar = toolbar;
    this.tvAppDescription = tvAppDescription;
    this.tvAppName = tvAppName;
    this.tvAppVersion = tvAppVersion;
    this.tvContact = tvContact;
    this.tvCopyright = tvCopyright;
    this.tvDeveloperInfo = tvDeveloperInfo;
    this.tvEmail = tvEmail;
    this.tvWebsite = tvWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the caller must add getRoot() to a window or container itself, for
   * example through setContentView.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, and adds the view by hand below. The parent still
    // supplies layout params, but the returned root is the inflated view and not the parent. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // On a failed lookup the code breaks out of this block to the error lines that follow. Only
    // the path where every lookup succeeds returns from inside it.
    missingId: {
      id = R.id.banner_about;
      // Searches the views beneath rootView. A null result means the layout has no view with this
      // id.
      FrameLayout bannerAbout = ViewBindings.findChildViewById(rootView, id);
      if (bannerAbout == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnRateApp;
      Button btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAppDescription;
      TextView tvAppDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDescription == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvDeveloperInfo;
      TextView tvDeveloperInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeveloperInfo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new ActivityAboutUsBinding((LinearLayout) rootView, bannerAbout, btnFeedback,
          btnRateApp, toolbar, tvAppDescription, tvAppName, tvAppVersion, tvContact, tvCopyright,
          tvDeveloperInfo, tvEmail, tvWebsite);
    }
    // getResourceName gives the "package:id/name" form, so the message names the layout id that
    // has to be added or restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
