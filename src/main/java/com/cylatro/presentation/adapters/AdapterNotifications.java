/*
 * Renders notifications into row_notification rows, each showing the acting user's picture, a
 * sentence with bold and regular parts, and, for recording actions, a preview thumbnail.
 * onBindViewHolder first resets whatever a recycled row still holds and loads the picture. It then
 * maps the action string to one of four setup methods, each of which builds a
 * SpannableStringBuilder whose spans are placed by adding up piece lengths and the single spaces
 * between them. Clicks open ProfileActivity or RecordingDetailActivity through the hosting
 * fragment, and recording screens are started for result under NotificationListFragment.SEND. The
 * notifications list is the caller's own instance, changed in place by update, addList and
 * updateRecording, which then trigger a redraw.
 */
package com.cylatro.presentation.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.controller.RecordController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Notification;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;
import com.cylatro.helper.CustomPicassoTarget;
import com.cylatro.helper.CustomTypefaceSpan;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.fragment.NotificationListFragment;
import com.cylatro.widgets.ProfilePictureView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.ViewHolder> {
    /**
     * Same list instance the caller passed in; addList appends to it, so the caller's list grows
     * too.
     */
    public List<Notification> notifications;
    /**
     * Profile handed to RecordingDetailActivity for see and like notifications, in place of the
     * acting user.
     */
    public Profile profile;
    public Fragment fragment;
    public AppPreferences preferences;
    public User user;

    public AdapterNotifications(Fragment fragment, @NonNull List<Notification> notifications, Profile profile) {
        this.fragment = fragment;
        this.notifications = notifications;
        this.profile = profile;
        this.preferences = new AppPreferences(fragment.getContext());
        // Logged-in user read from preferences once, at construction; onBindViewHolder compares
        // its id with each actor, and goToRecordingDetail takes its token.
        user = preferences.getUser(fragment.getString(R.string.value_key_user));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Notification notification = notifications.get(position);
        setProfilePictureImage(holder, notification);
        final Profile user_action = notification.getUser_action();
        // Taps on the picture or the sentence open the actor's profile only when the actor is not
        // the logged-in user; the else branch clears listeners a recycled row may still carry from
        // an earlier binding.
        if(!user.getId().equals(user_action.getId())){
            holder.profilePicture.setOnClickListener(v -> goToProfile(user_action));
            holder.notification.setOnClickListener(v -> goToProfile(user_action));
        } else {
            holder.profilePicture.setOnClickListener(null);
            holder.notification.setOnClickListener(null);
        }
        // Restored on every bind because the follow and unknown branches hide these views, and the
        // holder may next be reused for a recording notification.
        holder.recording.setVisibility(View.VISIBLE);
        holder.play.setVisibility(View.VISIBLE);
        // Unknown actions map to -1 and leave the row without action-specific content
        int action_notification;
        // A String switch compares with equals, so a null action would throw NullPointerException
        // here before any case is tried.
        switch (notification.getAction()) {
            case "follow":
                action_notification = 1;
                break;
            case "see":
                action_notification = 2;
                break;
            case "like":
                action_notification = 3;
                break;
            case "sing":
                action_notification = 0;
                break;
            default:
                action_notification = -1;
        }
        switch (action_notification) {
            case 0:
                setupSingAction(holder, notification);
                break;
            case 1:
                setupFollowAction(holder, notification);
                break;
            case 2:
                setupSeeAction(holder, notification);
                break;
            case 3:
                setupLikeAction(holder, notification);
                break;
            default:
                // Clears everything a previous binding may have left, namely the text, the click
                // target, any pending thumbnail load and the thumbnail itself, so stale content
                // never shows.
                holder.notification.setText("");
                holder.recording.setOnClickListener(null);
                Picasso.get().cancelRequest(holder.recording);
                holder.recording.setVisibility(View.INVISIBLE);
                holder.play.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(view);
    }

    private void setupSingAction(ViewHolder viewHolder, @NonNull final Notification notification) {
        final Profile user_action = notification.getUser_action();
        // For duet recordings the tap opens the actor's profile; otherwise it logs a select event
        // and opens the recording through goToRecordingDetail, which also reports a view.
        viewHolder.recording.setOnClickListener(view -> {
            Recording recording = notification.getRecord();
            if (recording.isDuetRecording()) {
                goToProfile(user_action);
            } else {
                MPEvents.getInstance().sendSelectRecording(recording.getId(), "Notification");
                goToRecordingDetail(user_action, recording);
            }
        });
        SpannableStringBuilder notificationText = getSingStringBuilder(notification);
        viewHolder.notification.setText(notificationText);
        String path;
        // Preview photo is preferred and preview image is the fallback; when both are empty the
        // literal "default" is loaded so Picasso never receives an empty path.
        path = notification.getRecord().getPreviewPhoto();
        if (TextUtils.isEmpty(path)) {
            path = notification.getRecord().getPreviewImg();
        }
        // charge shows while loading, HIGH priority moves this request ahead of lower ones in
        // Picasso's queue, and onError swaps in empty_video_square.
        Picasso.get()
                .load(TextUtils.isEmpty(path) ? "default" : path)
                .placeholder(R.drawable.charge)
                .priority(Picasso.Priority.HIGH)
                .into(viewHolder.recording, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        viewHolder.recording.setImageResource(R.drawable.empty_video_square);
                    }
                });
    }

    private void setupSeeAction(ViewHolder viewHolder, @NonNull final Notification notification) {
        Typeface bold = Utils.getAppFontBoldTypeFace();
        Typeface regular = Utils.getAppFontTypeFace();
        // Unlike sing, the non-duet branch opens goToMyRecordingDetail with the adapter's profile,
        // so no view is reported and profile taps stay off on that screen.
        viewHolder.recording.setOnClickListener(view -> {
            Recording recording = notification.getRecord();
            if (recording.isDuetRecording()) {
                goToProfile(notification.getUser_action());
            } else {
                MPEvents.getInstance().sendSelectRecording(recording.getId(), "Notification");
                goToMyRecordingDetail(profile, recording);
            }
        });
        SpannableStringBuilder notificationText = getSeeStringBuilder(notification, bold, regular);
        viewHolder.notification.setText(notificationText);
        String path;
        // Same photo, image, "default" fallback order as setupSingAction.
        path = notification.getRecord().getPreviewPhoto();
        if (TextUtils.isEmpty(path)) {
            path = notification.getRecord().getPreviewImg();
        }
        Picasso.get()
                .load(TextUtils.isEmpty(path) ? "default" : path)
                .placeholder(R.drawable.charge)
                .priority(Picasso.Priority.HIGH)
                .into(viewHolder.recording, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        viewHolder.recording.setImageResource(R.drawable.empty_video_square);
                    }
                });
    }

    private void setupFollowAction(ViewHolder viewHolder, Notification notification) {
        // Follow rows carry no recording, so the thumbnail keeps its space (INVISIBLE) while the
        // play icon is removed from layout (GONE).
        viewHolder.recording.setVisibility(View.INVISIBLE);
        viewHolder.play.setVisibility(View.GONE);
        Typeface bold = Utils.getAppFontBoldTypeFace();
        Typeface regular = Utils.getAppFontTypeFace();
        SpannableStringBuilder notificationText;
        // Type "1" names a third party as the one followed, type "2" addresses the viewer;
        // getType_notification must be non-null because equals is called on it.
        if (notification.getType_notification().equals("1")) {
            notificationText = getFollowType1StringBuilder(notification, bold, regular);
            viewHolder.notification.setText(notificationText);
        } else if (notification.getType_notification().equals("2")) {
            notificationText = getFollowType2StringBuilder(notification, bold, regular);
            viewHolder.notification.setText(notificationText);
        }
    }


    @NonNull
    private SpannableStringBuilder getFollowType2StringBuilder(Notification notification, Typeface bold, Typeface regular) {
        SpannableStringBuilder notificationText;
        notificationText = new SpannableStringBuilder(notification.getUser_action().getName() + " " + fragment.getContext().getString(R.string.txt_started_following_you));
        int startSpan = 0;
        int endSpan = notification.getUser_action().getName().length();
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startSpan = endSpan + 1;
        endSpan = startSpan + fragment.getContext().getString(R.string.txt_started_following_you).length();
        notificationText.setSpan(new CustomTypefaceSpan("", regular), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return notificationText;
    }

    @NonNull
    private SpannableStringBuilder getFollowType1StringBuilder(Notification notification, Typeface bold, Typeface regular) {
        SpannableStringBuilder notificationText;
        notificationText = new SpannableStringBuilder(notification.getUser_action().getName() + " " + fragment.getContext().getString(R.string.txt_started_following) + " " + notification.getUser_profile().getName() + ".");
        int startSpan = 0;
        int endSpan = notification.getUser_action().getName().length();
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startSpan = endSpan + 1;
        endSpan = startSpan + fragment.getContext().getString(R.string.txt_started_following).length();
        notificationText.setSpan(new CustomTypefaceSpan("", regular), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startSpan = endSpan + 1;
        endSpan = startSpan + notification.getUser_profile().getName().length();
        // endSpan + 1 stretches the last bold span over the trailing period, giving 22 to 26 in
        // the example above.
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startSpan, endSpan + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return notificationText;
    }

    private void setupLikeAction(ViewHolder viewHolder, @NonNull final Notification notification) {
        viewHolder.recording.setOnClickListener(view -> {
            Recording recording = notification.getRecord();
            if (recording.isDuetRecording()) {
                goToProfile(notification.getUser_action());
            } else {
                MPEvents.getInstance().sendSelectRecording(recording.getId(), "Notification");
                goToMyRecordingDetail(profile, recording);
            }
        });
        SpannableStringBuilder notificationText = getLikeStringBuilder(notification);
        viewHolder.notification.setText(notificationText);
        String path;
        path = notification.getRecord().getPreviewPhoto();
        if (TextUtils.isEmpty(path)) {
            path = notification.getRecord().getPreviewImg();
        }
        Picasso.get()
                .load(TextUtils.isEmpty(path) ? "default" : path)
                .placeholder(R.drawable.charge)
                .priority(Picasso.Priority.HIGH)
                .into(viewHolder.recording, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        viewHolder.recording.setImageResource(R.drawable.empty_video_square);
                    }
                });
    }

    @NonNull
    private SpannableStringBuilder getLikeStringBuilder(Notification notification) {
        SpannableStringBuilder notificationText;
        Typeface bold = Utils.getAppFontBoldTypeFace();
        Typeface regular = Utils.getAppFontTypeFace();
        int startSpan = 0;
        int endSpan = fragment.getContext().getString(R.string.txt_like_count1).length();
        // An empty prefix would leave a leading space and shift every offset by one, so the else
        // branch drops both and starts the bold name at 0.
        if (fragment.getContext().getString(R.string.txt_like_count1).length() != 0) {
            notificationText = new SpannableStringBuilder(fragment.getContext().getString(R.string.txt_like_count1) + " " + notification.getUser_action().getName() + " " + fragment.getContext().getString(R.string.txt_liked) + ".");
            notificationText.setSpan(new CustomTypefaceSpan("", regular), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            startSpan = endSpan + 1;
            endSpan = startSpan + notification.getUser_action().getName().length();
        } else {
            notificationText = new SpannableStringBuilder(notification.getUser_action().getName() + " " + fragment.getContext().getString(R.string.txt_liked) + ".");
            endSpan = notification.getUser_action().getName().length();
        }
        // Example: a 4-char prefix and actor "Ana" give regular 0 to 4 and bold 5 to 8; the verb
        // then starts at 9.
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startSpan = endSpan + 1;
        endSpan = startSpan + fragment.getContext().getString(R.string.txt_liked).length();
        notificationText.setSpan(new CustomTypefaceSpan("", regular), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return notificationText;
    }

    @NonNull
    private SpannableStringBuilder getSeeStringBuilder(Notification notification, Typeface bold, Typeface regular) {
        SpannableStringBuilder notificationText;
        notificationText = new SpannableStringBuilder(String.format("%s %s %s %s %s.",
                notification.getUser_action().getName(),
                fragment.getContext().getString(R.string.txt_view_recording),
                notification.getRecord().getTitle(),
                fragment.getContext().getString(R.string.txt_share_text2),
                notification.getRecord().getArtist()));
        int startIndex = 0;
        int endIndex = notification.getUser_action().getName().length();
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + fragment.getContext().getString(R.string.txt_view_recording).length();
        notificationText.setSpan(new CustomTypefaceSpan("", regular), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + notification.getRecord().getTitle().length();
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + fragment.getContext().getString(R.string.txt_share_text2).length();
        notificationText.setSpan(new CustomTypefaceSpan("", regular), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + notification.getRecord().getArtist().length();
        // The final + 1 pulls the period into the artist's bold span.
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return notificationText;
    }

    @NonNull
    private SpannableStringBuilder getSingStringBuilder(Notification notification) {
        SpannableStringBuilder notificationText;
        Typeface bold = Utils.getAppFontBoldTypeFace();
        Typeface regular = Utils.getAppFontTypeFace();
        notificationText = new SpannableStringBuilder(String.format("%s %s %s %s %s.",
                notification.getUser_action().getName(),
                fragment.getContext().getString(R.string.txt_sung),
                notification.getRecord().getTitle(),
                fragment.getContext().getString(R.string.txt_share_text2),
                notification.getRecord().getArtist()));
        int startIndex = 0;
        int endIndex = notification.getUser_action().getName().length();
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + fragment.getContext().getString(R.string.txt_sung).length();
        notificationText.setSpan(new CustomTypefaceSpan("", regular), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + notification.getRecord().getTitle().length();
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + fragment.getContext().getString(R.string.txt_share_text2).length();
        notificationText.setSpan(new CustomTypefaceSpan("", regular), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        startIndex = endIndex + 1;
        endIndex = startIndex + notification.getRecord().getArtist().length();
        notificationText.setSpan(new CustomTypefaceSpan("", bold), startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return notificationText;
    }

    private void setProfilePictureImage(@NonNull ViewHolder holder, @NonNull Notification notification) {
        final Profile user_action = notification.getUser_action();
        final String fb_id = user_action.getFb_id();
        final String imagePath = user_action.getImg();
        // Cancels a load the recycled row may still have running, so a late bitmap for the
        // previous notification cannot land on this one.
        cancelProfilePictureLoad(holder);
        // Precedence is image URL first, then fb_id through setProfileId, then setProfileId(null)
        // when neither is present.
        if (!TextUtils.isEmpty(imagePath)) {
            CustomPicassoTarget target = new CustomPicassoTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    holder.profilePicture.setImageBitmap(bitmap);
                }
            };
            holder.profilePicture.setProfileIdWorkaround("1");
            // Picasso holds targets only weakly, so the tag keeps this target reachable for the
            // load and lets cancelProfilePictureLoad find it on the next bind.
            holder.profilePicture.setTag(target);
            Picasso.get()
                    .load(imagePath)
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_portrait)
                    .priority(Picasso.Priority.HIGH)
                    .into(target);
        } else if (!TextUtils.isEmpty(fb_id)) {
            holder.profilePicture.setProfileId(fb_id);
        } else {
            holder.profilePicture.setProfileId(null);
        }
    }

    private void cancelProfilePictureLoad(@NonNull ViewHolder holder) {
        // Only a CustomPicassoTarget tag counts; null or any other tag leaves nothing to cancel.
        Object tag = holder.profilePicture.getTag();
        if (tag instanceof CustomPicassoTarget) {
            Picasso.get().cancelRequest((CustomPicassoTarget) tag);
        }
    }

    private void goToProfile(Profile profile) {
        Intent intent = new Intent(fragment.getContext(), ProfileActivity.class);
        // ProfileActivity gets only the profile id plus "Notifications" as the origin.
        intent.putExtra("id", profile.getId());
        intent.putExtra("where", "Notifications");
        fragment.startActivity(intent);
    }

    /**
     * Used for sing notifications: the actor becomes the profile, profile taps are allowed, and a
     * view is reported before leaving.
     */
    private void goToRecordingDetail(Profile profile, Recording recording) {
        Intent intent = new Intent(fragment.getContext(), RecordingDetailActivity.class);
        intent.putExtra("profile", profile);
        intent.putExtra("AllowClickProfile", true);
        intent.putExtra("isPlayer", AdapterNotifications.class.getSimpleName());
        String userToken = user.getToken();
        String country = preferences.getValue("country");
        // Reports the view to the record_addview endpoint with the logged-in token and the stored
        // country.
        RecordController recordController = new RecordController(Manager.getUrl(fragment.getString(R.string.method_record_addview)), fragment.getContext(), userToken, country);
        recordController.setRecordId(recording.getId().intValue());
        recordController.addView();
        // The count is bumped on the list's own Recording before it goes into the intent, so both
        // this list and the detail screen see the new count without a refetch.
        Integer view = recording.getViews();
        view++;
        recording.setViews(view);
        intent.putExtra("recording", recording);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("where", "Notifications");
        // Started through the fragment so the result reaches the fragment's onActivityResult under
        // request code SEND.
        fragment.startActivityForResult(intent, NotificationListFragment.SEND);
    }

    /**
     * Used for see and like notifications: passes the adapter's profile, turns profile taps off
     * and reports no view, unlike goToRecordingDetail.
     */
    private void goToMyRecordingDetail(Profile profile, Recording recording) {
        Intent intent = new Intent(fragment.getContext(), RecordingDetailActivity.class);
        intent.putExtra("profile", profile);
        intent.putExtra("AllowClickProfile", false);
        intent.putExtra("recording", recording);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("where", "Notifications");
        intent.putExtra("isPlayer", AdapterNotifications.class.getSimpleName());
        fragment.startActivityForResult(intent, NotificationListFragment.SEND);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ProfilePictureView profilePicture;
        public TextView notification;
        public ImageView recording;
        public ImageView play;

        /**
         * Looks up the four row views once per inflated row so that every later bind reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            profilePicture = itemView.findViewById(R.id.img_notification);
            notification = itemView.findViewById(R.id.notification);
            recording = itemView.findViewById(R.id.img_recording_icon);
            play = itemView.findViewById(R.id.img_play);
        }
    }

    /**
     * Sets is_follow on notifications whose actor has idProfile, then redraws the whole list once,
     * and only if something changed. Example: three rows from actor "7" all unfollowed and
     * update(true, "7") sets all three and redraws once; if the first match already has the
     * requested state, the loop ends and nothing changes.
     */
    public void update(boolean follow, String idProfile) {
        boolean isNeedUpdateAdapter = false;
        for (Notification notification : notifications) {
            Profile profile = notification.getUser_action();
            if (profile.getId().equals(idProfile)) {
                // Stops at the first matching profile that already has the requested state
                if (follow == profile.is_follow()) {
                    break;
                }
                profile.set_follow(follow);
                isNeedUpdateAdapter = true;
            }
        }
        if(isNeedUpdateAdapter){
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the shared list, which must be mutable, and redraws every row; a null list makes
     * addAll throw.
     */
    public void addList(List<Notification> list) {
        this.notifications.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Acts only on the first notification whose recording has recordingId, and stops there whether
     * or not the flag changed; notifyItemChanged rebinds just that row.
     */
    public void updateRecording(boolean isLiked, int recordingId) {
        for (Notification notification : notifications) {
            Recording recording = notification.getRecord();
            if (recording != null) {
                // getId() returns a boxed number, so == against the int unboxes it and compares
                // values, not references.
                if (recording.getId() == recordingId) {
                    if (isLiked != recording.getLike()) {
                        recording.setLike(isLiked);
                        notifyItemChanged(notifications.indexOf(notification));
                    }
                    break;
                }
            }
        }
    }
}
