/*
 * Signs a user in with an email address and password. onCreate fills in the email from the
 * launching Intent and uses the injected LoginController, creating one if injection left it null.
 * It then focuses the password field and forces the soft keyboard open. Two text watchers keep the
 * continue button enabled only while the email matches the platform email pattern and the password
 * has at least four characters. Continue shows the loading layout and calls doLogin; a successful
 * LOGIN result marks the user logged in, logs a session event and requests playlist groups, and
 * any PLAYLIST result opens the main screen.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.controller.LoginController;
import com.cylatro.controller.PlayListController;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.util.AfterTextWatcher;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

public class EnterPasswordActivity extends DaggerAppCompatActivity implements ProcessListener {

    /**
     * Set by the member injector during super.onCreate; the null check in onCreate builds a
     * controller when it is absent.
     */
    @Inject
    public LoginController mLoginController;
    
    @BindView(R.id.id_title_title_tv) public TextView mTitle;
    @BindView(R.id.id_title_back_ib) public ImageView mBackButton;
    @BindView(R.id.textview_enterpassword_title) public TextView mInstructionTitle;
    @BindView(R.id.edittext_enterpassword_email) public EditText mEmailView;
    @BindView(R.id.edittext_enterpassword_password) public EditText mPasswordView;
    @BindView(R.id.textview_enterpassword_forgot) public TextView mForgotText;
    @BindView(R.id.button_enterpassword_continue) public Button mContinueButton;
    @BindView(R.id.layout_load) public LinearLayout loadIndicator;

    public AppPreferences mPreferences;
    public PlayListController mPlaylistController;

    public InputMethodManager imm;
    /**
     * Starts true because the email arrives prefilled; setText runs before the watcher is added,
     * so it is recomputed only after the user edits the email.
     */
    public boolean mHasEmail = true;
    /**
     * Until either field changes, the continue button keeps whatever enabled state the layout
     * gives it.
     */
    public boolean mHasPassword = false;
    public boolean isVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        ButterKnife.bind(this);

        String email = getIntent().getStringExtra(LoginMailActivity.Companion.getEMAIL());
        mEmailView.setText(email);
        // Places the cursor after the prefilled address.
        mEmailView.setSelection(email.length());

        mPreferences = new AppPreferences(this);

        if(mLoginController == null){
            mLoginController = new LoginController(EnterPasswordActivity.this);
        }

        mLoginController.setListenerProcess(this);
        mPasswordView.requestFocus();

        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Opens the keyboard for the password field, which has just taken focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

        mEmailView.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mHasEmail = mEmailView.getText().toString().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(mEmailView.getText()).matches();
                if(mHasEmail && mHasPassword){
                    mContinueButton.setEnabled(true);
                }else{
                    mContinueButton.setEnabled(false);
                }
            }
        });
        mPasswordView.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Needs more than three characters: "abcd" enables the button when the email is
                // valid, while "abc" disables it.
                mHasPassword = mPasswordView.getText().toString().length() > 3;

                if(mHasEmail && mHasPassword){
                    mContinueButton.setEnabled(true);
                }else{
                    mContinueButton.setEnabled(false);
                }
            }
        });

        mTitle.setText(getString(R.string.enterpassword_title));
        Utils.setAppFontBold(mTitle);
        Utils.setAppFontBold(mInstructionTitle);
        Utils.setAppFontBold(mForgotText);
        Utils.setAppFontBold(mContinueButton);
        mBackButton.setOnClickListener(view -> super.onBackPressed());

    }

    @OnClick(R.id.button_enterpassword_continue)
    public void loginUser(Button continueButton){
        loadIndicator.setVisibility(View.VISIBLE);
        // The loading layout stays visible until a non-zero login status or any playlist result
        // hides it.
        mLoginController.doLogin(mEmailView.getText().toString(), mPasswordView.getText().toString());
    }

    @OnClick(R.id.imageview_enterpassword_visible)
    public void changeVisibility(ImageView visibleIcon){
        // The first tap shows the password, and the next tap masks it again.
        isVisible = !isVisible;
        if(isVisible){
            visibleIcon.setImageResource(R.drawable.createaccount_visible);
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            visibleIcon.setImageResource(R.drawable.createaccount_invisible);
            mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

        // Keeps the cursor after the last character once the input type has changed.
        mPasswordView.setSelection(mPasswordView.getText().length());
    }

    @OnClick(R.id.textview_enterpassword_forgot)
    public void forgotPassword(TextView forgotClicked){
        Intent forgotActivity = new Intent(EnterPasswordActivity.this, ForgotActivity.class);
        startActivity(forgotActivity);
    }

    @Override
    public boolean onStatusProcessFinish(boolean isCorrect, int process, int status) {

        // Maps the int code to a ProcessEnum value; only LOGIN and PLAYLIST are acted on.
        switch (ProcessEnum.from(process)){
            case LOGIN:
                if (isCorrect && status == 0) {
                    mPreferences.setValueBoolean("is_logged_in", true);
                    KsEvents.getInstance().sendOpenSession("Email");

                    mPlaylistController = new PlayListController(Manager.getUrl(getString(R.string.method_playlist_groups)), EnterPasswordActivity.this);
                    mPlaylistController.setListenerProcess(this);
                    mPlaylistController.getPlayListGroups();
                } else if (status != 0) loadIndicator.setVisibility(View.GONE);
                break;
            // Lanza el MainActivity en caso de éxito o Error en el getPlayList
            case PLAYLIST:
                loadIndicator.setVisibility(View.GONE);
                View view = getCurrentFocus();
                // When no view has focus, a new unattached View supplies the token argument for
                // hiding the keyboard.
                if (view == null) {view = new View(this);}
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                Intent i = new Intent(EnterPasswordActivity.this, MainActivity.class);
                // Clearing the task removes the login screens, so back from MainActivity does not
                // return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                break;
        }

        // Returns false for every process.
        return false;
    }
}
