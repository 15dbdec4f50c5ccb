/*
 * Wraps the app's profile-related HTTP calls: each public method builds an authenticated
 * AndroidNetworking request, parses the JSON reply into Profile objects kept in public fields, and
 * reports the outcome through a ProcessListener. A caller builds the controller with an endpoint
 * link and a token, registers a listener with setListenerProcess, starts a request, and reads
 * profile, users, followedUsers, pages or profilePromo once the listener fires. updateInfo and
 * updatePhoto instead use fixed endpoints resolved through Manager.getUrl, and they also write the
 * changed username or image URL back into the User saved in AppPreferences. Every network error is
 * sent as an ErrorApp event to the Mixpanel singleton and shown as a toast, with a separate
 * message for 503. The listener's third argument is 0 when a reply was parsed and 1 when the
 * request or its parsing failed.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Profile;
import com.cylatro.entity.PromotionItem;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.repository.ProfileRepository;
import com.cylatro.util.CustomContinuation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public result fields are shared by all request methods and overwritten by each reply, so a
 * value read from them reflects the most recent response that set it, not necessarily the request
 * the caller started last.
 */
public class ProfileController implements Controller {

    /**
     * Receives (flag, process id, status) from every request except deleteFollower and
     * followProfile; the callbacks call it with no null check, so it must be set through
     * setListenerProcess before any of those replies arrive.
     */
    public ProcessListener processListener;
    /**
     * Supplies the stored country sent in the country header, and holds the saved User that
     * updateInfo and updatePhoto read, edit and write back.
     */
    public AppPreferences mPreferences;

    /**
     * users is filled by both getUsers and getTopProfiles, followedUsers only by
     * getMostFollowedUsers; each call swaps in a new empty list before sending, so a reader sees
     * an empty list until the reply has been parsed.
     */
    public List<Profile> users, followedUsers;
    /**
     * Last single profile parsed, set by updateInfo, updatePhoto, parseProfile, searchProfile and
     * searchProfileById; when Profile.fromJSON throws, the assignment never happens and the
     * previous value stays.
     */
    public Profile profile;
    /**
     * Used for string and integer resources, including inside callbacks that run after the calling
     * method has returned; toasts use the application instance from KSApplication instead.
     */
    public Context context;
    /**
     * Total page count from the last getUsers reply; no other method assigns it, so it keeps that
     * value across other requests.
     */
    public int pages;
    /**
     * link is the endpoint for every method except updateInfo and updatePhoto, so one instance
     * targets a single endpoint; mToken goes into each Authorization header as the word token, a
     * space, then the value.
     */
    public String link, mToken;
    /**
     * Used only by the two search methods, to fetch a promotion for the profile they have just
     * parsed.
     */
    public final ProfileRepository profileRepository;

    /**
     * Promotion for the profile found by the last search; it becomes null whenever that lookup
     * throws, otherwise it holds whatever the repository resumed with.
     */
    public PromotionItem profilePromo;

    /**
     * Creates its own AppPreferences from the given context; nothing is sent over the network
     * until one of the request methods is called.
     */
    public ProfileController(String link, Context context, String token) {
        this.context = context;
        this.mPreferences = new AppPreferences(context);
        this.link = link;
        this.mToken = token;
        this.profileRepository = ProfileRepository.getInstance();
    }

    /**
     * The callbacks read this field when they run rather than when the request starts, so a
     * pending reply reports to whichever listener is set at that moment.
     */
    public void setListenerProcess(ProcessListener processListener) {
        this.processListener = processListener;
    }

