/*
 * Lists the device's video folders and opens VideoList with the tapped folder's bucket name.
 * loadVideos empties the local VideoDatabase video and suggestion tables, copies every media store
 * video row into them, then lists folders in ascending order. Sorting and searching re-query that
 * database rather than the media store. Each list load stores a new cursor in folderCursor and
 * builds a new FolderAdapter whose click handler reads that field. Loading waits for read-storage
 * permission on SDK 23 and up, and runs from onResume, after a grant, and on swipe refresh. The
 * toolbar color comes from the "color" preference index.
 */
package videoplayer.maxplayer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Comparator;

import videoplayer.maxplayer.allactivity.SettingsActivity;
import videoplayer.maxplayer.allactivity.VideoList;
import videoplayer.maxplayer.components.FolderAdapter;
import videoplayer.maxplayer.components.FolderAdapter.OnFolderClickListener;
import videoplayer.maxplayer.components.VideoDatabase;

public class MainActivity extends AppCompatActivity {
    /**
     * Orders names without regard to case, so "apple" sorts before "Banana" because
     * compareToIgnoreCase compares "apple" with "banana".
     */
    public static Comparator<String> ascendingComparator = new Comparator<String>() {
        public int compareNames(String object1, String object2) {
            return object1.compareToIgnoreCase(object2);
        }

        @Override
        public int compare(String object1, String object2) {
            return this.compareNames(object1, object2);
        }
    };
    /**
     * Same comparison with the arguments swapped, which reverses the order: "Banana" now sorts
     * before "apple".
     */
    public static Comparator<String> descendingComparator = new Comparator<String>() {
        public int compareNames(String object1, String object2) {
            return object2.compareToIgnoreCase(object1);
        }

        @Override
        public int compare(String object1, String object2) {
            return this.compareNames(object1, object2);
        }
    };
    VideoDatabase dbHelper;
    FolderAdapter folderAdapter;
    /**
     * Cursor behind the current adapter; every click handler reads this field at click time, so a
     * later load changes which cursor a tap is resolved against.
     */
    private Cursor folderCursor;
    /**
     * Media store query result, filled and closed inside loadVideos.
     */
    private Cursor videoCursor;
    SharedPreferences prefs;
    ImageView backgroundView;
    RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    /**
     * Color resources indexed by the stored "color" preference; there are 30 entries, so valid
     * indices run from 0 to 29, and any other index throws ArrayIndexOutOfBoundsException.
     */
    Integer[] colors = new Integer[]{
            R.color.royal_blue,
            R.color.light_blue,
            R.color.sky_blue,
            R.color.blue,
            R.color.royal_green,
            R.color.forest_green,
            R.color.light_green,
            R.color.green,
            R.color.lime,
            R.color.brown,
            R.color.dark_brown,
            R.color.indigo,
            R.color.purple,
            R.color.deep_purple,
            R.color.light_pink,
            R.color.pink,
            R.color.royal_pink,
            R.color.royal_orange,
            R.color.orange,
            R.color.red,
            R.color.dark_red,
            R.color.yellow,
            R.color.amber,
            R.color.white,
            R.color.black,
            R.color.gray,
            R.color.dark_gray,
            R.color.light_gray,
            R.color.dark_magenta,
            android.R.color.transparent
    };

    /**
     * Shows only the folders that match query and rebuilds the adapter on each call, so every
     * keystroke gets a new cursor; the adapter it replaces closes the old one.
     */
    private void showFoldersMatching(String query) {
        // Each keystroke replaces folderCursor, which the click handler below reads; the row count
        // is printed for debugging.
        this.folderCursor = this.dbHelper.searchBuckets(query);
        System.out.println("folderCurser== " + this.folderCursor.getCount());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The return value is ignored, so a search with no matches still yields an empty adapter.
        this.folderCursor.moveToFirst();
        this.folderAdapter = new FolderAdapter(this, this.folderCursor, new OnFolderClickListener() {
            @Override
            @TargetApi(21)
            public void onItemClick(int position) {
                // The adapter position is used directly as the cursor row, so list row 2 reads row
                // 2 of folderCursor, and its "bucket" value becomes the "Folder" extra.
                MainActivity.this.folderCursor.moveToPosition(position);
                Intent intent = new Intent(MainActivity.this, VideoList.class);
                intent.putExtra("Folder", MainActivity.this.folderCursor.getString(MainActivity.this.folderCursor.getColumnIndex("bucket")));
                MainActivity.this.startActivity(intent);
            }
        });
        this.recyclerView.setAdapter(this.folderAdapter);
    }

