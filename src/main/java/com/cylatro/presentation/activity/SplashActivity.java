/*
 * Runs as the launch screen and drives startup through a chain of asynchronous checks. onCreate
 * sends the install event on the first run (with UTM pairs from the install referrer) and the open
 * events, then stores device audio flags and an open counter, refreshes the stored profile and
 * clears local playlists. It then starts either the TV-session check or the version check, and
 * always starts the country request. Each result returns through onStatusProcessFinish, which
 * starts the next step: country, then slider download; connect, then version; version, then the
 * update dialog or the premium check; premium, then playlists; any other result opens
 * MainActivity. A slider observer sends users with no stored user to InitialActivity.
 */
package com.cylatro.presentation.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.cylatro.R;
import com.cylatro.controller.CheckPremiumController;
import com.cylatro.controller.CountryController;
import com.cylatro.controller.PlayListController;
import com.cylatro.controller.ProfileController;
import com.cylatro.controller.VersionController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.User;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.initial.InitialViewModel;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.services.AsyncPaymentTask;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.cylatro.util.AuthToken;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * This class is Splash screen and initial screen for application, where
 * global variables are setted up, API-methods called
 * and user is redirected to next screen
 */
public class SplashActivity extends DaggerAppCompatActivity implements ProcessListener {

  /**
   * Name of the query parameter that carries the recording code in a deep link whose last path
   * segment equals DEEP_LINK_PATH.
   */
  public static final String DEEP_LINK_QUERY = "code";
  public static final String DEEP_LINK_PATH = "sing";
  /**
   * Extra key used to pass the captured recording code on to MainActivity.
   */
  public static final String SHARE_DEEP_LINK_RECORDING = "recordingShareDeepLink";
  /**
   * Preference flag for the first-run check; the same key is written as a string literal after the
   * referrer connection starts.
   */
  public static final String IS_NOT_FIRST_TIME = "isNotFirstTime";
  public static final String TAG = SplashActivity.class.getSimpleName();


  @Inject
  public ViewModelProvider.Factory viewModelFactory;
  @Inject
  public AuthToken authToken;

  public DataModel mModel;
  public VersionController versionController;
  public InitialViewModel initialViewModel;
  /**
   * Stays null unless the launch intent or a later intent is a "sing" deep link; a non-null value
   * is forwarded to MainActivity.
   */
  public String deepLinkRecordingCode = null;
  // Activity storage
  public AppPreferences preferences;

  // Overrides

