/*
 * Shows a bottom sheet with a three-column grid of share targets for a Recording passed in the
 * arguments. onCreate reads the arguments and starts two asynchronous lookups: the promo song id
 * from the Firestore config collection and hashtags from the realtime database. Their results fill
 * fields that buildShareText reads later, at click time. Each grid click is logged, then it either
 * sends a non-premium owner to payment for a VIP item, downloads the video to a cache file and
 * shares it through the ProcessListener and ProgressListener callbacks, fetches a fresh recording
 * for saving, copies the share text, or sends it as a text intent. Outcomes are reported through
 * the toast and success listeners that newInstance sets.
 */
package com.cylatro.presentation.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatro.R;
import com.cylatro.controller.DownloadController;
import com.cylatro.controller.RecordController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.ShareItem;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.adapters.AdapterShare;
import com.cylatro.presentation.adapters.GridSpacingItemDecoration;
import com.cylatro.presentation.listeners.ItemClickSupport;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ProgressListener;
import com.cylatro.presentation.listeners.ShareSuccessListener;
import com.cylatro.presentation.listeners.ShareToastListener;
import com.cylatro.realtime.FirebaseDatabaseProvider;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import com.cylatro.repository.AccountRepository;
import com.cylatro.util.CustomContinuation;
import com.cylatro.widgets.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

/**
 * newInstance is the path that sets toastListener and successListener, which the click handler
 * calls directly. The class implements both listener interfaces so it can register itself with
 * DownloadController for progress and completion.
 */
public class ShareDialog extends BottomSheetDialogFragment implements ProcessListener, ProgressListener {

    /**
     * Both values are read from the arguments in onCreate; name also goes into the share text and
     * the analytics event.
     */
    public Recording recording;
    public String name;

    /**
     * These are assigned only when a video download starts, and onProgress writes to them.
     */
    public CircleProgressBar progress;
    public TextView textProgress;

    /**
     * Fixed cache path that the video download writes to and onStatusProcessFinish shares, so each
     * download overwrites the previous one.
     */
    public File file;
    /**
     * Remembers the chosen app between the click and the download callback, so the finished file
     * goes to that package; it is cleared after sharing.
     */
    public String videoSharingPackage;

    public ShareToastListener toastListener;
    public ShareSuccessListener successListener;

    /**
     * Origin tag set by newInstance and sent with the share event through getWhere.
     */
    public String where;
    public CollectionReference configDoc;
    /**
     * Holds 0 until the config lookup succeeds; isPromoSong compares against whatever value is
     * current when a share happens.
     */
    public long promoSongId;
    /**
     * Starts empty, so no hashtag is appended until the realtime lookup resumes with a non-empty
     * value.
     */
    public String promoHashtags = "";
    public AccountRepository accountRepository;
    public RealtimeDatabaseProvider realtimeDb;
    public Profile duetProfile;
    /**
     * True when the recording's owner id equals the current user's id; it gates the payment
     * redirect and is passed to the adapter.
     */
    public boolean isMyRecording = false;

    /**
     * Created for each video download and dismissed in onStatusProcessFinish.
     */
    public Dialog progressDialog;

    /**
     * Promo recordings use one formatted string holding the name and URL. Any other recording is
     * built as name, three fixed phrases around title and artist, then hashtags if any, and always
     * ends with the share URL.
     */
    private String buildShareText(String name, Recording recording) {
        String text;
        if (isPromoSong(recording)) {
            text = getString(R.string.promo_share_recording, name, recording.getShareUrl());
        } else {
            text = name + " " + getString(R.string.txt_share_text1) + " " + recording.getTitle() + " " +
                    getString(R.string.txt_share_text2) + " " + recording.getArtist() + " " + getString(R.string.txt_share_text3) + " ";

            if (shouldAppendHashtag()) {
                text += promoHashtags + " ";
            }
            text += recording.getShareUrl();
        }
        return text;
    }

