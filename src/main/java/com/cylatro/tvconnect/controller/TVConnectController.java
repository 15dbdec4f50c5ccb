/*
 * Joins a shared session through a backend request and then sends songs, stickers and photos into
 * it. addMobileSession posts the session code through sendQuery, which stores the returned session
 * token and is_bar flag in AppPreferences. Every later send reads them back and writes to the
 * Realtime Database under Sessions/<token> when is_bar is false, or to Firestore under
 * sessions/<token> when it is true. Liveness is checked through a deleted flag or the session
 * document, and an expired session is torn down by closeMobileSession. Connection results go to
 * the ProcessListener, and errors go to Mixpanel through the shared params map.
 */
package com.cylatro.tvconnect.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.FBPhoto;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.tvconnect.data.FBSong;
import com.cylatro.tvconnect.data.FBSticker;
import com.cylatro.tvconnect.data.KaraokeSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase and network callbacks run later and read the fields as they are at that moment. A
 * second send started before the first callback runs therefore replaces the document references
 * and the song that the first callback uses.
 */
public class TVConnectController implements Controller {

    //Params
    public static final String PARAM_ERROR_CODE_KEY = "errorCode";
    /**
     * Keys under which error details are put into params for "ErrorApp" events. Every handler
     * removes them again after tracking, so the next request body or event does not carry stale
     * error text.
     */
    public static final String PARAM_MESSAGE_KEY = "message";
    public static final String PARAM_MESSAGE_2_KEY = "message2";
    public static final String PARAM_STACKTRACE_KEY = "stackTrace";

    /**
     * Root node in the Realtime Database. A session lives at Sessions/<token>, with the children
     * deleted, songs and stickers.
     */
    public static final String BASE_NODE = "Sessions";
    public static final String TAG = "TVConnectController";
    /**
     * Live Firestore listener on the session document. It is non-null only while
     * listenMainDocument is active, which is what stops that method from registering a second
     * listener.
     */
    public ListenerRegistration mainRegistration;
    /**
     * Provider and tones from the last song info lookup. Both are reset on each lookup and used as
     * fallbacks when it fails, so a failed lookup sends an empty tone list.
     */
    public String mSongProvider = "";
    public JSONArray mTones;

    /**
     * Set by each Firestore send and read later by its completion callbacks.
     */
    public DocumentReference mDocReferenceSongList;
    public DocumentReference mDocReferenceSession;
    public DocumentReference mDocRefSticker;
    /**
     * Firestore collection prefix; a session document path is this prefix plus the session token.
     */
    public static final String BASE_URL_SESSION = "sessions/";

    /**
     * Endpoint for both opening and closing the session; sendQuery and sendCloseQuery both post to
     * it.
     */
    public String link;
    /**
     * Token of the stored user, read once in the constructor and sent as "token <value>" in the
     * Authorization header.
     */
    public String mToken;
    public User mUser;
    public AppPreferences mPreferences;
    /**
     * Single toast reused for sticker and photo feedback. Each result cancels the previous toast
     * before showing a new one, so rapid sends replace the message instead of queueing several.
     */
    public Toast stickerToast;
    public Context context;
    public DatabaseReference mFirebaseDB;


    /**
     * Built by sendSongFireStore and read later by the callback in addFireStoreSong.
     */
    public FBSong firebaseSong;
    /**
     * Holds the converted song-list document after a Firestore read. The song appended to its
     * songQueue stays local; the stored document changes only through the update call.
     */
    public KaraokeSession karaokeSession = new KaraokeSession();
    /**
     * Receives CONNECT results. It must be set through setListenerProcess before sendQuery,
     * listenMainDocument or checkExists call back, or those callbacks throw a
     * NullPointerException.
     */
    public ProcessListener processListener;
    /**
     * Shared map used both as the form body of the session requests and as the properties of most
     * ErrorApp events. Entries added by addMobileSession or closeMobileSession stay in it, so
     * later error events carry them too.
     */
    public HashMap<String, String> params = new HashMap<>();


    /**
     * Injected entry point; it delegates with the URL that Manager.getUrl returns for the QR
     * devices path.
     */
    @Inject
    public TVConnectController(Context context) {
        this(Manager.getUrl("sessions/qr/devices"), context);
    }