  /**
   * Sets up the splash screen, sends install and open events, loads global values
   * and starts the TV connection, country and version checks
   *
   * @param savedInstanceState
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate must come first, because DaggerAppCompatActivity performs injection there,
    // filling viewModelFactory and authToken before they are used below.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    initialViewModel = viewModelFactory.create(InitialViewModel.class);
    preferences = new AppPreferences(getApplicationContext());
    // The flag is set right after the referrer connection is started, without waiting for its
    // callback, so this block runs only on the first open.
    if(!preferences.getValueBoolean(IS_NOT_FIRST_TIME)) {
      //first time app's being opened, we need to send an install event
      HashMap<String, String> utmValues = new HashMap<>();
      InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
      referrerClient.startConnection(new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
          switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
              // Connection established.
              try {
                ReferrerDetails response = referrerClient.getInstallReferrer();
                String referrerUrl = response.getInstallReferrer();
                // Splits the referrer string into key=value pairs, e.g.
                // "utm_source=a&utm_medium=b" gives {utm_source=a, utm_medium=b}. A part with no
                // '=' is skipped, and "k=v=w" keeps only k to v.
                String[] listUtmValues = referrerUrl.split("&");
                for(String utmValue : listUtmValues) {
                  List<String> utmValuesValues = Arrays.asList(utmValue.split("="));
                  if (utmValuesValues.size() > 1) {
                    utmValues.put(utmValuesValues.get(0), utmValuesValues.get(1));
                  }
                }

                KsEvents.getInstance().sendInstallApp(utmValues);
              } catch (RemoteException e) {
                e.printStackTrace();
                KsEvents.getInstance().sendInstallApp();
              }

              break;
            // Any response code other than the three handled here sends no install event.
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
              KsEvents.getInstance().sendInstallApp();
              break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
              KsEvents.getInstance().sendInstallApp();
              break;
          }
          // The connection is closed after every handled or unhandled response code.
          referrerClient.endConnection();
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {

        }
      });
      preferences.setValueBoolean("isNotFirstTime", true);
    }
    KsEvents.getInstance().sendOpenApp();
    FBEvents.INSTANCE.sendActivatedAppFB();

    Intent intent = getIntent();
    if (this.comesFromDeepLink(intent)) {
      //from here it means is a deep link
      Uri data = intent.getData();
      // Only a link whose last path segment is "sing" captures the code; other deep links are
      // ignored here.
      if (data.getLastPathSegment().equals(DEEP_LINK_PATH)) {
        deepLinkRecordingCode = data.getQueryParameter(DEEP_LINK_QUERY);
      }
    }
    // Counts app opens: the first launch stores 1 and each later launch adds one, e.g. 4 becomes
    // 5.
    if (preferences.hasValue("openedNumber")) {
      int openedNumber = preferences.getValueInt("openedNumber");
      openedNumber++;
      preferences.saveValueInt("openedNumber",openedNumber);
    } else {
      preferences.saveValueInt("openedNumber",1);
    }


    preferences.setValueBoolean("firstTimeOpening",true);
    mModel = new DataModel(getApplicationContext());

    // Verify if device is ready for audio latency rate
    this.checkProAudioAvailable();

    // Refresh the stored user's profile data if needed
    User mUser = preferences.getUser(getString(R.string.value_key_user));
    refreshUser(preferences, mUser);

    // Delete play lists in local storage
    try {
      // A failure here only shows a toast; startup carries on.
      mModel.deletePlayLists();
    } catch (Exception ex) {
      Toast.makeText(this.getApplicationContext(), this.getString(R.string.txt_error_read_data), Toast.LENGTH_SHORT).show();
    }

    // Check the TV connection session if there is one
    if (!preferences.getValue("session_token").equals("")) {
      // Clear the TV connection data if no user is logged in
      if (mUser != null) {
        // The checkExists result comes back as CONNECT in onStatusProcessFinish, which then starts
        // the version check.
        TVConnectController connectController = new TVConnectController(Manager.getUrl(getString(R.string.method_tvconnect_close_session)), this);
        connectController.setListenerProcess(this);
        connectController.checkExists();
      } else {
        // With no stored user, the four TV-session keys are reset to empty or "false".
        preferences.saveValue("session_token", "");
        preferences.saveValue("is_bar", "false");
        preferences.saveValue("name_bar", "");
        preferences.saveValue("code", "");
      }

    } else {
      // With no TV session, this goes straight to the version check.
      new EventFinishedTask().execute();
    }

    // The country request is sent in every case; its result starts the slider download that
    // subscribeForImageDownload observes.
    CountryController countryController = new CountryController(Manager.getUrl(getString(R.string.method_country)), this);
    countryController.setListenerProcess(this);
    countryController.sendQuery();

    subscribeForImageDownload();
  }

  /**
   * Handling deep links
   *
   * @param intent
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only updates the stored code; the startup chain is not restarted, and the value is used if
    // MainActivity is opened later.
    if (this.comesFromDeepLink(intent)) {
      //from here it means is a deep link
      Uri data = intent.getData();
      if (data.getLastPathSegment().equals(DEEP_LINK_PATH)) {
        deepLinkRecordingCode = data.getQueryParameter(DEEP_LINK_QUERY);
      }
    }
  }

  /**
   * A deep link here means an ACTION_VIEW intent that carries a data URI.
   */
  private boolean comesFromDeepLink(Intent intent) {
    String action = intent.getAction();
    Uri data = intent.getData();
    return Intent.ACTION_VIEW.equals(action) && data != null;
  }

  // Methods

  /**
   * Verification of device compatibility loading value into preferences
   */
  private void checkProAudioAvailable() {
    // Check if the audio gear is available
    boolean hasProAudio = getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
    // Stored as preferences so other screens can read the device's audio capabilities without
    // querying the package manager.
    preferences.setValueBoolean("HAS_PRO_AUDIO", hasProAudio);

    // Check if the low latency audio is available
    boolean hasLowLatencyAudio = getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    preferences.setValueBoolean("HAS_LOW_LATENCY_AUDIO", hasLowLatencyAudio);
  }

