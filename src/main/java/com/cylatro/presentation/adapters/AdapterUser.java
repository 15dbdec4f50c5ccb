/*
 * Shows user profiles in a RecyclerView, each row with an avatar, a name, a badge and, when
 * showOptions is set, a popup menu. Binding picks the badge in the order verified, participant,
 * premium, and loads the avatar from the image URL with Picasso or falls back to the fb_id. The
 * menu's action_follow item calls ProfileController.deleteFollower, removes the row locally and
 * tells the IListUsersListener. A row tap passes the profile to the ISearchListener. setListener
 * must be called before the menu item is used; the search listener is optional.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.controller.ParticipantsController;
import com.cylatro.controller.ProfileController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Profile;
import com.cylatro.entity.User;
import com.cylatro.helper.CustomPicassoTarget;
import com.cylatro.helper.Manager;
import com.cylatro.presentation.listeners.IListUsersListener;
import com.cylatro.presentation.listeners.ISearchListener;
import com.cylatro.widgets.ProfilePictureView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterUser extends RecyclerView.Adapter<AdapterUser.ViewHolder> {
    /**
     * The caller's list is used directly, so addList, the menu action and removeId change it in
     * place.
     */
    public List<Profile> profiles;
    public boolean showOptions;
    public Context context;
    public IListUsersListener listener;
    public ISearchListener searchListener;

    public AdapterUser(Context context, List<Profile> profiles, boolean showOptions) {
        this.context = context;
        this.profiles = profiles;
        this.showOptions = showOptions;
    }

    /**
     * Appends and redraws every row; the argument must not be null.
     */
    public void addList(List<Profile> list) {
        profiles.addAll(list);
        AdapterUser.this.notifyDataSetChanged();
    }

    @Override
    public AdapterUser.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user, parent, false);
        AdapterUser.ViewHolder viewHolder = new AdapterUser.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterUser.ViewHolder holder, final int position) {
        Profile profile = this.profiles.get(position);
        holder.name.setText(profile.getName());
        String fb_id = profile.getFb_id();
        String img = profile.getImg();

        // Hidden first because holders are reused.
        holder.vipLabel.setVisibility(View.GONE);

        // Non-numeric ids stay 0 and never match a participant
        long profile_id = 0L;
        try {
            profile_id = Long.parseLong(profile.getId());
        }
        catch (NumberFormatException exception) {
        }
        if (profile.getVerified()) {
            holder.vipLabel.setImageResource(R.drawable.ic_verified_label);
            holder.vipLabel.setVisibility(View.VISIBLE);
        } else if (ParticipantsController.ids != null && ParticipantsController.ids.contains(profile_id)) {
            holder.vipLabel.setImageResource(R.drawable.participant_label);
            holder.vipLabel.setVisibility(View.VISIBLE);
        } else if (profiles.get(position).getPremium()) {
            holder.vipLabel.setImageResource(R.drawable.vip_label);
            holder.vipLabel.setVisibility(View.VISIBLE);
        }

        CustomPicassoTarget target = new CustomPicassoTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                holder.profilePicture.setImageBitmap(bitmap);
            }
        };

        // Cancels any Picasso load a recycled holder still has pending, so an earlier row's image
        // can't land here. The new target is then stored in the tag for the next bind.
        Object previousTarget = holder.profilePicture.getTag();
        if (previousTarget instanceof CustomPicassoTarget) {
            Picasso.get().cancelRequest((CustomPicassoTarget) previousTarget);
        }
        if (img != null && !img.equals("")) {
            holder.profilePicture.setProfileIdWorkaround("1");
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

        // INVISIBLE rather than GONE keeps the space of the options icon, so the row layout stays
        // the same.
        if (!showOptions) {
            holder.options.setVisibility(View.INVISIBLE);
        } else {
            // A new popup is built on each bind, and its click handler is tied to this bind's
            // position.
            final PopupMenu popup = new PopupMenu(this.context, holder.options);
            popup.inflate(R.menu.menu_user);
            popup.setOnMenuItemClickListener(
                    item -> {
                        if (item.getItemId() == R.id.action_follow) {
                            AppPreferences preferences = new AppPreferences(context);
                            User user = preferences.getUser(context.getString(R.string.value_key_user));
                            ProfileController controller = new ProfileController(Manager.getUrl(context.getString(R.string.method_profile_followers)), context, user.getToken());
                            controller.deleteFollower(profiles.get(position).getId());
                            // After removal, the range change makes the rows that follow rebind.
                            // Their click handlers then capture their shifted positions.
                            profiles.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, profiles.size());
                            listener.updateFollowers();
                            return true;
                        } else {
                            return false;
                        }
                    });
            View.OnClickListener menuListener = v -> {
                popup.show();
            };
            holder.options.setOnClickListener(menuListener);
        }

        holder.item.setOnClickListener(v -> {
            // Does nothing while no search listener is set.
            if (searchListener != null) searchListener.sendProfile(profiles.get(position));
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ProfilePictureView profilePicture;
        public TextView name;
        public LinearLayout item;
        public ImageView options;
        public ImageView vipLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            item = (LinearLayout) itemView.findViewById(R.id.item);
            name = (TextView) itemView.findViewById(R.id.name);
            profilePicture = (ProfilePictureView) itemView.findViewById(R.id.img_avatar);
            options = (ImageView) itemView.findViewById(R.id.options);
            vipLabel = (ImageView) itemView.findViewById(R.id.iconVip);
        }
    }

    @Override
    public int getItemCount() {
        return this.profiles.size();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes only the first profile whose id equals the argument and notifies the shift; with no
     * match the list is unchanged.
     */
    public void removeId(String id) {
        for (int i = 0; i < this.profiles.size(); i++) {
            if (this.profiles.get(i).getId().equals(id)) {
                this.profiles.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, this.profiles.size());
                break;
            }
        }
    }

    public void setListener(IListUsersListener listener) {
        this.listener = listener;
    }

    public void setSearchListener(ISearchListener listener) {
        this.searchListener = listener;
    }
}
