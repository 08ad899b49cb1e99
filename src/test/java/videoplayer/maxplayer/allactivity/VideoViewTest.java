/*
 * Drives the app's own player activity, VideoView, opened from VideoList on "movies", whose clips
 * A, B and C are one row each in ascending order. The setup resets PlayerState, scans the three
 * clips, gives only B a real file and opens the player on B. Robolectric neither prepares media
 * nor draws frames, so prepare sets a duration on the shadow and calls the activity's prepared
 * listener by hand. Time-driven behaviour, such as the once-a-second tick that updates the clock
 * and moves on at a clip's end, is reached by idling the main looper.
 */
package videoplayer.maxplayer.allactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videoplayer.maxplayer.MainActivityTest.rows;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import mediastore.MediaStoreProvider;
import videoplayer.maxplayer.MainActivity;
import videoplayer.maxplayer.R;
import videoplayer.maxplayer.Start;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private ActivityController<VideoView> playerController;
    private VideoView player;
    private CustomVideoView video;

    private static String path(String name) {
        return new File(Environment.getExternalStorageDirectory(), "movies/" + name).getPath();
    }

    /**
     * Loads three videos of "movies" into the folder list and taps the second in the video list.
     */
    @Before
    public void openPlayerOnSecondVideo() throws Exception {
        // These PlayerState fields are static, so they are reset to keep a lock or pause from an
        // earlier test out of this one.
        PlayerState.lockState = 0;
        PlayerState.barsShown = 0;
        PlayerState.userPaused = 0;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String name : new String[]{"A.mp4", "B.mp4", "C.mp4"}) {
            // Every row records 524288 bytes, which is 0.5 MB.
            Start.scan("movies", name, 60000, "1280x720", 524288);
        }
        // path("") is the folder itself; it must exist before a file can be made in it.
        new File(path("")).mkdirs();
        // Only B gets a file on disk. The size that Properties shows follows the file, as the test
        // that grows C to 4 MB shows.
        new RandomAccessFile(path("B.mp4"), "rw").setLength(524288);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no sort chosen the order is A, B, C, so row 1 is B.
        play(0, 1);
    }

    /**
     * Opens the video list, sorted by the given menu item unless it is 0, and taps the given row.
     */
    private void play(int sortItem, int row) {
        // The "Folder" extra opens the list directly, without tapping a folder.
        VideoList list = Robolectric.buildActivity(VideoList.class,
                new Intent().putExtra("Folder", "movies")).setup().get();
        if (sortItem != 0) {
            shadowOf(list).clickMenuItem(sortItem);
        }
        RecyclerView videos = (RecyclerView) list.findViewById(R.id.videoList);
        rows(videos, R.id.videofilename);
        videos.getChildAt(row).performClick();
        playerController = Robolectric.buildActivity(VideoView.class, shadowOf(list).getNextStartedActivity()).setup();
        player = playerController.get();
        video = (CustomVideoView) player.findViewById(R.id.video_view);
    }

    private String properties() {
        click(R.id.additionfuncanality);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnpro).performClick();
        // Properties is an AlertDialog whose content is a LinearLayout; child 1 holds the text.
        LinearLayout shown = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return ((TextView) shown.getChildAt(1)).getText().toString();
    }

    private void prepare(int duration) {
        shadowOf(video).setDuration(duration);
        // The listener is the one the activity registered; it gets a fresh MediaPlayer.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapVideo() {
        // The down event goes to the video view itself, where a tap toggles the bars.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /**
     * Swipper measures a drag from its down point, so a single move carries the whole distance
     * before the up ends it.
     */
    private void drag(float x1, float y1, float x2, float y2) {
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void playsTappedVideoWithItsControls() {
        assertEquals(path("B.mp4"), shadowOf(video).getVideoPath());
        assertEquals("B.mp4", text(R.id.songname));
        prepare(125000);
        // The prepared listener starts playback.
        assertTrue(video.isPlaying());
        // 125000 ms is 2 min 5 s, shown as "02:05".
        assertEquals("02:05", text(R.id.end));
        assertTrue(text(R.id.time).matches("\\d\\d:\\d\\d [AP]M"));
        // A battery broadcast with level 57 is shown as "57%".
        player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", text(R.id.bettrycharger));
        video.seekTo(65000);
        // One tick later the position label reads 65000 ms as "01:05".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:05", text(R.id.start));

        // The clip ends: the next one plays.
        video.stopPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(path("C.mp4"), shadowOf(video).getVideoPath());
        // After the switch to C the clip is not playing, so the first click plays it and the
        // second pauses it.
        click(R.id.puaseplay);
        assertTrue(video.isPlaying());
        click(R.id.puaseplay);
        assertFalse(video.isPlaying());
        // Next from C, the last row, wraps to A, and previous from A wraps back to C.
        click(R.id.btnnext);
        assertEquals(path("A.mp4"), shadowOf(video).getVideoPath());
        assertEquals("A.mp4", text(R.id.songname));
        click(R.id.btnprevise);
        assertEquals(path("C.mp4"), shadowOf(video).getVideoPath());
        click(R.id.btnprevise);
        assertEquals(path("B.mp4"), shadowOf(video).getVideoPath());

        click(R.id.screen_orientation);
        // The portrait button asks for landscape, and a separate landscape button asks for
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        click(R.id.screen_orientation_land);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        List<Integer> heights = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Each click sets a new height: 1500, 800, 500 and 350, then the screen height, and
            // the sixth click starts over at 1500.
            click(R.id.zoominout);
            heights.add(video.height);
        }
        int screen = player.getResources().getDisplayMetrics().heightPixels;
        assertEquals(Arrays.asList(1500, 800, 500, 350, screen, 1500), heights);
    }

    @Test
    public void playerFromDescendingListStandsOnTheTappedClip() throws Exception {
        // Growing C's file to 4194304 bytes, which is 4.0 MB, makes Properties show a size that
        // differs from the scanned 524288.
        new RandomAccessFile(path("C.mp4"), "rw").setLength(4194304);
        // Descending order is C, B, A, so row 0 is C.
        play(R.id.menuSortDescending, 0);
        assertEquals(path("C.mp4"), shadowOf(video).getVideoPath());
        String properties = properties();
        assertTrue(properties, properties.matches("(?s)\\s*File\\s+C\\.mp4\\s+.*Size\\s+4\\.0 MB.*"));
        prepare(60000);
        video.seekTo(5000);
        // The retriever works in microseconds, so the 5000 ms position is 5_000_000.
        ShadowMediaMetadataRetriever.addFrame(path("C.mp4"), 5_000_000L,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        click(R.id.btn_screen_shot);
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "saved_images").listFiles().length);
        // Next from C lands on A, as it does from C in ascending order.
        click(R.id.btnnext);
        assertEquals(path("A.mp4"), shadowOf(video).getVideoPath());
    }

    @Test
    public void clipChangesSkipNoRowAndEndOfClipPlaysTheFollowingRow() {
        prepare(60000);
        click(R.id.btnnext);
        // A real VideoView is not playing while the new clip prepares; the old clip's tick must
        // not take that for its end.
        video.pause();
        // After a tick with the player paused, C is still loaded: the pause was not taken for the
        // clip's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(path("C.mp4"), shadowOf(video).getVideoPath());
        prepare(60000);
        click(R.id.btnprevise);
        video.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(path("B.mp4"), shadowOf(video).getVideoPath());
        prepare(60000);
        // A real end does move on: stopping B plays C.
        video.stopPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(path("C.mp4"), shadowOf(video).getVideoPath());
    }

    @Test
    public void lockKeepsTapsFromTheBarsUntilUnlock() {
        View bottom = player.findViewById(R.id.linearlayoutbottm);
        // The bars start out shown, so the first tap hides them and the second shows them.
        tapVideo();
        assertEquals(View.GONE, bottom.getVisibility());
        tapVideo();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Locking hides the bars and shows only the unlock button.
        click(R.id.screenlock);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.unsreecnlock).getVisibility());
        // While locked, a tap leaves the bars hidden.
        tapVideo();
        assertEquals(View.GONE, bottom.getVisibility());
        click(R.id.unsreecnlock);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        tapVideo();
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void screenshotSavesFrameOfPlayingClipAtPosition() {
        prepare(3_000_000);
        // Previous twice from B goes to A and then wraps to C.
        click(R.id.btnprevise);
        click(R.id.btnprevise);
        assertEquals(path("C.mp4"), shadowOf(video).getVideoPath());
        video.seekTo(2_400_000);
        // 2_400_000 ms is 2_400_000_000 µs, the time the frame is registered at.
        ShadowMediaMetadataRetriever.addFrame(path("C.mp4"), 2_400_000_000L,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        click(R.id.btn_screen_shot);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "saved_images").listFiles();
        assertEquals(1, saved.length);
        // The frame is saved as a non-empty .jpg under saved_images.
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        video.seekTo(1000);
        click(R.id.btn_screen_shot);
        // No frame is registered at 1000 ms, so the screenshot fails and a toast says so.
        assertEquals("ScreenShot fail...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePlayerDropsItsPendingTick() {
        prepare(60000);
        // On a device the video stops once its surface goes with the window.
        video.stopPlayback();
        // The activity is torn down while its tick is still pending.
        playerController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // B is still shown two seconds later, so the stopped clip was not taken for an end once
        // the player was gone.
        assertEquals("B.mp4", text(R.id.songname));
    }

    @Test
    public void menuMutesAudioAndShowsProperties() {
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Choice 1 mutes the music stream and choice 0 unmutes it.
        for (int choice : new int[]{1, 0}) {
            click(R.id.additionfuncanality);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnaudio).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, choice, choice);
            assertEquals(choice == 1, audio.isStreamMute(AudioManager.STREAM_MUSIC));
        }
        String properties = properties();
        // Location is the folder path, and B's 524288-byte file shows as "0.5 MB".
        assertTrue(properties, properties.matches("(?s)\\s*File\\s+B\\.mp4\\s+Location\\s+" + path("")
                + "\\s+Size\\s+0\\.5 MB\\s+Date.*"));
    }

    @Test
    public void swipesSeekVideoAndSetVolumeAndBrightness() {
        prepare(100000);
        DisplayMetrics screen = player.getResources().getDisplayMetrics();
        float w = screen.widthPixels, h = screen.heightPixels;
        // A drag right across a quarter of the width gives dx = 0.25, so the position is 0 + 0.25
        // × 100000 = 25000 ms.
        drag(w / 2, h / 2, w * 3 / 4, h / 2);
        assertEquals(25000, video.getCurrentPosition());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Near the left edge an upward drag of half the height gives dy = 0.5, so the volume
        // becomes round(0 + 0.5 × max).
        drag(5, h / 2, 5, 0);
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Near the right edge an upward drag of a quarter of the height sets the brightness. It
        // starts from 0.5, taken when the window follows the system, so it becomes 0.75, and the
        // volume stays as it was.
        drag(w - 5, h / 2, w - 5, h / 4);
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
