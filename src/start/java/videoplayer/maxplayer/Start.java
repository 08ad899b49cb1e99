package videoplayer.maxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mediastore.MediaStoreProvider;

/**
 * The start: does the host's part for the app under Robolectric. It registers the media store
 * stand-in, inserts a few videos as a device's media scanner would, grants read access as a user
 * would, starts MainActivity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Inserts one video row as a device's media scanner would, for a file under external storage.
     */
    public static void scan(String folder, String name, long duration, String resolution, long size) {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        // The path sits under external storage, so tests can rebuild it with the same call.
        values.put("_data", new File(Environment.getExternalStorageDirectory(), folder + "/" + name).getPath());
        values.put("bucket_display_name", folder);
        // Videos of one folder share a bucket id because it comes from the folder name's hashCode.
        values.put("bucket_id", String.valueOf(folder.hashCode()));
        values.put("duration", duration);
        values.put("resolution", resolution);
        // Every row gets the same time taken, so a shown date doesn't depend on when the run
        // happens.
        values.put("datetaken", 1767225600000L);
        values.put("_size", size);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void start() {
        // The provider must be registered under the media authority before the inserts, which
        // resolve by that authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Durations are milliseconds and sizes bytes: 754000 ms is 12 min 34 s.
        scan("Movies", "Sea trip.mp4", 754000, "1920x1080", 48234496);
        scan("Camera", "Birthday.mp4", 65000, "1280x720", 7340032);
        scan("Movies", "Concert.mkv", 3725000, "1920x1080", 734003200);
        scan("WhatsApp Video", "Joke.mp4", 21000, "640x360", 1048576);
        Application application = RuntimeEnvironment.getApplication();
        // Granting before the activity starts lets it load folders at once instead of asking.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the folder list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView folders = (RecyclerView) activity.findViewById(R.id.folderList);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.folderName)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.numVideo)).getText());
        }
    }
}
