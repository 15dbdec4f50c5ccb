/*
 * Shows a screen whose single continue button opens EnterPasswordActivity, carrying the email
 * stored through setEmail. onCreateView inflates the layout and binds the button with ButterKnife,
 * keeping the Unbinder that onDestroyView later releases, and the bound click handler calls
 * goToLogin.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.helper.Utils;
import com.cylatro.login.presentation.LoginMailActivity;

public class AccessAccountFragment extends Fragment {

    /**
     * Stays null until setEmail is called, and goToLogin sends whatever value is held at tap time.
     */
    public String mEmail;
    /**
     * Kept from onCreateView so onDestroyView can release the bindings, which means onCreateView
     * must have run first.
     */
    public Unbinder mUnbinder;

    @BindView(R.id.button_accessaccount_continue) public Button mContinueButton;

    public AccessAccountFragment(){
    }

    public static AccessAccountFragment newInstance() {
        AccessAccountFragment fragment = new AccessAccountFragment();
        return fragment;
    }

    @OnClick(R.id.button_accessaccount_continue)
    public void goToLogin() {
        Intent intent = new Intent(getContext(), EnterPasswordActivity.class);
        // Uses the key exposed by LoginMailActivity's companion, the same key
        // CreateAccountActivity reads its email with.
        intent.putExtra(LoginMailActivity.Companion.getEMAIL(), mEmail);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_access_account, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        Utils.setAppFontBold(mContinueButton);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound button and its listener once the fragment's view is gone.
        mUnbinder.unbind();
    }
    public void setEmail(String email) {
        mEmail = email;
    }
}
