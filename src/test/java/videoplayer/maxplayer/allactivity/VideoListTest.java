/*
 * Checks VideoList as it is reached from the folder list. The setup taps the "movies" row in
 * MainActivity and builds VideoList from the intent that the tap started. The tests then cover
 * sorting, search, starting the player, and the row popup menu's Details and Share items, which
 * clickPopupItem reaches by searching the newest window for the menu's ListView.
 */
package videoplayer.maxplayer.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videoplayer.maxplayer.MainActivityTest.actionView;
import static videoplayer.maxplayer.MainActivityTest.cursorOf;
import static videoplayer.maxplayer.MainActivityTest.rows;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mediastore.MediaStoreProvider;
import videoplayer.maxplayer.MainActivity;
import videoplayer.maxplayer.R;
import videoplayer.maxplayer.Start;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private VideoList list;

    /**
     * Opens the folder "movies" from the folder list, as a tap would.
     */
    @Before
    public void openMoviesFolder() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // "movies" holds Sea.mp4 at 5242880 bytes and Band.mkv at 1536 bytes; Cake.mp4 in "Camera"
        // must not appear in the list.
        Start.scan("movies", "Sea.mp4", 754000, "1920x1080", 5242880);
        Start.scan("Camera", "Cake.mp4", 65000, "1280x720", 3000);
        Start.scan("movies", "Band.mkv", 3725000, "1920x1080", 1536);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView folders = (RecyclerView) main.findViewById(R.id.folderList);
        // Laying the list out makes its rows exist. In ascending order "Camera" is row 0, so child
        // 1 is "movies".
        rows(folders, R.id.folderName);
        // The click goes to the folder view inside the row, not to the row itself.
        folders.getChildAt(1).findViewById(R.id.folder).performClick();
        list = Robolectric.buildActivity(VideoList.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private RecyclerView videos() {
        return (RecyclerView) list.findViewById(R.id.videoList);
    }

    /**
     * Taps the popup menu item with the given title in the newest window.
     */
    private static void clickPopupItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        // The last root name is taken to be the popup that was just opened.
        ListView menu = findList(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Every item whose title matches is clicked, with no item view and the position used
            // as the id.
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals(title)) {
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The search is depth-first and returns the first ListView it meets, or null when a branch
        // has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void folderOpensTitledSortableSearchableListAndRowStartsPlayer() throws Exception {
        assertEquals("movies", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        // Ascending by name puts Band before Sea.
        assertEquals(Arrays.asList("Band.mkv", "Sea.mp4"), rows(videos(), R.id.videofilename));
        // The times come from milliseconds: 3725000 is 1 h 2 min 5 s, shown as 01:02:05, and
        // 754000 is 12 min 34 s, shown as 12:34, with no hours part.
        assertEquals(Arrays.asList("01:02:05", "12:34"), rows(videos(), R.id.duration));
        shadowOf(list).clickMenuItem(R.id.menuSortDescending);
        assertEquals(Arrays.asList("Sea.mp4", "Band.mkv"), rows(videos(), R.id.videofilename));

        // The sorted cursor is taken before the search so the test can check that the search
        // closed it.
        Cursor sorted = cursorOf(videos().getAdapter(), "cursor");
        SearchView search = actionView(list, R.id.action_search);
        search.setQuery("SEA", false);
        assertTrue(sorted.isClosed());
        assertEquals(Arrays.asList("Sea.mp4"), rows(videos(), R.id.videofilename));
        // After filtering, row 0 is Sea.mp4.
        videos().getChildAt(0).performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoView.class.getName(), player.getComponent().getClassName());
        // The position passed to the player is 0, the row's index within the filtered list.
        assertEquals(0, player.getIntExtra("songpostion", -1));
        // The player finds the file through the static PlayerState.videoPath, not through the
        // intent.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "movies/Sea.mp4").getPath(),
                PlayerState.videoPath);
    }

    @Test
    public void rowMenuShowsDetailsAndSharesFileUri() {
        // UTC fixes how the scanned datetaken value is formatted in the Details dialog.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Laying the list out again makes child 1 exist; in ascending order it is Sea.mp4.
        rows(videos(), R.id.videofilename);
        File sea = new File(Environment.getExternalStorageDirectory(), "movies/Sea.mp4");
        videos().getChildAt(1).findViewById(R.id.popup_menu).performClick();
        clickPopupItem("Details");
        Dialog details = ShadowDialog.getLatestDialog();
        String[] shown = new String[6];
        int[] ids = {R.id.fileName, R.id.fileLocation, R.id.fileDate, R.id.fileLength, R.id.fileSize, R.id.fileResolution};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) details.findViewById(ids[i])).getText().toString();
        }
        // 5242880 bytes is 5 × 1024 × 1024, shown as "5.0 MB", and the length 754000 ms is shown
        // as "12:34".
        assertEquals(Arrays.asList("Sea.mp4", sea.getPath(), "01 Jan, 2026 00:00:00", "12:34", "5.0 MB", "1920x1080"),
                Arrays.asList(shown));

        videos().getChildAt(1).findViewById(R.id.popup_menu).performClick();
        clickPopupItem("Share");
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share sends the file as a file URI of its path, wrapped in a chooser intent.
        assertEquals(Uri.fromFile(sea), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
