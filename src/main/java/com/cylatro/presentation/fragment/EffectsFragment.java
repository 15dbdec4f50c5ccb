/*
 * Shows a horizontal row of three sound effects and reports the one the user taps to a listener.
 * onCreateView binds the RecyclerView and builds the effect list, adapter and tap handler. A tap
 * clears the highlight on the previous choice, highlights the new one, tells the listener, and
 * then stores the selection in the adapter. The listener comes from setOptionsListener; until it
 * is set, taps are ignored.
 */
package com.cylatro.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylatro.R;
import com.cylatro.entity.Effect;
import com.cylatro.helper.MPEvents;
import com.cylatro.presentation.adapters.AdapterEffects;
import com.cylatro.presentation.listeners.IPreviewOptionsListener;
import com.cylatro.presentation.listeners.ItemClickSupport;

import java.util.ArrayList;

public class EffectsFragment extends Fragment {


    @BindView(R.id.rv_list)
    public RecyclerView mRecyclerView;

    /**
     * Taps do nothing while this is null.
     */
    public IPreviewOptionsListener listener;
    /**
     * Survives view re-creation, so a later view reuses the same adapter and its selection.
     */
    public AdapterEffects mAdapter;

    public Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    public static EffectsFragment newInstance() {
        return new EffectsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter before unbinding so the old RecyclerView lets go of it while
        // mAdapter keeps it.
        mRecyclerView.setAdapter(null);
        unbinder.unbind();
    }

    public void setOptionsListener(IPreviewOptionsListener listener) {
        this.listener = listener;
    }

    private void setupRecyclerView() {
        // Effects in display order; the tap handler maps an adapter position to an entry of this
        // list.
        ArrayList<Effect> list = new ArrayList<>();
        list.add(new Effect("Normal", R.drawable.none));
        list.add(new Effect("Echo", R.drawable.echo));
        list.add(new Effect("Reverb",R.drawable.reverb));


        // Created only for the first view; later views reuse the existing adapter.
        if (mAdapter == null) {
            mAdapter = new AdapterEffects(getContext(), list);
            mRecyclerView.setAdapter(mAdapter);
        }

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        // ItemClickSupport attaches tap handling to the RecyclerView.
        ItemClickSupport.addTo(mRecyclerView).
                setOnItemClickListener((RecyclerView recyclerView, int position, View v) -> {

                    if (listener == null) return;
                    // Tapping the effect already selected changes nothing.
                    if (mAdapter.getSelected() == position) return;

                    MPEvents.getInstance().sendSetFilter(list.get(position).getName());
                    // -1 means nothing selected yet; an on-screen holder is restyled directly,
                    // while an off-screen one is rebound by notifyItemChanged when it returns.
                    if (mAdapter.getSelected() != -1) {
                        AdapterEffects.ViewHolder holder = (AdapterEffects.ViewHolder) recyclerView.findViewHolderForAdapterPosition(mAdapter.getSelected());
                        if (holder != null) {
                            holder.setUnselected(getResources());
                        } else {
                            mAdapter.notifyItemChanged(mAdapter.getSelected());
                        }
                    }
                    AdapterEffects.ViewHolder holder = (AdapterEffects.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    holder.setSelected(getResources());
                    // The listener is told before the adapter records the new selection.
                    listener.changeEffect(list.get(position));
                    mAdapter.setSelected(position);
                });
    }

}
