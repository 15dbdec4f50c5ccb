/*
 * Binds the views of SearchActivity's layout to its public fields and routes debounced clicks on
 * the smart-list header to onViewClicked. The two-argument constructor looks the views up under a
 * given source view. The one-argument form uses the activity window's decor view as that source.
 * unbind clears the activity's view fields and detaches the click listener, and it may run only
 * once per binding because a second call throws.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudinary.android.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a repeated unbind is detected.
   */
  public SearchActivity target;

  /**
   * Kept so unbind can remove the click listener from the same header view it was attached to.
   */
  public View view7f0a01e2;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain every one of these views; the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editText = Utils.findRequiredViewAsType(source, com.cylatro.R.id.editText, "field 'editText'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, com.cylatro.R.id.clearButton, "field 'clearButton'", LinearLayout.class);
    target.tviTitleSearch = Utils.findRequiredViewAsType(source, com.cylatro.R.id.tviTitleSearch, "field 'tviTitleSearch'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, com.cylatro.R.id.empty, "field 'empty'", LinearLayout.class);
    target.rcsearch = Utils.findRequiredViewAsType(source, com.cylatro.R.id.rcsearch, "field 'rcsearch'", RecyclerView.class);
    target.load = Utils.findRequiredViewAsType(source, com.cylatro.R.id.progressbar_search_load, "field 'load'", ProgressBar.class);
    target.tag = Utils.findRequiredViewAsType(source, com.cylatro.R.id.tag, "field 'tag'", TextView.class);
    target.notResults = Utils.findRequiredViewAsType(source, com.cylatro.R.id.notResults, "field 'notResults'", LinearLayout.class);
    target.tvConnectToSmartHeader = Utils.findRequiredViewAsType(source, com.cylatro.R.id.tv_connect_to_smart_header, "field 'tvConnectToSmartHeader'", TextView.class);
    target.tvYourListHeader = Utils.findRequiredViewAsType(source, com.cylatro.R.id.tv_your_list_header, "field 'tvYourListHeader'", TextView.class);
    // This one view is both stored as llHeaderSlidingPanel and given the click handler, which is
    // why the description names a field and a method.
    view = Utils.findRequiredView(source, com.cylatro.R.id.header_smart_list, "field 'llHeaderSlidingPanel' and method 'onViewClicked'");
    target.llHeaderSlidingPanel = view;
    view7f0a01e2 = view;
    // DebouncingOnClickListener filters out repeat clicks that arrive in quick succession, so a
    // burst of taps triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Fails fast on a second unbind instead of writing to an activity that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editText = null;
    target.clearButton = null;
    target.tviTitleSearch = null;
    target.empty = null;
    target.rcsearch = null;
    target.load = null;
    target.tag = null;
    target.notResults = null;
    target.tvConnectToSmartHeader = null;
    target.tvYourListHeader = null;
    target.llHeaderSlidingPanel = null;

    // Detaching the listener drops the anonymous handler that holds the activity, so the header
    // view no longer reaches it.
    view7f0a01e2.setOnClickListener(null);
    view7f0a01e2 = null;
  }
}
