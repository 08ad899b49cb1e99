/*
 * Shows the videos of one folder, named by the "Folder" intent extra, in a RecyclerView backed by
 * a VideoDatabase cursor. onCreate opens the database, records the folder in
 * PlayerState.folderName and lists it. The menu can re-sort the list, filter it by typed text,
 * open SettingsActivity or open a store search. Each listing replaces the cursor field and
 * installs a fresh VideoAdapter. Its click handler moves that cursor to the tapped row, stores the
 * row's path in PlayerState.videoPath, passes the title to VideoView and starts it. A banner ad
 * loads when a network is up, an interstitial is requested on back, and the toolbar color follows
 * the index SettingsActivity saves.
 */
package videoplayer.maxplayer.allactivity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import videoplayer.maxplayer.R;
import videoplayer.maxplayer.components.VideoAdapter;
import videoplayer.maxplayer.components.VideoDatabase;

/**
 * Activity Displaying Video List.
 */

public class VideoList extends AppCompatActivity {
    private ArrayList<Cursor> cursors;
    /**
     * Holds the cursor of the listing on screen. Click handlers read this field at click time, and
     * onDestroy closes whichever cursor it holds last.
     */
    private Cursor cursor;
    private String folder;
    private VideoDatabase database;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private InterstitialAd interstitialAd;
    Toolbar toolbar;
    SharedPreferences preferences;
    ImageView backgroundView;
    /**
     * Must match the array in SettingsActivity entry for entry, since only the saved index is
     * shared between the two screens.
     */
    Integer colors[] = {R.color.royal_blue, R.color.light_blue, R.color.sky_blue, R.color.blue, R.color.royal_green,
            R.color.forest_green, R.color.light_green, R.color.green, R.color.lime, R.color.brown, R.color.dark_brown
            , R.color.indigo, R.color.purple, R.color.deep_purple, R.color.light_pink, R.color.pink, R.color.royal_pink
            , R.color.royal_orange, R.color.orange, R.color.red, R.color.dark_red, R.color.yellow, R.color.amber
            , R.color.white, R.color.black, R.color.gray, R.color.dark_gray, R.color.light_gray, R.color.dark_magenta
            , android.R.color.transparent};

