// Stand-in for the kotlin-android-extensions synthetic views of layout recording_feed_fragment.
package kotlinx.android.synthetic.main.recording_feed_fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cylatro.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Reads go through view!!, so using any of these before onCreateView returns or after
 * onDestroyView throws NullPointerException; each read repeats findViewById.
 */
val Fragment.swipeRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefresh)
val Fragment.appBarLayout: AppBarLayout get() = view!!.findViewById(R.id.appBarLayout)
val Fragment.btnFavourite: ImageView get() = view!!.findViewById(R.id.btnFavourite)
val Fragment.toolbar: Toolbar get() = view!!.findViewById(R.id.toolbar)
val Fragment.collapsingToolbar: CollapsingToolbarLayout get() = view!!.findViewById(R.id.collapsingToolbar)
/**
 * createYourVersionBtn is typed as a plain View, so only View methods apply without a cast.
 */
val Fragment.createYourVersionBtn: View get() = view!!.findViewById(R.id.createYourVersionBtn)
val Fragment.expandedTitle: TextView get() = view!!.findViewById(R.id.expandedTitle)
val Fragment.expandedSubtitle: TextView get() = view!!.findViewById(R.id.expandedSubtitle)
val Fragment.expandedTopGuideline: View get() = view!!.findViewById(R.id.expandedTopGuideline)
val Fragment.expandedBottomGuideline: View get() = view!!.findViewById(R.id.expandedBottomGuideline)
/**
 * singButton and emptySingButton are separate LinearLayout ids, each with its own prompt below,
 * and changing one leaves the other as it is.
 */
val Fragment.singButton: LinearLayout get() = view!!.findViewById(R.id.singButton)
val Fragment.emptySingButton: LinearLayout get() = view!!.findViewById(R.id.emptySingButton)
val Fragment.singPrompt: TextView get() = view!!.findViewById(R.id.singPrompt)
val Fragment.emptySingPrompt: TextView get() = view!!.findViewById(R.id.emptySingPrompt)
/**
 * Nothing here sets up the RecyclerView, so its caller must give it an adapter and a layout
 * manager.
 */
val Fragment.feedRecycler: RecyclerView get() = view!!.findViewById(R.id.feedRecycler)
/**
 * progressBar is typed as a LinearLayout, not a ProgressBar, so no progress methods are reachable
 * without a cast.
 */
val Fragment.progressBar: LinearLayout get() = view!!.findViewById(R.id.progressBar)
val Fragment.recordingCount: TextView get() = view!!.findViewById(R.id.recordingCount)
val Fragment.feedEmptyPlaceholder: View get() = view!!.findViewById(R.id.feedEmptyPlaceholder)
