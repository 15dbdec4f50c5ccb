/*
 * Collects a phone number and asks SendSmsController to send a verification SMS to it. When the
 * controller reports success, the activity opens EnterCodeActivity with the number and the
 * controller's verification code. ButterKnife binds the views and the send button, and the
 * controller reports back through onStatusProcessFinish.
 */
package com.cylatro.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylatro.R;
import com.cylatro.controller.SendSmsController;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.listeners.ProcessListener;

public class SendSmsActivity extends BaseActivity implements ProcessListener {

    /**
     * Intent extra keys under which EnterCodeActivity receives the number and the code.
     */
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String VERIFICATION_CODE = "verificationCode";

    @BindView(R.id.textview_toolbar_title)
    public TextView mTitle;
    @BindView(R.id.edittext_sendsms_phone_number)
    public EditText mPhoneNumber;
    @BindView(R.id.imagebutton_toolbar_back)
    public ImageView mBackButton;

    public SendSmsController mSendSmsController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        // Must follow setContentView so the bound views already exist.
        ButterKnife.bind(this);

        mSendSmsController = new SendSmsController(
                Manager.getUrl(getString(R.string.method_sendsms_send_phone)),
                this
        );
        // Registers this activity for the controller's completion callback, which drives
        // navigation.
        mSendSmsController.setListenerProcess(this);

        mPhoneNumber.requestFocus();

        InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the focused phone field is ready for typing.
        imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

        mTitle.setText(R.string.sendsms_title);
        Utils.setAppFontBold(mTitle);

        mBackButton.setOnClickListener(v-> super.onBackPressed());
    }

    @OnClick(R.id.button_sendsms)
    public void sendSms() {
        String phone = mPhoneNumber.getText().toString();

        // Only the length is checked: "12345678" (8 characters) shows the toast, while any text of
        // 9 or more characters, digits or not, goes to the controller.
        if(phone.length() < 9) {
            Toast.makeText(this, getString(R.string.sendsms_notvalid), Toast.LENGTH_SHORT).show();
            return;
        }

        mSendSmsController.sendPhone(phone);
    }

    @Override
    public boolean onStatusProcessFinish(boolean status, int process, int message) {
        // Navigates only for a successful SENDSMS process with message 0; any other result does
        // nothing here, and the method returns false in every case.
        if (status && process == ProcessEnum.SENDSMS.getValue() && message == 0 ) {
            Intent codeIntent = new Intent(SendSmsActivity.this, EnterCodeActivity.class);
            // The field is read again at callback time, so an edit made after tapping send is what
            // gets passed on.
            codeIntent.putExtra(PHONE_NUMBER, mPhoneNumber.getText().toString());
            codeIntent.putExtra(VERIFICATION_CODE, mSendSmsController.mVerificationCode);
            startActivity(codeIntent);
        }

        return false;
    }

}