    /**
     * Lists the folder's videos in the order queryVideosByBucket returns, replacing cursor and the
     * adapter. It needs database opened, recyclerView found and folder read first, as onCreate
     * does before calling it.
     */
    private void showAscending() {
        cursor = database.queryVideosByBucket(folder);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new VideoAdapter(this, cursor, new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(int position) {
                // Puts the cursor on the tapped row so the path and name columns are read from
                // that video.
                cursor.moveToPosition(position);
                // The path goes into shared PlayerState, not into the intent; only position and
                // title travel as extras.
                PlayerState.videoPath = cursor.getString(cursor.getColumnIndex("path"));
                Intent videoView = new Intent(VideoList.this, VideoView.class);
                String videoTitle = cursor.getString(cursor.getColumnIndex("name"));

                videoView.putExtra("songpostion", position);
                videoView.putExtra("videofilename", videoTitle);
                // The title is also handed to VideoView statically before the activity starts.
                VideoView.setSongName(videoTitle);
                startActivity(videoView);
            }
        }));
    }

    /**
     * Works like showAscending but uses queryVideosByBucketDesc, and it also keeps the new adapter
     * in the adapter field.
     */
    private void showDescending() {
        cursor = database.queryVideosByBucketDesc(folder);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new VideoAdapter(this, cursor, new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(int position) {
                cursor.moveToPosition(position);
                PlayerState.videoPath = cursor.getString(cursor.getColumnIndex("path"));
                Intent videoView = new Intent(VideoList.this, VideoView.class);
                String videoTitle = cursor.getString(cursor.getColumnIndex("name"));
                VideoView.setSongName(videoTitle);
                videoView.putExtra("songpostion", position);
                videoView.putExtra("videofilename", videoTitle);
                startActivity(videoView);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network the info is null, so it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Each call creates a new interstitial and requests an ad. It shows the ad from the load
     * callback rather than right away, because loading completes asynchronously.
     */
    public void showInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the string resource full.
        interstitialAd.setAdUnitId(getResources().getString(R.string.full));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad appears when loading completes, unless this activity is destroyed by then.
                if (!isDestroyed()) {
                    interstitialAd.show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // This only starts the ad request; super.onBackPressed then finishes this activity without
        // waiting for the load.
        showInterstitialAd();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws content behind the status bar with stable insets, as SettingsActivity does.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_video_list);
        // The banner is made visible and loaded only when isNetworkAvailable reports a network;
        // otherwise it keeps the visibility set in the layout.
        if (isNetworkAvailable()) {
            AdView adView = (AdView) findViewById(R.id.adView3);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        }

        cursors = new ArrayList<Cursor>();
        preferences = getSharedPreferences("COLOR", MODE_PRIVATE);
        backgroundView = (ImageView) findViewById(R.id.toolBack);
        // An unset "color" preference gives index 0; SettingsActivity is what writes this key.
        backgroundView.setBackgroundColor(getResources().getColor(colors[preferences.getInt("color", 0)]));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The translucent status bar flag is set only on API level 19.
        if (Build.VERSION.SDK_INT == 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The database must be open before showAscending queries it; onDestroy closes it.
        database = new VideoDatabase(this);
        database.open();

        recyclerView = (RecyclerView) findViewById(R.id.videoList);
        // This folder name becomes the toolbar title and the bucket filter passed to every query.
        folder = getIntent().getStringExtra("Folder");
        PlayerState.folderName = folder;
        getSupportActionBar().setTitle(folder);
        showAscending();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The SearchView is set up from this activity's searchable metadata, looked up through
        // SearchManager.
        SearchView searchView = (SearchView) menu.findItem(
                R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        // setElevation exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= 21)
            searchView.setElevation(3);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(final String s) {
                // Each keystroke runs a new query, replaces the shared cursor and rebuilds the
                // adapter; the adapter it replaces closes the previous cursor.
                cursor = database.searchVideos(folder, s);
                // Moves to the first match and prints the match count to standard output.
                cursor.moveToFirst();
                System.out.println("videoCursur== " + cursor.getCount());

                recyclerView.setAdapter(new VideoAdapter(VideoList.this, cursor, new VideoAdapter.OnVideoClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Reads the tapped row from the search cursor, which is the one held in
                        // the field while this adapter is shown.
                        cursor.moveToPosition(position);
                        String pathVideo = cursor.getString(cursor.getColumnIndex("path"));
                        System.out.println("CHECKING__" + pathVideo);
                        PlayerState.videoPath = pathVideo;
                        Intent videoView = new Intent(VideoList.this, VideoView.class);
                        String videoTitle = cursor.getString(cursor.getColumnIndex("name"));
                        VideoView.setSongName(videoTitle);
                        videoView.putExtra("songpostion", position);
                        videoView.putExtra("videofilename", videoTitle);
                        startActivity(videoView);

                    }
                }));


                // Returning true marks the text change as handled.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default action.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item ends by returning true; any other id goes to the superclass.
        switch (item.getItemId()) {

            case R.id.menuSortAscending:
                showAscending();
                break;

            case R.id.theme:
                // Opening settings pauses this activity; onResume then repaints the toolbar with
                // the color chosen there.
                Intent settings = new Intent(VideoList.this, SettingsActivity.class);
                startActivity(settings);
                break;

            case R.id.menuSortDescending:
                showDescending();
                break;
            case R.id.more:
                // Builds a store search URI for one publisher's apps. It needs an app that handles
                // the market scheme; otherwise the catch shows a toast.
                Uri uri = Uri.parse("market://search?q=pub:" + "Sample Studio");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a task of its own.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No store app found", Toast.LENGTH_SHORT).show();
                }
                // the list is shown in ascending order again afterwards
                showAscending();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from the stored index on each resume, which picks up a change made in
        // SettingsActivity.
        backgroundView.setBackgroundColor(getResources().getColor(colors[preferences.getInt("color", 0)]));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor held last, then the database opened in onCreate.
        cursor.close();
        database.close();
    }
}
