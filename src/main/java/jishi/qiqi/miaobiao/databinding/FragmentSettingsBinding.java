/*
 * Holds typed references to the views of the settings screen layout, so callers can reach them
 * without repeated lookups. Both inflate methods build the layout and pass its root to bind.
 * Callers that already hold an inflated view call bind directly. bind resolves each required child
 * by id in a fixed order, and either returns a complete instance or throws naming the first id it
 * could not find. An instance never changes after construction: every view field is final and is
 * set once in the private constructor.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import jishi.qiqi.miaobiao.R;

/**
 * The constructor is private, so instances come only from bind. That means every field below is
 * non-null whenever an instance exists.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot, which lets the
   * interface method return the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutAboutUs;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final LinearLayout layoutPrivacyPolicy;

  @NonNull
  public final SeekBar seekBarVolume;

  @NonNull
  public final SwitchMaterial switchDarkMode;

  @NonNull
  public final SwitchMaterial switchSoundEffects;

  @NonNull
  public final SwitchMaterial switchVibration;

  /**
   * The four theme views are typed as plain View, so any widget-specific call on them needs a cast
   * by the caller.
   */
  @NonNull
  public final View themeBlack;

  @NonNull
  public final View themeOrange;

  @NonNull
  public final View themeTeal;

  @NonNull
  public final View themeWhite;

  @NonNull
  public final TextView tvCurrentLanguage;

  @NonNull
  public final TextView tvSettingsTitle;

  @NonNull
  public final TextView tvThemeDescription;

  @NonNull
  public final TextView tvVersionNumber;

  /**
   * Stores the root and each child exactly as bind found them. It does no checks of its own and
   * relies on bind having already rejected any null lookup.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutAboutUs, @NonNull LinearLayout layoutLanguage,
      @NonNull LinearLayout layoutPrivacyPolicy, @NonNull SeekBar seekBarVolume,
      @NonNull SwitchMaterial switchDarkMode, @NonNull SwitchMaterial switchSoundEffects,
      @NonNull SwitchMaterial switchVibration, @NonNull View themeBlack,
      @NonNull View themeOrange, @NonNull View themeTeal, @NonNull View themeWhite,
      @NonNull TextView tvCurrentLanguage, @NonNull TextView tvSettingsTitle,
      @NonNull TextView tvThemeDescription, @NonNull TextView tvVersionNumber) {
    this.rootView = rootView;
    this.layoutAboutUs = layoutAboutUs;
    this.layoutLanguage = layoutLanguage;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
    this.seekBarVolume = seekBarVolume;
    this.switchDarkMode = switchDarkMode;
    this.switchSoundEffects = switchSoundEffects;
    this.switchVibration = switchVibration;
    this.themeBlack = themeBlack;
    this.themeOrange = themeOrange;
    this.themeTeal = themeTeal;
    this.themeWhite = themeWhite;
    this.tvCurrentLanguage = tvCurrentLanguage;
    this.tvSettingsTitle = tvSettingsTitle;
    this.tvThemeDescription = tvThemeDescription;
    this.tvVersionNumber = tvVersionNumber;
  }

  /**
   * The covariant ConstraintLayout return type lets callers use layout-specific API on the root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the layout's own root rather
   * than the parent. When attachToParent is true, the root is then added by hand. A null parent
   * combined with attachToParent true therefore throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if layoutAboutUs and layoutLanguage are found but layoutPrivacyPolicy is not, id
   * still holds R.id.layoutPrivacyPolicy when control reaches the throw. None of the later views
   * are looked up.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layoutAboutUs;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when none has the id. A null result is the only failure each step checks.
      LinearLayout layoutAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutUs == null) {
        break missingId;
      }

      id = R.id.layoutLanguage;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layoutPrivacyPolicy;
      LinearLayout layoutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.seekBarVolume;
      SeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      id = R.id.switchDarkMode;
      SwitchMaterial switchDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switchSoundEffects;
      SwitchMaterial switchSoundEffects = ViewBindings.findChildViewById(rootView, id);
      if (switchSoundEffects == null) {
        break missingId;
      }

      id = R.id.switchVibration;
      SwitchMaterial switchVibration = ViewBindings.findChildViewById(rootView, id);
      if (switchVibration == null) {
        break missingId;
      }

      id = R.id.themeBlack;
      View themeBlack = ViewBindings.findChildViewById(rootView, id);
      if (themeBlack == null) {
        break missingId;
      }

      id = R.id.themeOrange;
      View themeOrange = ViewBindings.findChildViewById(rootView, id);
      if (themeOrange == null) {
        break missingId;
      }

      id = R.id.themeTeal;
      View themeTeal = ViewBindings.findChildViewById(rootView, id);
      if (themeTeal == null) {
        break missingId;
      }

      id = R.id.themeWhite;
      View themeWhite = ViewBindings.findChildViewById(rootView, id);
      if (themeWhite == null) {
        break missingId;
      }

      id = R.id.tvCurrentLanguage;
      TextView tvCurrentLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.tvSettingsTitle;
      TextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      id = R.id.tvThemeDescription;
      TextView tvThemeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeDescription == null) {
        break missingId;
      }

      id = R.id.tvVersionNumber;
      TextView tvVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionNumber == null) {
        break missingId;
      }

      // Reached only when all fifteen children were found. The cast requires the layout's root to
      // be a ConstraintLayout; any other root type throws ClassCastException here.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, layoutAboutUs, layoutLanguage,
          layoutPrivacyPolicy, seekBarVolume, switchDarkMode, switchSoundEffects, switchVibration,
          themeBlack, themeOrange, themeTeal, themeWhite, tvCurrentLanguage, tvSettingsTitle,
          tvThemeDescription, tvVersionNumber);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message ends in something like id/layoutPrivacyPolicy.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means callers get either a fully
    // populated binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
