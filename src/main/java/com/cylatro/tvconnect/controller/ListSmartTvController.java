/*
 * Keeps a smart-TV karaoke session in sync with Firestore documents under sessions/<token>/, with
 * the token read from preferences. start() builds four document references and registers snapshot
 * listeners on the song list, the current song and the controls. Each snapshot is turned into an
 * object, stored in a field and handed to ISmartTvListListener. The three update methods first
 * read the session document, then either open the payment screen or merge the object into the
 * matching document. Read and write failures go to Mixpanel as "ErrorApp" and show as a short
 * toast. start() must have run with a token before any update, and stop() removes the listeners.
 */
package com.cylatro.tvconnect.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.realtime.FirebaseDatabaseProvider;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import com.cylatro.tvconnect.data.FBSong;
import com.cylatro.tvconnect.data.KaraokeControls;
import com.cylatro.tvconnect.data.KaraokeSession;
import com.cylatro.tvconnect.listeners.ISmartTvListListener;
import com.cylatro.util.CustomContinuation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public class ListSmartTvController {

    /**
     * With token T, the session document is "sessions/T/" and the song list is
     * "sessions/T/smartList/songs/".
     */
    public final static String BASE_URL_SESSION = "sessions/";

    /**
     * Keys of the error map sent to Mixpanel; PARAM_STACKTRACE_KEY holds the
     * Log.getStackTraceString output.
     */
    public static final String PARAM_MESSAGE_KEY = "message";

    public static final String PARAM_STACKTRACE_KEY = "stackTrace";

    public static final String TAG = "ListSmartTvController";

    public AppPreferences mPreferences;

    public ISmartTvListListener listListener;

    public DocumentReference mDocReferenceSession;

    public DocumentReference mDocReferenceSongList;

    public DocumentReference mDocReferenceCurrentSong;

    public DocumentReference mDocReferenceControls;

    /**
     * Starts as an empty FBSong and is replaced by each current-song snapshot.
     */
    public FBSong currentPlaying;

    public KaraokeSession karaokeSession;

    public KaraokeControls controls;

    public Context context;

    /**
     * Starts true, so until the realtime answer arrives, the session's showPayView alone decides
     * whether writes are blocked.
     */
    public boolean payViewEnabled;

    public final RealtimeDatabaseProvider realtimeDatabase;

    public Toast toast;

    /** The snapshot listeners that start() registered, removed by stop(). */
    public final List<ListenerRegistration> registrations = new ArrayList<>();

    public ListSmartTvController(Context context, ISmartTvListListener listListener) {
        currentPlaying = new FBSong();
        payViewEnabled = true;
        mPreferences = new AppPreferences(context);
        this.context = context;
        this.listListener = listListener;
        // Gives the first cancel() in an error path a toast to act on.
        this.toast = new Toast(context);
        realtimeDatabase = new FirebaseDatabaseProvider();
    }

    public void start() {
        String accessToken = mPreferences.getValue("session_token");

        // With an empty token, nothing is registered and the document references stay null.
        if (!accessToken.equals("")) {

            FirebaseFirestore fStore = FirebaseFirestore.getInstance();

            mDocReferenceSession = fStore.document(BASE_URL_SESSION + accessToken + "/");

            mDocReferenceSongList = fStore.document(BASE_URL_SESSION + accessToken + "/smartList/songs/");

            mDocReferenceCurrentSong = fStore.document(BASE_URL_SESSION + accessToken + "/smartList/currentPlaying/");

            mDocReferenceControls = fStore.document(BASE_URL_SESSION + accessToken + "/smartList/controls/");

            // Runs asynchronously; the listeners register without waiting for it.
            getShowPayView();

            // Each start() adds three registrations; stop() removes every one that has built up.
            listenSong();
            listenCurrentSong();
            listenControl();
        }
    }

    public void stop() {
        // Removing and then clearing lets a later start() register afresh.
        for (ListenerRegistration registration : registrations) registration.remove();
        registrations.clear();
    }

    // Opens the payment screen when the session requires it, otherwise writes the update
    private void getPremiumSession(Object object) {
        // The session is read again on every write, so a change to showPayView applies from the
        // next write. Any exception, such as a missing session document leaving fbSession null,
        // drops that write, reports it and shows an error message.
        mDocReferenceSession.get()
                .addOnSuccessListener(documentSnapshot -> {

                    try {
                        KaraokeSession fbSession = documentSnapshot.toObject(KaraokeSession.class);
                        boolean showPay = fbSession.showPayView;

                        // Both flags must be true to block a write, so with payViewEnabled false
                        // the write always goes ahead, whatever showPayView says. A blocked object
                        // is not written at all.
                        if (payViewEnabled && showPay) {
                            Intent intent = new Intent(context, PaymentConnectionActivity.class);
                            context.startActivity(intent);

                        } else {

                            if (object instanceof FBSong) {
                                // Merge writes only the fields the object carries and keeps the
                                // rest of the document.
                                mDocReferenceCurrentSong.set(object, SetOptions.merge());
                            } else if (object instanceof KaraokeSession) {
                                // Only the queue is written, under the key "list"; other
                                // KaraokeSession fields are not sent.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("list", ((KaraokeSession) object).songQueue);
                                mDocReferenceSongList.set(map, SetOptions.merge());

                            } else if (object instanceof KaraokeControls) {
                                mDocReferenceControls.set(object, SetOptions.merge());
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        showWriteError(e);
                    }
                }).addOnFailureListener(this::showWriteError);
    }

    /**
     * Shared error path for writes. It logs the message and stack trace to Mixpanel, then cancels
     * any toast on screen so errors replace each other instead of queuing.
     */
    private void showWriteError(Exception ex) {
        HashMap<String, String> errorMaps = new HashMap<>();
        errorMaps.put(PARAM_MESSAGE_KEY, ex + "");
        errorMaps.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(ex));
        Mixpanel.getInstance().trackEventWithName("ErrorApp", errorMaps);
        toast.cancel();
        toast = Toast.makeText(context, R.string.msg_error_general, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * All three update methods go through the same session check; none of them writes directly.
     */
    public void updateCurrentSong(FBSong currentPlaying) {
        getPremiumSession(currentPlaying);
    }

    public void updateSongs(KaraokeSession session) {
        getPremiumSession(session);
    }

    public void updateControls(KaraokeControls controls) {
        getPremiumSession(controls);
    }

    private void getShowPayView() {
        // Only a successful answer changes the flag; on an error it keeps its current value. The
        // continuation asks for the IO dispatcher.
        realtimeDatabase.isPayViewEnabled(new CustomContinuation<Boolean>() {
                                              @NotNull
                                              @Override
                                              public CoroutineContext getContext() {
                                                  return Dispatchers.getIO();
                                              }

                                              @Override
                                              public void resume(Boolean aBoolean) {
                                                  payViewEnabled = aBoolean;
                                              }

                                              @Override
                                              public void resumeWithException(@NotNull Throwable throwable) {
                                              }
                                          }
        );
    }

    private void listenSong() {

        // The registration is kept for stop(). On a listen error Firestore passes a null snapshot,
        // which ends in the catch below.
        registrations.add(mDocReferenceSongList.addSnapshotListener((documentSnapshot, e) -> {
            try {


                // A missing document is ignored and the listener is not told.
                if (documentSnapshot.exists()) {

                    String source = documentSnapshot.toString();

                    // The decoded session replaces the stored one before it is passed on.
                    karaokeSession = documentSnapshot.toObject(KaraokeSession.class);
                    listListener.updateKaraokeSession(karaokeSession);
                }
            } catch (Exception ex) {
                ex.getMessage();
                ex.printStackTrace();

                // Reports the read error to Mixpanel and shows the toast, the same steps
                // showWriteError takes for writes.
                HashMap<String, String> errorMaps = new HashMap<>();
                errorMaps.put(PARAM_MESSAGE_KEY, ex + "");
                errorMaps.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(ex));
                Mixpanel.getInstance().trackEventWithName("ErrorApp", errorMaps);

                //error cant read
                toast.cancel();

                toast = Toast.makeText(context, R.string.msg_error_general, Toast.LENGTH_SHORT);
                toast.show();
            }

        }));

    }

    private void listenCurrentSong() {

        registrations.add(mDocReferenceCurrentSong.addSnapshotListener((documentSnapshot, e) -> {

            try {
                // As in listenSong, a listen error gives a null snapshot and ends in the catch.
                if (documentSnapshot.exists()) {

                    currentPlaying = documentSnapshot.toObject(FBSong.class);

                    listListener.updateCurrentSong(currentPlaying);
                }
            } catch (Exception ex) {
                ex.printStackTrace();

                HashMap<String, String> errorMaps = new HashMap<>();
                errorMaps.put(PARAM_MESSAGE_KEY, ex + "");
                errorMaps.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(ex));
                Mixpanel.getInstance().trackEventWithName("ErrorApp", errorMaps);

                //error cant read
                toast.cancel();

                toast = Toast.makeText(context, R.string.msg_error_general, Toast.LENGTH_SHORT);
                toast.show();

            }
        }));

    }

    private void listenControl() {

        registrations.add(mDocReferenceControls.addSnapshotListener((documentSnapshot, e) -> {
            try {
                if (documentSnapshot.exists()) {

                    // The latest controls are stored, so the controller holds the last state it
                    // read.
                    controls = documentSnapshot.toObject(KaraokeControls.class);

                    listListener.updateControls(controls);
                }
            } catch (Exception ex) {

                HashMap<String, String> errorMaps = new HashMap<>();
                errorMaps.put(PARAM_MESSAGE_KEY, ex + "");
                errorMaps.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(ex));
                Mixpanel.getInstance().trackEventWithName("ErrorApp", errorMaps);

                //error cant read
                toast.cancel();

                toast = Toast.makeText(context, R.string.msg_error_general, Toast.LENGTH_SHORT);
                toast.show();
            }


        }));
    }
}
