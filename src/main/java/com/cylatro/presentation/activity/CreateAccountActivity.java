/*
 * Collects an email, prefilled from the intent, and a password, then registers them through the
 * injected RegisterController. Two text watchers track whether each field is filled. Together they
 * keep the continue button enabled only while the email is non-empty and the password has more
 * than VALID_PASSWORD_LENGTH characters. Tapping continue shows the loader and disables the
 * button. The controller reports back through onStatusProcessFinish, which opens EditUserActivity
 * on success or restores the form otherwise.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.controller.RegisterController;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.util.AfterTextWatcher;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

public class CreateAccountActivity extends DaggerAppCompatActivity implements ProcessListener {

    /**
     * Lengths up to and including this value are rejected: a 3-character password keeps the button
     * off, while a 4-character one can enable it.
     */
    public static final int VALID_PASSWORD_LENGTH = 3;

    public boolean isVisible = false;
    /**
     * Starts true because the email field is prefilled, and the email watcher recomputes it on
     * every edit.
     */
    public boolean mHasEmail = true;
    /**
     * Stays false until the password watcher sees a non-empty password.
     */
    public boolean mHasPassword = false;

    public String mEmail;

    @Inject public RegisterController mRegisterController;

    @BindView(R.id.textview_title) public TextView mTitle;
    @BindView(R.id.imageview_back) public ImageView mBackButton;
    @BindView(R.id.textview_createaccount_title) public TextView mInstructionTitle;
    @BindView(R.id.edittext_createaccount_email) public EditText mEmailView;
    @BindView(R.id.edittext_createaccount_password) public EditText mPasswordView;
    @BindView(R.id.button_createaccount_continue) public Button continueButton;
    @BindView(R.id.progressbar_createaccount_loader) public ProgressBar loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_account);
        ButterKnife.bind(this);

        mEmail = getIntent().getStringExtra(LoginMailActivity.Companion.getEMAIL());
        mEmailView.setText(mEmail);
        // Places the cursor after the prefilled text, so mEmail must be non-null here or length()
        // throws.
        mEmailView.setSelection(mEmail.length());
        // Registers this activity so the controller's result arrives in onStatusProcessFinish.
        mRegisterController.setListenerProcess(this);

        mPasswordView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Focus goes to the password field and the keyboard is forced open, since the email is
        // already filled.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        mEmailView.addTextChangedListener(new AfterTextWatcher(){
            @Override
            public void afterTextChanged(Editable s){
                // Enables the button only while both flags are true and the password is longer
                // than the minimum.
                mHasEmail = !(mEmailView.getText().length() <= 0);
                if (mHasEmail && mHasPassword && mPasswordView.getText().length() > VALID_PASSWORD_LENGTH) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        });

        mPasswordView.addTextChangedListener(new AfterTextWatcher(){
            @Override
            public void afterTextChanged(Editable s){
                mHasPassword = !(mPasswordView.getText().length() <= 0);
                // For example, "abc" (3 characters) disables the button, while "abcd" (4) enables
                // it if the email is non-empty. The background is reset only on this passing
                // branch.
                if (mPasswordView.getText().length() <= VALID_PASSWORD_LENGTH) {
                    continueButton.setEnabled(false);
                } else {
                    mPasswordView.setBackgroundResource(R.drawable.all_edittext_bg);
                    if (mHasEmail && mHasPassword) {
                        continueButton.setEnabled(true);
                    } else {
                        continueButton.setEnabled(false);
                    }
                }
            }
        });

        mTitle.setText(getString(R.string.createaccount_title));
        mBackButton.setOnClickListener(v -> {
            // The back arrow calls the superclass back handling directly.
            super.onBackPressed();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loader and re-enables the button if the form is valid, for example when
        // returning from EditUserActivity.
        stopLoading();
    }

    @OnClick(R.id.imageview_createaccount_visible)
    public void changeVisibility(ImageView visibleImageView) {
        // Each tap flips between a visible and a hidden password input type and swaps the icon to
        // match.
        isVisible = !isVisible;
        if (isVisible) {
            visibleImageView.setImageResource(R.drawable.createaccount_visible);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            visibleImageView.setImageResource(R.drawable.createaccount_invisible);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Keeps the cursor at the end of the password after the input type changes.
        mPasswordView.setSelection(mPasswordView.getText().length());
    }

    @OnClick(R.id.button_createaccount_continue)
    public void createUser() {
        startLoading();
        // Sends the current text of the email field, including any edits to the prefilled email.
        mRegisterController.doRegister(mEmailView.getText().toString(), mPasswordView.getText().toString());
    }

    private void startLoading() {
        loader.setVisibility(View.VISIBLE);
        continueButton.setEnabled(false);
    }

    private void stopLoading() {
        loader.setVisibility(View.INVISIBLE);
        // Recomputes from both fields' lengths rather than the flags, so the button matches the
        // form after a failed registration.
        continueButton.setEnabled(mEmailView.getText().length() > 0 && mPasswordView.getText().length() > VALID_PASSWORD_LENGTH);
    }

    @Override
    public boolean onStatusProcessFinish(boolean status, int process, int result) {
        // Success requires process LOGIN, status true and result 0 together. Any other
        // combination, including a result for a different process, hides the loader and re-enables
        // a valid form. The method always returns false.
        if (process == ProcessEnum.LOGIN.getValue() && status && result == 0) {
            Intent intent = new Intent(this, EditUserActivity.class);
            startActivity(intent);
        } else {
            stopLoading();
        }
        return false;
    }
}
