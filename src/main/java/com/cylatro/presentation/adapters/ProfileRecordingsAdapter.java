/*
 * Shows a profile's recordings, including reposts, as RecyclerView rows, and drives the actions on
 * them. Rows of type 1 and type 2 are chosen by whether a recording carries a repost. Both types
 * are filled by setupItemViewHolder. For recordings still processing, it watches a Firestore
 * document until the server reports the media ready. A row's join button calls the song-info
 * service through SongController, and onStatusProcessFinish receives the result and opens the
 * tutorial screen in join mode. The options menu publishes, hides or deletes a recording, and
 * updates the server, the local DataModel and three parallel lists (recordings, profiles, duet
 * profiles) that must keep matching indexes.
 */
package com.cylatro.presentation.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.cylatro.R;
import com.cylatro.controller.RecordController;
import com.cylatro.controller.SongController;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.TutorialActivity;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.listeners.IUpdateRecordingListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ProfileClickListener;
import com.cylatro.presentation.listeners.ScrollPreviewListener;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ProfileRecordingsAdapter extends RecordingAdapter implements ProcessListener, ProfileClickListener {
    /**
     * Owner of non-repost rows. clear resets it to null together with the recordings.
     */
    public Profile mProfile;
    public String mUsername;
    @Nullable
    public String searchType;
    public CollectionReference mVideosReference;
    /**
     * Holds only the most recently created snapshot registration. Each bind of a processing row
     * replaces it.
     */
    public ListenerRegistration mVideoListener;

    public SongController songController;

    public IUpdateRecordingListener updateRecordingListener;

    public Profile profileOwner;

    /**
     * Guards against repeated join taps while a song-info request is pending. It is reset on a
     * failed response or by enableJoinButton.
     */
    public boolean joinButtonEnabled = true;

    public ProfileRecordingsAdapter(Context context,
                                    ScrollPreviewListener scrollPreviewListener,
                                    FragmentManager supportFragmentManager,
                                    Profile profileOwner,
                                    List<Recording> records,
                                    List<Profile> profiles,
                                    List<Profile> duetProfiles,
                                    LinearLayout load,
                                    @Nullable String searchType){
        super(context, scrollPreviewListener, records, profiles, duetProfiles, load, supportFragmentManager);
        this.searchType = searchType;

        this.profileOwner = profileOwner;

        mVideosReference = FirebaseFirestore.getInstance().collection("records-production");

        setWhere("ProfileUser");

        // The context must be a PlayerResponseActivity, or this cast throws.
        PlayerResponseActivity activity = (PlayerResponseActivity) context;
        Intent intent = activity.getIntent();
        // The default "where" value is replaced by the launching intent's "where" extra, but only
        // when that extra is present and not null.
        if(intent.hasExtra("where")){
            if(intent.getStringExtra("where") != null) {
                setWhere(Objects.requireNonNull(intent.getStringExtra("where")));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;
        RecyclerView.ViewHolder holder;

        // View types come from getItemViewType: 1 for a plain recording and 2 for a repost. Any
        // other value throws.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.row_profile_recording, parent, false);
                holder = new ProfileRecordingViewHolder(view, getContext(), this, getSelectRecordingWhere(), searchType);
                break;
            case 2:
                view = inflater.inflate(R.layout.repost_item, parent, false);
                holder = new RepostViewHolder(view, getContext(), this, getSelectRecordingWhere(), searchType);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder types are filled through the ProfileRecordingViewHolder setup path.
        ProfileRecordingViewHolder recording = (ProfileRecordingViewHolder) holder;
        setupItemViewHolder(recording, position);
    }

    public void clear(){
        mProfile = null;
        getRecordings().clear();
    }

    public void setProfile(Profile profile) {
        this.mProfile = profile;
    }

    public void setUpdateRecordingListener(IUpdateRecordingListener updateRecordingListener) {
        this.updateRecordingListener = updateRecordingListener;
    }

    private void setupItemViewHolder(ProfileRecordingViewHolder recording, int position){
        Recording currentRecording = getRecordings().get(position);
        boolean isPublicRepost = currentRecording.isRepost();
        // A public repost shows the profile stored at the same index in the profiles list. A plain
        // recording shows the adapter's own profile.
        Profile profile = isPublicRepost ? getProfiles().get(position) : mProfile;
        Profile profileDUET = getDuetProfiles().get(position);
        if (currentRecording.getProcessing() != null && currentRecording.getProcessing()) {
            // The one-slot array lets the lambda remove the same registration that
            // addSnapshotListener returns and assigns afterward.
            final ListenerRegistration[] registration = new ListenerRegistration[1];
            mVideoListener = registration[0] = mVideosReference.document(String.valueOf(currentRecording.getId()))
                    .addSnapshotListener((queryDocumentSnapshots, e) -> {
                        if (e != null || queryDocumentSnapshots == null) {
                            return;
                        }
                        Boolean isProcessing = (Boolean) queryDocumentSnapshots.get("is_processing");
                        // The row is only filled in when it still has no video URL, the server
                        // reports is_processing false, and the document has no "error" field.
                        // After that the listener is removed, as is each one of an earlier bind.
                        if (currentRecording.getVideoUrl().equals("") && isProcessing != null && !isProcessing && !queryDocumentSnapshots.contains("error")) {
                            updateRecording(currentRecording, queryDocumentSnapshots);
                            notifyDataSetChanged();
                            registration[0].remove();
                        } else if (!currentRecording.getVideoUrl().equals("")) {
                            registration[0].remove();
                        }
                    });
        }
        // Join flow: a tap shows the loader and locks the button. It then requests "<song method
        // url>/<songId>/<song info method>" and records the current recording and profile for
        // onStatusProcessFinish.
        recording.setupViewHolder(getUser(), profile, profileDUET, currentRecording, getFragmentManager(), (v) -> {
            if(!joinButtonEnabled) {
                return;
            }
            getLoad().setVisibility(View.VISIBLE);
            joinButtonEnabled = false;
            String url = Manager.getUrl(getContext().getString(R.string.method_song)) +
                    "/" + currentRecording.getSongId() +
                    "/" + getContext().getString(R.string.method_song_info);
            songController = new SongController(url, getContext());
            songController.setListenerProcess((ProcessListener) this);
            songController.sendQuery();
            setCurrentRecording(currentRecording, profile);
        });
        recording.setProfileOwner(profileOwner);
        // Reposts get no update listener for likes and sharing.
        recording.setupLikes(isPublicRepost ? null : updateRecordingListener);
        recording.setupShareButton(isPublicRepost ? null : updateRecordingListener, this);

        // The position is captured at bind time. The menu handler below checks it against the
        // current list size.
        recording.setupOptions(v -> showRecordingOptions(recording, currentRecording, position));
    }

    private void showRecordingOptions(ProfileRecordingViewHolder v, Recording recording, int position) {
        PopupMenu mMenu = new PopupMenu(getContext(), v.getOptions());
        mMenu.inflate(R.menu.menu_recording);
        Menu menu = mMenu.getMenu();
        // The publish action is labelled txt_publish for a private recording and txt_hide for a
        // public one.
        String title = recording.isPrivate() ? getContext().getString(R.string.txt_publish) : getContext().getString(R.string.txt_hide);
        menu.findItem(R.id.action_publish).setTitle(title);

        mMenu.setOnMenuItemClickListener(item -> {
            //Comprobación para evitar que se produzca un ArrayIndexOutOfBounds exception.
            if (position >= getRecordings().size()) {
                notifyDataSetChanged();
                return true;
            }

            switch (item.getItemId()) {
                case R.id.action_publish:
                    publishRecording(position);
                    return true;
                case R.id.action_delete:
                    showDeleteOptions(position);
                    return true;
                default:
                    return false;
            }
        });

        mMenu.show();
    }

    private Dialog makeDeleteDialog() {
        final Dialog dialog;

        dialog = new Dialog(getContext());
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dismiss);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog cannot be dismissed by back or an outside tap, so it closes only through its
        // own cancel or confirm layouts.
        dialog.setCancelable(false);

        TextView alertTextView = dialog.findViewById(R.id.messageTextView);
        Utils.setAppFont(alertTextView);
        alertTextView.setText(getContext().getString(R.string.txt_confirm_delete_recording));

        TextView cancelTextView = dialog.findViewById(R.id.cancelTextView);
        Utils.setAppFont(cancelTextView);

        TextView confirmationTextView = dialog.findViewById(R.id.confirmationTextView);
        Utils.setAppFont(confirmationTextView);
        confirmationTextView.setText(getContext().getString(R.string.txt_delete));

        return dialog;
    }

    private void showDeleteOptions(int position) {
        Recording recording = getRecordings().get(position);

        Dialog dialog = makeDeleteDialog();

        LinearLayout cancelLayout = dialog.findViewById(R.id.cancelLayout);
        LinearLayout confirmationLayout = dialog.findViewById(R.id.confirmationLayout);

        cancelLayout.setOnClickListener(v -> dialog.dismiss());

        // The delete request is sent and the row is removed at once, without waiting for the
        // server. Recordings, profiles and duet profiles lose the same index.
        confirmationLayout.setOnClickListener(v -> {
            String token = getUser().getToken();
            String country = getPreferences().getValue("country");
            String url = Manager.getUrl(getContext().getString(R.string.method_record));
            RecordController recordController = new RecordController(url, getContext(), token, country);
            recordController.setRecordId(recording.getId().intValue());
            recordController.deleteRecording();

            getRecordings().remove(position);
            getProfiles().remove(position);
            getDuetProfiles().remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows after the removed one so their stored positions shift down. For
            // example, with 5 rows and index 2 removed, 4 remain and indexes 2–3 are refreshed.
            notifyItemRangeChanged(position, getItemCount() - position);

            dialog.dismiss();

            MPEvents.getInstance().sendDeleteRecording("Public");
        });

        dialog.show();
    }

    private void publishRecording(int position) {
        Recording recording = getRecordings().get(position);

        String token = getUser().getToken();
        String country = getPreferences().getValue("country");
        String url = Manager.getUrl(getContext().getString(R.string.method_record_update));
        RecordController recordController = new RecordController(url, getContext(), token, country);
        recordController.setRecordId(recording.getId().intValue());
        // The server receives the current private flag. The flag is then flipped locally and saved
        // through DataModel.
        recordController.publishRecording(recording.isPrivate());

        DataModel dm = new DataModel(getContext());
        recording.isPrivate(!recording.isPrivate());
        dm.updateRecording(recording);

        // The row leaves this list in either direction, publish or hide, with all three parallel
        // lists trimmed at the same index.
        getRecordings().remove(position);
        getProfiles().remove(position);
        getDuetProfiles().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    private void updateRecording(Recording recording, DocumentSnapshot queryDocumentSnapshots) {
        String audio = (String) queryDocumentSnapshots.get("audio_url");
        String img = (String) queryDocumentSnapshots.get("img_url");
        String video = (String) queryDocumentSnapshots.get("video_url");
        // The duration field must hold numeric text, such as "183.5". A missing or non-numeric
        // value makes Double.valueOf throw.
        Double duration = Double.valueOf((String) queryDocumentSnapshots.get("duration"));
        recording.setAudioUrl(audio);
        recording.setPreviewImg(img);
        recording.setVideoUrl(video);
        recording.setProcessing(false);
        recording.setDuration(duration);
    }

    @NotNull
    public String getSelectRecordingWhere() {
        // Always "ProfileUser", whatever setWhere received.
        return "ProfileUser";
    }

    public void setUsername(String username){
        this.mUsername = username;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isMyProfile() {
        // No username set means the adapter shows the signed-in user's own profile.
        return mUsername == null;
    }

    private Bundle setLrcSong() {
        Bundle lrc = new Bundle();
        // Reads the song loaded by songController. It is only valid after a successful song-info
        // response.
        lrc.putSerializable(getContext().getString(R.string.flag_entity), songController.song);
        return lrc;
    }

    @Override
    public int getItemViewType(int position) {
        return getRecordings().get(position).getRepost() != null ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public boolean onStatusProcessFinish(boolean success, int process, int status) {
        // The loader is hidden for every process result. Only the song-info result is handled
        // further.
        getLoad().setVisibility(View.GONE);
        if (process == ProcessEnum.SONGINFO.getValue()) {
            if (status == 0) { // Todo ok
                Intent intent = new Intent(getContext(), TutorialActivity.class);
                intent.putExtra("singModeValue", SingModeEnum.JOIN);
                intent.putExtra("duetRecording", getCurrentRecording());
                intent.putExtra("duetProfile", getCurrentDuetProfile());
                // Maps the original part to the other one: part 1 gives 2, and part 2 gives 1. The
                // part value is cast to int before the modulo.
                intent.putExtra("partSelected", ((int) getCurrentRecording().getPartSong() % 2) + 1);
                intent.putExtra("where", getWhere());
                intent.putExtras(setLrcSong());

                MPEvents.getInstance().sendPickSong(songController.song, getWhere());
                KsEvents.getInstance().sendClickJoin(songController.song, Objects.requireNonNull(getCurrentDuetProfile()), "ProfileArtist");

                // The tutorial starts with request code 3, and only when the context is an
                // Activity. On success the join lock stays on until enableJoinButton is called.
                if (getContext() instanceof Activity) {
                    ((PlayerResponseActivity) getContext()).startActivityForResult(intent, 3);
                }
            } else {
                // A failed song-info call unlocks the join button so the user can try again.
                joinButtonEnabled = true;
            }
        }
        return true;
    }

    @Override
    public void profileClickAction(@NonNull Profile profile) {
        // Tapping one's own profile opens MainActivity on its profile fragment. Any other profile
        // opens ProfileActivity with that profile's id and the current "where" value.
        if (profile.getId().equals(getUser().getId())) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("showFragment", "profile");
            getContext().startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", profile.getId());
            bundle.putString("where", getWhere());
            ProfileActivity.Arguments.fromBundle(bundle).startActivity(getContext());
        }
    }

    public void enableJoinButton(){
        joinButtonEnabled = true;
    }
}