    /**
     * Needs prefs and backgroundView set first; the stored index picks a color resource, for
     * example 3 gives R.color.blue, and getColor resolves it to an ARGB value. With no stored
     * value, index 0 is used.
     */
    private void applyBackgroundColor() {
        this.backgroundView.setBackgroundColor(getResources().getColor(this.colors[this.prefs.getInt("color", 0)]));
    }

    private void loadFoldersDescending() {
        // Same list setup as loadFoldersAscending, but from queryBucketsDesc, with an empty
        // selection-argument array.
        this.folderCursor = this.dbHelper.queryBucketsDesc(new String[0]);
        System.out.println("folderCurser== " + this.folderCursor.getCount());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.folderAdapter = new FolderAdapter(this, this.folderCursor, new OnFolderClickListener() {
            @Override
            @TargetApi(21)
            public void onItemClick(int position) {
                MainActivity.this.folderCursor.moveToPosition(position);
                Intent intent = new Intent(MainActivity.this, VideoList.class);
                intent.putExtra("Folder", MainActivity.this.folderCursor.getString(MainActivity.this.folderCursor.getColumnIndex("bucket")));
                MainActivity.this.startActivity(intent);
            }
        });
        this.recyclerView.setAdapter(this.folderAdapter);
    }

    private void loadFoldersAscending() {
        // loadVideos ends by calling this, so a fresh scan always shows folders in ascending
        // order.
        this.folderCursor = this.dbHelper.queryBucketsAsc(new String[0]);
        System.out.println("folderCurser== " + this.folderCursor.getCount());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.folderAdapter = new FolderAdapter(this, this.folderCursor, new OnFolderClickListener() {
            @Override
            @TargetApi(21)
            public void onItemClick(int position) {
                MainActivity.this.folderCursor.moveToPosition(position);
                Intent intent = new Intent(MainActivity.this, VideoList.class);
                intent.putExtra("Folder", MainActivity.this.folderCursor.getString(MainActivity.this.folderCursor.getColumnIndex("bucket")));
                MainActivity.this.startActivity(intent);
            }
        });
        this.recyclerView.setAdapter(this.folderAdapter);
    }

