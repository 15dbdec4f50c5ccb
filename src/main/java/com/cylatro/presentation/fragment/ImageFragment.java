/*
 * Shows one image, taken from either a drawable resource or a URL and loaded with Picasso. A
 * factory stores the source in the arguments. onCreate moves it into fields, clears the arguments
 * and lets saved state override them, and onSaveInstanceState writes both fields back.
 * onViewCreated then uses the URL when it is set and the drawable otherwise.
 */
package com.cylatro.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylatro.R;
import com.squareup.picasso.Picasso;

public class ImageFragment extends Fragment {

  @BindView(R.id.iv_image) public ImageView ivImage;
  public Unbinder unbinder;
  public int drawable;
  public String url;
  /**
   * Applied to the root view in onCreateView, so it must be set before the view is created. It is
   * not saved with the instance state.
   */
  public View.OnClickListener listener;

  public static ImageFragment newInstance(int drawable) {
    ImageFragment imageFragment = new ImageFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("image", drawable);
    imageFragment.setArguments(bundle);
    return imageFragment;
  }

  public static ImageFragment newInstance(String url) {
    ImageFragment imageFragment = new ImageFragment();
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    imageFragment.setArguments(bundle);
    return imageFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments().containsKey("image")) {
      drawable = getArguments().getInt("image");
    }
    if (getArguments().containsKey("url")) {
      url = getArguments().getString("url");
    }
    // Arguments are cleared after reading, so from here on the values live in the fields and the saved state.
    getArguments().clear();
    // On recreation the cleared arguments hold neither key, so these saved values are the only
    // source. A URL-based image saves drawable as 0.
    if (savedInstanceState != null) {
      drawable = savedInstanceState.getInt("image");
      url = savedInstanceState.getString("url");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("image", drawable);
    outState.putString("url", url);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_image, container, false);
    view.setOnClickListener(listener);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // For newInstance(R.drawable.help_1), url stays null and the resource id is loaded. A URL
    // instance takes the other branch.
    if (url == null) {
      Picasso.get().load(drawable).into(ivImage);
    } else {
      Picasso.get().load(url).into(ivImage);
    }
  }

  public void setOnItemClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }
}
