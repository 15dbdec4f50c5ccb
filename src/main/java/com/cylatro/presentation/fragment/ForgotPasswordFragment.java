/*
 * Shows an email field and a continue button that asks for a password reset, and moves on once the
 * reset succeeds. onCreateView binds the views and builds a ForgotPasswordController for the
 * recover-password method, with this fragment as its ProcessListener. It also focuses the field
 * and raises the keyboard. Typing toggles the button, a click sends the typed email through the
 * controller, and onStatusProcessFinish hands the same email to the hosting ForgotActivity.
 */
package com.cylatro.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.controller.ForgotPasswordController;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.ForgotActivity;
import com.cylatro.presentation.listeners.ProcessListener;

public class ForgotPasswordFragment extends Fragment implements ProcessListener {

  @BindView(R.id.edittext_forgotpassword) public EditText mEmailView;
  @BindView(R.id.button_forgotpassword_continue) public Button mContinueButton;
  public ForgotPasswordController mForgotController;
  public Unbinder mUnbinder;

  public static ForgotPasswordFragment newInstance() {
    return new ForgotPasswordFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    // The URL comes from Manager.getUrl with the recover-password method name. Registering the
    // listener next routes the controller's result back to onStatusProcessFinish.
    mForgotController = new ForgotPasswordController(getContext(), Manager.getUrl(getString(R.string.method_recover_pass)));
    mForgotController.setListenerProcess(this);

    mEmailView.requestFocus();
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    mEmailView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable editable) {
        // The button follows the field's length: typing "a" enables it, and deleting that last
        // character disables it again. Spaces count as content.
        if (mEmailView.getText().toString().length() > 0) {
          mContinueButton.setEnabled(true);
        } else {
          mContinueButton.setEnabled(false);
        }
      }
    });

    Utils.setAppFontBold(mContinueButton);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  @Override
  public boolean onStatusProcessFinish(boolean status, int typeProcessFinish, int errorCode) {
    // After onDestroyView the unbinder has set mEmailView to null, and getActivity is null once
    // detached, so a late result is dropped here.
    if (mEmailView == null || getActivity() == null) {
      return false;
    }
    // Only a successful PASSWORD result with error code 0 navigates, and every path returns false.
    // The host must be a ForgotActivity or the cast throws.
    if (typeProcessFinish == ProcessEnum.PASSWORD.getValue() && status && errorCode == 0) {
      String email = mEmailView.getText().toString();
      ((ForgotActivity) getActivity()).goToAccessAccount(email);
    }
    return false;
  }

  @OnClick(R.id.button_forgotpassword_continue)
  public void sendNewPasswordEmail() {
    mForgotController.resetPassword(mEmailView.getText().toString());
  }

}