  /**
   * Loads the user's profile to store its id and image when they were not stored yet
   */
  private void refreshUser(AppPreferences preferences, User user) {
    // With no stored user there is no token to query the profile with, so nothing is refreshed.
    if (user == null) {
      return;
    }
    // The profile is queried only while either compatibility flag is missing or false;
    // applyProfileToUser sets both once it succeeds.
    if (!preferences.getValueBoolean("user_has_img_compat") || !preferences.getValueBoolean("user_has_id_compat")) {
      ProfileController profileController = new ProfileController(Manager.getUrl("user_profile"), this, user.getToken());
      profileController.sendQuery();
      profileController.setListenerProcess((isSuccess, process, data) ->
        applyProfileToUser(user, profileController, preferences, isSuccess, process, data));
    }
  }

  /**
   * Returns false in every case. Only a successful result with data 0 copies the profile id and
   * image into the user, saves it under "user" and sets both flags, so refreshUser stops querying.
   */
  public static boolean applyProfileToUser(User user, ProfileController profileController, AppPreferences preferences,
                                           boolean isSuccess, int process, int data) {
    if (!isSuccess || data != 0) {
      return false;
    }
    user.setId(profileController.profile.getId());
    user.setImgUrl(profileController.profile.getImg());
    preferences.saveUser("user", user);
    preferences.setValueBoolean("user_has_img_compat", true);
    preferences.setValueBoolean("user_has_id_compat", true);
    return false;
  }

  /**
   * Call Playlist API-method checking before if userhas session and is bar
   */
  private void getPlayLists() {
    // Uses the bar playlist when the session token is longer than one character, is_bar parses as
    // true, and name_bar is not a smart-TV connection; otherwise it fetches playlist groups.
    if (preferences.getValue("session_token").length() > 1 && Boolean.parseBoolean(preferences.getValue("is_bar")) && !Utils.isConnectedToKsSmartTv(preferences.getValue("name_bar"))) {
      PlayListController mPL = new PlayListController(Manager.getUrl(getString(R.string.method_playlist)), this);
      mPL.setListenerProcess(this);
      mPL.getPlayLists();
    } else {
      PlayListController mPL = new PlayListController(Manager.getUrl(getString(R.string.method_playlist_groups)), this);
      mPL.setListenerProcess(this);
      mPL.getPlayListGroups();
    }
  }

