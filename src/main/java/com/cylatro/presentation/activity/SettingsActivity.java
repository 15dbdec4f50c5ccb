/*
 * Builds the settings screen from the user stored in AppPreferences. It shows the account email,
 * the free or premium type and the app version, and wires buttons for logout, a WhatsApp help
 * chat, and the terms and FAQ links. onCreate loads the stored user, starts an asynchronous lookup
 * of the help phone number for the user's country, then runs setupUI, initActionBar and
 * setActionListeners in that order. The looked-up number is kept in contactNumber and is read only
 * when the help button is tapped. Logout and a missing stored user both end by starting
 * InitialActivity in a fresh task, which removes this screen from the back stack.
 */
package com.cylatro.presentation.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.login.LoginManager;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.User;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.realtime.FirebaseDatabaseProvider;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import com.cylatro.repository.AccountRepository;
import com.cylatro.util.CustomContinuation;

import java.lang.reflect.Field;
import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public class SettingsActivity extends BaseActivity {

  /**
   * Looked up in onCreate; getActionBarTextView reads its private title view by reflection.
   */
  public Toolbar mToolBar;
  public User currentUser;
  /**
   * Filled by the phone-number lookup started in onCreate; it holds null until that lookup resumes
   * with a value.
   */
  public String contactNumber;
  public RealtimeDatabaseProvider realtimeDb;
  public AppPreferences preferences;

  /**
   * Reads the Toolbar's private mTitleTextView field through reflection, since Toolbar has no
   * getter for it. Returns null when no field has that name or it cannot be read; both exceptions
   * are swallowed.
   */
  private TextView getActionBarTextView() {
    TextView titleTextView = null;

    try {
      Field f = mToolBar.getClass().getDeclaredField("mTitleTextView");
      f.setAccessible(true);
      titleTextView = (TextView) f.get(mToolBar);
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }

    return titleTextView;
  }

  /**
   * setTitle must run before the two getActionBarTextView calls, because the Toolbar creates its
   * title view only once a non-empty title is set; before that the reflected field would hold
   * null.
   */
  private void initActionBar() {
    setSupportActionBar(mToolBar);
    getSupportActionBar().setTitle(getString(R.string.settingTitle));
    mToolBar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    getActionBarTextView().setTextSize(14);
    getActionBarTextView().setTypeface(Utils.getAppFontBoldTypeFace());
  }

  /**
   * Ends the session: reports the logout, marks the user logged out, deletes the stored user,
   * clears the local database and the Facebook login, then returns to InitialActivity.
   */
  private void logout() {

    KsEvents.getInstance().sendLogout();

    Mixpanel.getInstance().setUser(null);
    AppPreferences preferences = new AppPreferences(this);
    preferences.setValueBoolean("is_logged_in", false);//cerrar la sesion del usuario
    preferences.deleteUser(getString(R.string.value_key_user));
    new DataModel(this).clearDatabase();
    LoginManager.getInstance().logOut();
    if(preferences.getUser(getString(R.string.value_key_user))!=null){
      preferences.getUser(getString(R.string.value_key_user)).setHidePremiumPages(false);
    }
    // Country, advertising id and token are read before the repository logout and written back
    // after it, so these three values are kept across that call.
    String country = preferences.getValue("country");
    String advertisingId = preferences.getValue("AdvertisingId");
    String token = preferences.getToken();
    AccountRepository.getInstance(preferences).logout();
    preferences.saveValue("country", country);
    preferences.saveValue("AdvertisingId", advertisingId);
    preferences.saveToken(token);
    Intent i = new Intent(SettingsActivity.this, InitialActivity.class);
    // NEW_TASK together with CLEAR_TASK makes InitialActivity the root of a new task and removes
    // every activity of the old one, so Back cannot return to settings after logout.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  /**
   * Shows a confirmation dialog; logout runs only from the confirm button, after the dialog is
   * dismissed.
   */
  private void logoutButtonAction() {
    Dialog mLogoutDialog;
    mLogoutDialog = new Dialog(this);
    // requestFeature has to come before setContentView, because window features cannot be
    // requested once content is added. The transparent background lets the layout's own shape
    // show.
    mLogoutDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    mLogoutDialog.setContentView(R.layout.dialog_dismiss);
    mLogoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    TextView message = (TextView) mLogoutDialog.findViewById(R.id.messageTextView);
    Utils.setAppFont(message);
    message.setText(R.string.txt_description_close_session_dialog);

    TextView cancelTextView = (TextView) mLogoutDialog.findViewById(R.id.cancelTextView);
    Utils.setAppFont(cancelTextView);

    TextView confirmationTextView = (TextView) mLogoutDialog.findViewById(R.id.confirmationTextView);
    Utils.setAppFont(confirmationTextView);

    LinearLayout cancelButton = (LinearLayout) mLogoutDialog.findViewById(R.id.cancelLayout);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (mLogoutDialog != null) {
          mLogoutDialog.dismiss();
        }
      }
    });

    LinearLayout confirmationButton = (LinearLayout) mLogoutDialog.findViewById(R.id.confirmationLayout);
    confirmationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mLogoutDialog != null) {
          mLogoutDialog.dismiss();
        }
        // Do Logout
        logout();
      }
    });

    mLogoutDialog.show();
  }

  private void whatsappButtonAction() {
    // Checks for the app by package name before building the link, and shows a long toast instead
    // when the app is absent.
    boolean isAppInstalled = Utils.packageExists("com.whatsapp");

    if (!isAppInstalled) {
      Toast.makeText(this, getString(R.string.txt_missing_whatsapp), Toast.LENGTH_LONG).show();
    } else {
      // contactNumber is appended unchanged to the send link, which is then opened with
      // ACTION_VIEW.
      String url = "https://api.whatsapp.com/send?phone=" + contactNumber;
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);
    }
  }

  /**
   * Finds the four tappable views in activity_settings and attaches their handlers; the help
   * button reports an analytics event before opening the chat.
   */
  private void setActionListeners() {

    Button logoutButton = (Button) findViewById(R.id.logout_button);
    Button whatsappButton = (Button) findViewById(R.id.whatsapp_button);
    RelativeLayout termsButton = (RelativeLayout) findViewById(R.id.termsLayout);
    RelativeLayout faqButton = (RelativeLayout) findViewById(R.id.faqLayout);

    logoutButton.setOnClickListener(v -> {
      logoutButtonAction();
    });

    whatsappButton.setOnClickListener(v -> {
      MPEvents.getInstance().sendWhatsappHelp();
      whatsappButtonAction();
    });

    termsButton.setOnClickListener(v -> {
      // Ignores the click once the activity is finishing or destroyed, so no new screen is started
      // from a closing one.
      if (!isFinishing() && !isDestroyed()) {
        try {
          MPEvents.getInstance().sendClickTerms();
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.settings_terms_link)));
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
          Toast.makeText(KSApplication.getInstance(), getString(R.string.failed_open_browser), Toast.LENGTH_SHORT).show();
          HashMap<String, String> event = new HashMap<>();
          event.put("message", "Error opening terms and conditions URL.");
          event.put("stackTrace", Log.getStackTraceString(e));
          Mixpanel.getInstance().trackEventWithName("ErrorApp", event);
        }
      }
    });

    faqButton.setOnClickListener(v -> {
      if (!isFinishing() && !isDestroyed()) {
        try {
          MPEvents.getInstance().sendClickFaq();
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_faq)));
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
          Toast.makeText(KSApplication.getInstance(), getString(R.string.failed_open_browser), Toast.LENGTH_SHORT).show();
          HashMap<String, String> event = new HashMap<>();
          event.put("message", "Error opening terms and conditions URL.");
          event.put("stackTrace", Log.getStackTraceString(e));
          Mixpanel.getInstance().trackEventWithName("ErrorApp", event);
        }
      }
    });
  }

  /**
   * Fills the Account and About section headers, the fonts and the version text, then shows the
   * email and account type of the stored user. When onCreate found no stored user, it instead
   * marks the session logged out and sends the user to InitialActivity with the same task-clearing
   * flags as logout.
   */
  private void setupUI() {
    RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.categoryAccount);
    RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.categoryAbout);

    String categoryAccount = getString(R.string.txt_setting_account);
    ((TextView) accountLayout.findViewById(R.id.topResult)).setText(categoryAccount);

    String categoryAbout = getString(R.string.txt_setting_about);
    ((TextView) aboutLayout.findViewById(R.id.topResult)).setText(categoryAbout);

    TextView profile = (TextView) findViewById(R.id.account);
    TextView account_type = (TextView) findViewById(R.id.account_type);
    TextView version = (TextView) findViewById(R.id.version);
    TextView version_value = (TextView) findViewById(R.id.version_value);
    TextView terms = (TextView) findViewById(R.id.terms);
    TextView faq = (TextView) findViewById(R.id.faq);
    TextView tvEmailDescription = (TextView) findViewById(R.id.tv_email_description);

    Utils.setAppFont(version);
    Utils.setAppFont(version_value);
    Utils.setAppFont(account_type);
    Utils.setAppFont(terms);
    Utils.setAppFont(faq);
    Utils.setAppFont(profile);

    // Reads versionName of this app's own package; the lookup's checked exception is only printed.
    PackageInfo pInfo = null;
    try {
      pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    String versionName = pInfo.versionName;
    version_value.setText(versionName);

    if (currentUser != null) {
      String email = preferences.getUser(getString(R.string.value_key_user)).getEmail();

      if(email != null) {
        tvEmailDescription.setText(email);
      }

      // Premium accounts get a bold, light-blue label; free accounts keep the default style.
      if (!preferences.getUser(getString(R.string.value_key_user)).getPremium()) {
        account_type.setText(R.string.txt_free);
      } else {
        account_type.setText(R.string.txt_premium);
        Utils.setAppFontBold(account_type);
        Resources resources = getResources();
        account_type.setTextColor(ResourcesCompat.getColor(resources, R.color.colorBlueLight, null));
      }
    } else {
      Toast.makeText(this, R.string.txt_error_user_data, Toast.LENGTH_SHORT).show();
      preferences.setValueBoolean("is_logged_in", false);

      if(preferences.getUser(getString(R.string.value_key_user))!=null){
        preferences.getUser(getString(R.string.value_key_user)).setHidePremiumPages(false);
      }

      Intent intent = new Intent(this, InitialActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    // The toolbar id comes from the Cloudinary library's R class.
    mToolBar = findViewById(com.cloudinary.android.R.id.toolbar);
    realtimeDb = new FirebaseDatabaseProvider();
    preferences = new AppPreferences(this);
    currentUser =  preferences.getUser(getString(R.string.value_key_user));
    // The number lookup runs only when a user is stored and is keyed by the lower-cased country
    // code. A failure is reported as an error event and leaves contactNumber unset.
    if (currentUser != null) {
    String countryCode = currentUser.getCountry().toLowerCase();
    realtimeDb.getWhatsappNumber(countryCode, new CustomContinuation<String>() {
      @NotNull
      @Override
      public CoroutineContext getContext() {
        // Gives the continuation the IO dispatcher as its coroutine context.
        return Dispatchers.getIO();
      }

      @Override
      public void resumeWithException(@NotNull Throwable throwable) {
        MPEvents.getInstance().sendErrorApp("Error when reading whatsapp number");
      }

      @Override
      public void resume(String s) {
        contactNumber = s;
      }
    });
    }
    setupUI();
    initActionBar();
    setActionListeners();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow, enabled in initActionBar, arrives as android.R.id.home and is
    // handled as Back; returning true consumes the event.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
