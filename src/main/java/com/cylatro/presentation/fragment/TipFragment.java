/*
 * Shows one tip as a centred white TextView that serves as the fragment's whole view.
 */
package com.cylatro.presentation.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One page of the singing tips: the text passed to newInstance, centred.
 */
public class TipFragment extends Fragment {

    /**
     * The text travels in the arguments Bundle, not a field, so it is still there when the system
     * recreates the fragment.
     */
    public static TipFragment newInstance(String tip) {
        TipFragment fragment = new TipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        // requireArguments throws for a fragment made without newInstance; a Bundle without the
        // tip key yields null and an empty text view.
        text.setText(requireArguments().getString("tip"));
        return text;
    }
}
