/*
 * Shows one premium page with a title, an image and a details text, all taken from fields the
 * caller fills through the setters. onCreateView inflates the layout, finds the three views and
 * applies the app fonts, and onViewCreated then copies the stored values into them. The setters
 * only store values, so they must be called before the view is created. A later call changes
 * nothing on screen until the view is built again.
 */
package com.cylatro.presentation.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cylatro.R;
import com.cylatro.helper.Utils;

public class PremiumPageFragment extends Fragment {

    public TextView titleTextView;
    public ImageView imageView;
    public TextView detailsTextView;

    /**
     * Read only once, in setData, when the view is created.
     */
    public String title;
    public Drawable image;
    public String details;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_premium_page, container, false);

        TextView becomePremiumTextView = rootView.findViewById(R.id.becomePremiumTextView);
        Utils.setAppFont(becomePremiumTextView);

        titleTextView = rootView.findViewById(R.id.titleTextView);
        Utils.setAppFontBold(titleTextView);

        imageView = rootView.findViewById(R.id.imageView);

        detailsTextView = rootView.findViewById(R.id.detailsTextView);
        Utils.setAppFont(detailsTextView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setData();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Runs from onViewCreated, after onCreateView has assigned all three view fields.
     */
    private void setData() {
        titleTextView.setText(title);
        imageView.setImageDrawable(image);
        detailsTextView.setText(details);
    }
}
