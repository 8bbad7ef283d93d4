/*
 * Gives the login screen's view holder its views through Butter Knife. The constructor fills seven
 * fields at once, and unbind drops them again when the views go away. The calls must come in that
 * order: bind first, then exactly one unbind.
 */
package com.elrotra.mone.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotra.mone.R;

/**
 * Binds the login view holder's fields to views found under the given root view.
 */
public class LoginFragment$ViewHolder_ViewBinding<T extends LoginFragment.ViewHolder> implements Unbinder {
  protected T target;

  public LoginFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing under source or the view has another
    // class, and it names the field in the message, so the layout and the holder must agree.
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.btnLogIn, "field 'mLogin'", Button.class);
    target.medtLoginEmail = Utils.findRequiredViewAsType(source, R.id.edtLoginEmail, "field 'medtLoginEmail'", EditText.class);
    target.medtLoginPassword = Utils.findRequiredViewAsType(source, R.id.edtLoginPassword, "field 'medtLoginPassword'", EditText.class);
    target.mllLoginFacebook = Utils.findRequiredViewAsType(source, R.id.llLoginFacebook, "field 'mllLoginFacebook'", LinearLayout.class);
    target.mllLoginGooglePlus = Utils.findRequiredViewAsType(source, R.id.llLoginGooglePlus, "field 'mllLoginGooglePlus'", LinearLayout.class);
    target.mtvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'mtvForgotPassword'", TextView.class);
    target.ll_social = Utils.findRequiredViewAsType(source, R.id.ll_social, "field 'll_social'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLogin = null;
    target.medtLoginEmail = null;
    target.medtLoginPassword = null;
    target.mllLoginFacebook = null;
    target.mllLoginGooglePlus = null;
    target.mtvForgotPassword = null;
    target.ll_social = null;

    // Dropping the reference lets the holder be collected and marks the binding as cleared.
    this.target = null;
  }
}