    /**
     * Loads the stored user from AppPreferences and caches its token, so a user must already be
     * saved under the user key before this runs.
     */
    public TVConnectController(String url, Context context) {
        this.link = url;
        mPreferences = new AppPreferences(context);
        mUser = mPreferences.getUser(context.getString(R.string.value_key_user));
        mToken = mUser.getToken();

        // Placeholder so that the first cancel in the sticker and photo callbacks has an object to
        // act on.
        stickerToast = new Toast(context);
        this.context = context;

        // Every Realtime Database path in this class is built from this root with child calls.
        mFirebaseDB = FirebaseDatabase.getInstance().getReference();
    }


    /**
     * The four fields go into the shared params map and are posted by sendQuery. The token and
     * is_bar flag come back asynchronously, so sends must wait for the listener's CONNECT result.
     */
    public void addMobileSession(String code, String device_id) {
        addParam("code", code);
        addParam("device_id", device_id);
        addParam("reg_id", mPreferences.getToken());
        addParam("os", KsConstants.OS);
        // Saved before the request is sent, so the code is kept even when the request fails.
        mPreferences.saveValue("code", code);
        sendQuery();
    }

    public void closeMobileSession() {
        // The token is read into params before the preferences are cleared below, so the request
        // names the session being closed.
        addParam("token_session", mPreferences.getValue("session_token"));
        // Overwrites the device id left by addMobileSession, since both calls share the params
        // map.
        addParam("device_id", "android");
        sendCloseQuery();
        // Local state is cleared at once, without waiting for the close request. Afterwards is_bar
        // reads "false", so sendSong and sendSticker choose the Realtime Database path.
        mPreferences.saveValue("session_token", "");
        mPreferences.saveValue("is_bar", "false");
        mPreferences.saveValue("name_bar", "");
        mPreferences.saveValue("code", "");
    }

    private void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Public entry for songs. On a Firestore session the caller's tone becomes the current tone,
     * so it must be empty or an integer string. Otherwise the song info is fetched first, and only
     * the song and message are carried over; the provider and tones come from that lookup.
     */
    public void sendSong(ISendableSong song, String message, String tone, boolean isVoice, JSONArray scorerTones) {
        String token = mPreferences.getValue("session_token");
        if (Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
            sendSongFireStore(token, song, message, "", tone, isVoice, scorerTones);
        } else {
            getSongProvider(song, message);
        }
    }

    /**
     * Second step after getSongProvider. On a Firestore session the song goes out with current
     * tone "0" and isVoice false; on a Realtime Database session it goes out with the fields built
     * in sendSongFireBase.
     */
    private void sendSong(ISendableSong song, String message, String tone, JSONArray scorerTones) {
        String token = mPreferences.getValue("session_token");
        if (Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
            sendSongFireStore(token, song, message, tone, "0", false, scorerTones);
        } else {
            sendSongFireBase(token, song, message, tone);
        }
    }

