/*
 * Shows one tab of the user's notifications as a paged list, or an empty-state panel when the tab
 * has no items. The parent supplies the first page and the page count through
 * INotificationsListener.getTabData. requestNotifications copies them in and builds a
 * NotificationsController for this tab's type, then loadResults binds them to the RecyclerView.
 * Scrolling to the end asks the controller for the next page, and onStatusProcessFinish either
 * appends that page or rolls the page counter back on failure. The scroll listener and that
 * callback share flagLoading and currentPage, so only one page request is in flight at a time.
 */
package com.cylatro.presentation.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.controller.NotificationsController;
import com.cylatro.entity.Notification;
import com.cylatro.entity.NotificationTab;
import com.cylatro.entity.Profile;
import com.cylatro.helper.CustomTypefaceSpan;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.adapters.AdapterNotifications;
import com.cylatro.presentation.listeners.INotificationsListener;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment implements ProcessListener {
    /**
     * Request code checked in onActivityResult; results that carry any other code are ignored
     * here.
     */
    public static int SEND = 1122;
    /**
     * Tab types. The parent numbers its tabs from FOLLOW_TYPE upward, so the first tab is 1 and
     * the second is 2.
     */
    public static final int FOLLOW_TYPE = 1;
    public static final int NOTIFICATIONS_TYPE = 2;


    // references

    @BindView(R.id.list)
    public RecyclerView list;
    @BindView(R.id.load)
    public ProgressBar load;
    @BindView(R.id.linearlayout_notificationlist_emptyfollowed)
    public LinearLayout emptyFollowed;
    @BindView(R.id.linearlayout_notificationlist_emptynotification)
    public LinearLayout emptyNotifications;

    @BindView(R.id.textview_notificationlist_title)
    public TextView title;
    @BindView(R.id.textview_notificationlist_instruction)
    public TextView instruction;
    @BindView(R.id.textview_notificationlist_instruction3)
    public TextView instruction3;
    @BindView(R.id.button_notificationlist)
    public Button signButton;


    // vars
    public Unbinder unbinder;
    /**
     * Created in requestNotifications and used only for pages after the first.
     */
    public NotificationsController mNotificationsController;
    public int notificationType;
    public INotificationsListener notificationsListener;
    /**
     * requestNotifications replaces this with the tab's own list and hands it to the adapter, so
     * it is the list the adapter shows.
     */
    public List<Notification> listNotifications = new ArrayList<Notification>();
    public AdapterNotifications adapter;
    public Profile profile;
    /**
     * True while a later page is being requested, and also once the last page has been passed; the
     * scroll listener does nothing while it is set.
     */
    public boolean flagLoading = false;
    /**
     * Page index that starts at 1. Page 1 comes from the tab data, not from a scroll request.
     */
    public int currentPage = 1;
    public int pages;


    /**
     * Keeps the type and profile in the arguments bundle so they survive the fragment being
     * recreated; onCreate reads them back.
     */
    public static NotificationListFragment newInstance(int notificationType, Profile profile) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle args = new Bundle();
        args.putInt("notificationType", notificationType);
        args.putSerializable("profile", profile);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type reads as 0, which matches neither FOLLOW_TYPE nor NOTIFICATIONS_TYPE, so
        // an empty list would then show no empty-state panel.
        notificationType = getArguments().getInt("notificationType", 0);
        profile = (Profile) getArguments().getSerializable("profile");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // With no data yet, the tab data is fetched. When the view is created again while data is
        // already held, the existing list is rebound. If no listener is set yet,
        // requestNotifications returns at once and setListener triggers the fetch later.
        if (listNotifications.size() == 0)
            requestNotifications();
        else
            loadResults();

        return view;
    }


    // listeners

    private void loadResults() {
        // Also reached from the network callback, which can arrive after the fragment is detached.
        if (!isAdded())
            return;

        if (listNotifications.isEmpty()) {
            if (notificationType == FOLLOW_TYPE)
                setupEmptyFollowed();
            else if (notificationType == NOTIFICATIONS_TYPE)
                setupEmptyNotifications();
        } else {
            // Each call builds a fresh adapter over the same listNotifications instance.
            adapter = new AdapterNotifications(this, listNotifications, profile);

            if (list != null) {
                emptyFollowed.setVisibility(View.GONE);
                emptyNotifications.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                list.setItemAnimator(new DefaultItemAnimator());
                list.setLayoutManager(new LinearLayoutManager(getContext()));
                list.setHasFixedSize(true);
                list.setItemViewCacheSize(20);
                list.setDrawingCacheEnabled(true);
                list.setAdapter(adapter);

                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (!flagLoading) {
                            // flagLoading is set before the page check, so once currentPage passes
                            // pages the flag stays set and no more requests are made. For example,
                            // with pages 3, reaching the end on page 3 moves currentPage to 4 and
                            // stops there.
                            if (canLoadMoreItems((LinearLayoutManager) list.getLayoutManager())) {
                                flagLoading = true;
                                currentPage++;
                                if (currentPage > pages)
                                    return;

                                showLoad();
                                // The result arrives in onStatusProcessFinish.
                                mNotificationsController.getNotifications(currentPage);
                            }
                        }
                    }
                });

                Utils.setupShow(list);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEND) {
            if (data == null)
                return;
            if (!data.hasExtra("follow"))
                return;
            // Nothing is applied unless the "follow" extra is present; "id" names the item whose
            // follow state changes.
            adapter.update(data.getBooleanExtra("follow", false), data.getStringExtra("id"));

            if (data.hasExtra("recordingIds")) {
                // ids and likes are parallel arrays: likes[i] is the like state for recording
                // ids[i], so likes must be at least as long as ids.
                int[] ids = data.getIntArrayExtra("recordingIds");
                boolean[] likes = data.getBooleanArrayExtra("likes");

                for (int i = 0; i < ids.length; i++)
                    adapter.updateRecording(likes[i], ids[i]);
            } else if (data.hasExtra(KsConstants.RECORDING_ID_KEY)) {
                // Single-recording form, used when no id array is sent.
                int recordingId = data.getIntExtra(KsConstants.RECORDING_ID_KEY, 0);
                boolean like = data.getBooleanExtra("like", false);

                adapter.updateRecording(like, recordingId);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Code that runs after this must check list or load for null,
        // as loadResults and hideLoad do.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onStatusProcessFinish(boolean connection, int process, int statusCode) {
        // A status code of 0 means success.
        hideLoad();

        if (statusCode == 0) {
            // On page 1 the whole view is rebuilt from listNotifications. Later pages are appended
            // from the controller's last result, and paging is allowed again.
            if (currentPage == 1) {
                loadResults();
            } else {
                adapter.addList(mNotificationsController.notifications);
                flagLoading = false;
            }
        } else if (currentPage > 1) {
            // A failed later page is undone so that the next scroll asks for the same page again.
            currentPage--;
            flagLoading = false;
        }
        return false;
    }


    /**
     * True once the last item is on screen. With 5 visible rows starting at position 15 of 20
     * items, 5 + 15 = 20 ≥ 20.
     */
    private boolean canLoadMoreItems(LinearLayoutManager lm) {
        int visibleItemCount = lm.getChildCount();
        int totalItemCount = lm.getItemCount();
        int pastVisibleItems = lm.findFirstVisibleItemPosition();

        return ((visibleItemCount + pastVisibleItems) >= totalItemCount);
    }


    // actions

    private void hideLoad() {
        if (!isAdded() || load == null)
            return;
        load.setVisibility(View.GONE);
    }

    private void showLoad() {
        load.setVisibility(View.VISIBLE);
    }

    private void setupEmptyFollowed() {
        emptyFollowed.setVisibility(View.VISIBLE);
        emptyNotifications.setVisibility(View.GONE);
        list.setVisibility(View.GONE);

        Utils.setAppFontBold(title);
        Utils.setAppFont(instruction);
        Utils.setAppFontBold(signButton);

        // Restarts MainActivity in a cleared task, with extras asking it to show the community
        // screen.
        signButton.setOnClickListener((View v) -> {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("showFragment","community");
            intent.putExtra("where","ClickNotificationSing");
            getContext().startActivity(intent);
        });
    }


    private void setupEmptyNotifications() {
        emptyFollowed.setVisibility(View.GONE);
        emptyNotifications.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);

        Typeface boldTypeface = Utils.getAppFontBoldTypeFace();
        Typeface normalTypeface = Utils.getAppFontTypeFace();

        String instruction3String1 = getString(R.string.notificationlist_instruction3_1);
        String join = " ";
        String instruction3String2 = getString(R.string.notificationlist_instruction3_2);

        // Two parts joined by one space: part one bold, part two regular. If part one has 10
        // characters, the bold span covers 0 to 10, the space sits at index 10, and the regular
        // span runs from 11 to the end.
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(instruction3String1 + join + instruction3String2);
        ssBuilder.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, instruction3String1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(new CustomTypefaceSpan("", normalTypeface), instruction3String1.length() + join.length(), ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        instruction3.setText(ssBuilder);

        // Tapping the panel restarts MainActivity in a cleared task, asking it to show the sing
        // screen.
        emptyNotifications.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("showFragment","sing");
            getContext().startActivity(intent);
        });
    }


    private void requestNotifications() {
        // Without a listener nothing is fetched; setListener calls this again once one is set.
        if (notificationsListener == null)
            return;
        NotificationTab notificationTab = notificationsListener.getTabData(notificationType);
        listNotifications = notificationTab.getNotifications();
        pages = notificationTab.getPages();

        StringBuilder url = new StringBuilder();
        url.append(getString(R.string.method_profile_notifications));
        url.append("/");
        url.append(String.valueOf(notificationType));
        url.append("/");
        url.append(getString(R.string.method_profile_notifications_list));
        // The path is the notifications method, the tab type and the list method joined with
        // slashes, then passed to Manager.getUrl.
        String serviceUrl = Manager.getUrl(url.toString());

        mNotificationsController = new NotificationsController(serviceUrl, getActivity());
        mNotificationsController.setListenerProcess(this);

        loadResults();
    }



    public boolean isFollowType() {
        return notificationType == FOLLOW_TYPE;
    }


    /**
     * Fetches at once only when the view is already bound (unbinder set) and no data is held;
     * otherwise onCreateView makes the request.
     */
    public void setListener(INotificationsListener listener) {
        this.notificationsListener = listener;
        if (listNotifications.isEmpty() && unbinder != null)
            requestNotifications();
    }
}