    /**
     * Posts the map's entries as form fields to the profile-update endpoint, with keys going out
     * unchanged as field names. On a reply it parses the profile under data, copies its user name
     * into the saved User, stores that User again, and then reports success.
     */
    public void updateInfo(HashMap<String, String> map) {
        // The language header is the device locale's language code, for example es for a Spanish
        // locale, and the country header is whatever value is saved under country in preferences.
        AndroidNetworking.post(Manager.getUrl(context.getString(R.string.method_profile_update)))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter(map)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing comes before the saved User is touched, so a malformed reply
                            // leaves preferences unchanged and goes straight to the catch block.
                            profile = Profile.fromJSON(response.getJSONObject("data"));
                            String key = context.getString(R.string.value_key_user);
                            // Reads and writes back under the same key, so of the stored User only
                            // the username changes.
                            User user = mPreferences.getUser(key);
                            user.setUsername(profile.getUser_name());
                            mPreferences.saveUser(key, user);
                            // Success is reported with ProcessEnum.UPLOADPHOTO's value. The
                            // failure paths of this request report the same value.
                            processListener.onStatusProcessFinish(true, ProcessEnum.UPLOADPHOTO.getValue(), 0);
                        } catch (JSONException e) {
                            // A JSON error inside a successful HTTP reply is handled like a failed
                            // request: the ErrorApp event carries the full Java stack trace, the
                            // listener gets status 1, and the general toast is shown.
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Error parsing profile");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            processListener.onStatusProcessFinish(false, ProcessEnum.UPLOADPHOTO.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The listener is notified before the error event is built and before the
                        // toast, so its status 1 arrives first.
                        processListener.onStatusProcessFinish(false, ProcessEnum.UPLOADPHOTO.getValue(), 1);
                        // Error event fields: message always, message2 only when the server sent a
                        // body, errorCode as text, and the class's simple name in the stackTrace
                        // slot in place of a real trace.
                        HashMap<String, String> map = new HashMap<>();

                        // Concatenating with an empty string turns a null message into the text
                        // null instead of putting a null value in the map.
                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        // Code 503 selects the unavailable message; any other code, such as 500 or
                        // 404, gets the general one.
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends a DELETE to link with the given id as the user form field. It sends no platform or
     * country header, the reply is not parsed, and processListener is not called on either path,
     * so a caller learns of failure only through the toast.
     */
    public void deleteFollower(String id) {
        AndroidNetworking.delete(link)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("user", id)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }

                    @Override
                    public void onError(ANError anError) {
                        // No listener call here: the error is only logged as an ErrorApp event and
                        // shown as a toast.
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);

                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the id as user and the flag as the text true or false produced by String.valueOf. As
     * with deleteFollower, the reply is not read and no listener is notified on success or
     * failure.
     */
    public void followProfile(String id, boolean follow) {
        AndroidNetworking.post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("user", id)
                .addBodyParameter("follow", String.valueOf(follow))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same reporting as deleteFollower's error path: event and toast only,
                        // nothing sent to processListener.
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);

                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void updateUser(String name, String user) {
        // The prefix is added whatever the input is, so callers must pass the handle without a
        // leading @; passing @sam would send @@sam.
        user = "@" + user;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", user);
        map.put("name", name);

        updateInfo(map);
    }


    /**
     * Uploads both files in one multipart request under the part names photo and background. On a
     * reply, the stored User's image URL is replaced by the img value of the returned profile.
     */
    public void updatePhoto(File photo, File cover) {

        AndroidNetworking.upload(Manager.getUrl(context.getString(R.string.method_profile_photo)))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addMultipartFile("photo", photo)
                .addMultipartFile("background", cover)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // As in updateInfo, the profile is parsed before preferences are read,
                            // so a JSON error skips the preferences update entirely.
                            profile = Profile.fromJSON(response.getJSONObject("data"));
                            User user = mPreferences.getUser(context.getString(R.string.value_key_user));
                            // The stored image URL comes from the server's reply rather than from
                            // the uploaded file, so it is whatever URL the server returns for the
                            // profile.
                            user.setImgUrl(profile.getImg());
                            mPreferences.saveUser(context.getString(R.string.value_key_user), user);
                            // This request reports ProcessEnum.UPLOADPHOTO on both success and
                            // failure.
                            processListener.onStatusProcessFinish(true, ProcessEnum.UPLOADPHOTO.getValue(), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Error parsing profile");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            processListener.onStatusProcessFinish(false, ProcessEnum.UPLOADPHOTO.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The listener gets (false, UPLOADPHOTO value, 1), the same triple as a
                        // parse failure, before the event and toast.
                        processListener.onStatusProcessFinish(false, ProcessEnum.UPLOADPHOTO.getValue(), 1);
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);

                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * Reads the object under data into profile and reports PROFILE with status 0. If data is
     * missing or is not an object, the flag passed is still true and only status 1 marks the
     * failure, so listeners must test the status, not the flag.
     */
    public void parseProfile(JSONObject response) {
        try {
            profile = Profile.fromJSON(response.getJSONObject("data"));
            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
            HashMap<String, String> map = new HashMap<>();
            map.put("message", "Error parsing profile");
            map.put("stackTrace", Log.getStackTraceString(e));
            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
            map.remove("message");
            map.remove("stackTrace");
            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * GETs link with no query parameters and hands the whole reply to parseProfile, so which
     * profile comes back depends only on the link and token the controller was built with.
     */
    public void sendQuery() {
        String country = mPreferences.getValue("country");
        AndroidNetworking.get(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", country)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseProfile(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        // A request failure reports (true, PROFILE value, 1), the same triple
                        // parseProfile sends for a bad reply, so the listener cannot tell the two
                        // apart.
                        processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches one page of profiles from link. The page argument is sent as the page query
     * parameter and the page size comes from the top_song_size integer resource; for example, with
     * that resource at 20 and page 3 the query is size=20&page=3. The data object of the reply
     * supplies pages and a users array.
     */
    public void getUsers(int page) {
        // The list is replaced before the request is built, so entries from an earlier page are
        // dropped rather than accumulated; callers that show several pages must keep their own
        // copy.
        users = new ArrayList<>();

        AndroidNetworking.get(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addQueryParameter("size", String.valueOf(context.getResources().getInteger(R.integer.top_song_size)))
                .addQueryParameter("page", String.valueOf(page))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject object = response.getJSONObject("data");
                            // pages is assigned before the array is read, so it is updated even
                            // when parsing one of the users later fails.
                            pages = object.getInt("pages");
                            JSONArray list = object.getJSONArray("users");
                            // Profiles are added one at a time, so a failure partway keeps the
                            // earlier entries: if the element at index 2 cannot be parsed, users
                            // holds the two before it while the listener gets status 1.
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject o = list.getJSONObject(i);
                                Profile profile = Profile.fromJSON(o);
                                users.add(profile);
                            }
                            // Uses the same PROFILE process value as the single-profile requests,
                            // so a listener that starts several kinds of request must track which
                            // one it is waiting on.
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Error parsing profile");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            map.remove("message");
                            map.remove("stackTrace");
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        // Listeners waiting on this call must handle ProcessEnum.PROFILE's value
                        // here, as success and parse failure also use it.
                        processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Like getUsers but without paging: no size or page parameter is sent, data is the array
     * itself, pages is left untouched, and results go into the same users field.
     */
    public void getTopProfiles() {
        users = new ArrayList<>();

        String country = mPreferences.getValue("country");
        AndroidNetworking.get(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", country)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply whose data is an object rather than an array throws here and
                            // takes the status 1 path with an empty users list.
                            JSONArray list = response.getJSONArray("data");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject o = list.getJSONObject(i);
                                Profile profile = Profile.fromJSON(o);
                                users.add(profile);
                            }
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Error parsing profile");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            map.remove("message");
                            map.remove("stackTrace");
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same shape as getTopProfiles but fills followedUsers, so its results and those in users can
     * be held at the same time. It sets no priority, leaving the library's default.
     */
    public void getMostFollowedUsers() {
        followedUsers = new ArrayList<>();

        AndroidNetworking.get(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // data must be an array; otherwise getJSONArray throws and the
                            // listener gets status 1 with followedUsers still empty.
                            JSONArray list = response.getJSONArray("data");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject o = list.getJSONObject(i);
                                Profile profile = Profile.fromJSON(o);
                                followedUsers.add(profile);
                            }
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Error parsing profile");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            map.remove("message");
                            map.remove("stackTrace");
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Looks up one profile by user name with a POST, then fetches its promotion before telling the
     * listener, so both profile and profilePromo are already set when status 0 arrives.
     */
    public void searchProfile(String name) {

        AndroidNetworking.post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("user_name", name)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // profile is assigned before the promotion lookup starts, so it can be
                            // read while that lookup is still pending; only the listener call
                            // waits for it.
                            profile = Profile.fromJSON(response.getJSONObject("data"));

                            // A failed promotion lookup still finishes the process, just without a promotion
                            profileRepository.getPromotionForProfile(profile.getId(), mToken, new CustomContinuation<PromotionItem>() {
                                @Override
                                public void resume(PromotionItem promotionItem) {
                                    profilePromo = promotionItem;

                                    processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 0);
                                }

                                @Override
                                public void resumeWithException(@NotNull Throwable throwable) {
                                    // Because this goes through resume, profilePromo is
                                    // overwritten with null, which also clears a promotion left
                                    // from an earlier search.
                                    resume(null);
                                }

                                @NotNull
                                @Override
                                public CoroutineContext getContext() {
                                    // The empty context supplies no dispatcher, so resume runs on
                                    // whichever thread completes the repository call, not
                                    // necessarily the one that delivered the HTTP reply.
                                    return EmptyCoroutineContext.INSTANCE;
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Error parsing profile");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            map.remove("message");
                            map.remove("stackTrace");
                            // A parse failure passes true as the flag with status 1, and no
                            // promotion lookup is made, so profilePromo keeps its previous value.
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        // A request failure leaves both profile and profilePromo as they were
                        // before the call.
                        processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same flow as searchProfile but sends the id as the user_id form field. The promotion lookup
     * then uses the id read from the parsed profile, not the argument.
     */
    public void searchProfileById(String id) {

        AndroidNetworking.post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("user_id", id)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            profile = Profile.fromJSON(response.getJSONObject("data"));

                            // A failed promotion lookup is also folded into a success report here,
                            // through resumeWithException below.
                            profileRepository.getPromotionForProfile(profile.getId(), mToken, new CustomContinuation<PromotionItem>() {
                                @Override
                                public void resume(PromotionItem promotionItem) {
                                    profilePromo = promotionItem;

                                    processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 0);
                                }

                                @Override
                                public void resumeWithException(@NotNull Throwable throwable) {
                                    // Stores a null promotion and reports PROFILE with status 0,
                                    // exactly as a lookup that found nothing would.
                                    resume(null);
                                }

                                @NotNull
                                @Override
                                public CoroutineContext getContext() {
                                    return EmptyCoroutineContext.INSTANCE;
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Error parsing profile");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            map.remove("message");
                            map.remove("stackTrace");
                            // No promotion lookup is made when the profile cannot be parsed, so
                            // profilePromo keeps the value from any earlier search.
                            processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        // The listener gets (true, PROFILE value, 1) here, the same triple as the
                        // parse-failure path above.
                        processListener.onStatusProcessFinish(true, ProcessEnum.PROFILE.getValue(), 1);
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The first argument is the server's "success" boolean and the status is 0. A false from the
     * server arrives as (false, PROFILE value, 0), which is distinct from a failed request,
     * (false, PROFILE value, 1).
     */
    public void checkUsername(String username) {
        // Sends the candidate exactly as given, without the @ prefix that updateUser adds before
        // saving.
        AndroidNetworking.post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("user_name", username)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getBoolean accepts a JSON boolean or the strings true or false in
                            // any letter case; a missing key or any other value throws and takes
                            // the status 1 path.
                            processListener.onStatusProcessFinish(response.getBoolean("success"), ProcessEnum.PROFILE.getValue(), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("message", "Not receiving status");
                            map.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                            // Unlike the other PROFILE requests, a failure here passes false as
                            // the flag together with status 1.
                            processListener.onStatusProcessFinish(false, ProcessEnum.PROFILE.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("message", "" + anError.getMessage());
                        if (anError.getErrorBody() != null) {
                            map.put("message2", "" + anError.getErrorBody());
                        }
                        map.put("errorCode", "" + anError.getErrorCode());
                        map.put("stackTrace", ProfileController.this.getClass().getSimpleName());

                        Mixpanel.getInstance().trackEventWithName("ErrorApp", map);
                        // A request failure gives the same (false, PROFILE value, 1) triple as a
                        // reply without a usable success field.
                        processListener.onStatusProcessFinish(false, ProcessEnum.PROFILE.getValue(), 1);
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
