/*
 * Image button that opens a popup menu for one song; the only entry it handles toggles that song's
 * favourite state. init must run before the button does anything: it builds the menu once and
 * keeps the given item. Each tap retitles the like entry from the item's current like value and
 * then shows the menu. Choosing the entry flips the value between 0 and 1, sends it through a
 * LikeController, stores it through model, shows a toast and sends an MPEvents event tagged with
 * where.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cylatro.R;
import com.cylatro.controller.LikeController;
import com.cylatro.data.DataModel;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.entity.Top_Songs;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.presentation.listeners.ProcessListener;

public class SongOptions extends AppCompatImageView {

    public DataModel model;

    /**
     * Passed as is to the MPEvents favourite events, and stays null if setWhere was never called.
     */
    public String where;

    public void setWhere(String where) {
        this.where = where;
    }

    public SongOptions(Context context) {
        super(context);
        this.model = new DataModel(context);
    }

    public SongOptions(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.model = new DataModel(context);
    }

    public SongOptions(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.model = new DataModel(context);
    }

    public void init(final ISendableSong item) {

        final PopupMenu popup = new PopupMenu(getContext(), this);
        popup.inflate(R.menu.menu_song);

        final Menu menu = popup.getMenu();

        // A like of null or 0 means not liked and 1 means liked; any other value leaves the menu's
        // default title.
        if (item.getLike() == null || item.getLike() == 0) {
            menu.findItem(R.id.action_like).setTitle(getResources().getString(R.string.txt_add_favorites));
        } else if (item.getLike() == 1) {
            menu.findItem(R.id.action_like).setTitle(getResources().getString(R.string.txt_remove_favorites));
        }

        popup.setOnMenuItemClickListener(menuItem -> {

            switch (menuItem.getItemId()) {
                case R.id.action_like:

                    String urlLike = Manager.getUrl(getContext().getString(R.string.method_moods_like));
                    LikeController likeController = new LikeController(urlLike, getContext());

                    // Forwards the request result to the hosting context only if that context
                    // implements ProcessListener; otherwise the result is dropped.
                    likeController.setListenerProcess((status, error, message) -> {
                        Context context = getContext();
                        if(context instanceof ProcessListener)
                            ((ProcessListener)context).onStatusProcessFinish(status, error, message);
                        return true;
                    });

                    if (item.getLike() == null || item.getLike() == 0) {
                        // The item's like is changed before registerLike is called, and the stored
                        // copy below is saved from that changed item.
                        item.setLike(1);

                        likeController.registerLike(1, item.getId(), "song_id");

                        // Only Song and Top_Songs are stored through model; other ISendableSong
                        // types change in memory only.
                        if (item instanceof Song) {
                            model.setLike((Song) item);
                        } else if (item instanceof Top_Songs) {
                            model.setLikeTop((Top_Songs) item);
                        }

                        Toast.makeText(getContext(), getResources().getString(R.string.txt_added_favorites), Toast.LENGTH_SHORT).show();

                        MPEvents.getInstance().sendAddToFavorite(item.getId(), item.getName(), where);
                    } else if (item.getLike() == 1) {
                        item.setLike(0);

                        likeController.registerLike(0, item.getId(), "song_id");

                        if (item instanceof Song) {
                            model.setLike((Song) item);
                        } else if (item instanceof Top_Songs) {
                            model.setLikeTop((Top_Songs) item);
                        }

                        Toast.makeText(getContext(), getResources().getString(R.string.txt_removed_favorites), Toast.LENGTH_SHORT).show();

                        MPEvents.getInstance().sendRemoveFromFavorites(item.getId(), item.getName(), where);
                    }
                    // A like value other than null, 0 or 1 falls through both branches, yet the
                    // click is still reported as handled.
                    return true;
                default:
                    return false;
            }
        });

        setOnClickListener(v -> {
            // The title is refreshed on every tap because choosing the like entry changes the
            // item's like value after the menu was built.
            if (item.getLike() == null || item.getLike() == 0) {
                menu.findItem(R.id.action_like).setTitle(getResources().getString(R.string.txt_add_favorites));
            } else if (item.getLike() == 1) {
                menu.findItem(R.id.action_like).setTitle(getResources().getString(R.string.txt_remove_favorites));
            }
            popup.show();
        });
    }

}