    private void getPromoHashtagFromFirestore(String countryId) {
        // The continuation reports the IO dispatcher as its context. resume stores the hashtag
        // string, and a failure leaves promoHashtags at its previous value.
        realtimeDb.getHashtags(countryId, new CustomContinuation<String>() {

            @NotNull
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getIO();
            }

            @Override
            public void resume(String data) {
                promoHashtags = data;
            }

            @Override
            public void resumeWithException(@NotNull Throwable exception) {

            }
        });
    }

    private void getPromoSongFromFirestore(CollectionReference configDoc) {
        // Reads config/default with a listener scoped to the activity, and sets promoSongId only
        // when the document has that field.
        configDoc.document("default").get().addOnSuccessListener(getActivity(), document -> {
            if (document != null) {
                if (document.contains("promoSongId")) {
                    promoSongId = document.getLong("promoSongId");
                }
            }
        });
    }

    private void goToPaymentScreen(String referral) {
        // The transformed item name travels as the referral, and the sheet closes once the payment
        // screen starts.
        Intent paymentIntent = new Intent(getContext(), PaymentConnectionActivity.class);
        paymentIntent.putExtra("where", "ShareRecording");
        paymentIntent.putExtra("referral", referral);
        startActivity(paymentIntent);
        dismiss();
    }

    private boolean isPromoSong(Recording recording) {
        // The song id is narrowed to int, then widened to compare with the long promo id, so song
        // 42 matches promoSongId 42.
        return recording.getSongId().intValue() == promoSongId;
    }

    private boolean isVideoSharing(ShareItem item) {
        // Matched by display name: two fixed literals plus one localized label.
        return item.getName().equals("Instagram") || item.getName().equals("Youtube")
                || item.getName().equals(getString(R.string.txt_facebook_video));
    }

    /**
     * List order sets grid order. With three columns, row one is WhatsApp, Facebook and Messenger,
     * and row two is copy link, more and (with a video) download. Those last ones have empty
     * package names and are handled by name.
     */
    private List<ShareItem> makeShareItems(Recording recording) {
        List<ShareItem> items = new ArrayList<>();

        items.add(new ShareItem("WhatsApp", "com.whatsapp", R.drawable.whatsapp));
        items.add(new ShareItem("Facebook", "com.facebook.katana", R.drawable.fb));
        items.add(new ShareItem("Messenger", "com.facebook.orca", R.drawable.messenger));
        items.add(new ShareItem(getString(R.string.txt_copy_link), "", R.drawable.copylink));
        items.add(new ShareItem(getString(R.string.txt_more), "", R.drawable.more));

        // A recording with a video can also be downloaded (the click handler's Download branch).
        if (recording.getVideoUrl() != null && !recording.getVideoUrl().equals("")) {
            items.add(new ShareItem(getString(R.string.txt_download), "", R.drawable.download));
        }

        return items;
    }

    /**
     * The arguments must hold a Recording under "recording" and a String under "name", and may
     * hold a Profile under "profile_duet"; onCreate reads all three.
     */
    public static ShareDialog newInstance(Bundle arguments, String where, ShareToastListener toastListener, ShareSuccessListener successListener) {
        ShareDialog shareFragment = new ShareDialog();
        shareFragment.setArguments(arguments);
        shareFragment.setWhere(where);
        shareFragment.toastListener = toastListener;
        shareFragment.successListener = successListener;

        return shareFragment;
    }

    private void setupItemListDisplay(RecyclerView rvList) {
        // The three columns here must match the column count given to GridSpacingItemDecoration
        // below, or the spacing will be off.
        RecyclerView.LayoutManager manager = new GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(manager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setNestedScrollingEnabled(false);
        // A 26dp gap between cells and a 46dp top offset, converted to pixels for the current
        // screen density.
        int spacing = ExtensionUtils.dpToPx(26, requireContext());
        int topDp = ExtensionUtils.dpToPx(46, requireContext());
        rvList.addItemDecoration(new GridSpacingItemDecoration(3, spacing, topDp));

    }

    private boolean shouldAppendHashtag(){
        return !promoHashtags.isEmpty();
    }

    @NonNull
    private String transformItemName(@NonNull String itemName) {
        // Maps the two localized labels to fixed names, so the logged value and the payment
        // referral stay the same in every language; other names pass through unchanged.
        if (itemName.equals(getString(R.string.txt_facebook_video)))
            itemName = "Video FB";
        else if (itemName.equals(getString(R.string.txt_download)))
            itemName = "Download";
        return itemName;
    }

    public String getWhere() {
        return where;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs non-null arguments carrying a recording, because its owner id is read at the end
        // of this method.
        recording = (Recording) getArguments().get("recording");
        name = getArguments().getString("name");
        duetProfile = (Profile) getArguments().getSerializable("profile_duet");

        file = new File(getContext().getCacheDir(),"downloadRecording.mp4");

        realtimeDb = new FirebaseDatabaseProvider();

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        configDoc = db.collection("config");
        // Runs asynchronously; until it succeeds, promoSongId stays 0.
        getPromoSongFromFirestore(configDoc);

        AppPreferences session = new AppPreferences(getContext());
        // The stored country selects which hashtags are fetched.
        getPromoHashtagFromFirestore(session.getValue("country"));

        accountRepository = AccountRepository.getInstance(session);
        // getOwnerId must be non-null here, because equals is called on it.
        isMyRecording = recording.getOwnerId().equals(accountRepository.getCurrentUser().getId());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog gets content, which is why it sits right
        // after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both the dialog and the fragment are non-cancelable, so back presses and outside taps do
        // not close the sheet; closing is left to explicit dismiss calls such as the cancel
        // button.
        dialog.setCancelable(false);
        setCancelable(false);

        // The custom navigation-bar background is applied only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            setupLightNavigationBar(dialog);
        }

        return dialog;
    }

    @RequiresApi(api = 23)
    private void setupLightNavigationBar(@NonNull Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Get screen resolution.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Transparent background for the rest of the screen.
            GradientDrawable backgroundDimmer = new GradientDrawable();
            int nightModeFlags = ExtensionUtils.getNightModeFlags(requireContext());

            // Navigation bar bound to the bottom of the screen, white outside night mode.
            GradientDrawable whiteNavigationBar = new GradientDrawable();
            whiteNavigationBar.setShape(GradientDrawable.RECTANGLE);
            // In night mode the bar layer gets no color.
            if (nightModeFlags != Configuration.UI_MODE_NIGHT_YES) {
                whiteNavigationBar.setColor(Color.WHITE);
            }

            // Add drawable layer.
            Drawable[] drawables = new Drawable[]{backgroundDimmer, whiteNavigationBar};

            // Add layers to the window.
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // Insets the white layer's top by the display height from getMetrics, so it fills only
            // the window area below that height, where the navigation bar sits.
            layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels);
            window.setBackgroundDrawable(layerDrawable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share, container, false);

        LinearLayout cancelButton = root.findViewById(R.id.cancelButton);
        Utils.setAppFontBold((TextView) cancelButton.findViewById(R.id.cancelTextView));
        Utils.setAppFontBold((TextView) root.findViewById(R.id.shareTextView));

        cancelButton.setOnClickListener(v -> dismiss());

        RecyclerView rvList = (RecyclerView) root.findViewById(R.id.rv_list);
        setupItemListDisplay(rvList);
        List<ShareItem> items = makeShareItems(recording);
        AdapterShare adapterShare = new AdapterShare(getContext(), items);
        adapterShare.setMyRecording(isMyRecording);
        rvList.setAdapter(adapterShare);
        // The handler reads the item at the clicked position from the adapter's own list.
        ItemClickSupport.addTo(rvList).setOnItemClickListener((parent, position, v) -> {
            // With no connection, a click does nothing.
            if (Utils.hasInternet()) {
                ShareItem item = adapterShare.getItems().get(position);

                String artistName = null;
                // A duet partner's name is logged only when that partner is an artist.
                if (duetProfile != null && duetProfile.isArtist()){
                    artistName = duetProfile.getName();
                }
                String itemName = transformItemName(item.getName());
                KsEvents.getInstance().sendShareRecording(itemName,
                        recording.getId(), recording.getDuration(), getWhere(), name, artistName, item.isVip());

                // The payment redirect needs all three conditions; premium users and people
                // sharing someone else's recording fall through to normal sharing.
                if (item.isVip() && !accountRepository.isPremium() && isMyRecording) {
                    goToPaymentScreen(itemName);
                } else {
                    boolean isVideoSharing = isVideoSharing(item);
                    boolean appSharing = true;

                    if (isVideoSharing) {
                        // While processing, the user sees a "preparing" message and success is
                        // reported without any download.
                        if(recording.getProcessing()){
                            // The video is still being generated
                            toastListener.showRecordingPreparing();
                            successListener.onSuccess();
                        }else {
                            videoSharingPackage = item.getPackageName();
                            // If the target app is missing, the user is told to install it and no
                            // download starts.
                            if (!Utils.packageExists(videoSharingPackage)) {
                                toastListener.showDownloadAppMessage(item.getName());
                            } else {
                                DownloadController downloadController = new DownloadController(getContext());
                                // Saves to the same cache file that onStatusProcessFinish shares.
                                // ProcessEnum.DOWNLOADMP3 is the value that callback checks for.
                                downloadController.download(recording.getVideoUrl(), file.getParent(), "downloadRecording.mp4", ProcessEnum.DOWNLOADMP3.getValue());
                                downloadController.setListenerProcess(this);
                                downloadController.setListenerProgress(this);

                                // A full-screen progress overlay, sized to the real display size
                                // and non-cancelable, stays up until onStatusProcessFinish
                                // dismisses it.
                                progressDialog = new Dialog(getContext());
                                progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                progressDialog.setContentView(R.layout.dialog_progress);
                                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                progressDialog.setCancelable(false);
                                Point point = new Point();
                                getActivity().getWindowManager().getDefaultDisplay().getRealSize(point);
                                progressDialog.getWindow().setLayout(point.x, point.y);

                                Utils.setAppFont((TextView) progressDialog.findViewById(R.id.textWait));
                                textProgress = (TextView) progressDialog.findViewById(R.id.textProgress);
                                Utils.setAppFontBold(textProgress);
                                progress = (CircleProgressBar) progressDialog.findViewById(R.id.circleProgress);
                                progress.setColor(getContext().getResources().getColor(R.color.colorAccent));
                                // The 0 to 100 range matches the percentage that onProgress
                                // computes.
                                progress.setMin(0);
                                progress.setMax(100);

                                progressDialog.show();
                            }
                        }
                    } else {
                        Intent sharingIntent;
                        // Saving fetches the recording again from the record/<id>/complete
                        // endpoint with the user's token and country. Only a RECORD result with
                        // status 0 is acted on: success downloads controller.recording, and
                        // failure shows the "preparing" message.
                        if (item.getName().equals(getString(R.string.txt_download))) {
                            AppPreferences prefs = new AppPreferences(getContext());
                            String securityToken = prefs.getUser(getString(R.string.value_key_user)).getToken();
                            String countryId = prefs.getValue("country");
                            RecordController controller = new RecordController(Manager.getUrl(getString(R.string.method_record)) +
                                    "/" + recording.getId() + "/" + getString(R.string.method_complete), getContext(), securityToken, countryId);
                            controller.setListenerProcess((success, process, statusCode) -> {
                                if (process == ProcessEnum.RECORD.getValue() && statusCode == 0) {
                                    if (success) {
                                        Utils.downloadRecording(getContext(), controller.recording);
                                    }
                                    else {
                                        toastListener.showRecordingPreparing();
                                        successListener.onSuccess();
                                    }
                                }
                                return false;
                            });
                            controller.getRecording();
                        } else {
                            // The text is built at click time, so it uses whatever promo id and
                            // hashtags have loaded by then.
                            String text = buildShareText(name, recording);

                            if (item.getName().equals(getString(R.string.txt_copy_link))) {
                                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // The listener is registered before setPrimaryClip so that this
                                // copy triggers the toast, and it removes itself on first call so
                                // later clipboard changes do not repeat it.
                                clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                                    @Override
                                    public void onPrimaryClipChanged() {
                                        clipboard.removePrimaryClipChangedListener(this);
                                        toastListener.showLinkCopied();
                                        successListener.onSuccess();
                                    }
                                });
                                ClipData clip = ClipData.newPlainText("Kanto", text);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");

                                boolean chooserDialog = true;

                                // Every item except "more" is pinned to its package; "more" leaves
                                // the package unset so the chooser lists all matching apps.
                                if (!item.getName().equals(getString(R.string.txt_more))) {
                                    sharingIntent.setPackage(item.getPackageName());
                                    chooserDialog = false;
                                }

                                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Kanto");

                                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // "more" always proceeds, while a pinned package proceeds only if
                                // it is installed.
                                appSharing = chooserDialog ? true : ExtensionUtils.hasPackage(requireContext(), item.getPackageName());

                                if (appSharing) {
                                    // Success is reported as soon as the chooser starts, not after
                                    // the target app finishes.
                                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_intent_text)));
                                    successListener.onSuccess();
                                } else {
                                    toastListener.showDownloadAppMessage(item.getName());
                                }
                            }
                        }
                    }
                }
            }
        });

        return root;
    }

    @Override
    public void onProgress(final long n, final long t) {
        // The percentage is computed in long and truncated: n=512 and t=2048 give 51200/2048 = 25,
        // shown as "25%".
        int value = Integer.valueOf((int) (n * 100 / t));
        textProgress.setText(String.valueOf(value) + "%");
        progress.setProgress(value);
    }

    @Override
    public boolean onStatusProcessFinish(boolean success, int process, int statusCode) {
        // Reacts only to the download started with ProcessEnum.DOWNLOADMP3.
        if (process == ProcessEnum.DOWNLOADMP3.getValue()) {
            // The overlay closes before the result is checked; on failure this returns without a
            // message and the sheet stays open.
            progressDialog.dismiss();
            if (!success || statusCode != 0) {
                return false;
            }

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            file = new File(file.getAbsolutePath());
            // The authority must match a FileProvider declared for the app, and the file must sit
            // in a path that provider exposes, or getUriForFile throws IllegalArgumentException.
            Uri videoURI = FileProvider.getUriForFile(getContext(), "com.cylatro.helper.provider", file);

            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
            // setFlags replaces any earlier flags, then the persistable grant is added; the read
            // grant lets the receiving app open the content URI.
            sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            sharingIntent.setPackage(videoSharingPackage);

            getActivity().startActivity(Intent.createChooser(sharingIntent, "Share to"));
            dismiss();
            // Cleared so a later download does not reuse the previous target package.
            videoSharingPackage = null;
        }
        return false;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // A plain commit throws IllegalStateException once the host's state is saved; that
        // exception is swallowed here, so in that case the sheet simply does not appear.
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException ignored) {
        }
    }
}
