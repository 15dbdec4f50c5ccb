/*
 * Shows the user's saved playlists or saved artists in one list screen, chosen by the type string
 * read from the launching intent. onCreate wires the views and builds a DataModel. For a known
 * type it asks a MyMusicController for the matching data, with this activity as its
 * ProcessListener. When onStatusProcessFinish fires, the progress bar is hidden and either the
 * list or an empty-state panel is drawn from the DataModel. onResume redraws only when the list's
 * item count no longer matches the model's count. Tapping a row opens the artist or playlist
 * screen when there is a connection; the empty-state button leads to search or to the main screen.
 */
package com.cylatro.presentation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.controller.MyMusicController;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Artists;
import com.cylatro.entity.PlayList;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.BaseActivity;
import com.cylatro.presentation.adapters.AdapterArtist;
import com.cylatro.presentation.adapters.SimplePlaylistAdapter;
import com.cylatro.presentation.listeners.ItemClickSupport;
import com.cylatro.presentation.listeners.ProcessListener;

import java.lang.reflect.Field;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class MyMusicDetailActivity
    extends BaseActivity
    implements View.OnClickListener, ProcessListener
{
        /**
         * Intent key under which the tapped row's index goes to PlaylistDetailActivity, next to
         * the serialized playlist itself.
         */
        public static final String EXTRA_STARTING_PLAYLIST_POSITION = "extra_starting_item_position";
    public RecyclerView rcListDetails;
    public Toolbar mToolbar;
    public ProgressBar load;
    public LinearLayout emptyContent, containerBtn;
    public TextView instruction, descriptionEmpty, btnText;

    public ImageView icon;
    public DataModel model;
    /**
     * Either "playlist" or "artist" selects what the screen shows; it is read once in onCreate and
     * compared by every load, click and count method below.
     */
    public String mType;


    /**
     * Reads the Toolbar's private title view by reflection so its text size and typeface can be
     * set; returns null when the field is absent or cannot be read.
     */
    private TextView getActionBarTextView ()
    {
        try
        {
            Field titleField = mToolbar.getClass( ).getDeclaredField( "mTitleTextView" );
            titleField.setAccessible( true );
            return ( TextView ) titleField.get( mToolbar );
        }
        catch ( NoSuchFieldException | IllegalAccessException e )
        {
        }
        return null;
    }

    private Bundle getArtist(Artists artists)
    {
        Bundle bundle = new Bundle( );
        bundle.putSerializable(getString(R.string.flag_entity), artists);
        return bundle;
    }

    /**
     * Looks the playlist up again in model.listPlayListFavorites() by the tapped position, so that
     * list must be in the same order as the one the adapter was built from.
     */
    private Bundle getPlayList(int position)
    {
        Bundle bundle = new Bundle( );
        bundle.putSerializable(getString(R.string.flag_entity), model.listPlayListFavorites().get(position));
        return bundle;
    }

    private void hideLoad ()
    {
        // The controller callback can arrive while the screen is closing or already gone, so the
        // progress bar is left untouched then.
        if ( isFinishing( ) || isDestroyed( ) )
        {
            return;
        }

        load.setVisibility( View.GONE );
    }


    /**
     * Fills the list from model.listArtistFavorites(), or, when it is empty, shows the empty panel
     * with artist texts and clears the adapter so shouldUpdateUI then sees zero items.
     */
    private void loadFavoriteArtist ()
    {
        if ( model.listArtistFavorites( ).size( ) > 0 )
        {
            emptyContent.setVisibility( View.GONE );
            AdapterArtist adapterArtist = new AdapterArtist( this, model.listArtistFavorites() );
            rcListDetails.setItemAnimator( new DefaultItemAnimator( ) );
            rcListDetails.setLayoutManager( new LinearLayoutManager( this ) );
            rcListDetails.setAdapter( adapterArtist );

            // Row taps do nothing offline; online they log the artist view and open ArtistActivity
            // with the artist serialized under flag_entity and "where" set to "Playlist".
            ItemClickSupport.addTo( rcListDetails ).setOnItemClickListener( ( recyclerView, position, v ) ->
            {
                if ( Utils.hasInternet( ) )
                {
                    Artists artist = model.listArtistFavorites( ).get( position );
                    MPEvents.getInstance( ).sendViewArtist( artist.getId( ) );

                    Intent intent = new Intent(MyMusicDetailActivity.this, ArtistActivity.class);
                    intent.putExtras( getArtist( artist ) );
                    // SINGLE_TOP reuses an ArtistActivity already at the top of the stack instead
                    // of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("where", "Playlist");
                    startActivity(intent);
                }
            } );
        }
        else
        {
            emptyContent.setVisibility( View.VISIBLE );
            instruction.setText( getString( R.string.txt_empty_favorites_artist ) );
            // Index 1 of karaoke_array labels the button in the artist case; the playlist case
            // uses index 0.
            btnText.setText(getResources().getStringArray(R.array.karaoke_array)[1]);
            icon.setImageDrawable(ContextCompat.getDrawable(MyMusicDetailActivity.this, R.drawable.ic_save_artist_on));
            descriptionEmpty.setText(getString(R.string.txt_artists) + " "+getString(R.string.txt_empty_mymusiparr3));
            rcListDetails.setAdapter(null);
        }
    }

    /**
     * Same flow as loadFavoriteArtist but over model.listPlayListFavorites(), with the adapter
     * wrapped in a slide-in-from-bottom animation adapter.
     */
    private void loadFavoritePlayList ()
    {
        if ( model.listPlayListFavorites( ).size( ) > 0 )
        {
            emptyContent.setVisibility(View.GONE);
            SimplePlaylistAdapter adapterArtist = new SimplePlaylistAdapter(MyMusicDetailActivity.this, model.listPlayListFavorites());

            rcListDetails.setItemAnimator(new DefaultItemAnimator( ));
            rcListDetails.setLayoutManager(new LinearLayoutManager( this ));
            rcListDetails.setAdapter(new SlideInBottomAnimationAdapter(adapterArtist) );

            ItemClickSupport.addTo( rcListDetails ).setOnItemClickListener( ( recyclerView, position, v ) ->
            {
                if ( Utils.hasInternet( ) )
                {
                    PlayList playList = model.listPlayListFavorites( ).get( position );
                    MPEvents.getInstance( ).sendViewPlaylist( playList.getId( ) );

                    Intent intent = new Intent(MyMusicDetailActivity.this, PlaylistDetailActivity.class);
                    intent.putExtras( getPlayList(position) );
                    // The position is sent both as the lookup index inside getPlayList and as its
                    // own extra.
                    intent.putExtra( EXTRA_STARTING_PLAYLIST_POSITION, position );
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } );
        }
        else
        {
            emptyContent.setVisibility( View.VISIBLE );
            instruction.setText( getString( R.string.txt_empty_follow_playlist ) );
            icon.setImageDrawable(ContextCompat.getDrawable(MyMusicDetailActivity.this, R.drawable.ic_save_playlist_on));
            descriptionEmpty.setText(getString(R.string.txt_playlist) + " "+getString(R.string.txt_empty_mymusiparr3));
            btnText.setText(getResources().getStringArray(R.array.karaoke_array)[ 0 ]);

            rcListDetails.setAdapter( null );
        }
    }

    /**
     * Compares the count the list shows with the model's count for the current type. Any type
     * other than the two known ones counts as 0. Example: the list shows 3 playlists and
     * countPlayListFavourites() returns 2, so 3 != 2 and the list is rebuilt. When both counts are
     * 0, nothing is redrawn and the empty panel drawn earlier stays.
     */
    private boolean shouldUpdateUI ()
    {
        int lastcount = rcListDetails.getAdapter( ) != null ? rcListDetails.getAdapter( ).getItemCount( ) : 0;
        long favouritesCount = mType.equals( "playlist" ) ? model.countPlayListFavourites( ) : 0;
        // Overrides the value from the line above only for the artist type.
        favouritesCount = mType.equals( "artist" ) ? model.countArtistFavourites( ) : favouritesCount;

        return ( lastcount != favouritesCount );
    }


    private void updateUI ()
    {
        // Skipping when the counts match keeps onResume from rebuilding the adapter each time the
        // screen comes back with nothing added or removed.
        if ( !shouldUpdateUI( ) ) return;

        if ( mType.equals( "playlist" ) )
            loadFavoritePlayList( );
        if ( mType.equals( "artist" ) )
            loadFavoriteArtist( );
    }

    @Override
    public void onClick (View v)
    {
        // Only the empty panel's button is handled. With type "artist" it opens SearchActivity;
        // otherwise it opens MainActivity, asking for the "explore" fragment when the type is
        // "playlist" and for an empty name otherwise.
        if ( v == containerBtn )
        {
            String showFragment = "";
            if ( mType != null )
            {
                showFragment = mType.equals( "playlist" ) ? "explore" : showFragment;
                if ( mType.equals( "artist" ) )
                {
                    startActivity(new Intent(MyMusicDetailActivity.this, SearchActivity.class));
                    overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                    return;
                }
            }

                Intent intent = new Intent(MyMusicDetailActivity.this, MainActivity.class);
                // The flag constants are separate bits, so adding them equals OR-ing them; with
                // CLEAR_TASK added next, the current task is cleared and MainActivity starts as
                // its new root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("showFragment", showFragment);
                startActivity(intent);

        }
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.fragment_mymusic_list_detail );

        // mType stays null when the intent has no extras; the network request below is sent only
        // for a non-null type.
        Bundle extras = getIntent( ).getExtras( );
        if (extras != null)
            mType = extras.getString(getString(R.string.flag_conditional));

        mToolbar = findViewById(R.id.toolbar);
        load = findViewById( R.id.progressBar );
        setSupportActionBar( mToolbar );
        getSupportActionBar( ).setDisplayHomeAsUpEnabled( true );
        getActionBarTextView( ).setTextSize( 18 );
        getActionBarTextView( ).setTypeface( Utils.getAppFontBoldTypeFace( ) );

        if ( mType.equals( "playlist" ) )
        {
            getSupportActionBar( ).setBackgroundDrawable( getResources( ).getDrawable( R.drawable.playlist_actionbar_bg ) );
        }
        else
        {
            getSupportActionBar( ).setBackgroundDrawable( getResources( ).getDrawable( R.drawable.artist_actionbar_bg ) );
        }

        emptyContent = findViewById( R.id.empty );
        containerBtn = findViewById( R.id.containerMore );
        instruction = findViewById( R.id.emptyInstructions );
        descriptionEmpty = findViewById( R.id.emptyDescription3 );
        btnText = findViewById( R.id.btnText );
        btnText.setTextColor(Color.parseColor("#b1b1b1"));
        TextView emptyDescription1 = findViewById( R.id.emptyDescription1 );
        TextView emptyDescription2 = findViewById(R.id.emptyDescription2);
        icon = findViewById(R.id.icon);
        rcListDetails = ( RecyclerView ) findViewById( R.id.list );
        model = new DataModel( this );

        containerBtn.setOnClickListener( this );
        Utils.setAppFontBold( instruction );
        Utils.setAppFont( descriptionEmpty );
        Utils.setAppFont( emptyDescription1 );
        Utils.setAppFont( emptyDescription2 );
        Utils.setAppFontBold(btnText);

        if (mType != null)
        {
            // The controller gets the mymusic endpoint URL from Manager and reports back through
            // onStatusProcessFinish. The query code sent depends on the type (3 for playlists, 2
            // for artists), and the title becomes the upper-cased section name.
            MyMusicController myMusicController = new MyMusicController(Manager.getUrl(getString(R.string.method_mymusic)), this);
            myMusicController.setProcessListener(this);


            if (mType.equals("playlist"))
            {
                myMusicController.sendQuery(3);
                getSupportActionBar().setTitle(getString(R.string.txt_playlists).toUpperCase());
            }

            if (mType.equals("artist"))
            {
                myMusicController.sendQuery(2);
                getSupportActionBar().setTitle(getString(R.string.txt_artists).toUpperCase());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        switch ( item.getItemId( ) )
        {
            // The toolbar's up arrow acts like the back button; super still runs afterwards.
            case android.R.id.home:
                onBackPressed( );
                break;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onResume ()
    {
        super.onResume( );
        // Refreshes after returning from another screen, but only if the favourites count changed
        // meanwhile.
        updateUI( );
    }

    /**
     * Called when the controller finishes. Whatever success and status hold, the list is
     * redrawn from the local DataModel. Always returns true.
     */
    @Override
    public boolean onStatusProcessFinish (boolean success, int process, int status)
    {
        hideLoad( );

        if (mType.equals( "playlist" ))
            loadFavoritePlayList( );
        if ( mType.equals( "artist" ) )
            loadFavoriteArtist( );

        return true;
    }

}
