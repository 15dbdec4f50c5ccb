/*
 * Lets the user confirm a phone number with an SMS code and then log in. onCreate reads the phone
 * number and expected code from the launching Intent, wires the SMS and phone-login controllers to
 * report back through onStatusProcessFinish, and shows a "code sent" dialog. The enter button
 * compares the typed PIN with the stored code on the device: a match starts the phone login, and a
 * mismatch swaps the instruction for an error text. The callback then chains the steps. A resend
 * refreshes the expected code, a login either opens the profile editor for new users or fetches
 * playlist groups, and a playlist result opens the main screen on a cleared task.
 */
package com.cylatro.presentation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaos.view.PinView;
import com.cylatro.R;
import com.cylatro.controller.LoginController;
import com.cylatro.controller.PlayListController;
import com.cylatro.controller.SendSmsController;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.listeners.ProcessListener;

public class EnterCodeActivity extends BaseActivity implements ProcessListener {



    @BindView(R.id.textview_entercode_instruction) public TextView mInstruction;
    @BindView(R.id.pinview_entercode) public PinView mCodeView;
    @BindView(R.id.id_title_back_ib) public ImageView mBackButton;
    @BindView(R.id.id_title_title_tv) public TextView mTitle;

    public AppPreferences mPreferences;
    public SendSmsController mSendSmsController;
    public LoginController mLoginController;
    public PlayListController mPlaylistController;

    public String mPhoneNumber;
    public static final String USER = "user";
    public String mVerificationCode;
    /**
     * Holds the layout's first instruction text, so a successful resend can restore it after a
     * wrong entry has replaced it with the error message.
     */
    private CharSequence mInstructionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
        ButterKnife.bind(this);

        //Recupera el número de teléfono y el código de verificación de la actividad anterior
        Intent intent = getIntent();
        mPhoneNumber = intent.getStringExtra("phoneNumber");
        mVerificationCode = intent.getStringExtra("verificationCode");
        mPreferences = new AppPreferences(this);

        mSendSmsController = new SendSmsController(Manager.getUrl(getString(R.string.method_sendsms_send_phone)),EnterCodeActivity.this);
        // Registering this activity as the listener routes this controller's results into
        // onStatusProcessFinish, together with the login controller's results.
        mSendSmsController.setListenerProcess(this);

        mLoginController = new LoginController(Manager.getUrl(getString(R.string.method_login_phone)),EnterCodeActivity.this);
        mLoginController.setListenerProcess(this);

        mTitle.setText(R.string.entercode_title);
        Utils.setAppFontBold(mTitle);
        Utils.setAppFont(mInstruction);
        // Captured once here, before any error text can replace it.
        mInstructionText = mInstruction.getText();

        // The title bar's back arrow acts like the system back action.
        mBackButton.setOnClickListener(view -> super.onBackPressed());
        Dialog sentDialog = makeSentDialog(getString(R.string.sendsms_codesent));
        sentDialog.show();
    }

    @OnClick(R.id.button_entercode)
    public void enterCode(){
        String enteredCode = mCodeView.getText().toString();
        // Compares the exact strings: expected "1234" and typed "1234" starts the login, while
        // "123" shows entercode_error and leaves the PIN view as typed.
        if(mVerificationCode.equals(enteredCode)){
            mLoginController.doLoginPhone(mPhoneNumber);

        }else{
            mInstruction.setText(R.string.entercode_error);
        }
    }

    @OnClick(R.id.textview_entercode_resend)
    public void resendCode(){
        // The new code is not returned here; it arrives later in onStatusProcessFinish as a
        // SENDSMS result.
        mSendSmsController.sendPhone(mPhoneNumber);
    }

    @Override
    public boolean onStatusProcessFinish(boolean isCorrect, int process, int status) {

        //Recuperar mensajes sobre el envío de SMS
        if(isCorrect && process == ProcessEnum.SENDSMS.getValue() && status == 0){
            // Replaces the expected code, so enterCode accepts only the most recently sent code.
            mVerificationCode = mSendSmsController.mVerificationCode;
            Dialog sentDialog = makeSentDialog(getString(R.string.entercode_code_resent));
            sentDialog.show();
            // Puts back the original instruction in case an earlier wrong entry showed the error
            // text.
            mInstruction.setText(mInstructionText);
        }
        if (isCorrect && process == ProcessEnum.LOGINPHONE.getValue() && status == 0) {

            // isNewUser is read after the login controller reported a successful phone login.
            if (mLoginController.isNewUser) { // Si es un usuario nuevo, se le mostrará la pantalla de registro de datos.
                Intent intent = new Intent(EnterCodeActivity.this, EditUserActivity.class);
                startActivity(intent);

            } else {
                // Only returning users are marked logged in here; new users go to EditUserActivity
                // without this flag being set.
                mPreferences.setValueBoolean("is_logged_in", true);
                mPlaylistController = new PlayListController(Manager.getUrl(getString(R.string.method_playlist_groups)), EnterCodeActivity.this);
                mPlaylistController.setListenerProcess(this);
                mPlaylistController.getPlayListGroups();
            }
        }
        // Reached after the playlist request that this activity started for a returning user.
        if (process == ProcessEnum.PLAYLIST.getValue() && isCorrect && status == 0) {

            Intent i = new Intent(EnterCodeActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes this and the earlier login screens, so back from
            // MainActivity does not return to code entry.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // Returns false for every process.
        return false;
    }

    // Crea el diálogo que indica que el código ha sido enviado/reenviado
    private Dialog makeSentDialog(String message) {

        // Only builds the dialog; the callers call show() themselves.
        Dialog mGoProDialog = new Dialog(this);
        // requestFeature has to run before setContentView, or Android throws.
        mGoProDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mGoProDialog.setContentView(R.layout.dialog_code_sent);
        mGoProDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = mGoProDialog.findViewById(R.id.textview_dialogcode);
        text.setText(message);
        Utils.setAppFontBold(text);

        return mGoProDialog;

    }
}
