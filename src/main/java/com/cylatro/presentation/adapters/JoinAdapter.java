/*
 * Lists the recordings of a song that the user can join as a duet. Recordings and profiles are
 * parallel lists read at the same position, and updateData replaces both together. Each row shows
 * a preview image, a "name has sung part N" line with the name in bold, the title, artist, plays,
 * likes, an optional description and a badge. The join button passes the row's recording and
 * profile to JoinController.selectJoin.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatro.R;
import com.cylatro.basecontroller.JoinController;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.CustomTypefaceSpan;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.PartEnum;
import com.cylatro.helper.Utils;
import com.cylatro.widgets.ProfilePictureView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JoinAdapter extends RecyclerView.Adapter<JoinAdapter.ViewHolder> {

    public List<Recording> recordings;
    public List<Profile> profiles;
    public final JoinController joinController;
    public ISendableSong song;
    public String where;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profilepictureview_join_row_profile)
        public ProfilePictureView userProfile;
        @BindView(R.id.imageview_join_row_song_preview)
        public ImageView previewImage;
        @BindView(R.id.textview_join_row_user)
        public TextView userView;
        @BindView(R.id.textview_join_row_song)
        public TextView songView;
        @BindView(R.id.textview_join_row_artist)
        public TextView artistView;
        @BindView(R.id.textview_join_row_plays)
        public TextView playsView;
        @BindView(R.id.textview_join_row_likes)
        public TextView likesView;
        @BindView(R.id.textview_join_row_description)
        public TextView descriptionView;
        @BindView(R.id.button_join_join)
        public Button joinButton;
        @BindView(R.id.imageview_join_row_vip)
        public ImageView vipView;
        /**
         * Keeps the badge drawable from the layout, so that a recycled holder that showed the
         * verified icon can be set back to the premium badge.
         */
        private final Drawable defaultVipImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before vipView is read on the next line, because the field is filled by
            // this call.
            ButterKnife.bind(this, itemView);
            defaultVipImage = vipView.getDrawable();
        }

        private void setupPreviewImage(Recording recording){
            String url;
            // Uses previewPhoto when it is non-null and non-empty, and previewImg otherwise. The
            // placeholder shows while Picasso loads.
            if(recording.getPreviewPhoto() != null && !recording.getPreviewPhoto().equals("")) {
                url = recording.getPreviewPhoto();
            }else{
                url = recording.getPreviewImg();
            }
            Picasso.get().load(url).placeholder(R.drawable.empty_video_square).into(previewImage);
        }
    }

    public JoinAdapter(JoinController controller, ISendableSong song, List<Recording> recordings, List<Profile> profiles, String where) {
        this.song = song;
        this.recordings = recordings;
        this.profiles = profiles;
        this.joinController = controller;
        // A null or empty where falls back to "Search".
        this.where = "Search";
        if(where!= null && !where.isEmpty()) this.where = where;
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Replaces both list references without copying, so later changes to the caller's lists show
     * up here. Both lists must have the same length.
     */
    public void updateData(List<Recording> recordings, List<Profile> profiles) {
        this.recordings = recordings;
        this.profiles = profiles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_join, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Recording recording = recordings.get(position);
        final Profile profile = profiles.get(position);

        holder.setupPreviewImage(recording);

        Context context = holder.itemView.getContext();

        String username = profile.getName();
        String description;
        // Part one gets the part-1 label; any other part value gets the part-2 label.
        if (recording.getPartSong() == PartEnum.PARTONE.getValue()) {
            String part = context.getString(R.string.joinlist_part1);
            description = context.getString(R.string.joinlist_hassung, profile.getName(), part);
        } else {
            String part = context.getString(R.string.joinlist_part2);
            description = context.getString(R.string.joinlist_hassung, profile.getName(), part);
        }

        Typeface fontBold = Utils.getAppFontBoldTypeFace();
        Typeface fontBook = Utils.getAppFontTypeFace();

        Spannable spannable = new SpannableString(description);

        // The first username.length() characters are made bold and the rest use the book font.
        // This relies on the joinlist_hassung text starting with the name: for "Ana" (3
        // characters), characters 0 to 3 become bold.
        spannable.setSpan(new CustomTypefaceSpan("", fontBold), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", fontBook), username.length(), description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.userView.setText(spannable);
        holder.songView.setText(recording.getTitle());

        // A non-empty description is shown; an empty one hides the view so the row collapses.
        if (!recording.getOriginalDescription().equals("")) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(recording.getOriginalDescription());
        }else{
            holder.descriptionView.setVisibility(View.GONE);
        }
        Utils.setAppFont(holder.descriptionView);

        holder.artistView.setText(recording.getArtist());
        holder.playsView.setText(context.getString(R.string.joinlist_plays, String.valueOf(recording.getViews())));
        holder.likesView.setText(context.getString(R.string.joinlist_likes, String.valueOf(recording.getLikes())));

        // The listener must return a value, so the lambda returns null after forwarding the row's
        // recording and profile.
        ExtensionUtils.setSingleOnClickListener(holder.joinButton, view -> {
            joinController.selectJoin(recording, profile);
            return null;
        });

        holder.userProfile.setupProfile(context, profile);

        // Verified takes precedence over premium. Premium alone restores the default drawable,
        // because a recycled holder may still show the verified icon. Neither flag hides the
        // badge.
        if (profile.getPremium() || profile.getVerified()) {
            if (profile.getVerified()) {
                holder.vipView.setImageResource(R.drawable.ic_verified_label);
            } else {
                holder.vipView.setImageDrawable(holder.defaultVipImage);
            }
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }
    }
}
