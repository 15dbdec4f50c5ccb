/*
 * Runs the entry screen: a swipeable onboarding pager whose background blends between page colors,
 * a terms and privacy label with tappable links, an email sign-in button and a Facebook sign-in
 * path. The Facebook path starts with a button click and goes through the SDK callback, which
 * onActivityResult feeds, to a Graph profile request. The profile result is handed to the login
 * controller, which reports back through onStatusProcessFinish. That method branches on process
 * code, success flag and error code to reach profile editing, email completion or a playlist
 * fetch, and a successful playlist fetch marks the session logged in and opens the main screen.
 * The profile fields and the isFbLogin flag are shared across these asynchronous steps.
 */
package com.cylatro.presentation.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cylatro.R;
import com.cylatro.controller.LoginController;
import com.cylatro.controller.PlayListController;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.initial.InitialViewModel;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.presentation.adapters.OnboardingPagerAdapter;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.model.OnboardingPageModel;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Acts as process listener for the login controller and for each playlist controller it creates,
 * so every result arrives in onStatusProcessFinish.
 */
public class InitialActivity extends DaggerAppCompatActivity implements ProcessListener {
    /**
     * Holds one keyframe per page color and is never started; the pager scroll callback only
     * scrubs it to set the root layout's background.
     */
    public ValueAnimator mColorAnimation;
    @BindView(R.id.fb_login_button) public LoginButton facebookLoginButton;
    @Inject public LoginController mFbLoginController;
    @BindView(R.id.constraintlayout_initial) public ConstraintLayout mParentLayout;
    @BindView(R.id.fb_layout) public Button facebookButton;
    @BindView(R.id.progressbar_centered) public ProgressBar mLoader;
    @BindView(R.id.textview_initial_email) public Button mEmailButton;

    @BindView(R.id.viewpager_initial_pagination) public ViewPager2 viewPager;
    @BindView(R.id.tlPagerIndicator) public TabLayout tlPagerIndicator;
    @BindView(R.id.tvTerms) public TextView tvTerms;

    @Inject public ViewModelProvider.Factory viewModelFactory;
    public InitialViewModel initialViewModel;
    /**
     * Set once profile data arrives. It decides the account-creation and session-event branches in
     * onStatusProcessFinish and is reset when a login is rejected.
     */
    public boolean isFbLogin = false;

    /**
     * Created in onCreate and fed by onActivityResult; without that forwarding the login button's
     * callback never fires.
     */
    public CallbackManager callbackManager;
    /**
     * Intent extra keys used to hand the Facebook flag and profile data to the next screens.
     */
    public static final String FB_FIRST_NAME = "firstName";
    public static final String FB_LAST_NAME = "lastName";
    public static final String IS_FB_LOGIN = "is_fb_login";
    public static final String FB_ID = "id";
    public AppPreferences preferences;
    /**
     * Filled by the Graph callback, with an empty string for any field the response lacks, and
     * read later when onStatusProcessFinish builds intents.
     */
    public String mEmail;
    public AccessToken fbToken;
    public String firstName;
    public String lastName;
    public String id;

    public enum ClickableSpanType {
        TERMS, PRIVACY;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        ButterKnife.bind(this);

        configPrivacyLabel();

        initialViewModel = viewModelFactory.create(InitialViewModel.class);
        preferences = new AppPreferences(this);

        // The pager and color animator are built from the view model's slider list, so the view
        // model must be created first.
        setupInitialSliders(initialViewModel.getDefaultInitialSliders());

        callbackManager = CallbackManager.Factory.create();

        // Clears any earlier SDK session so each visit starts a fresh sign-in; a failure here is
        // ignored.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }

