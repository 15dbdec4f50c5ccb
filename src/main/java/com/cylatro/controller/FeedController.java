/*
 * Loads a paged feed of recordings, each with its author's profile and an optional duet partner
 * profile, and keeps both the latest page and everything loaded so far. getRecords sends a GET
 * with size and page query parameters. On a response, parseData fills three index-aligned per-page
 * lists, appends them to the running lists and reports ProcessEnum.FEED to the listener with
 * status 0, or with status 1 on any parse failure. pushToBlackList posts a record id with the same
 * headers. Failures show a toast and send an "ErrorApp" tracking event, and setListenerProcess
 * must be called before any request, as the listener is used without a null check.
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
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedController {

  public static final String TOKEN = "token ";
  public static final String PARAM_MESSAGE_KEY = "message";
  public static final String PARAM_STACKTRACE_KEY = "stackTrace";
  /**
   * Token, country and page size come in through the constructor rather than from preferences, so
   * they stay fixed for the life of this controller.
   */
  public final String mUrl;
  public final int mTopSongSize;
  public final Context mContext;
  /**
   * The three running lists only grow, one page at a time in the order responses are parsed, and
   * share indexes: position i in each refers to the same record.
   */
  public final List<Profile> allProfiles = new ArrayList<>();
  public final List<Recording> allRecordings = new ArrayList<>();
  public final List<Profile> allDuetProfiles = new ArrayList<>();
  /**
   * Replaced by new lists on each parsed page; null until the first response is parsed.
   */
  public List<Profile> profiles;
  public List<Recording> recordings;
  public List<Profile> duetProfiles;
  /**
   * Page count from the most recently parsed response; zero until one arrives.
   */
  public int maxPages;
  public ProcessListener processListener;
  public final String mToken;
  public final String mCountry;

  public FeedController(String url, Context context, String token, String country, int topsize) {
    mUrl = url;
    mContext = context;
    mToken = token;
    mCountry = country;
    mTopSongSize = topsize;
  }

  /**
   * Hands each parsed recording's preview video URL to the application's proxy; the returned URL
   * is not kept here.
   */
  private void cacheRecording(Recording recording) {
    KSApplication.getProxy().getProxyUrl(recording.getPreviewVideoUrl());
  }

  /**
   * Returns the live list, not a copy, so callers see later pages appended to it.
   */
  public List<Profile> getAllDuetProfiles() {
    return allDuetProfiles;
  }

  public List<Profile> getAllProfiles() {
    return allProfiles;
  }

  public List<Recording> getAllRecordings() {
    return allRecordings;
  }

  public List<Profile> getDuetProfiles() {
    return duetProfiles;
  }

  public int getMaxPages() {
    return maxPages;
  }

  public List<Profile> getProfiles() {
    return profiles;
  }

  public List<Recording> getRecordings() {
    return recordings;
  }

  /**
   * Requests the given page with mTopSongSize records per page. Success is handled in parseData; a
   * network failure reports ProcessEnum.FEED with status 1.
   */
  public void getRecords(int page) {
    AndroidNetworking.get(mUrl)
        .addHeaders("platform", KsConstants.PLATFORM)
        .addHeaders("country", mCountry)
        .addHeaders("language", Locale.getDefault().getLanguage())
        .addHeaders("Authorization", TOKEN + mToken)
        .addQueryParameter("size", String.valueOf(mTopSongSize))
        .addQueryParameter("page", String.valueOf(page))
        .setPriority(Priority.MEDIUM)
        .build()
        .getAsJSONObject(new JSONObjectRequestListener() {
          @Override
          public void onError(ANError anError) {
            processListener.onStatusProcessFinish(true, ProcessEnum.FEED.getValue(), 1);

            HashMap<String, String> params = new HashMap<>();
            // The ANError goes in as its string form; the response's status message is added only
            // when an HTTP response was received.
            params.put(PARAM_MESSAGE_KEY, anError + "");
            if (anError.getResponse() != null) {
              params.put("message2", anError.getResponse().message());
            }
            params.put("errorCode", String.valueOf(anError.getErrorCode()));
            params.put(PARAM_STACKTRACE_KEY, FeedController.this.getClass().getSimpleName());
            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);

            // A 503 shows the unavailable message; any other code shows the general one.
            if (anError.getErrorCode() == 503) {
              Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
            }

          }

          @Override
          public void onResponse(JSONObject response) {
            parseData(response);
          }
        });
  }

  /**
   * Expects {"data": {"pages": n, "records": [...]}}, where each record holds a "profile" object
   * and may hold a "profile_duet" object.
   */
  public void parseData(JSONObject response) {
    try {

      JSONObject data = response.getJSONObject("data");
      // Set before the records are read, so it is updated even when a later record fails to parse.
      maxPages = data.getInt("pages");

      profiles = new ArrayList<>();
      recordings = new ArrayList<>();
      duetProfiles = new ArrayList<>();

      JSONArray records = data.getJSONArray("records");
      for (int i = 0; i < records.length(); i++) {
        JSONObject recordObj = records.getJSONObject(i);
        Recording rec = Recording.fromJson(recordObj);
        recordings.add(rec);
        cacheRecording(rec);
        Profile prof = Profile.fromJSON(recordObj.getJSONObject("profile"));
        JSONObject profileDuetObj = recordObj.optJSONObject("profile_duet");
        // A null entry keeps duetProfiles the same length as recordings and profiles; for three
        // records where only the second has a duet partner, duetProfiles becomes [null, P, null].
        if (profileDuetObj == null) {
          duetProfiles.add(null);
        } else {
          Profile duetProf = Profile.fromJSON(profileDuetObj);
          duetProfiles.add(duetProf);
        }

        profiles.add(prof);
      }
      // Appended only after every record has parsed, so a failure part-way through leaves the
      // running lists untouched, although the per-page lists may then hold a partial page.
      allProfiles.addAll(profiles);
      allRecordings.addAll(recordings);
      allDuetProfiles.addAll(duetProfiles);
      // Status 0 is sent only once both the per-page lists and the running lists are complete.
      processListener.onStatusProcessFinish(true, ProcessEnum.FEED.getValue(), 0);
    } catch (Exception e) {
      // Any exception, including one from a malformed record, reports status 1, tracks the stack
      // trace and shows the general toast.
      processListener.onStatusProcessFinish(true, ProcessEnum.FEED.getValue(), 1);
      HashMap<String, String> params = new HashMap<>();
      params.put(PARAM_MESSAGE_KEY, e + "");
      params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
      Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
      Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }

  }

  /**
   * Fire-and-forget: a successful response is ignored. A failure reports ProcessEnum.FEED status 1,
   * the same value used by getRecords failures, so the listener cannot tell the two apart.
   */
  public void pushToBlackList(String recordId) {
    // Targets the record/blacklist path built by Manager, not mUrl.
    AndroidNetworking.post(Manager.getUrl("record/blacklist"))
        .addHeaders("platform", KsConstants.PLATFORM)
        .addHeaders("country", mCountry)
        .addHeaders("language", Locale.getDefault().getLanguage())
        .addHeaders("Authorization", TOKEN + mToken)
        .addBodyParameter("record_id", recordId)
        .setPriority(Priority.IMMEDIATE)
        .build()
        .getAsJSONObject(new JSONObjectRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
          }

          @Override
          public void onError(ANError anError) {
            processListener.onStatusProcessFinish(true, ProcessEnum.FEED.getValue(), 1);

            HashMap<String, String> params = new HashMap<>();
            params.put(PARAM_MESSAGE_KEY, anError + "");
            if (anError.getResponse() != null) {
              params.put("message2", anError.getResponse().message());
            }
            params.put("errorCode", String.valueOf(anError.getErrorCode()));
            params.put(PARAM_STACKTRACE_KEY, FeedController.this.getClass().getSimpleName());
            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);

            // Same toast choice as for page loads: 503 shows the unavailable message, any other
            // code the general one.
            if (anError.getErrorCode() == 503) {
              Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
            }

          }
        });

  }


  public void setListenerProcess(ProcessListener listener) {
    this.processListener = listener;
  }
}
