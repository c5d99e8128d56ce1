/*
 * Binds the privacy-policy dialog layout to typed fields. The inflate methods build the view tree
 * from R.layout.dialog_privacy_policy and pass it to bind, which looks up two buttons, a scroll
 * view and two text views by ID. The constructor is private, so every instance comes from bind,
 * and bind builds one only after all five children are found. The root is cast to CardView, so the
 * layout's top element must be a CardView or bind throws ClassCastException.
 */
package jishi.qiqi.miaobiao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jishi.qiqi.miaobiao.R;

public final class DialogPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView tvPrivacyContent;

  @NonNull
  public final TextView tvPrivacyTitle;

  private DialogPrivacyPolicyBinding(@NonNull CardView rootView, @NonNull Button btnAgree,
      @NonNull Button btnDecline, @NonNull ScrollView scrollContent,
      @NonNull TextView tvPrivacyContent, @NonNull TextView tvPrivacyTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDecline = btnDecline;
    this.scrollContent = scrollContent;
    this.tvPrivacyContent = tvPrivacyContent;
    this.tvPrivacyTitle = tvPrivacyTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned view is detached and the caller must add it to a
    // container or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout params while still
    // returning the inflated view rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // so the code after the block can report it; full success returns from inside the block.
    missingId: {
      id = R.id.btnAgree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvPrivacyContent;
      TextView tvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      id = R.id.tvPrivacyTitle;
      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      return new DialogPrivacyPolicyBinding((CardView) rootView, btnAgree, btnDecline,
          scrollContent, tvPrivacyContent, tvPrivacyTitle);
    }
    // getResourceName gives the qualified name, so a missing btnDecline produces a message ending
    // in id/btnDecline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