    /**
     * Writes a song to the Realtime Database list of a non-bar session and checks the session's
     * deleted flag. The push at the end happens whether or not the check passes, because the check
     * completes asynchronously and only decides which toast appears and whether the local session
     * is closed.
     */
    @SuppressLint("SimpleDateFormat")
    private void sendSongFireBase(String token, ISendableSong song, String message, String tone) {
        FBSong fbSong = new FBSong();
        fbSong.setId(song.getId().intValue());
        fbSong.setName(song.getName());
        fbSong.setArtist(song.getArtist());
        fbSong.setVideo(song.getVideo());
        fbSong.setVideoBuffer(song.getVideo_buffer());
        // A song without voice data is stored with voice 0.
        if (song.getVoice() != null) {
            fbSong.setVoice(song.getVoice());
        } else {
            fbSong.setVoice(0);
        }
        fbSong.setKaraoke(song.getIs_karaoke());
        fbSong.setPlayVoice(false);
        fbSong.setMessage(message);
        fbSong.setUsername(mUser.getFirst_name());
        fbSong.setUserId(mUser.getId());
        fbSong.setImg(getImgUrl(mUser));
        fbSong.setDeleted(false);
        // Device-local time with milliseconds, in the pattern year-month-day
        // hour:minute:second.millis.
        fbSong.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        fbSong.setVideoVoice(song.getVideoVoice());
        // Called only after every other field except videoVoice has been set.
        fbSong.generateSongUid();

        //Only confirm the song while the session is still active, otherwise close it
        mFirebaseDB.child(BASE_NODE).child(token).child("deleted").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NotNull DataSnapshot dataSnapshot) {
                // Only an explicit false counts as a live session. A missing flag reads as null
                // and is handled like true: the expired message is shown and the session is
                // closed.
                Boolean deleted = dataSnapshot.getValue(Boolean.class);
                if (deleted != null && !deleted) {
                    Toast.makeText(KSApplication.getInstance(), context.getString(R.string.song_sent), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(KSApplication.getInstance(), R.string.txt_expired_session, Toast.LENGTH_SHORT).show();
                    closeMobileSession();
                }
            }

            @Override
            public void onCancelled(@NotNull DatabaseError databaseError) {

            }
        });
        // push creates a child with a generated key, so sending the same song twice adds two
        // entries.
        mFirebaseDB.child(BASE_NODE).child(token).child("songs").push().setValue(fbSong);
    }

    //region Firestore
    @SuppressLint("SimpleDateFormat")
    private void sendSongFireStore(String token, ISendableSong song, String message, String tone, String currentTone, boolean isVoice, JSONArray scorerTones) {
        // Firestore path for songs. The song-list document is sessions/<token>/smartList/songs and
        // the session document is sessions/<token>. getPremiumSessionSong reads the session and
        // then addFireStoreSong appends the song. currentTone must be empty or parse as an int: ""
        // gives 0, "3" gives 3, and anything else throws NumberFormatException here, before any
        // read starts.
        String SONG_LIST_URL = "sessions/" + token + "/smartList/songs/";
        String SESSION_URL = BASE_URL_SESSION + token + "/";
        mDocReferenceSession = FirebaseFirestore.getInstance().document(SESSION_URL);
        mDocReferenceSongList = FirebaseFirestore.getInstance().document(SONG_LIST_URL);
        // Null scorer tones stay null in the song instead of becoming an empty map.
        firebaseSong = new FBSong(song.getId(), song.getName(), song.getArtist(), song.getVideo(), song.getVideo_buffer(),
                message, mUser.getFirst_name(), false,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()),
                song.getVoice() != null ? song.getVoice() : 0, isVoice, song.getIs_karaoke(),
                scorerTones != null ? mappedTones(scorerTones) : null);
        firebaseSong.setFbId(mUser.getFb_id());
        if (!currentTone.equals("")) {
            firebaseSong.setCurrentTone(Integer.parseInt(currentTone));
        } else {
            firebaseSong.setCurrentTone(0);
        }
        firebaseSong.setUserId(mUser.getId());
        firebaseSong.setImg(getImgUrl(mUser));
        firebaseSong.generateSongUid();
        firebaseSong.setVideoVoice(song.getVideoVoice());
        getPremiumSessionSong();
    }

    /**
     * Turns scorer tone objects into a map from pitch to value. An entry missing either key is
     * logged and skipped. A repeated pitch keeps the later value:
     * [{"pitch":"A","value":"1"},{"pitch":"A","value":"4"}] gives {A=4}. An empty array gives an
     * empty map.
     */
    private HashMap<String, String> mappedTones(JSONArray scorerTones) {
        HashMap<String, String> tones = new HashMap<>();
        for (int i = 0; i < scorerTones.length(); i++) {
            try {
                JSONObject jsonObject = scorerTones.getJSONObject(i);
                String value = jsonObject.getString("value");
                String pitch = jsonObject.getString("pitch");
                tones.put(pitch, value);
            } catch (JSONException ex) {
                ex.printStackTrace();
                params.put(PARAM_MESSAGE_KEY, "Error mapping tones");
                params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(ex));
                Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                params.remove(PARAM_MESSAGE_KEY);
                params.remove(PARAM_STACKTRACE_KEY);
            }
        }
        return tones;
    }

    /**
     * The session read is only a first step. addFireStoreSong runs when the read completes,
     * whether it succeeded or not, and the result is not inspected. Exceptions thrown while
     * starting the song-list read are reported as ErrorApp.
     */
    private void getPremiumSessionSong() {
        mDocReferenceSession.get()
                .addOnCompleteListener(task -> {
                    try {
                        addFireStoreSong();
                    } catch (Exception e) {
                        e.getMessage();
                        params.put(PARAM_MESSAGE_KEY, "Error getting premium session song");
                        params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        params.remove(PARAM_MESSAGE_KEY);
                        params.remove(PARAM_STACKTRACE_KEY);
                    }
                });
    }

    /**
     * Reads the song-list document, converts it to KaraokeSession and adds the song to the stored
     * "list" field with arrayUnion, which adds it only if an equal element is not already present.
     * A missing document converts to null, so reading songQueue throws and the catch shows the
     * general error. A failed read throws from getResult and lands in the same catch.
     */
    private void addFireStoreSong() {
        // add song to dB
        mDocReferenceSongList.get()
                .addOnCompleteListener(task -> {
                    try {
                        String msg = "addFirestoreSong. readObject: " + task.getResult();
                        karaokeSession = task.getResult().toObject(KaraokeSession.class);
                        int smartQueueSize = karaokeSession.songQueue.size();
                        String firebaseSongUsername = firebaseSong.getUsername();
                        String firebaseSongName = firebaseSong.getName();
                        karaokeSession.songQueue.add(firebaseSong);
                        String prueba = "addFirestoreSong. snapshot: " + karaokeSession;
                        mDocReferenceSongList.update("list", FieldValue.arrayUnion(firebaseSong));
                        // Shown as soon as the update is issued, before the write is confirmed.
                        Toast.makeText(KSApplication.getInstance(), context.getString(R.string.song_sent), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(KSApplication.getInstance(), R.string.msg_error_general, Toast.LENGTH_SHORT).show();
                        params.put(PARAM_MESSAGE_KEY, "Error adding song to firestore");
                        params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        params.remove(PARAM_MESSAGE_KEY);
                        params.remove(PARAM_STACKTRACE_KEY);
                        e.printStackTrace();
                    }
                });
        int smartQueueSize = karaokeSession.songQueue.size();
    }

    //endregion

    //region Sticker

    private void sendFireBaseSticker(FBSticker fbSticker, String token) {
        // The same liveness check as in sendSongFireBase, but reversed: here only an explicit true
        // counts as expired. A missing deleted flag still counts as a live session and shows the
        // sent confirmation.
        mFirebaseDB.child(BASE_NODE).child(token).child("deleted").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NotNull DataSnapshot dataSnapshot) {
                Boolean deleted = dataSnapshot.getValue(Boolean.class);
                if (deleted != null && deleted) {
                    Toast.makeText(KSApplication.getInstance(), context.getString(R.string.txt_your_session_expired), Toast.LENGTH_SHORT).show();
                    closeMobileSession();
                } else {
                    // A fresh map, so SendSticker events carry only these three properties.
                    HashMap<String, String> mixpanelData = new HashMap<>();
                    mixpanelData.put("sticker_url", fbSticker.getUrl());
                    mixpanelData.put("sticker_type", fbSticker.getType_s());
                    mixpanelData.put("is_bar", mPreferences.getValue("is_bar"));
                    Mixpanel.getInstance().trackEventWithName("SendSticker", mixpanelData);

                    stickerToast.cancel();
                    stickerToast = Toast.makeText(KSApplication.getInstance(), context.getString(R.string.sticker_sent), Toast.LENGTH_SHORT);
                    stickerToast.show();
                }
            }

            @Override
            public void onCancelled(@NotNull DatabaseError databaseError) {
                // A cancelled read does not undo the push below; only the feedback and the error
                // report change.
                stickerToast.cancel();
                stickerToast = Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT);
                stickerToast.show();
                params.put(PARAM_MESSAGE_KEY, databaseError + "");
                params.put(PARAM_STACKTRACE_KEY, TVConnectController.this.getClass().getSimpleName() + "/sendFireBaseSticker");
                Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                params.remove(PARAM_MESSAGE_KEY);
                params.remove(PARAM_STACKTRACE_KEY);
            }
        });
        // Pushed immediately, independent of the result of the flag read above.
        mFirebaseDB.child(BASE_NODE).child(token).child("stickers").push().setValue(fbSticker);
    }

    /**
     * Both references point at the same session document: one is used for the read in
     * getPremiumSessionSticker, the other for adding into its stickers subcollection.
     */
    private void sendFireStoreSticker(FBSticker fbSticker, String token) {
        String SESSION_URL = BASE_URL_SESSION + token + "/";
        mDocRefSticker = FirebaseFirestore.getInstance().document(SESSION_URL);
        String SESSION_STICKER_URL = BASE_URL_SESSION + token + "/";
        mDocReferenceSession = FirebaseFirestore.getInstance().document(SESSION_STICKER_URL);
        getPremiumSessionSticker(fbSticker);
    }

    /**
     * As with songs, the add runs when the session read completes, regardless of its outcome.
     */
    private void getPremiumSessionSticker(FBSticker fbSticker) {
        mDocReferenceSession.get()
                .addOnCompleteListener(task -> {
                    try {
                        addFireStoreSticker(fbSticker);
                    } catch (Exception e) {
                        e.getMessage();
                        params.put(PARAM_MESSAGE_KEY, "Error obtaining firestore session");
                        params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        params.remove(PARAM_MESSAGE_KEY);
                        params.remove(PARAM_STACKTRACE_KEY);
                    }
                });
    }

    private void addFireStoreSticker(FBSticker fbSticker) {
        // add creates a document with a generated id, so each send adds a separate sticker.
        mDocRefSticker.collection("stickers").add(fbSticker)
                .addOnSuccessListener(documentReference -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sticker_url", fbSticker.getUrl());
                    map.put("sticker_type", fbSticker.getType_s());
                    map.put("is_bar", mPreferences.getValue("is_bar"));
                    Mixpanel.getInstance().trackEventWithName("SendSticker", map);
                    stickerToast.cancel();
                    stickerToast = Toast.makeText(KSApplication.getInstance(), context.getString(R.string.sticker_sent), Toast.LENGTH_SHORT);
                    stickerToast.show();
                })
                .addOnFailureListener(e -> {
                    stickerToast.cancel();
                    stickerToast = Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT);
                    stickerToast.show();
                    params.put(PARAM_MESSAGE_KEY, "Failure adding firestore sticker");
                    params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                    Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                    params.remove(PARAM_MESSAGE_KEY);
                    params.remove(PARAM_STACKTRACE_KEY);
                });
    }


    /**
     * Chooses the profile image: the stored URL if set, else a 150 by 150 picture built from
     * getFb_id, else an empty string. Both getters must return non-null strings, since isEmpty is
     * called on them.
     */
    private String getImgUrl(User user) {
        if (!user.getImgUrl().isEmpty()) {
            return user.getImgUrl();
        } else if (!user.getFb_id().isEmpty()) {
            return "http://graph.facebook.com/" + user.getFb_id() + "/picture?width=150&height=150";
        } else {
            return "";
        }
    }

    /**
     * Picks the backend from the stored is_bar flag, as sendSong does. Any value other than "true"
     * (ignoring case) selects the Realtime Database.
     */
    public void sendSticker(FBSticker fbSticker) {
        String token = mPreferences.getValue("session_token");
        // ServerValue.TIMESTAMP is a Realtime Database placeholder that the server replaces with
        // its own time when the value is written.
        fbSticker.setDate(ServerValue.TIMESTAMP);
        if (Boolean.parseBoolean(mPreferences.getValue("is_bar"))) {
            sendFireStoreSticker(fbSticker, token);
        } else {
            sendFireBaseSticker(fbSticker, token);
        }
    }

    /**
     * Adds a photo document with a generated id to sessions/<token>/photos. Success reuses the
     * sticker_sent text and the shared toast.
     */
    public void sendPicture(String picture) {
        String SESSION_URL = "sessions/" + mPreferences.getValue("session_token");
        FBPhoto fbPhoto = new FBPhoto(picture, mUser.getFirst_name());
        FirebaseFirestore.getInstance().document(SESSION_URL).collection("photos").add(fbPhoto).addOnSuccessListener(docRef -> {
                    stickerToast.cancel();
                    stickerToast = Toast.makeText(KSApplication.getInstance(), context.getString(R.string.sticker_sent),
                            Toast.LENGTH_SHORT);
                    stickerToast.show();
                }
        ).addOnFailureListener(e -> {
                    stickerToast.cancel();
                    stickerToast = Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT);
                    stickerToast.show();
                    params.put(PARAM_MESSAGE_KEY, "Error sending picture");
                    params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                    Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                    params.remove(PARAM_MESSAGE_KEY);
                    params.remove(PARAM_STACKTRACE_KEY);
                }
        );
    }

    //endregion

    public void listenMainDocument() {
        // The path is fixed when the listener is registered. After the session token changes,
        // closeMainDocument and a new call are needed.
        String documentPath = BASE_URL_SESSION + mPreferences.getValue("session_token");
        DocumentReference docRef = FirebaseFirestore.getInstance().document(documentPath);

        // Keeps a single listener; repeated calls while one is registered do nothing.
        if (mainRegistration == null) {
            mainRegistration = docRef.addSnapshotListener((documentSnapshot, e) -> {
                // Runs on every snapshot, so each change to an existing session document reports
                // CONNECT success again.
                if (documentSnapshot != null && documentSnapshot.exists()) {
                    processListener.onStatusProcessFinish(true, ProcessEnum.CONNECT.getValue(), 0);
                } else {
                    // A deleted document, or a listener error that arrives with a null snapshot,
                    // ends the session locally, detaches the listener and reports failure.
                    Toast.makeText(KSApplication.getInstance(), context.getString(R.string.txt_your_session_expired), Toast.LENGTH_SHORT).show();
                    closeMobileSession();
                    mainRegistration.remove();
                    mainRegistration = null;
                    processListener.onStatusProcessFinish(false, ProcessEnum.CONNECT.getValue(), 0);
                }
            });
        }
    }

    /**
     * Does nothing when no listener is registered. Afterwards listenMainDocument can register a
     * new one.
     */
    public void closeMainDocument() {
        if (mainRegistration != null) {
            mainRegistration.remove();
            mainRegistration = null;
        }
    }


    public void setListenerProcess(ProcessListener listener) {
        processListener = listener;
    }

    /**
     * One-time form of listenMainDocument: reads the session document once and reports success
     * only if it exists. A failed read is handled like a missing document.
     */
    public void checkExists() {
        String documentPath = BASE_URL_SESSION + mPreferences.getValue("session_token");
        FirebaseFirestore.getInstance().document(documentPath).get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (!task.getResult().exists()) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.txt_your_session_expired), Toast.LENGTH_SHORT).show();
                            closeMobileSession();
                            processListener.onStatusProcessFinish(false, ProcessEnum.CONNECT.getValue(), 0);
                        } else {
                            processListener.onStatusProcessFinish(true, ProcessEnum.CONNECT.getValue(), 0);
                        }
                    } else {
                        Toast.makeText(KSApplication.getInstance(), context.getString(R.string.txt_your_session_expired), Toast.LENGTH_SHORT).show();
                        closeMobileSession();
                        processListener.onStatusProcessFinish(false, ProcessEnum.CONNECT.getValue(), 0);
                    }
                });
    }


    //region Query

    private void getSongProvider(final ISendableSong song, final String message) {
        // Reset before the request so that the fallbacks after a failure do not reuse values from
        // an earlier song.
        mSongProvider = "";
        mTones = new JSONArray();
        // The song id is substituted into the "{}" placeholder of the info URL.
        AndroidNetworking.get("http://api.example/v2/song/{}/info".replace("{}", String.valueOf(song.getId())))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage()).setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response with success false only shows the server message, and the
                            // song is not sent.
                            if (response.getBoolean("success")) {
                                JSONObject jSongObject = (JSONObject) response.get("data");
                                // The provider is stored before new_tones is read. If data has a
                                // provider but no new_tones array, the catch sends the song with
                                // that provider and the empty mTones.
                                mSongProvider = jSongObject.getString("provider");
                                JSONArray newTones = jSongObject.getJSONArray("new_tones");
                                sendSong(song, message, mSongProvider, newTones);
                            } else {
                                Toast.makeText(KSApplication.getInstance(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Any parse failure still sends the song, with whatever provider was
                            // read and an empty tone list. This also covers a false success that
                            // has no message field.
                            sendSong(song, message, mSongProvider, mTones);
                            params.put(PARAM_MESSAGE_KEY, "Error parsing response");
                            params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            params.remove(PARAM_MESSAGE_KEY);
                            params.remove(PARAM_STACKTRACE_KEY);
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP error also sends the song with the empty fallbacks, so
                        // the song reaches the session even when its info cannot be fetched.
                        sendSong(song, message, mSongProvider, mTones);
                        // Error details go into the shared params map, which still holds any
                        // session request fields, and are removed once the event is tracked.
                        String ANError = anError.getErrorBody() != null ? anError.getErrorBody() : "";
                        params.put(PARAM_MESSAGE_KEY, ANError);
                        if (anError.getMessage() != null) {
                            params.put(PARAM_MESSAGE_2_KEY, anError.getMessage());
                        }
                        params.put(PARAM_ERROR_CODE_KEY, String.valueOf(anError.getErrorCode()));
                        params.put(PARAM_STACKTRACE_KEY, TVConnectController.this.getClass().getSimpleName() + " getSongProvider");
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        params.remove(PARAM_MESSAGE_KEY);
                        params.remove(PARAM_MESSAGE_2_KEY);
                        params.remove(PARAM_ERROR_CODE_KEY);
                        params.remove(PARAM_STACKTRACE_KEY);
                    }
                });
    }

    /**
     * Posts the params map as a form body with the user token. The callbacks report CONNECT with
     * true as the first argument in every case; the last argument gives the outcome. It is 0 after
     * a session was stored, and 1 when the server refused, the response could not be parsed or the
     * request failed.
     */
    private void sendQuery() {
        AndroidNetworking.post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter(params)
                .addHeaders("Authorization", "token " + mToken).setPriority(Priority.MEDIUM).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // This local map shadows the field, so events from this handler, including
                        // the catch below, carry only what is put here.
                        HashMap<String, String> params = new HashMap<>();
                        try {
                            if (response.getBoolean("success")) {
                                JSONObject jSongObject = (JSONObject) response.get("data");
                                // An empty token is reported to analytics, but it is still saved
                                // and treated as a successful connection.
                                if (jSongObject.getString("session_token").equals("")) {
                                    params.put("message", "Received empty token");
                                    params.put("connect_token", jSongObject.getString("session_token"));
                                    params.put("is_bar", jSongObject.getString("is_bar"));
                                    Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                                    params.remove("message");
                                    params.remove("connect_token");
                                    params.remove("is_bar");
                                }
                                // These values drive later sends: the token builds every session
                                // path, and is_bar chooses between Firestore and the Realtime
                                // Database.
                                mPreferences.saveValue("session_token", jSongObject.getString("session_token"));
                                mPreferences.saveValue("is_bar", jSongObject.getString("is_bar"));
                                mPreferences.saveValue("name_bar", jSongObject.getString("name_bar"));
                                String session = mPreferences.getValue("session_token");

                                params.put("success", "success");
                                params.put("is_bar", mPreferences.getValue("is_bar"));
                                Mixpanel.getInstance().trackEventWithName("ConnectedToTV", params);
                                processListener.onStatusProcessFinish(true, ProcessEnum.CONNECT.getValue(), 0);
                            } else {
                                // On a refusal the server's message is shown, the token is cleared
                                // and the outcome is reported with 1.
                                Toast.makeText(KSApplication.getInstance(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                mPreferences.saveValue("session_token", "");
                                processListener.onStatusProcessFinish(true, ProcessEnum.CONNECT.getValue(), 1);
                            }
                        } catch (JSONException e) {
                            mPreferences.saveValue("session_token", "");
                            processListener.onStatusProcessFinish(true, ProcessEnum.CONNECT.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            params.put(PARAM_MESSAGE_KEY, "Error parsing response on query");
                            params.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            params.remove(PARAM_MESSAGE_KEY);
                            params.remove(PARAM_STACKTRACE_KEY);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        String session = "" + anError;
                        // Clearing the token leaves no session, even if an earlier connection had
                        // stored one.
                        mPreferences.saveValue("session_token", "");
                        processListener.onStatusProcessFinish(true, ProcessEnum.CONNECT.getValue(), 1);
                        // HTTP 503 gets the unavailable message; every other error, connection
                        // failures included, gets the general one.
                        if (anError.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        String ANError = anError.getErrorBody() != null ? anError.getErrorBody() : "";
                        params.put(PARAM_MESSAGE_KEY, ANError);
                        if (anError.getMessage() != null) {
                            params.put(PARAM_MESSAGE_2_KEY, anError.getMessage());
                        }
                        params.put(PARAM_ERROR_CODE_KEY, String.valueOf(anError.getErrorCode()));
                        params.put(PARAM_STACKTRACE_KEY, TVConnectController.this.getClass().getSimpleName() + " sendQuery");
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        params.remove(PARAM_MESSAGE_KEY);
                        params.remove(PARAM_MESSAGE_2_KEY);
                        params.remove(PARAM_ERROR_CODE_KEY);
                        params.remove(PARAM_STACKTRACE_KEY);
                    }
                });
    }

    /**
     * Posts the close request with the shared params map. Both callbacks are empty, so the local
     * session is cleared by closeMobileSession whatever the server answers.
     */
    private void sendCloseQuery() {
        AndroidNetworking.post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", mPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter(params)
                .addHeaders("Authorization", "token " + mToken).setPriority(Priority.MEDIUM).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override public void onResponse(JSONObject response) { }
                    @Override public void onError(ANError anError) { }
                });
    }

    //endregion
}