    @TargetApi(23)
    private void requestStoragePermission() {
        // Asks only when no rationale is due; otherwise the method returns without asking or
        // explaining. Request code 1 is the one onRequestPermissionsResult acts on.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Rebuilds the local copy from scratch on each call: both tables are emptied first, so videos
     * removed from the device disappear from the list.
     */
    public void loadVideos() {
        this.dbHelper.open();
        this.dbHelper.clearTable(this.dbHelper.videoTable);
        this.dbHelper.clearTable(this.dbHelper.suggestionTable);
        // Order matters: the loop reads projection[0] to projection[8] by index, so inserting or
        // reordering a name shifts every mapped column.
        String[] projection = new String[]{"_display_name", "_data", "bucket_display_name", "bucket_id", "_id", "duration", "resolution", "datetaken", "_size"};
        this.videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // Both ContentValues are reused for every row; each pass overwrites all their keys, so no
        // value from the previous video remains.
        ContentValues videoValues = new ContentValues();
        ContentValues suggestionValues = new ContentValues();
        // With zero rows both tables stay empty and the folder list is blank.
        for (int i = 0; i < this.videoCursor.getCount(); i++) {
            this.videoCursor.moveToPosition(i);
            videoValues.put("name", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[0])));
            videoValues.put("path", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[1])));
            videoValues.put("bucket", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[2])));
            videoValues.put("bucket_id", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[3])));
            videoValues.put("video_id", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[4])));
            // Duration, resolution, date taken and size are all read as strings, whatever their
            // stored type.
            videoValues.put("length", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[5])));
            videoValues.put("resolution", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[6])));
            videoValues.put("date", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[7])));
            videoValues.put("size", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[8])));
            this.dbHelper.insertRow(this.dbHelper.videoTable, videoValues);
            // The display name serves as both the suggestion text and the query sent when that
            // suggestion is picked.
            suggestionValues.put("suggest_text_1", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[0])));
            suggestionValues.put("suggest_intent_query", this.videoCursor.getString(this.videoCursor.getColumnIndex(projection[0])));
            // Current time in milliseconds as the extra data, so rows inserted within the same
            // millisecond share a value.
            suggestionValues.put("intent_extra_data_key", Calendar.getInstance().getTimeInMillis());
            this.dbHelper.insertRow(this.dbHelper.suggestionTable, suggestionValues);
        }
        // Closed before the folder reload, which reads from VideoDatabase through a separate
        // cursor.
        this.videoCursor.close();
        loadFoldersAscending();
    }


    public boolean isNetworkAvailable() {

        // getActiveNetworkInfo is called up to three times; true requires a non-null network that
        // is both available and connected, so no network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens MoreAdd and this activity is not finished.
        startActivity(new Intent(getApplicationContext(), MoreAdd.class));
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Content draws behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Folders");
        // On API 19 only, the status bar is made translucent so the layout can reach behind it.
        if (Build.VERSION.SDK_INT == 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The "COLOR" file holds the "color" index.
        this.prefs = getSharedPreferences("COLOR", MODE_PRIVATE);
        this.backgroundView = (ImageView) findViewById(R.id.toolBack);
        this.dbHelper = new VideoDatabase(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.folderList);
        // Runs after prefs and backgroundView are assigned; calling it earlier would hit null
        // fields.
        applyBackgroundColor();
        if (isNetworkAvailable()) {
            AdView adView = (AdView) findViewById(R.id.adView0);
            // The ad is shown and loaded only when a network is up.
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
        // SDK 23 and up needs the runtime grant; below that, the permission comes with install and
        // videos load at once, and onResume loads them again right after.
        if (Build.VERSION.SDK_INT > 22) {
            // When already granted, loading is left to onResume.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        } else {
            loadVideos();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays for 3000 ms before the reload; the Handler is created on the
                // main thread that delivers onRefresh, so loadVideos and the list update run
                // there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // Same permission gate as onCreate, but here a permission already held
                        // reloads immediately.
                        if (Build.VERSION.SDK_INT > 22) {
                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                MainActivity.this.requestStoragePermission();
                            } else {
                                loadVideos();
                            }
                        } else {
                            loadVideos();
                        }

                    }
                }, 3000);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Ties the search view to this activity's searchable configuration.
        searchView.setSearchableInfo(((SearchManager) getSystemService(SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        if (Build.VERSION.SDK_INT >= 21) {
            searchView.setElevation(1.0f);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView handle submit itself, so it launches the
                // configured search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every change, including clearing the text, re-queries the database and replaces
                // the adapter.
                MainActivity.this.showFoldersMatching(query);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.theme:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.more:
                // Opens a store search for the publisher; the catch covers devices with no app for
                // the market: scheme.
                Uri uri = Uri.parse("market://search?q=pub:Example Studio");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the history stack, and MULTIPLE_TASK
                // with NEW_DOCUMENT opens it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No store app found", Toast.LENGTH_SHORT).show();
                }
                // no break: the folder list is then reloaded in ascending order as well
            case R.id.menuSortAscending:
                loadFoldersAscending();
                return true;
            case R.id.menuSortDescending:
                loadFoldersDescending();
                return true;
            // Items not handled here go to the superclass.
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults means the request was cancelled, and it is treated as a
                // denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Allow permissions to continue..", Toast.LENGTH_SHORT).show();
                    // The repeat request uses code 0, which lands in the default branch, so its
                    // result is ignored here; a grant is then picked up by onResume, which loads
                    // whenever permission is held.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return;
                }
                loadVideos();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        // Reapplies the color so a choice made in SettingsActivity shows on return.
        super.onResume();
        applyBackgroundColor();
        // Runs on every resume while permission is held, with a full rescan each time; on SDK 22
        // and below this repeats the load onCreate just did.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
            // folderAdapter here is the one loadFoldersAscending just built inside loadVideos.
            this.folderAdapter.notifyDataSetChanged();
        }
    }
}