  /**
   * Handles the result of the country, connection, version and premium checks
   */
  @Override
  public boolean onStatusProcessFinish(boolean isSuccess, int process, int data) {

    // The country result is handled even while the activity is closing; every other result is
    // ignored with false once it is finishing or destroyed.
    if (process == ProcessEnum.COUNTRY.getValue()) {
      // Download the sliders for the device resolution
      String resolution = ExtensionUtils.getDeviceResolutionWxH(this);
      initialViewModel.downloadSliders(resolution);
      return true;
    } else {
      if (isFinishing()) { return false; }
      if (isDestroyed()) { return false; }

    }

    if (process == ProcessEnum.CONNECT.getValue()) {
      new EventFinishedTask().execute();
      return true;
    } else if (process == ProcessEnum.VERSION.getValue()) {
      User mUser = preferences.getUser(this.getString(R.string.value_key_user));

      // force_update comes from the version response and blocks startup behind the update dialog.
      if (this.versionController.force_update) {

        // The dialog cannot be cancelled, so its accept button is the only way forward; the
        // progress bar is hidden behind it.
        final ProgressBar mProgressBar = findViewById(R.id.progressbar_splash);
        final Dialog updateDialogVersion = new Dialog(SplashActivity.this);
        updateDialogVersion.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        updateDialogVersion.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        updateDialogVersion.setContentView(R.layout.dialog_update_version);
        updateDialogVersion.setCancelable(false);
        updateDialogVersion.setCanceledOnTouchOutside(false);

        updateDialogVersion.findViewById(R.id.accept).setOnClickListener(v -> {
          final String newVersion = getPackageName();
          try {
            // The market: scheme opens the store app; if no activity can handle it, the web store
            // page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newVersion)));
          } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id=" + newVersion)
            ));
          }
        });
        mProgressBar.setVisibility(View.GONE);
        updateDialogVersion.show();
      } else {
        // The premium check runs only for a logged-in user with a stored user object; its result
        // returns as CHECKPREMIUM.
        if (preferences.getValueBoolean("is_logged_in") && mUser != null) {
          //PREMIUM CHECK TIENE QUE MOSTRARSE SOLO SI ESTA LOGUEADO
          CheckPremiumController checkPremiumController = new CheckPremiumController(Manager.getUrl(getString(R.string.method_check_premium)), this);
          checkPremiumController.setListenerProcess(this);
          checkPremiumController.sendQuery();
        } else {
          // A pending purchase is resumed only when all five purchase keys are present.
          if(preferences.hasValue("subscription_id") && preferences.hasValue("purchase_token") && preferences.hasValue("order_id") &&
            preferences.hasValue("plan_id") && preferences.hasValue("user_token")) {
            AsyncPaymentTask paymentTask = new AsyncPaymentTask();
            paymentTask.execute(this);
          }
        }
      }

      return true;

    } else if (process == ProcessEnum.CHECKPREMIUM.getValue()) {
      // The playlist result later arrives as a process id not matched above, so it falls through
      // to the final branch.
      this.getPlayLists();
      if(preferences.hasValue("subscription_id") && preferences.hasValue("purchase_token") && preferences.hasValue("order_id") &&
        preferences.hasValue("plan_id") && preferences.hasValue("user_token")) {
        AsyncPaymentTask paymentTask = new AsyncPaymentTask();
        paymentTask.execute(this);
      }
      return true;
    } else {
      // Any process id not matched above ends up here: it sends the session event with the login
      // method and then opens MainActivity.
      if (preferences.getValueBoolean("isLoggedWithFB")) {
        KsEvents.getInstance().sendOpenSession("Facebook");
      } else {
        KsEvents.getInstance().sendOpenSession("Email");
      }
      Intent intent;
      User userLogged = preferences.getUser("user");

      // The stored user's token is placed in the injected AuthToken before the main screen starts.
      authToken.setToken(userLogged.getToken());
      intent = new Intent(this, MainActivity.class);
      if (deepLinkRecordingCode != null) {
        intent.putExtra(SHARE_DEEP_LINK_RECORDING, deepLinkRecordingCode);
      }
      intent.putExtra("comes_splash", true);
      // CLEAR_TASK together with NEW_TASK removes the splash screen from the back stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      this.handlePushMessage(intent);
      startActivity(intent);
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

      return true;
    }
  }

  /**
   * Handling push messages
   *
   * @param intent
   */
  private void handlePushMessage(Intent intent) {
    // Reads the extras from getIntent(), the intent that launched this activity; the parameter
    // only receives the built bundle.
    String code = getIntent().getStringExtra("code");
    if (code == null) return;
    String message = getIntent().getStringExtra("message");
    // If no message is given, the code is used as the message; a missing title becomes an empty
    // string.
    message = message == null ? code : message;
    String title = getIntent().getStringExtra("title");
    title = title == null ? "" : title;
    Bundle data = new Bundle();
    data.putString("NR_message_title", title);
    data.putString("NR_message_body", message);
    data.putString("NR_message_code", code);
    // Copies every launch extra into the bundle, then adds the code again under notification_code.
    data.putAll(getIntent().getExtras());
    data.putString("notification_code", code);
    intent.putExtra("notification_data", data);
  }

  private void subscribeForImageDownload() {
    initialViewModel.getSlidersReady().observe(this, (event) -> {
      // A null result ends the handler without any action.
      Boolean finished = event.getContentIfNotHandled();
      if (finished == null) {
        return;
      }

      User mUser = preferences.getUser("user");
      // Opens login only when the sliders have finished and no user is stored; a stored user moves
      // on through the process chain instead.
      if(finished && mUser == null) {
        showLogin();
      }
    });
  }

  private void showLogin() {
    Intent intent = new Intent(this, InitialActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  /**
   * Creating Async Task using default API-url from resources
   */
  public class EventFinishedTask extends AsyncTask<Void, Void, Void> {

    private EventFinishedTask() {}

    // DO IN BACKGROUND
    @Override
    public Void doInBackground(Void... params) {
      // Does no background work; the task is used only to run onPostExecute on the main thread.
      return null;
    }

    // ON POST EXECUTE
    @Override
    public void onPostExecute(Void result) {
      PackageInfo pinfo = null;
      try {
        pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      {
        // Check version of the app!!!
        versionController = new VersionController(Manager.getUrl(getString(R.string.method_check_app_version)), SplashActivity.this);
        versionController.setListenerProcess(SplashActivity.this);
        // Sends the platform and the numeric versionCode; the reply comes back as VERSION in
        // onStatusProcessFinish.
        versionController.AddParam("platform", "android");
        versionController.AddParam("app_version", String.valueOf(pinfo.versionCode));
        versionController.sendQuery();
      }
    }
  }
}
