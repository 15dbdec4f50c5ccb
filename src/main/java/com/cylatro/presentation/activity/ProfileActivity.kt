/*
 * Hosts a ProfileFragment full-screen and gathers what the fragment reports into a result Intent
 * for whoever launched the activity. Arguments packs launch options into Intent extras through
 * buildIntent, and fromBundle unpacks them again so that onCreate can build the fragment. The
 * listener callbacks setResult and updateResult share resultIntent and three parallel lists. Each
 * call rewrites that one Intent and registers it again as RESULT_OK, so the most recent call
 * decides what the caller receives.
 */
package com.cylatro.presentation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.cylatro.entity.Profile
import com.cylatro.presentation.activity.base.PlayerResponseActivity
import com.cylatro.presentation.fragment.ProfileFragment
import com.cylatro.presentation.listeners.ProfileActivityListener

class ProfileActivity : PlayerResponseActivity(), ProfileActivityListener {
    override fun setWasFollowing(wasFollowing: kotlin.Boolean) {
        // Every later setResult or updateResult call copies this value into the result as
        // "was_following".
        this.following = wasFollowing
    }

    var following: kotlin.Boolean = false
    /**
     * recordingIds, likes and sharesList stay aligned by index, so entry i in each list describes
     * the same recording. updateResult appends to all three together.
     */
    var recordingIds = mutableListOf<Int>()
    var likes = mutableListOf<kotlin.Boolean>()
    private val sharesList = mutableListOf<kotlin.Long>()
    var resultIntent: Intent? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the fragment that onCreate placed in android.R.id.content. The !!
        // throws if no fragment is attached there.
        supportFragmentManager.findFragmentById(android.R.id.content)!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Finishing here hands back the result last registered by setResult or updateResult.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the launch extras when it carries the user id.
        // Otherwise the intent must carry extras or the !! throws.
        val (userId, username, where, fromMention, mentionWhere, recordId, songId ) = Arguments.fromBundle(savedInstanceState?.takeIf { it.containsKey(Arguments.USER_ID_KEY) } ?: intent.extras!!)
        val fragment = ProfileFragment.newInstance( this,userId, username, where, fromMention, mentionWhere, recordId, songId )
        supportFragmentManager
            .beginTransaction()
            .replace(android.R.id.content, fragment)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button finishes the activity the same way as back, and super still runs
        // afterwards.
        if(item?.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Clearing after super also drops what super just saved. Because the bundle never holds
        // USER_ID_KEY, onCreate falls back to the intent extras when the activity is recreated.
        bundle.clear()
    }

    override fun setResult(profile: Profile) {
        // Reuses the previous result Intent, so extras from earlier calls carry over.
        val intent = resultIntent?:Intent()
        intent.putExtra("follow", profile.is_follow)
        intent.putExtra("id", profile.id)
        intent.putExtra("was_following", following)
        if(recordingIds.isNotEmpty()) {
            intent.putExtra("recordingIds", recordingIds.toIntArray())
            intent.putExtra("likes", likes.toBooleanArray())
            intent.putExtra("shares", sharesList.toLongArray())
        }
        else {
            // Drops a stale recordingIds extra left by an earlier updateResult when the list is
            // now empty.
            if(intent.hasExtra("recordingIds"))
                intent.removeExtra("recordingIds")
        }
        resultIntent = intent
        setResult(Activity.RESULT_OK, intent)
    }

    override fun updateResult(profile: Profile, recordingId: kotlin.Int, like: kotlin.Boolean, shares: kotlin.Long) {
       val intent = resultIntent?:Intent()
        intent.putExtra("follow", profile.is_follow)
        intent.putExtra("id", profile.id)
        intent.putExtra("was_following", following)
        // Example: calls for recording 7 (true, 3) and then 9 leave recordingIds [7, 9]. A second
        // call for 7 with (false, 4) finds i=0 and overwrites likes[0] and sharesList[0].
        val i = recordingIds.indexOf(recordingId)
        if(i==-1){
            recordingIds.add(recordingId)
            likes.add(like)
            sharesList.add(shares)
        }
        else{
            likes[i] = like
            sharesList[i] = shares
        }
        intent.putExtra("recordingIds", recordingIds.toIntArray())
        intent.putExtra("likes", likes.toBooleanArray())
        intent.putExtra("shares", sharesList.toLongArray())
        resultIntent = intent
        setResult(Activity.RESULT_OK, intent)
    }


    data class Arguments (
        val userId: String,
        val username: String? = null,
        val where: String? = null,
        val fromMention : Boolean = false,
        val mentionWhere : String = "",
        val recordingId : Long = 0,
        val songId : Long = 0
    ){
        /**
         * fromMention gates the four mention extras. When it is false they are left out, and
         * fromBundle reads its defaults of false, "", 0 and 0.
         */
        private fun buildIntent(context: Context, flags: Int?) =
            Intent(context, ProfileActivity::class.java).apply {
                putExtra(USER_ID_KEY, userId)
                putExtra(USERNAME_KEY, username)
                putExtra(WHERE_KEY, where)
                if (fromMention) {
                    putExtra(MENTION_KEY, fromMention)
                    putExtra(MENTION_WHERE_KEY, mentionWhere)
                    putExtra(RECORD_ID_KEY, recordingId)
                    putExtra(SONG_ID_KEY, songId)
                }
                if (flags != null)
                    // A non-null flags value replaces the Intent's flags instead of adding to
                    // them, and null leaves them as they are.
                    this.flags = flags
            }
        @JvmOverloads
        fun startActivity(
            context: Context,
            flags: Int? = null
        ) = context.startActivity(buildIntent(context, flags))

        @JvmOverloads
        fun startActivityForResult(
            activity: Activity,
            requestCode: Int,
            flags: Int? = null
        ) = activity.startActivityForResult(buildIntent(activity, flags), requestCode)

        @JvmOverloads
        fun startActivityForResult(
            fragment: Fragment,
            requestCode: Int,
            flags: Int? = null
        ) = fragment.startActivityForResult(
            buildIntent(fragment.requireContext(), flags),requestCode
        )


        companion object {
            @JvmStatic
            fun fromBundle(bundle: Bundle) = Arguments(
                bundle.getString(USER_ID_KEY) ?: "",
                bundle.getString(USERNAME_KEY),
                bundle.getString(WHERE_KEY),
                bundle.getBoolean(MENTION_KEY),
                bundle.getString(MENTION_WHERE_KEY) ?: "",
                bundle.getLong(RECORD_ID_KEY),
                bundle.getLong(SONG_ID_KEY)
            )
            const val USER_ID_KEY = "id"
            const val USERNAME_KEY = "username"
            const val WHERE_KEY = "where"
            const val MENTION_KEY = "from_mention"
            const val MENTION_WHERE_KEY = "mention_where"
            const val RECORD_ID_KEY = "record_id"
            const val SONG_ID_KEY = "song_id"
        }
    }

}