        // A token the SDK still holds skips the login dialog and goes straight to the profile
        // request; otherwise the hidden SDK login button is clicked in code to start its flow.
        facebookButton.setOnClickListener(view -> {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                updateUI(accessToken);
            } else {
                facebookLoginButton.performClick();
            }
        });
        facebookLoginButton.setReadPermissions(Manager.PERMISSION);
        // Only success acts: the granted token is stored and used to fetch the profile, while
        // cancel and error leave the screen unchanged.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fbToken = loginResult.getAccessToken();
                updateUI(fbToken);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    /**
     * Both labels must occur inside the combined string, because indexOf returns -1 otherwise and
     * setSpan rejects a negative start. Only the first occurrence of each label is styled.
     */
    private void configPrivacyLabel() {
        String termsAndSeparator = getString(R.string.login_terms_privacy_label);
        SpannableString onBoardingSpannable = new SpannableString(termsAndSeparator);
        String termsAndCondition = getString(R.string.terms_conditions_label);
        String privacyPolicy = getString(R.string.privacy_policy_label);

        // For example, a terms label of length 18 found at index 12 gives the end-exclusive range
        // 12 to 30.
        int conditionIndex = termsAndSeparator.indexOf(termsAndCondition);
        int posConditionStart = conditionIndex;
        int posConditionEnd = conditionIndex + termsAndCondition.length();

        int privacyIndex = termsAndSeparator.indexOf(privacyPolicy);
        int posPrivacyStart = privacyIndex;
        int posPrivacyEnd = privacyIndex + privacyPolicy.length();

        // Add the new configurations
        onBoardingSpannable.setSpan(new StyleSpan(Typeface.BOLD), posConditionStart, posConditionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onBoardingSpannable.setSpan(createPrivacySpanClickable(ClickableSpanType.TERMS), posConditionStart, posConditionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onBoardingSpannable.setSpan(new StyleSpan(Typeface.BOLD), posPrivacyStart, posPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onBoardingSpannable.setSpan(createPrivacySpanClickable(ClickableSpanType.PRIVACY), posPrivacyStart, posPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The transparent highlight hides the tap flash, and LinkMovementMethod is what routes
        // touches to the clickable spans.
        tvTerms.setHighlightColor(Color.TRANSPARENT);
        tvTerms.setText(onBoardingSpannable);
        tvTerms.setClickable(true);
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns a span drawn white with no underline, replacing the default link look. Its click
     * opens the terms page for TERMS and the privacy page for any other type.
     */
    private ClickableSpan createPrivacySpanClickable(final ClickableSpanType clickableSpanType){
        return new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint textPainted) {
                super.updateDrawState(textPainted);
                textPainted.setColor(Color.WHITE);
                textPainted.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                if(clickableSpanType == ClickableSpanType.TERMS) {
                    navigateToWebView("https://www.app.example/termsAndConditions", getString(R.string.terms_conditions_label));
                } else{
                    navigateToWebView("https://app.example/privacyPolicy", getString(R.string.privacy_policy_label));
                }
            }
        };
    }

    /**
     * Passes the address and title to the web view screen under the extras url and title.
     */
    private void navigateToWebView(String url, String title){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void setupInitialSliders(List<OnboardingPageModel> onBoardingItems){
        mColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), getColorIntList(onBoardingItems).toArray());

        // Each page gets one slice of 10,000,000,000 ms, so the animator spans one slice fewer
        // than the page count; a single page gives zero duration.
        mColorAnimation.setDuration((onBoardingItems.size() - 1)*10_000_000_000L);
        // Each computed frame is applied directly to the root layout's background.
        mColorAnimation.addUpdateListener(animator -> mParentLayout.setBackgroundColor((Integer)animator.getAnimatedValue()));

        OnboardingPagerAdapter animationPagerAdapter = new OnboardingPagerAdapter(this, onBoardingItems);
        viewPager.setAdapter(animationPagerAdapter);
        ((RecyclerView)viewPager.getChildAt(0)).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Indicator tabs are made unclickable, so pages change only by swiping.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tlPagerIndicator, viewPager,
                (tab, position) -> tab.view.setClickable(false));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus offset counts the pages scrolled, which selects the matching
                // slice. With three pages (duration 2e10), scrolling halfway from page 1 to page 2
                // sets 1.5e10 ms, a raw fraction of 0.75, which the animator turns into a color
                // between the second and third keyframes.
                mColorAnimation.setCurrentPlayTime((long) ((positionOffset + position) *10_000_000_000L));
            }
        });

        // attach builds one tab per adapter page and needs the adapter already set on the pager,
        // so it runs last.
        tabLayoutMediator.attach();
    }

    /**
     * Resolves each page's color resource to an ARGB int in page order, so keyframe i matches page
     * i.
     */
    private List<Integer> getColorIntList(List<OnboardingPageModel> onBoardingItems){
        List<Integer> integerList = new ArrayList<>();
        Iterator<OnboardingPageModel> iterator = onBoardingItems.iterator();

        while(iterator.hasNext()){
            OnboardingPageModel item = iterator.next();
            integerList.add(ContextCompat.getColor(this, item.getColor()));
        }

        return integerList;
    }

    /**
     * Bound to the email button's click by the view binding.
     */
    @OnClick(R.id.textview_initial_email) public void goToEnterEmail(){
        Intent intent = new Intent(this, LoginMailActivity.class);
        startActivity(intent);
    }

    /**
     * Visibility is left unchanged once the activity is finishing or the loader view has been
     * unbound.
     */
    private void startLoader() {
        if (mLoader != null && !isFinishing()) {
            mLoader.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoader() {
        if (mLoader != null && !isFinishing()) {
            mLoader.setVisibility(View.GONE);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result to the SDK's callback manager is what delivers the login outcome
        // to the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Fetches the Facebook profile and logs the user in with it
    private void updateUI(AccessToken token) {

        // Only these profile fields are requested. Email may be missing from the response, which
        // is why the reads below fall back to empty strings.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,link,email");

        GraphRequest request =
            GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                @Override public void onCompleted(JSONObject object, GraphResponse response) {
                    try {
                        // Each field is reset before parsing so values from an earlier attempt
                        // never carry over. A null response object throws here and lands in the
                        // catch.
                        id = "";
                        if (object.has("id")) {
                            id = object.get("id").toString();
                        }
                        String full_name = "";
                        full_name = object.optString("first_name", "");
                        firstName = full_name;
                        full_name = object.optString("last_name", "");
                        lastName = full_name;
                        mEmail = "";
                        mEmail = object.optString("email", "");

                        // Marks the session as Facebook-based before the controller can report
                        // back.
                        isFbLogin = true;
                        // Log in user with Facebook Credentials
                        doLoginFb(mEmail, id, firstName, lastName);

                        MPEvents.getInstance().sendLoadFbUserData(id, firstName, lastName, mEmail, object);
                    } catch (Exception e) {
                        // A failure while parsing happens before doLoginFb, so no login request is
                        // sent. The message and full stack trace are reported as an analytics
                        // event instead.
                        HashMap<String, String> errorData = new HashMap<>();
                        errorData.put("message", "Error parsing Facebook graph response");
                        errorData.put("stackTrace", Log.getStackTraceString(e));
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", errorData);
                        e.printStackTrace();
                    }
                }
            });
        request.setParameters(parameters);
        // Runs asynchronously: onCompleted fires later, so nothing after this call sees the new
        // profile values.
        request.executeAsync();
    }

    /**
     * Uses the injected controller, or builds one if none was injected. It registers this activity
     * as listener before starting the login, so the result reaches onStatusProcessFinish, and the
     * loader stays visible until a result hides it.
     */
    private void doLoginFb(String email, String facebookId, String firstName, String lastName) {

        if (mFbLoginController == null) {
            mFbLoginController = new LoginController(this);
        }
        mFbLoginController.setListenerProcess(this);
        isFbLogin = true;
        mFbLoginController.doLoginFb(email, facebookId, firstName, lastName);
        startLoader();
    }

    //Login Process Controller
    @Override public boolean onStatusProcessFinish(boolean success, int processCode, int error) {

        // On a successful login with error 0, a new Facebook user goes to profile editing with the
        // Facebook flag and account-creation events. Any other user goes on to the playlist fetch.
        if (success && processCode == ProcessEnum.LOGIN.getValue() && error == 0) {
            if (isFbLogin) {
                if (mFbLoginController.isNewUser) {
                    Intent intent = new Intent(this, EditUserActivity.class);
                    intent.putExtra(IS_FB_LOGIN, isFbLogin);

                    KsEvents.getInstance().sendCreateAccount("Facebook");
                    FBEvents.INSTANCE.sendCreateAccountFb("Facebook");

                    startActivity(intent);
                } else {
                    //He is old user
                    getPlayList();
                }
            } else {
                //it's not Facebook
                getPlayList();
            }
        }

        // A failed Facebook login with error 0 hands the collected profile to the email screen to
        // finish sign-up there.
        if (!success && processCode == ProcessEnum.LOGINFB.getValue() && error == 0) {
            Intent intent = new Intent(this, LoginMailActivity.class);
            intent.putExtra(IS_FB_LOGIN, isFbLogin);
            intent.putExtra(FB_ID, id);
            intent.putExtra(FB_FIRST_NAME, firstName);
            intent.putExtra(FB_LAST_NAME, lastName);

            startActivity(intent);
            stopLoader();
        }

        // Any login result hides the loader. These checks are separate from the first block, so a
        // success with error 0 passes through both, and here it matches neither inner branch.
        if (processCode == ProcessEnum.LOGIN.getValue()) {
            stopLoader();

            // Success with code 100 opens the finish-email screen with the profile. Success with
            // code 1, or failure with code 0, drops the Facebook flag and signs out of the SDK.
            if (success && error == 100) {
                Intent intent = new Intent(this, FinishEmailActivity.class);
                intent.putExtra(IS_FB_LOGIN, isFbLogin);
                intent.putExtra(FB_ID, id);
                intent.putExtra(FB_FIRST_NAME, firstName);
                intent.putExtra(FB_LAST_NAME, lastName);

                startActivity(intent);
            } else if ((success && error == 1) || (!success && error == 0)) {
                isFbLogin = false;
                LoginManager.getInstance().logOut();
            }
        }

        // After the playlist loads, this clears the SDK token, stores the logged-in flag and login
        // method, records the session event and opens the main screen.
        if (success && processCode == ProcessEnum.PLAYLIST.getValue() && error == 0) {
            stopLoader();
            try {
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppPreferences preferences = new AppPreferences(this);
            preferences.setValueBoolean("is_logged_in", true);

            if (isFbLogin) {
                KsEvents.getInstance().sendOpenSession("Facebook");
                preferences.setValueBoolean("isLoggedWithFB", true);
            } else {
                KsEvents.getInstance().sendOpenSession("Email");
                preferences.setValueBoolean("isLoggedWithFB", false);
            }

            Intent intent = new Intent(this, MainActivity.class);
            // Clearing the task removes this screen and everything under it, so Back does not
            // return to sign-in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // A playlist result with error 1 signs out of the SDK and hides the loader, leaving the
        // user on this screen.
        if (success && processCode == ProcessEnum.PLAYLIST.getValue() && error == 1) {
            LoginManager.getInstance().logOut();
            stopLoader();
        }
        // Returns false on every path, whichever branch ran.
        return false;
    }

    /**
     * Builds the request address from the playlist-groups method name. The result comes back to
     * onStatusProcessFinish with the playlist process code.
     */
    private void getPlayList() {
        PlayListController playListController =
            new PlayListController(Manager.getUrl(getString(R.string.method_playlist_groups)), this);
        playListController.setListenerProcess(this);
        playListController.getPlayListGroups();
    }
}
