/*
 * Hosts the password-recovery screens in one frame. onCreate shows ForgotPasswordFragment, and
 * goToAccessAccount swaps in AccessAccountFragment with the entered email. Each transaction goes
 * on the back stack, and the title text changes with the screen. The toolbar back arrow and the
 * system back button share onBackPressed.
 */
package com.cylatro.presentation.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatro.R;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.fragment.ForgotPasswordFragment;

public class ForgotActivity extends BaseActivity {

    public static final String EMAIL = "email";

    @BindView(R.id.textview_main_title)
    public TextView mTitle;

    @BindView(R.id.imageview_forgot_back)
    public ImageView mBackButton;

    public FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);

        ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance();

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.framelayout_forgotpassword, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        mTitle.setText(getString(R.string.forgotpassword_title));
        Utils.setAppFontBold(mTitle);

        mBackButton.setOnClickListener(view -> onBackPressed());
    }

    public void goToAccessAccount(String email) {
        AccessAccountFragment fragment = AccessAccountFragment.newInstance();
        // The email is set on the fragment before the transaction commits, so it is there when the
        // fragment starts.
        fragment.setEmail(email);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.framelayout_forgotpassword, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        mTitle.setText(getString(R.string.accessaccount_title));
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.framelayout_forgotpassword);
        // The first fragment is on the back stack too, so leaving it needs a second pop to close the activity
        if (currentFragment instanceof ForgotPasswordFragment) {
            super.onBackPressed();
        }
        // From the access screen this single pop brings the forgot-password fragment back into the
        // frame.
        super.onBackPressed();
    }
}
