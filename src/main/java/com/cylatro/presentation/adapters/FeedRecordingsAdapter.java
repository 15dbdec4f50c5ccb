/*
 * Shows the feed's recordings as normal or repost rows and starts the join flow from them.
 * Recordings, profiles and duet profiles are kept as three parallel lists that are read at the
 * same adapter position. A join tap shows the loading view, blocks further taps and asks
 * SongController for the song info. onStatusProcessFinish then hides the loader and passes the
 * recording, duet profile and song to feedListener, either to join or to ask for sing permissions
 * first. feedListener is used without a null check, so setFeedListener must run before any profile
 * click or song-info result.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.controller.SongController;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.listeners.IFeedListener;
import com.cylatro.presentation.listeners.IUpdateRecordingListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ProfileClickListener;
import com.cylatro.presentation.listeners.ScrollPreviewListener;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ConstantConditions")
public class FeedRecordingsAdapter extends RecordingAdapter implements ProcessListener, ProfileClickListener {

    /**
     * Dereferenced directly in profileClickAction and onStatusProcessFinish, so it has to be set
     * before either can run.
     */
    public IFeedListener feedListener;

    public SongController songController;
    /**
     * Stops a second song-info query while one is pending. A non-zero status clears it; after a
     * successful query it stays false until enableJoinButton is called.
     */
    public boolean joinButtonEnabled = true;
    public IUpdateRecordingListener updateRecordingListener;

    public FeedRecordingsAdapter(@NotNull Context context, @NotNull ScrollPreviewListener scrollListener, @NotNull List<? extends Recording> recordings, @NotNull List<Profile> profiles, @NotNull List<Profile> duetProfiles, @NotNull LinearLayout load, @NonNull FragmentManager fragmentManager) {
        super(context, scrollListener, recordings, profiles, duetProfiles, load, fragmentManager);
        setWhere("Feed");
    }

    /**
     * The three lists must have equal length and matching order, because binding reads all three
     * at one position. An uneven append would pair rows with the wrong profiles or throw
     * IndexOutOfBoundsException.
     */
    public void addList(List<Recording> recordings, List<Profile> profiles, List<Profile> duetProfiles){
        getRecordings().addAll(recordings);
        getProfiles().addAll(profiles);
        getDuetProfiles().addAll(duetProfiles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Repost rows get type 2 and all others type 1; these values must match the cases in
        // onCreateViewHolder, which throws on any other type.
        Recording recording = getRecordings().get(position);
        if (recording.isRepost()){
            return 2;
        }
        return 1;
    }

    @Override
    public void profileClickAction(@NotNull Profile profile) {
        Intent intent;
        // When the clicked profile is the signed-in user, MainActivity is opened on its profile
        // tab instead of ProfileActivity.
        if (profile.getId().equals(getUser().getId())) {
            intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("showFragment", "profile");
        } else {
            intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("id", profile.getId());
            intent.putExtra("where", getWhere());
        }
        feedListener.customStartActivity(intent);
    }

    @NotNull
    public String getSelectRecordingWhere() {
        return "Feed";
    }

    @Override
    public boolean isMyProfile() {
        return false;
    }

    private void setupItemViewHolder(RecordingViewHolder holder, int position) {
        final Recording recording = getRecordings().get(position);
        // Duet profile and profile come from the same position as the recording, which relies on
        // the lists staying aligned.
        final Profile duetProfile = getDuetProfiles().get(position);
        final Profile profile = getProfiles().get(position);
        holder.setupViewHolder(getUser(), profile, duetProfile, recording, getFragmentManager(), view -> {
            if(!joinButtonEnabled)
                return;

            getLoad().setVisibility(View.VISIBLE);
            joinButtonEnabled = false;

            // The URL is the song endpoint, then the song id, then the song-info method; for song
            // id 42 that is "<song url>/42/<song info>".
            songController = new SongController(Manager.getUrl(getContext().getString(R.string.method_song)) + "/" + recording.getSongId() + "/" + getContext().getString(R.string.method_song_info), getContext());
            // Registers the adapter so that the query result comes back through
            // onStatusProcessFinish.
            songController.setListenerProcess(this);
            songController.sendQuery();

            // Stores the tapped row so that onStatusProcessFinish can read it back through
            // getCurrentRecording and getCurrentDuetProfile.
            setCurrentRecording(recording, profile);
        });
        // The repost owner is set for non-repost rows, and for reposts only when the record type
        // is JOIN. In both cases a repost object must be present.
        if(!recording.isRepost() || recording.getTypeRecord() == SingModeEnum.JOIN.getValue()){
            if(recording.getRepost() != null) {
                holder.setProfileOwner(recording.getRepost().getUser());
            }
        }
        holder.setupLikes(updateRecordingListener);
        holder.setupShareButton(updateRecordingListener, this);

        // Progress is shown on a 0–100 scale, and the bar is disabled so the user cannot scrub
        // from the feed.
        holder.getSeekBar().setEnabled(false);
        holder.getSeekBar().setMax(100);
    }

    public void setUpdateRecordingListener(IUpdateRecordingListener updateRecordingListener) {
        this.updateRecordingListener = updateRecordingListener;
    }

    /**
     * Sets the follow flag on profiles matching otherid, because the same user can appear in
     * several rows. The loop stops at the first match whose flag already equals follow. Earlier
     * matches that were changed stay changed, and the list is redrawn only if at least one flag
     * changed.
     */
    public void update(boolean follow, String otherid) {
        boolean change = false;
        for(Profile profile : getProfiles()) {
            if(profile.getId().equals(otherid)) {
                if(follow == profile.is_follow()) {
                    break;
                }
                change = true;
                profile.set_follow(follow);
            }
        }
        if(change) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onStatusProcessFinish(boolean ok, int process, int status) {
        // The loader is hidden for every process result, not only for song info.
        getLoad().setVisibility(View.GONE);

        if (process == ProcessEnum.SONGINFO.getValue()) {
            if(status == 0) {
                if(feedListener.hasSingPermissions()) {
                    // Status 0 means the song info arrived. songController.song is then handed on
                    // with the stored recording and duet profile.
                    feedListener.joinRecording(Objects.requireNonNull(getCurrentRecording()), Objects.requireNonNull(getCurrentDuetProfile()), songController.song, getSelectRecordingWhere());
                }else{
                    feedListener.requestPermissions(Objects.requireNonNull(getCurrentRecording()), Objects.requireNonNull(getCurrentDuetProfile()), songController.song, getSelectRecordingWhere());
                }
            } else {
                // A failed query re-opens the join button so the user can retry.
                joinButtonEnabled = true;
            }
        }
        // Always reports the result as handled.
        return true;
    }

    public void setFeedListener(IFeedListener feedListener){
        this.feedListener = feedListener;
    }

    public void enableJoinButton() {
        joinButtonEnabled = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recording, parent, false);
                return new FeedViewHolder(view, getContext(), this, getSelectRecordingWhere());
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repost_item, parent, false);
                return new RepostViewHolder(view, getContext(), this, getSelectRecordingWhere());
            }
        }
        // Reached only for a view type that getItemViewType never produces.
        throw new RuntimeException("There is no type that matches the type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both FeedViewHolder and RepostViewHolder are bound through this cast, so both must be
        // RecordingViewHolder instances.
        setupItemViewHolder((RecordingViewHolder) holder, position);
    }

}
