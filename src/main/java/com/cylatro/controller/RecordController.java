/*
 * Drives a sung recording's server-side life cycle over HTTP. It creates the metadata record,
 * uploads the audio or video, and then saves, publishes, likes, shares, counts views of, deletes
 * and lists recordings. Network calls return at once and finish in callbacks. Results land in the
 * public fields, and the listing, metadata and upload calls report completion through the
 * ProcessListener as a process id plus a status code. sendMetadata stores the server-assigned
 * recordId, which the later upload, save, publish, like, view and delete calls read, so it (or
 * setRecordId) has to run first. Network failures are logged as an ErrorApp analytics event, and
 * most of them also show a toast.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cloudinary.android.MediaManager;
import com.cloudinary.android.policy.UploadPolicy;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.DataModel;
import com.cylatro.data.source.local.RecordingUpload;
import com.cylatro.entity.Effect;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.HttpUploadRequest;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordController {
    /**
     * Endpoint for every request except publishRecording and the fixed-address uploads. Which
     * server operation runs is decided by this URL together with the HTTP method each call picks,
     * so one instance serves one endpoint.
     */
    public String url;
    /**
     * Only sendAudio, sendMetadata and sendVideoProcessingParams route through this client via
     * setOkHttpClient. The other requests use the networking library's own default client, so they
     * get neither these timeouts nor the interceptor.
     */
    public OkHttpClient httpClient;

    /**
     * Receives (finished flag, process id, status) callbacks. The success path of getRecording,
     * and getTopRecordings, getRecordings, sendQuery, sendMetadata and parseRecording, call it
     * without a null check, so set it before using those.
     */
    public ProcessListener processListener;
    /**
     * Optional: both upload calls check it for null before forwarding byte counts.
     */
    public ProgressListener progressListener;
    public Context context;
    /**
     * Sent on every request as the Authorization header in the form "token <value>".
     */
    public String mToken;
    /**
     * Sent as the "country" header, next to the device's language code.
     */
    public String mCountry;

    /**
     * Filled by getRecording from the whole "data" object; it is not touched by the list calls.
     */
    public Recording recording;
    /**
     * Replaced by getTopRecordings, getRecordings and parseRecording. Index i lines up with index
     * i of profiles, and, for the last two calls, with duetProfiles.
     */
    public List<Recording> recordings;
    /**
     * Parallel to recordings. An entry is null when the item had no "profile" object. getRecording
     * replaces it with a one-element list.
     */
    public List<Profile> profiles;
    /**
     * Parallel to recordings and filled only by getRecordings and parseRecording, with null for
     * solo recordings. getTopRecordings leaves whatever list was here before.
     */
    public List<Profile> duetProfiles;
    /**
     * The song's id, set only by getRecording from data.song.id.
     */
    public long songId;
    /**
     * Zero until setRecordId or a successful sendMetadata assigns it. saveRecording,
     * publishRecording, deleteRecording, likeRecording, addView, sendAudio and uploadVideo all
     * read it when they are called.
     */
    public int recordId;
    /**
     * The "share_url" returned by sendMetadata, stored after the new id has been set.
     */
    public String uploadLink;

    /**
     * Keeps the endpoint, context and header values and builds the client used by the upload and
     * metadata calls. That client has a 60 s connect timeout, 120 s read and write timeouts and
     * retry on connection failure.
     */
    public RecordController(String url, Context context, String token, String country) {
        this.url = url;
        this.context = context;
        this.mToken = token;
        this.mCountry = country;

        // The LocalBackend interceptor sees every request sent through this client, and only those
        // requests.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(com.cylatro.helper.LocalBackend.interceptor())
                .build();
    }

    /**
     * Changes only the in-memory follow flag; nothing is sent. Every non-null profile whose id
     * equals the argument is updated, so duplicates of the same profile all change together.
     * profiles must already have been loaded, because a null list throws.
     */
    public void followProfilesWithId(String id, boolean follow) {
        for (Profile profile : profiles) {
            // Null entries come from items with no profile object and are skipped.
            if (profile != null && profile.getId().equals(id))
                profile.set_follow(follow);
        }
    }

    /**
     * Marks the current recordId as saved with a PUT of record_id and saved=true to the same url.
     * When it is chained from sendMetadata, that is the metadata endpoint, now reached with PUT.
     */
    public void saveRecording() {
        AndroidNetworking.put(url)
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("record_id",String.valueOf(recordId))
                .addBodyParameter("saved", String.valueOf(true))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // The response body is ignored: nothing is stored and no listener is told.
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null) {
                            String error = anError.getErrorBody();
                        }

                        // HTTP 503 (Service Unavailable) gets its own toast, and every other
                        // failure code gets the general one.
                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        HashMap<String,String> extraValues = new HashMap<>();

                        // String concatenation turns the error into its toString text and never
                        // throws, even for an error without a body.
                        String message = "" + anError;
                        extraValues.put("message", message);

                        // The HTTP reason phrase exists only when the server actually answered, so
                        // a connection failure carries just message and errorCode.
                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/sendMetadata");


                        // Every network error in this class ends up in the same ErrorApp event,
                        // told apart by the stackTrace label.
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                    }
                });

    }

    /**
     * Posts record_id and the is_public flag to the record-update address resolved by
     * Manager.getUrl instead of to url. Because of this, sendMetadata can chain it while url still
     * points at the metadata endpoint.
     */
    public void publishRecording(boolean is_public) {
        AndroidNetworking.post(Manager.getUrl(context.getString(R.string.method_record_update)))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("record_id",String.valueOf(recordId))
                .addBodyParameter("is_public", String.valueOf(is_public))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // The result is not read, so the caller learns nothing of success.
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null) {
                            String error = anError.getErrorBody();
                        }

                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/publishRecording");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                    }
                });

    }

    /**
     * Loads one recording with a GET to url. It expects {"success": bool, "data": {..., "profile":
     * {...}, "song": {"id": n}}} and fills recording, a one-element profiles list and songId.
     */
    public void getRecording() {
        AndroidNetworking.get(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing or non-boolean "success" counts as false.
                            boolean success = response.optBoolean("success", false);
                            if (success) {
                                // When success is true but "data" is absent, object is null and
                                // the next line throws; the catch below handles that.
                                JSONObject object = response.optJSONObject("data");
                                JSONObject profileJSON = object.optJSONObject("profile");
                                JSONObject songJSON = object.optJSONObject("song");

                                // Both nested objects are required. If either is missing, nothing
                                // is stored and the listener gets (false, RECORD, 1).
                                if (profileJSON != null && songJSON != null) {
                                    recording = Recording.fromJson(object);
                                    // The list is replaced, not appended to, so only the
                                    // recording's owner is left in profiles after this call.
                                    profiles = new ArrayList<>();
                                    profiles.add(Profile.fromJSON(profileJSON));
                                    // getLong throws if the song has no numeric id. By then
                                    // recording and profiles have already been replaced, and the
                                    // catch reports (false, RECORD, 1).
                                    songId = songJSON.getLong("id");
                                    // The first argument is the inverse of the processing flag. A
                                    // finished recording gives (true, RECORD, 0), and one still
                                    // processing on the server gives (false, RECORD, 0), telling
                                    // the caller to ask again later.
                                    processListener.onStatusProcessFinish(!recording.getProcessing(), ProcessEnum.RECORD.getValue(), 0);

                                } else {
                                    if (processListener != null)
                                        processListener.onStatusProcessFinish(false, ProcessEnum.RECORD.getValue(), 1);
                                }
                            } else {
                                // success=false from the server is reported as finished but
                                // failed: (true, RECORD, 1).
                                if (processListener != null)
                                    processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 1);
                            }
                        } catch (Exception ex) {
                            // Any exception while parsing, including the null data case, reports
                            // (false, RECORD, 1), logs the full stack trace and shows the general
                            // toast.
                            processListener.onStatusProcessFinish(false, ProcessEnum.RECORD.getValue(), 1);
                            HashMap<String,String> extras = new HashMap<>();
                            extras.put("message", ""+ex);
                            extras.put("stackTrace", Log.getStackTraceString(ex));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", extras);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network failure is reported first as (false, RECORD, 1), then logged
                        // and toasted.
                        processListener.onStatusProcessFinish(false, ProcessEnum.RECORD.getValue(), 1);

                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/getRecording");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                        String error = anError+"";
                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Lists the top recordings with a GET to url, reading "data" as an array in which every item
     * holds its own "profile" object. The results fill profiles and recordings in the same order.
     */
    public void getTopRecordings() {
        AndroidNetworking.get(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both lists are replaced before parsing, so a failure partway through
                            // leaves them holding only the items read before it.
                            profiles = new ArrayList<>();
                            recordings = new ArrayList<>();

                            JSONArray array = response.getJSONArray("data");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // getJSONObject throws when an item has no profile, which aborts
                                // the whole list instead of skipping that item.
                                Profile profile = Profile.fromJSON(object.getJSONObject("profile"));
                                Recording recording = Recording.fromJson(object);
                                profiles.add(profile);
                                recordings.add(recording);
                            }

                            // Success is (true, RECORD, 0). The lists are complete when this
                            // fires.
                            processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 0);
                        } catch (Exception ex) {
                            // Parse failures report (true, RECORD, 1), the same as a network
                            // error.
                            processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 1);
                            HashMap<String,String> extras = new HashMap<>();
                            extras.put("message", ""+ex);
                            extras.put("stackTrace", Log.getStackTraceString(ex));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", extras);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The network error status matches the parse failure above, so the
                        // listener cannot tell the two apart.
                        processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 1);

                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/getTopRecordings");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                        String error = anError+"";
                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Lists one user's recordings by posting user=profileId to url. It fills recordings, profiles
     * and duetProfiles as three index-aligned lists, and clears local cache folders of recordings
     * the server has finished.
     */
    public void getRecordings(String profileId) {
        AndroidNetworking.post(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("user", profileId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("data");
                            recordings = new ArrayList<>();
                            duetProfiles = new ArrayList<>();
                            profiles = new ArrayList<>();
                            // Per-recording working folders live in the cache dir, named by
                            // recording id. The external cache dir is used only when the internal
                            // one is unavailable.
                            File baseDir = context.getCacheDir();
                            if (baseDir == null)
                                baseDir = context.getExternalCacheDir();

                            // Each item is parsed in its own try, so one bad item is toasted and
                            // logged while the rest of the list still loads.
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject object = array.getJSONObject(i);
                                    JSONObject profileObject = null;
                                    JSONObject duetProfileObject = null;

                                    duetProfileObject = object.optJSONObject("profile_duet");
                                    profileObject = object.optJSONObject("profile");
                                    // getBoolean throws if "is_processing" is missing, which drops
                                    // the item before anything is added for it.
                                    boolean isProcessing = object.getBoolean("is_processing");

                                    // A null entry is stored when there is no duet partner, so
                                    // indexes stay aligned with recordings.
                                    if (duetProfileObject != null)
                                        duetProfiles.add(Profile.fromJSON(duetProfileObject));
                                    else
                                        duetProfiles.add(null);

                                    if (profileObject != null)
                                        profiles.add(Profile.fromJSON(profileObject));
                                    else
                                        profiles.add(null);

                                    // The item's id names its local cache folder under baseDir,
                                    // for example id 42 gives <cache>/42.
                                    String idStr = String.valueOf(object.getLong("id"));
                                    File folder = new File(baseDir, idStr);
                                    // Four cases. Finished with a folder: the folder is deleted
                                    // and the item kept. Finished with no folder: kept. Processing
                                    // with a folder: kept, because this device still holds its
                                    // files. Processing with no folder: dropped.
                                    if (!isProcessing && folder.exists()) {
                                        Utils.deleteDir(folder);
                                    } else if (isProcessing && !folder.exists()) {
                                        // The two profile entries added above for the dropped item
                                        // are removed, so all three lists keep the same length.
                                        // For example, [A processing with no folder, B finished]
                                        // yields recordings [B] and profiles [B's owner].
                                        duetProfiles.remove(duetProfiles.size() - 1);
                                        profiles.remove(profiles.size() - 1);
                                        continue;
                                    }

                                    Recording recording = Recording.fromJson(object);

                                    recordings.add(recording);
                                } catch (JSONException ex) {
                                    // A per-item failure is reported but does not stop the loop.
                                    ex.printStackTrace();

                                    Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                                    HashMap<String, String> extras = new HashMap<>();
                                    extras.put("message", "Error processing recordings");
                                    extras.put("stackTrace", Log.getStackTraceString(ex));
                                    Mixpanel.getInstance().trackEventWithName("ErrorApp", extras);
                                }
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();

                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            HashMap<String, String> extras = new HashMap<>();
                            extras.put("message", "Error processing recordings");
                            extras.put("stackTrace", Log.getStackTraceString(ex));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", extras);
                        }

                        // Reached after a full parse and after a caught outer parse error alike,
                        // so the listener gets (true, RECORD, 0) in both cases. On a network error
                        // it is not called at all.
                        processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 0);

                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null) {
                            String error = anError.getErrorBody();
                        }

                        // On a network error this method only toasts and logs. processListener is
                        // not notified, unlike the parse path above.
                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/getRecordings");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                    }
                });

    }

    /**
     * Deletes the current recordId with a DELETE carrying record_id as a form body. The response
     * is not read and no listener is told.
     */
    public void deleteRecording() {
        AndroidNetworking.delete(url)
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("record_id", String.valueOf(recordId))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null) {
                            String error = anError.getErrorBody();
                        }

                        if(anError.getErrorCode()== 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/deleteRecording");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                    }
                });

    }

    /**
     * Posts the like or unlike for recordId. The "content" field is "repost" when isRequest is
     * true and "record" otherwise, so one call covers both kinds of item.
     */
    public void likeRecording(boolean like, boolean isRequest) {
        AndroidNetworking.post(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("record", String.valueOf(recordId))
                .addBodyParameter("like", String.valueOf(like))
                .addBodyParameter("content", (isRequest) ? "repost" : "record")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        // This event's stackTrace holds only the class name, without a method
                        // suffix.
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName());


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                        if(anError.getErrorCode()== 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Registers a share for the id passed in, not for the recordId field, so it works for any
     * listed recording without changing this controller's state.
     */
    public void addShare(long id) {
        AndroidNetworking.post(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("record_id", String.valueOf(id))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName());


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                        if(anError.getErrorCode()== 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Counts a view of recordId. Errors are toasted and logged, and success is silent.
     */
    public void addView() {
        AndroidNetworking.post(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter("record_id", String.valueOf(recordId))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null) {
                            String error = anError.getErrorBody();
                        }

                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/addView");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                    }
                });

    }

    /**
     * Uploads the recorded audio as multipart "audio" with its sync parameters to the fixed files
     * address. On both success and failure it deletes the file's whole parent folder, then reports
     * to the listener under the caller's serviceID.
     */
    public void sendAudio(File audio, int latency, float baseSync, float cutTime, int duetRecordingId, int typeRecord, int serviceID) {
        // record_id is read through getRecordId when this builder is made, so sendMetadata must
        // already have stored the new id. Otherwise 0 is sent.
        ANRequest.MultiPartBuilder builder = AndroidNetworking.upload("https://videos.singalong.example/v1/record/files")
                .addMultipartParameter("record_id", String.valueOf(getRecordId()))
                .addMultipartParameter("latency", String.valueOf(latency))
                .addMultipartParameter("time_init_cut", String.valueOf(baseSync))
                .addMultipartParameter("time_to_cut", String.valueOf(cutTime))
                .addMultipartParameter("type_record", String.valueOf(typeRecord))
                .addMultipartFile("audio", audio);

        // -1 marks a solo recording. Any other value links this take to the duet recording it
        // joins.
        if (duetRecordingId != -1)
            builder = builder.addMultipartParameter("record_id_duo", String.valueOf(duetRecordingId));

        // Using the custom client gives this upload the 120 s write timeout and the interceptor.
        ANRequest request = builder.addHeaders("Authorization", "token " + mToken)
                .setOkHttpClient(httpClient)
                .setPriority(Priority.MEDIUM)
                .build();

        // Byte counts are forwarded as the upload proceeds, only if a progress listener is set.
        request.setUploadProgressListener((bytesUploaded, totalBytes) -> {
            if (progressListener != null)
                progressListener.onProgress((int)bytesUploaded, (int)totalBytes);
        });

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                String json = response.toString();
                // The audio is expected to live in its own throwaway folder, because everything in
                // that folder is deleted here.
                File parent = audio.getParentFile();
                if (parent.exists())
                    Utils.deleteDir(parent);

                // A successful upload reports (true, serviceID, 0).
                if (processListener != null)
                    processListener.onStatusProcessFinish(true, serviceID, 0);
            }

            @Override
            public void onError(ANError anError) {

                if (anError.getErrorBody() != null) {
                    String error = anError.getErrorBody();
                }

                if(anError.getErrorCode() == 503) {
                    Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                }


                HashMap<String,String> extraValues = new HashMap<>();

                String json = anError+"";
                extraValues.put("message", json);

                if (anError.getResponse() != null && anError.getResponse().message() != null) {
                    json = anError.getResponse().message();
                    extraValues.put("message2", json);
                }

                String errorCode = String.valueOf(anError.getErrorCode());

                extraValues.put("errorCode", errorCode);
                extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/sendAudio");


                Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                // The folder is deleted on failure too, so a failed upload cannot be retried from
                // the same file.
                File parent = audio.getParentFile();
                if (parent.exists())
                    Utils.deleteDir(parent);

                if (processListener != null) {
                    // Failure reports (true, serviceID, 1) after the toast and the event.
                    processListener.onStatusProcessFinish(true, serviceID, 1);
                }
            }
        });
    }


    /**
     * Fetches a recordings list from url and hands it to parseRecording, which keeps only the
     * items matching visibility.
     */
    public void sendQuery(Recording.Visibility visibility) {
        AndroidNetworking.get(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing, caching, storing and the listener callback all happen inside
                        // parseRecording.
                        parseRecording(response, visibility);
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null) {
                            String error = anError.getErrorBody();
                        }

                        // A network error reports (true, RECORD, 1) before the toast.
                        processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 1);
                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        HashMap<String,String> extraValues = new HashMap<>();

                        String message = "" + anError;
                        extraValues.put("message", message);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            extraValues.put("message2", anError.getResponse().message());
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/sendQuery");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                    }
                });

    }

    /**
     * Creates the server record for a new take by posting song_id, both volumes and type_effect.
     * The returned id then drives every later call. If asked, it chains exactly one of
     * saveRecording or publishRecording(true).
     */
    public void sendMetadata(Effect effect, int songId, float songVolume, float voiceVolume, boolean saveRecording, boolean publishRecording) {
        AndroidNetworking.post(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter("song_id", String.valueOf(songId))
                .addBodyParameter("volume_song", String.valueOf(songVolume))
                .addBodyParameter("volume_voice", String.valueOf(voiceVolume))
                .addBodyParameter("type_effect", String.valueOf(1))
                .addHeaders("Authorization", "token " + mToken)
                .setOkHttpClient(httpClient)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The id must be stored before the chained calls below, because both
                            // read recordId when they start.
                            setRecordId(response.getJSONObject("data").getInt("id"));
                            // If "share_url" is missing, this throws after the id has already been
                            // stored, and the catch reports status 1.
                            uploadLink = response.getJSONObject("data").getString("share_url");

                            // Save takes precedence. When both flags are true, only saveRecording
                            // runs and the recording is not published here.
                            if (saveRecording) {
                                saveRecording();
                            } else if (publishRecording) {
                                publishRecording(true);
                            }

                            // This fires right after the chained request has been started, not
                            // after it finishes, so the listener does not wait for the save or
                            // publish.
                            processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 0);
                        } catch (JSONException ex){
                            ex.printStackTrace();

                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();

                            HashMap<String, String> extras = new HashMap<>();
                            extras.put("message", "Error sending metadata");
                            extras.put("stackTrace", Log.getStackTraceString(ex));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", extras);

                            // A malformed response reports (true, RECORD, 1), the same code as a
                            // network error.
                            processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 1);


                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null) {
                            String error = anError.getErrorBody();
                        }

                        // The listener is told before the toast and the event, unlike
                        // saveRecording's handler, which never tells it.
                        processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 1);
                        if(anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }


                        HashMap<String,String> extraValues = new HashMap<>();

                        String json = anError+"";
                        extraValues.put("message", json);

                        if (anError.getResponse() != null && anError.getResponse().message() != null) {
                            json = anError.getResponse().message();
                            extraValues.put("message2", json);
                        }

                        String errorCode = String.valueOf(anError.getErrorCode());

                        extraValues.put("errorCode", errorCode);
                        extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/sendMetadata");


                        Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                    }
                });

    }

    public void setListenerProcess(ProcessListener processListener) {
        this.processListener = processListener;
    }

    public void setListenerProgress(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Lets a caller point the controller at an existing recording, so the save, publish, like,
     * view and delete calls can be used without sendMetadata.
     */
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getRecordId() {
        return this.recordId;
    }

    /**
     * Parses a recordings array. All parsed items and their deduplicated profiles are stored
     * through DataModel. Only the items matching visibility, with their aligned profile and
     * duet-profile entries, go into the public fields, which are replaced only after the loop.
     */
    public void parseRecording(JSONObject response, Recording.Visibility visibility) {
        try {
            JSONArray array = response.getJSONArray("data");
            List<Recording> recordingList = new ArrayList<>();
            List<Profile> profileList = new ArrayList<>();
            List<Profile> duetProfileList = new ArrayList<>();
            List<Recording> allRecordings = new ArrayList<>();
            // Keyed by profile id, so a profile that appears under several recordings is stored
            // once, with the last object seen winning.
            ArrayMap<String, Profile> profileMap = new ArrayMap<>();
            // Same cache folder layout as getRecordings: one folder per recording id.
            File baseDir = context.getCacheDir();
            if (baseDir == null)
                baseDir = context.getExternalCacheDir();

            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    JSONObject profileObject = null;
                    JSONObject duetProfileObject = null;

                    profileObject = object.optJSONObject("profile");
                    duetProfileObject = object.optJSONObject("profile_duet");
                    // A missing "is_processing" throws, and that item is skipped entirely,
                    // including from the DataModel store.
                    boolean isProcessing = object.getBoolean("is_processing");

                    Recording recording = Recording.fromJson(object);
                    Profile duetProfile = null;
                    Profile profile = null;

                    // The duet profile is put before the owner, so if both share an id, the
                    // owner's object is the one kept.
                    if (duetProfileObject != null) {
                        duetProfile = Profile.fromJSON(duetProfileObject);
                        profileMap.put(duetProfile.getId(), duetProfile);
                    }

                    if (profileObject != null) {
                        profile = Profile.fromJSON(profileObject);
                        profileMap.put(profile.getId(), profile);
                    }

                    boolean isValid;

                    // PUBLIC keeps non-private items and PRIVATE keeps private ones. ALL, and any
                    // other value, keeps everything. For example, three items with only the second
                    // private, parsed with PRIVATE, leave recordings = [item 2].
                    switch (visibility) {
                        case PUBLIC:
                            isValid = !recording.isPrivate();
                            break;
                        case PRIVATE:
                            isValid = recording.isPrivate();
                            break;
                        default:
                            isValid = true;
                            break;
                    }


                    // Unlike getRecordings, items still processing are kept here even without a
                    // local folder.
                    if (isValid) {
                        recordingList.add(recording);

                        // Only finished items that pass the filter have their cache folder
                        // cleared. Filtered-out items keep theirs.
                        if (!isProcessing) {
                            String id = String.valueOf(object.getLong("id"));
                            File folder = new File(baseDir, id);
                            if (folder.exists()) {
                                Utils.deleteDir(folder);
                            }
                        }

                        // Added after the recording, with null when absent, so the three lists
                        // keep matching indexes.
                        duetProfileList.add(duetProfile);
                        profileList.add(profile);
                    }

                    // Every item that parses is stored, whatever the filter says.
                    allRecordings.add(recording);
                } catch (JSONException ex) {
                    ex.printStackTrace();

                    Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("message", "Error processing recordings");
                    extras.put("stackTrace", Log.getStackTraceString(ex));
                    Mixpanel.getInstance().trackEventWithName("ErrorApp", extras);
                }
            }

            // Runs even if some items failed, persisting what was parsed. A missing "data" array
            // skips this and the field updates below.
            DataModel dataModel = new DataModel(context);
            dataModel.addProfiles(new ArrayList<>(profileMap.values()));
            dataModel.regRecordings(allRecordings);

            // The fields are swapped in only after a full loop. An outer parse error leaves the
            // previous lists in place.
            recordings = recordingList;
            profiles = profileList;
            duetProfiles = duetProfileList;

        } catch (JSONException ex) {
            ex.printStackTrace();

            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
            HashMap<String, String> extras = new HashMap<>();
            extras.put("message", "Error processing recordings");
            extras.put("stackTrace", Log.getStackTraceString(ex));
            Mixpanel.getInstance().trackEventWithName("ErrorApp", extras);
        }

        // Reached after success and after a caught parse error alike, so the listener gets (true,
        // RECORD, 0) in both cases.
        processListener.onStatusProcessFinish(true, ProcessEnum.RECORD.getValue(), 0);
    }

    // UPLOADSERVICE

    public void sendVideoProcessingParams(String videoUri, RecordingUpload recordingUpload) {
        // Asks the files endpoint to process a video already reachable at videoUri. It posts the
        // shared processing parameters plus video_url as a form body at immediate priority, and
        // reports the outcome to the listener and to MPEvents.
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post("https://videos.singalong.example/v1/record/files");

        Map<String, String> params = buildVideoProcessingParams(recordingUpload);
        // Added to the map returned by buildVideoProcessingParams, so paramsToJSON below includes
        // it as well.
        params.put("video_url", videoUri);
        for(Map.Entry<String, String> entry : params.entrySet()) {
            builder.addBodyParameter(entry.getKey(), entry.getValue());
        }

        // The custom client gives this request the longer timeouts and the interceptor.
        ANRequest request = builder.addHeaders("Authorization", "token " + mToken)
                .setOkHttpClient(httpClient)
                .setPriority(Priority.IMMEDIATE)
                .build();

        // The progress listener is optional and null-checked, as in sendAudio.
        request.setUploadProgressListener((bytesUploaded, totalBytes) -> {
            if (progressListener != null)
                progressListener.onProgress(bytesUploaded, totalBytes);
        });

        int serviceID = ProcessEnum.UPLOADRECORD.getValue();
        // The request parameters are captured once, so the same snapshot is reported on success
        // and on failure.
        JSONObject paramsToJSON = new JSONObject(params);

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                String json = response.toString();
                if (processListener != null) {
                    processListener.onStatusProcessFinish(true, serviceID, 0);
                }

                // On success, the request parameters are reported together with the server's
                // response.
                MPEvents.getInstance().sendVideoUrl("https://videos.singalong.example/v1/record/files", paramsToJSON, response);
            }

            @Override
            public void onError(ANError anError) {

                HashMap<String, String> extraValues = new HashMap<>();

                String json = anError + "";
                extraValues.put("message", json);

                if (anError.getResponse() != null && anError.getResponse().message() != null) {
                    json = anError.getResponse().message();
                    extraValues.put("message2", json);
                }

                String errorCode = String.valueOf(anError.getErrorCode());

                extraValues.put("errorCode", errorCode);
                extraValues.put("stackTrace", RecordController.this.getClass().getSimpleName() + "/sendVideo");


                Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);

                // "code" is added only after the ErrorApp event has been sent, and then goes into
                // the MPEvents report with the other error fields.
                extraValues.put("code", "" + anError.getErrorCode());
                JSONObject extraValuesToJSON = new JSONObject(extraValues);
                MPEvents.getInstance().sendVideoUrl("https://videos.singalong.example/v1/record/files", paramsToJSON, extraValuesToJSON);

                // Failure reports (true, UPLOADRECORD, 1).
                if (processListener != null) {
                    processListener.onStatusProcessFinish(true, serviceID, 1);
                }
            }
        });

    }

    /**
     * Hands the local video file to the background upload service as multipart "video" plus the
     * shared processing parameters. The result is handled by that service, not reported back here.
     */
    public void uploadVideo(RecordingUpload recordingUpload) {
        String message = "uploadVideo. recordId: " + recordingUpload;

        File file = new File(recordingUpload.getRecordFilename());

        try {
            // The upload id is the recordId field, while the record_id parameter comes from
            // recordingUpload.getId(). The service deletes the file only after a successful
            // upload, and fixed-length streaming sends the body's size up front.
            HttpUploadRequest upload = new MultipartUploadRequest(KSApplication.getContext(), "https://videos.singalong.example/v1/record/files")
                    .setMethod("POST")
                    .setAutoDeleteFilesAfterSuccessfulUpload(true)
                    .setUploadID(String.valueOf(recordId))
                    .setUsesFixedLengthStreamingMode(true)
                    .addFileToUpload(file.getAbsolutePath(), "video");

            // These are the same fields sendVideoProcessingParams sends, without video_url.
            Map<String, String> params = buildVideoProcessingParams(recordingUpload);
            for(Map.Entry<String, String> entry : params.entrySet()) {
                upload.addParameter(entry.getKey(), entry.getValue());
            }

            upload.addHeader("Authorization", "token " + mToken);

            // This only queues the upload and returns at once.
            upload.startUpload();
        } catch (Exception e) {
            // Only failures while building or starting the request land here. They are logged, no
            // listener is called, and no toast is shown.
            HashMap<String,String> extraValues = new HashMap<>();
            extraValues.put("message", ""+e);

            extraValues.put("stackTrace", RecordController.class.getSimpleName() + "/uploadVideo");
            Mixpanel.getInstance().trackEventWithName("ErrorApp", extraValues);
        }
    }
    // UPLOADSERVICE

    public void parseRecording(JSONObject response) {
        // The unfiltered form: ALL keeps every parsed item.
        parseRecording(response, Recording.Visibility.ALL);
    }

    /**
     * Builds the processing form fields from a pending upload. Size and position depend on the
     * sing mode. For JOIN: width 240, height 480, init_position_x (480 - 240) / 2f = 120.0 and
     * is_video_merged false. For any other mode: width 480, height 480, x 0 and is_video_merged
     * true. init_position_y is 80 in both cases.
     */
    private Map<String, String> buildVideoProcessingParams(RecordingUpload recordingUpload) {
        long id = recordingUpload.getId();
        int delay = recordingUpload.getDelay();
        float timeToCut = (float) recordingUpload.getCutTime();
        int baseSync = recordingUpload.getBaseSync();
        long duetRecordingID = recordingUpload.getDuetRecordingID();
        int recordingType = recordingUpload.getRecordingType();
        int typeRecording = ProcessEnum.UPLOADRECORD.getValue();
        boolean isReverseVideo = recordingUpload.getReverseVideo();

        HashMap<String, String> params = new HashMap<>();
        params.put("record_id", String.valueOf(id));
        // Both branches below overwrite this key with false, so the map always carries "false" for
        // it.
        params.put("is_not_cut_video", String.valueOf(true));
        params.put("latency", String.valueOf(delay));
        params.put("time_to_cut", String.valueOf(timeToCut));
        params.put("time_init_cut_android", String.valueOf(baseSync));
        params.put("type_record", String.valueOf(recordingType));
        params.put("reverse_video", String.valueOf(isReverseVideo));
        // Only JOIN sends false.
        params.put("is_video_merged", String.valueOf(recordingType != SingModeEnum.JOIN.getValue()));

        if (recordingType == SingModeEnum.JOIN.getValue()) {
            params.put("width_video", String.valueOf(240));
            params.put("height_video", String.valueOf(480));
            // Computed as a float, so it is sent as "120.0", while the other branch sends "0".
            params.put("init_position_x", String.valueOf((480 - 240) / 2f));
            params.put("init_position_y", String.valueOf(80));
            params.put("is_not_cut_video", String.valueOf(false));
        } else {
            params.put("width_video", String.valueOf(480));
            params.put("height_video", String.valueOf(480));
            params.put("init_position_x", String.valueOf(0));
            params.put("init_position_y", String.valueOf(80));
            params.put("is_not_cut_video", String.valueOf(false));
        }

        // -1 marks a solo take, and record_id_duo is left out.
        if (duetRecordingID != -1)
            params.put("record_id_duo", String.valueOf(duetRecordingID));

        return params;
    }

    /**
     * Queues a video upload with the Cloudinary MediaManager and returns its request id. The
     * asset's public id is the recording id and overwrite is on, so uploading the same recording
     * again replaces the earlier asset. The processing parameters travel as its context string.
     */
    public String uploadVideoCloudinary(@NotNull RecordingUpload recording, @NotNull String folder, int maxUploadRetries) {
        String filePath = recording.getRecordFilename();

        // Retries up to maxUploadRetries times with exponential backoff starting at 30000 ms, on
        // any network type.
        UploadPolicy policy = (new UploadPolicy.Builder())
                .maxRetries(maxUploadRetries)
                .backoffCriteria(30000L, UploadPolicy.BackoffPolicy.EXPONENTIAL)
                .networkPolicy(UploadPolicy.NetworkType.ANY)
                .build();

        // MediaManager.get() needs MediaManager to have been initialised first. connect_timeout is
        // in milliseconds and chunk_size in bytes.
        return MediaManager.get().upload(filePath)
                .policy(policy)
                .option("resource_type", "video")
                .option("folder", folder)
                .option("public_id", String.valueOf(recording.getId()))
                .option("overwrite", true)
                .option("connect_timeout", 600000)
                .option("chunk_size", 6000000) //bytes
                .option("context", getMetadata(recording))
                .dispatch();
    }

    /**
     * Builds the same fields as buildVideoProcessingParams as one "key=value|key=value" string,
     * the pipe-separated form used by Cloudinary context metadata. Because it appends instead of
     * using a map, is_not_cut_video appears twice: first true, then false.
     */
    public String getMetadata(RecordingUpload recordingUpload) {
        long id = recordingUpload.getId();
        int delay = recordingUpload.getDelay();
        int baseSync = recordingUpload.getBaseSync();
        long duetRecordingID = recordingUpload.getDuetRecordingID();
        int recordingType = recordingUpload.getRecordingType();
        // For a solo non-JOIN take with id 7, latency 120 and base sync 30, the string starts
        // "record_id=7|is_not_cut_video=true|latency=120|", followed by time_to_cut,
        // time_init_cut_android=30, type_record, reverse_video and is_video_merged=true.
        String metadata = "record_id=" + id + "|" +
                "is_not_cut_video" + "=" + true + "|" +
                "latency" + "=" + delay + "|" +
                "time_to_cut" + "=" + recordingUpload.getCutTime() + "|" +
                "time_init_cut_android" + "=" + baseSync + "|" +
                "type_record" + "=" + recordingUpload.getRecordingType() + "|" +
                "reverse_video" + "=" + recordingUpload.getReverseVideo() + "|" +
                "is_video_merged" + "=" + (recordingType != SingModeEnum.JOIN.getValue());

        // The JOIN layout matches the map version: width 240, height 480, x 120.0, y 80.
        if (recordingType == SingModeEnum.JOIN.getValue()) {
            metadata += "|width_video" + "=" + 240 + "|" +
                    "height_video" + "=" + 480 + "|" +
                    "init_position_x" + "=" + ((480 - 240) / 2f) + "|" +
                    "init_position_y" + "=" + 80 + "|" +
                    "is_not_cut_video" + "=" + false;
        } else {
            metadata += "|width_video" + "=" + 480 + "|" +
                    "height_video" + "=" + 480 + "|" +
                    "init_position_x" + "=" + 0 + "|" +
                    "init_position_y" + "=" + 80 + "|" +
                    "is_not_cut_video" + "=" + false;
        }

        // The duet link is appended last, only when a duet id is present.
        if (duetRecordingID != -1)
            metadata += "|record_id_duo" + "=" + duetRecordingID;

        // Numbers and booleans contain no "|" or "=", so this string splits cleanly back into
        // key-value pairs.
        return metadata;

    }
}
