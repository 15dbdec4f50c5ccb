/*
 * Builds one tutorial page from its fragment arguments: a title, an instruction that may get two
 * colored bold ranges, and a Lottie animation whose image assets are read from a folder chosen by
 * device language and the animation's resource name. onCreateView binds the views with
 * ButterKnife, applies the fonts, then reads the arguments; onDestroyView releases the bindings,
 * so the view fields are only usable between these two calls.
 */
package com.cylatro.presentation.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.cylatro.R;
import com.cylatro.helper.CustomTypefaceSpan;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.KSFontAssetDelegate;
import com.cylatro.helper.Utils;

import java.util.Locale;

public class TutorialFragment extends Fragment {

    public Unbinder unbinder;

    @BindView(R.id.textview_tutorial_title)
    public TextView titleView;

    @BindView(R.id.textview_tutorial_instruction)
    public TextView instructionView;

    @BindView(R.id.imageview_tutorial)
    public LottieAnimationView tutorialImageView;

    /**
     * Colors and bolds two ranges: the first occurrence of colorable, and everything from the
     * first occurrence of unified to the end of the string. Both must be present, with unified
     * starting no earlier than the end of colorable, or a substring call throws. Example: "Tap
     * blue then red end" with "blue" and "red" gives part1 on [4,8) and part2 on [14,21).
     */
    private Spannable getCustomizedInstruction(String string, String colorable, String unified) {
        String nonColorable = string.substring(0, string.indexOf(colorable));
        String nonColorableBoth = string.substring(nonColorable.length() + colorable.length(), string.indexOf(unified));
        Spannable spannable = new SpannableString(string);
        // Context.getColor exists only from API 23 (M), so older devices use the Resources method.
        int stringColor1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                getContext().getColor(R.color.part1) :
                getResources().getColor(R.color.part1);
        ForegroundColorSpan foregroundSpan1 = new ForegroundColorSpan(stringColor1);
        spannable.setSpan(foregroundSpan1, nonColorable.length(), nonColorable.length() + colorable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomTypefaceSpan span1 = new CustomTypefaceSpan("", Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Bold.ttf"));
        spannable.setSpan(span1, nonColorable.length(), nonColorable.length() + colorable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int stringColor3 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                getContext().getColor(R.color.part2) :
                getResources().getColor(R.color.part2);
        ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(stringColor3);
        // The start equals the index of unified, because the prefix, colorable and the gap between
        // them add up to it.
        spannable.setSpan(foregroundSpan2, (nonColorable.length() + colorable.length()) + nonColorableBoth.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomTypefaceSpan span2 = new CustomTypefaceSpan("", Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Bold.ttf"));
        spannable.setSpan(span2, (nonColorable.length() + colorable.length()) + nonColorableBoth.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Animation resource id last read from the arguments; it stays 0 when no arguments were given.
     */
    public int image;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        Utils.setAppFontBold(titleView);
        Utils.setAppFont(instructionView);

        Bundle args = getArguments();
        // Without arguments the views keep their layout contents and no animation is loaded.
        if (args != null) {
            String title = args.getString("tutorialTitle");
            titleView.setText(title);
            String instruction = args.getString("tutorialInstruction");
            // Missing keys default to an empty string, which selects the plain, unstyled
            // instruction text below.
            String colorable = args.getString("tutorialBlue", "");
            String unified = args.getString("tutorialRed", "");
            int image = args.getInt("tutorialImage");

            String currentLanguage = Locale.getDefault().getLanguage();
            // For example, language "en" gives "lottiefiles/en/" followed by the resource name of
            // the image id.
            String imgFolder = getImgFolderForLang(currentLanguage, image);

            this.image = image;

            // The assets folder and font delegate are set before setAnimation so that the loaded
            // composition uses them.
            tutorialImageView.setCacheComposition(false);
            tutorialImageView.setImageAssetsFolder(imgFolder);
            tutorialImageView.setFontAssetDelegate(new KSFontAssetDelegate(requireContext()));
            tutorialImageView.setAnimation(image);

            if (!colorable.equals("") && !unified.equals("")) {
                instructionView.setText(getCustomizedInstruction(instruction, colorable, unified),
                                        TextView.BufferType.SPANNABLE);
            } else {
                instructionView.setText(instruction);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws IllegalStateException.
        this.unbinder.unbind();
    }

    private String getImgFolderForLang(String currentLanguage, int image) {
        return "lottiefiles/" + currentLanguage + "/" + ExtensionUtils.resNameById(requireContext(), image);
    }

}
