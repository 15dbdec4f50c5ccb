/*
 * Shows a list of profiles in a RecyclerView. Each row has an avatar, a bold name, a follower
 * count and a badge. Binding loads the avatar from the image URL through Picasso and falls back to
 * the fb_id. It picks the badge in this order: verified, participant, premium. Other code finds a
 * row with getPositionForProfileId, then calls updateProfileFollowers to change the count locally
 * and redraw that one row.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.controller.ParticipantsController;
import com.cylatro.entity.Profile;
import com.cylatro.helper.CustomPicassoTarget;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.view.SubtitleTextView;
import com.cylatro.widgets.ProfilePictureView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterTopProfiles extends RecyclerView.Adapter<AdapterTopProfiles.ViewHolder> {
    /**
     * The caller's list reference is kept, not copied, so follower changes made here are visible
     * to the caller.
     */
    public List<Profile> mProfiles;
    public Context mContext;
    public AdapterTopProfiles(Context context, List<Profile> profiles) {
        mContext = context;
        mProfiles = profiles;
    }

    public Profile getItem(int i) {
        return mProfiles.get(i);
    }

    /**
     * Finds the row views once per inflated row and makes the name bold, so each later bind only
     * sets content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ProfilePictureView profilePicture;
        public TextView name;
        public SubtitleTextView followers;
        public ImageView vipLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            profilePicture = (ProfilePictureView) itemView.findViewById(R.id.img_avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            followers = (SubtitleTextView) itemView.findViewById(R.id.followers);
            vipLabel = (ImageView) itemView.findViewById(R.id.iconVip);
            Utils.setAppFontBold(name);
        }
    }

    @Override
    public AdapterTopProfiles.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_profiles, parent, false);
        AdapterTopProfiles.ViewHolder viewHolder = new AdapterTopProfiles.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterTopProfiles.ViewHolder holder, final int position) {

        String fb_id = mProfiles.get(position).getFb_id();
        String img = mProfiles.get(position).getImg();
        CustomPicassoTarget target = new CustomPicassoTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                holder.profilePicture.setImageBitmap(bitmap);
            }
        };

        // A recycled holder may still have a load pending from an earlier row. Cancelling the
        // target stored in the tag stops that older image from landing in this row.
        Object previousTarget = holder.profilePicture.getTag();
        if (previousTarget instanceof CustomPicassoTarget) {
            Picasso.get().cancelRequest((CustomPicassoTarget) previousTarget);
        }
        if (img != null && !img.equals("")) {
            holder.profilePicture.setProfileIdWorkaround("1");
            // The tag keeps a reference to the new target so the next bind of this holder can
            // cancel it.
            holder.profilePicture.setTag(target);
            Picasso.get()
                    .load(img)
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_portrait)
                    .priority(Picasso.Priority.HIGH)
                    .into(target);
        } else if (fb_id != null && !fb_id.equals("")) {
            holder.profilePicture.setProfileId(fb_id);
        } else {
            holder.profilePicture.setProfileId(null);
        }

        // Hidden first because holders are reused, so a badge from an earlier row can't linger; a
        // branch below shows it again only when it matches.
        holder.vipLabel.setVisibility(View.GONE);

        if (mProfiles.get(position).getVerified()) {
            holder.vipLabel.setImageResource(R.drawable.ic_verified_label);
            holder.vipLabel.setVisibility(View.VISIBLE);
        } else if (ParticipantsController.ids != null) {
            for (Long id : ParticipantsController.ids) {
                if (String.valueOf(id).equals(mProfiles.get(position).getId())) {
                    holder.vipLabel.setImageResource(R.drawable.participant_label);
                    holder.vipLabel.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else if (mProfiles.get(position).getPremium()) {
            holder.vipLabel.setVisibility(View.VISIBLE);
        }

        holder.name.setText(mProfiles.get(position).getName());
        holder.followers.setText(mProfiles.get(position).getFollowers() + " " + mContext.getString(R.string.txt_followers));
    }

    @Override
    public int getItemCount() {
        return mProfiles.size();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    /**
     * Linear scan that returns the first index whose id equals the argument, or -1 when no row
     * matches.
     */
    public int getPositionForProfileId(String id) {
        for (int i = 0; i < mProfiles.size(); i++) {
            if (mProfiles.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Changes the row only when the received state differs from the requested one. Example: with
     * 10 followers, isFollowing true and received_isFollowing false, the follow flag is set, the
     * count becomes 11 and that row redraws. Equal flags change nothing.
     */
    public void updateProfileFollowers(int position, boolean isFollowing, boolean received_isFollowing) {
        Profile profile = getItem(position);

        if (received_isFollowing != isFollowing) {
            profile.set_follow(isFollowing);
            if (isFollowing) {
                profile.setFollowers(profile.getFollowers() + 1);
            } else {
                profile.setFollowers(profile.getFollowers() - 1);
            }

            notifyItemChanged(position);
        }
    }

    /**
     * Ids are positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
