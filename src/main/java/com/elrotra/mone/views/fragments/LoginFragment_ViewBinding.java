/*
 * Binds three views of the login layout to LoginFragment methods: the login button to
 * doManualLogin, the Facebook row to doFacebookLogin and the forgot-password text to forgetPwd.
 * Each click listener is a debouncing one, and unbind clears the listeners and view references.
 */
package com.elrotra.mone.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrotra.mone.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  private View btnLogInView;

  private View llLoginFacebookView;

  private View tvForgotPasswordView;

  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the string names the bound
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.btnLogIn, "method 'doManualLogin'");
    btnLogInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doManualLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.llLoginFacebook, "method 'doFacebookLogin'");
    llLoginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doFacebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "method 'forgetPwd'");
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    btnLogInView.setOnClickListener(null);
    btnLogInView = null;
    llLoginFacebookView.setOnClickListener(null);
    llLoginFacebookView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;

    this.target = null;
  }
}
