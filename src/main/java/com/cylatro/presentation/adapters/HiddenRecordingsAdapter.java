/*
 * Lists the user's hidden recordings with a single row layout and offers join, publish/hide and
 * delete actions. It uses the parent's three parallel lists of recordings, profiles and duet
 * profiles, indexed by position. A join tap blocks further taps and fetches song info. On status
 * 0, onStatusProcessFinish starts TutorialActivity in JOIN mode for the other part of the duet.
 * Publish and delete send a RecordController request, then drop the row from all three lists at
 * once and call listener.showEmpty when nothing is left.
 */
package com.cylatro.presentation.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.controller.RecordController;
import com.cylatro.controller.SongController;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.TutorialActivity;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.listeners.IShowEmptyListener;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ScrollPreviewListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HiddenRecordingsAdapter extends RecordingAdapter implements ProcessListener {

    /**
     * This variable will be called to show empty list
     */
    public IShowEmptyListener listener;

    /**
     * Variable that controls the button join
     */
    public boolean joinButtonEnabled = true;

    /**
     * Song controller
     */
    public SongController songController;

    /**
     * Flag to check if the fragment is paused
     */
    public boolean isFragmentPaused = false;

    public FragmentManager fragmentManager;

    @NotNull
    public String getSelectRecordingWhere() {
        return "HiddenRecording";
    }

    @Override
    public boolean isMyProfile() {
        return true;
    }

    /**
     * The listener and fragment manager come before the lists here, unlike the parent constructor.
     * The loading view is passed on as the parent's load view.
     */
    public HiddenRecordingsAdapter(Context context, ScrollPreviewListener scrollListener, IShowEmptyListener listener, FragmentManager fragmentManager, List<Recording> recordings, List<Profile> profiles, List<Profile> duetProfiles, LinearLayout loading) {
        super(context, scrollListener, recordings, profiles, duetProfiles, loading, fragmentManager);
        this.listener = listener;
        setWhere("Hidden");
    }

    @Override
    public void setFragmentPaused(boolean isFragmentPaused) {
        this.isFragmentPaused = isFragmentPaused;
    }

    @Override
    public boolean isFragmentPaused() {
        return isFragmentPaused;
    }

    @NonNull
    @Override
    public ProfileRecordingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns always a profile type recording
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_recording, parent, false);
        // Passes the "Hidden" tag set in the constructor, not the "HiddenRecording" value from
        // getSelectRecordingWhere.
        return new ProfileRecordingViewHolder(view, getContext(), this, getWhere());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProfileRecordingViewHolder profileRecordingViewHolder = (ProfileRecordingViewHolder) holder;
        final Recording recording = getRecordings().get(position);
        final Profile profile = getProfiles().get(position);
        final Profile duetProfile = getDuetProfiles().get(position);
        // The join flow is the same as in the feed, except that no loading view is shown while the
        // query runs.
        profileRecordingViewHolder.setupViewHolder(getUser(), profile, duetProfile, recording, getFragmentManager(), view -> {
            if(!joinButtonEnabled)
                return;

            joinButtonEnabled = false;

            songController = new SongController(Manager.getUrl(getContext().getString(R.string.method_song))
                    + "/" + recording.getSongId() + "/" + getContext().getString(R.string.method_song_info), getContext());
            songController.setListenerProcess(this);
            songController.sendQuery();

            setCurrentRecording(recording, profile);
        });
        // The click captures the position at bind time. Removals therefore rebind the following
        // rows (see notifyItemRangeChanged) so that their captured positions stay correct.
        profileRecordingViewHolder.setupOptions(view -> showRecordingOptions(profileRecordingViewHolder, recording, position));
        profileRecordingViewHolder.setupLikes();
        profileRecordingViewHolder.setupShareButton(this);
    }

    /**
     * The item id equals the position, so ids shift whenever a row above is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the parent, because onCreateViewHolder ignores the type and always inflates
        // the same row.
        return super.getItemViewType(position);
    }

    @Override
    public boolean onStatusProcessFinish(boolean ok, int process, int status) {
        if (process == ProcessEnum.SONGINFO.getValue()) {
            if(status == 0) {
                Intent intent = new Intent(getContext(), TutorialActivity.class);
                // The enum travels as a Serializable extra.
                intent.putExtra("singModeValue", SingModeEnum.JOIN);
                intent.putExtra("duetRecording", getCurrentRecording());
                intent.putExtra("duetProfile", getCurrentDuetProfile());
                // Picks the opposite part to the one already sung. Part 1 gives (1 % 2) + 1 = 2,
                // and part 2 gives (2 % 2) + 1 = 1.
                intent.putExtra("partSelected", (getCurrentRecording().getPartSong() % 2) + 1);

                intent.putExtra("where", getWhere());
                // Adds the fetched song under the flag_entity key (see setLrcSong).
                intent.putExtras(setLrcSong());

                MPEvents.getInstance().sendPickSong(songController.song, getWhere());
                if (getContext() instanceof Activity) {
                    ((PlayerResponseActivity) getContext()).startActivityForResult(intent, 3);
                }
            } else {
                // A non-zero status re-enables the join button for a retry. On success it stays
                // disabled.
                joinButtonEnabled = true;
            }
        }
        return true;
    }

    /**
     * A private recording offers "publish" and a public one offers "hide", so the same menu item
     * toggles the state.
     */
    private String getPublishTitle(Recording recording){
        if(recording.isPrivate()) return getContext().getString(R.string.txt_publish);
        return getContext().getString(R.string.txt_hide);
    }

    private void showRecordingOptions(ProfileRecordingViewHolder profileRecordingViewHolder, Recording recording, int position){
        PopupMenu popup = new PopupMenu(getContext(), profileRecordingViewHolder.getOptions());
        popup.inflate(R.menu.menu_recording);
        // The title is set each time the menu opens, so it follows the recording's current private
        // flag.
        popup.getMenu().findItem(R.id.action_publish).setTitle(getPublishTitle(recording));
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_delete: {
                    showDeleteOptions(position);
                    return true;
                }
                case R.id.action_publish: {
                    publishRecording(position);
                    return true;
                }
                default:
                    return false;
            }
        });
        popup.show();
    }

    /**
     * Sends the publish request and then updates local state without checking any result of the
     * request. The row leaves this list whichever way the flag moved.
     */
    private void publishRecording(int position){
        Recording recording = getRecordings().get(position);
        AppPreferences appPreferences = new AppPreferences(getContext());
        String token = appPreferences.getUser(getContext().getString(R.string.value_key_user)).getToken();
        String country = appPreferences.getValue("country");
        RecordController recEntityController = new RecordController(Manager.getUrl(getContext().getString(R.string.method_record_update)), getContext(), token, country);
        recEntityController.setRecordId(recording.getId().intValue());
        // Receives the flag before it is toggled below, so the request reflects the state the user
        // is leaving.
        recEntityController.publishRecording(recording.isPrivate());
        DataModel dataModel = new DataModel(getContext());
        // Flips the local flag and saves it through DataModel, so the stored copy matches the new
        // state.
        recording.isPrivate(!recording.isPrivate());
        dataModel.updateRecording(recording);
        // All three lists are shortened at the same index to keep them aligned.
        getRecordings().remove(position);
        getProfiles().remove(position);
        getDuetProfiles().remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed position onward, so that their click lambdas capture
        // the shifted positions.
        notifyItemRangeChanged(position, getRecordings().size());
        // When the last row is removed, the host is told to show its empty state.
        if (getRecordings().size() == 0) {
            listener.showEmpty();
        }
    }

    private Dialog makeDeleteDialog(){
        Dialog dialog = new Dialog(getContext());
        // requestFeature has to be called before setContentView; Android rejects feature requests
        // once content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dismiss);
        // The transparent window background lets the dialog layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog cannot be cancelled, so it closes only through the cancel or delete button.
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.messageTextView);
        Utils.setAppFont(message);
        message.setText(getContext().getString(R.string.txt_confirm_delete_recording));
        Utils.setAppFont(dialog.<TextView>findViewById(R.id.cancelTextView));
        TextView deleteTextView = dialog.findViewById(R.id.confirmationTextView);
        Utils.setAppFont(deleteTextView);
        deleteTextView.setText(getContext().getString(R.string.txt_delete));
        return dialog;
    }

    /**
     * The position is the one captured when the menu was opened; the recording is read from it
     * now.
     */
    private void showDeleteOptions(int position) {
        Recording recording = getRecordings().get(position);

        Dialog dialog = makeDeleteDialog();

        LinearLayout cancelButtonLayout = dialog.findViewById(R.id.cancelLayout);
        cancelButtonLayout.setOnClickListener(view -> dialog.dismiss());
        LinearLayout deleteButtonLayout = dialog.findViewById(R.id.confirmationLayout);
        // Same order as publishing: send the request, remove the row from all three lists, rebind
        // the following rows, then check for an empty list.
        deleteButtonLayout.setOnClickListener(view -> {
            AppPreferences appPreferences = new AppPreferences(getContext());
            String token = appPreferences.getUser(getContext().getString(R.string.value_key_user)).getToken();
            String country = appPreferences.getValue("country");
            RecordController recController = new RecordController(Manager.getUrl(getContext().getString(R.string.method_record)), getContext(), token, country);
            recController.setRecordId(recording.getId().intValue());
            recController.deleteRecording();
            getRecordings().remove(position);
            getProfiles().remove(position);
            getDuetProfiles().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getRecordings().size());
            if (getRecordings().size() == 0) {
                listener.showEmpty();
            }
            dialog.dismiss();
            // Reports the deletion with the "Private" tag.
            MPEvents.getInstance().sendDeleteRecording("Private");
        });

        dialog.show();
    }

    /**
     * Reads songController.song, so it is only meaningful after a successful song-info query.
     */
    private Bundle setLrcSong(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(getContext().getString(R.string.flag_entity), songController.song);
        return bundle;
    }
}
