/*
 * Runs MainActivity and the screens it opens under Robolectric, over the same four scanned videos
 * in three folders, "movies" holding two of them. The static helpers are shared with the other
 * player tests: rows lays a RecyclerView out at a fixed size so that its rows exist and reads one
 * text from each, cursorOf reads a cursor field by reflection, and actionView fetches a toolbar
 * item's action view. Most tests grant read access before the activity is built, because without
 * it the activity asks for the permission instead of listing folders.
 */
package videoplayer.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mediastore.MediaStoreProvider;
import videoplayer.maxplayer.allactivity.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Lays the list out and returns the text of the given view in each row, top to bottom.
     */
    public static List<String> rows(RecyclerView list, int textId) {
        // Posted work runs first so the adapter holds its data. Robolectric does not lay views out
        // by itself, so without the measure and layout below the list would have no children.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // RecyclerView only makes views for rows that fit, so a row lying below 2000 pixels would
        // be left out of the result.
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * The cursor that the given adapter holds in the named field.
     */
    public static Cursor cursorOf(Object adapter, String field) throws Exception {
        // getDeclaredField searches only the adapter's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field holder = adapter.getClass().getDeclaredField(field);
        holder.setAccessible(true);
        return (Cursor) holder.get(adapter);
    }

    /**
     * The cast to T is unchecked: a wrong view type fails with ClassCastException at the caller's
     * assignment. The looper is idled first so posted work has run before the menu is read.
     */
    public static <T extends View> T actionView(android.app.Activity activity, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView();
    }

    @Before
    public void scanVideos() {
        // The provider is registered under the "media" authority before any scan, so the inserts
        // from Start.scan land in it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Start.scan("movies", "Sea.mp4", 754000, "1920x1080", 4000);
        Start.scan("Camera", "Cake.mp4", 65000, "1280x720", 3000);
        Start.scan("movies", "Band.mkv", 3725000, "1920x1080", 5000);
        Start.scan("Zoo", "Lion.mp4", 21000, "640x360", 1000);
    }

    /**
     * Permission is granted before the build so setup takes the granted path.
     */
    private MainActivity startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> folders(MainActivity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.folderList), R.id.folderName);
    }

    @Test
    public void grantedStartListsFoldersAscendingWithCounts() throws Exception {
        MainActivity activity = startGranted();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.folderList);
        assertEquals("Folders", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The order ignores case: by plain character codes "Zoo" would come before "movies",
        // because upper-case letters sort first.
        assertEquals(Arrays.asList("Camera", "movies", "Zoo"), folders(activity));
        // A count of one is singular and any other count plural.
        assertEquals(Arrays.asList("1 video", "2 videos", "1 video"), rows(list, R.id.numVideo));
        // The adapter's cursor is expected to be closed once the rows are shown.
        assertTrue(cursorOf(list.getAdapter(), "bucketCursor").isClosed());
    }

    @Test
    public void denialShowsToastAndAsksAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With no grant, setup asks for the permission with request code 1.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, new String[]{READ}, new int[]{-1});
        assertEquals("Allow permissions to continue..", ShadowToast.getTextOfLatestToast());
        assertEquals(READ, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // After the denial the activity asks again, this time with request code 0.
        assertEquals(0, shadow.getLastRequestedPermission().requestCode);

        // 0 is PERMISSION_GRANTED, and it leads to the folder list.
        activity.onRequestPermissionsResult(1, new String[]{READ}, new int[]{0});
        assertEquals(Arrays.asList("Camera", "movies", "Zoo"), folders(activity));
    }

    @Test
    public void searchNarrowsFoldersToSubstring() {
        MainActivity activity = startGranted();
        SearchView search = actionView(activity, R.id.action_search);
        // setQuery with false does not submit, so the list narrows as the text changes. "o"
        // matches "movies" and "Zoo" but not "Camera".
        search.setQuery("o", false);
        assertEquals(Arrays.asList("movies", "Zoo"), folders(activity));
        // "VIE" still finds "movies", so the match ignores case.
        search.setQuery("VIE", false);
        assertEquals(Arrays.asList("movies"), folders(activity));
    }

    @Test
    public void sortMenuReordersFolders() {
        MainActivity activity = startGranted();
        shadowOf(activity).clickMenuItem(R.id.menuSortDescending);
        assertEquals(Arrays.asList("Zoo", "movies", "Camera"), folders(activity));
        shadowOf(activity).clickMenuItem(R.id.menuSortAscending);
        assertEquals(Arrays.asList("Camera", "movies", "Zoo"), folders(activity));
    }

    @Test
    public void pullToRefreshReloadsFromMediaStore() throws Exception {
        MainActivity activity = startGranted();
        // This row is inserted after the first load, so only a reload can show it.
        Start.scan("Anime", "Cat.mp4", 1000, "640x360", 100);
        // The layout calls its listener when the spinner's animation ends on a drawn frame, which
        // Robolectric does not draw, so the test calls the listener that the activity set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh))).onRefresh();
        // After 2900 ms the list still holds three folders and after 3000 ms it holds four, so the
        // reload runs after more than 2900 ms and by 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(3, folders(activity).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("Anime", "Camera", "movies", "Zoo"), folders(activity));
    }

    @Test
    public void themeSwatchRecoloursBackdropAndFolderListFollows() {
        // The controller is kept so that MainActivity can be paused and resumed after the theme
        // changes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainActivity activity = main.setup().get();
        shadowOf(activity).clickMenuItem(R.id.theme);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        GridView grid = (GridView) settings.findViewById(R.id.colorss);
        // The grid offers 30 swatches, and position 19 is expected to be red.
        assertEquals(30, grid.getAdapter().getCount());
        grid.performItemClick(null, 19, 0);
        int red = settings.getResources().getColor(R.color.red);
        assertEquals(red, ((ColorDrawable) settings.findViewById(R.id.toolBack).getBackground()).getColor());
        // The saved value is the position 19, stored under "color" in the "COLOR" preferences, not
        // the colour value itself.
        assertEquals(19, settings.getSharedPreferences("COLOR", 0).getInt("color", 0));

        // Pausing and resuming makes MainActivity apply the saved swatch to its own backdrop.
        main.pause().resume();
        assertEquals(red, ((ColorDrawable) activity.findViewById(R.id.toolBack).getBackground()).getColor());
    }

    @Test
    public void moreOpensStoreSearch() {
        MainActivity activity = startGranted();
        shadowOf(activity).clickMenuItem(R.id.more);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Example Studio", intent.getData().toString());
        // A device without a store app gets a toast, not a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Once activity checking is on and nothing handles market URIs, Robolectric's
        // startActivity throws ActivityNotFoundException, which the activity must turn into the
        // toast.
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals("No store app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensMoreAddWhoseTilesAndExitDialogWork() {
        MainActivity activity = startGranted();
        // Back does not close MainActivity; it starts MoreAdd.
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAdd.class.getName(), intent.getComponent().getClassName());

        MoreAdd more = Robolectric.buildActivity(MoreAdd.class, intent).setup().get();
        // Tile me9 is expected to be animating as soon as MoreAdd is set up.
        assertTrue(more.findViewById(R.id.me9).getAnimation() != null);
        more.findViewById(R.id.m3).performClick();
        assertEquals("market://details?id=com.indianappgif.allgifimages",
                shadowOf(more).getNextStartedActivity().getData().toString());

        more.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Exit This App?", shadowOf(dialog).getMessage().toString());
        // The positive button starts the home screen and finishes MoreAdd. The looper is idled so
        // the click's posted work has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(more).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(more.isFinishing());

        // With activity checking on, a store tile must show the toast rather than throw.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        more.findViewById(R.id.m1).performClick();
        assertEquals("No store app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsOnlyWithNetwork() {
        MainActivity online = startGranted();
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView0).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline. A fresh activity is built because banner
        // visibility is expected to be decided when the activity is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView0).getVisibility());
    }
}
