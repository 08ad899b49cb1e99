/*
 * Plays the videos of one folder bucket from VideoDatabase as a looping playlist in a full-screen
 * activity built on the Swipper gesture base. The activity also offers overlay control bars, zoom
 * steps, a screen lock, screenshots, a mute toggle and a file properties dialog. onCreate opens
 * the database, moves the shared cursor to the row of PlayerState.videoPath, wires every control
 * and loads the first clip. Each clip's prepared listener starts playback and arms
 * progressUpdater, which ticks once a second and advances through playNext when a clip stops
 * without a user pause. Next and previous reposition the same cursor, update currentIndex, rebind
 * the screenshot button and replace the prepared listener before setting the new path, while
 * static PlayerState fields carry pause, lock and bar state between handlers.
 */
package videoplayer.maxplayer.allactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import videoplayer.maxplayer.R;
import videoplayer.maxplayer.components.VideoDatabase;
import videoplayer.maxplayer.swipe.Swipper;

/*
 * This class 'VideoView' has the function of playing the playlist 
 *
 */

public class VideoView extends Swipper {


    /**
     * Only one of the two icons is visible at a time, and tapping the visible one requests the
     * other orientation and swaps the icons: the landscape icon goes to portrait, and the portrait
     * icon calls showLandscape.
     */
    private ImageView landscapeIcon;
    private ImageView portraitIcon;
    /**
     * Touch strips that each choose a vertical swipe mode on the Swipper base, volume for the
     * first and brightness for the second, every time they are touched.
     */
    private LinearLayout volumeLayout;
    private LinearLayout brightnessLayout;

    ImageButton prevButton, nextButton, playPauseButton, lockButton, unlockButton;
    ImageButton moreButton;
    /**
     * Written only by batteryReceiver.
     */
    TextView batteryText;
    SeekBar seekBar;

    ImageView zoomButton;

    TextView startText;
    TextView endText;

    /**
     * Counts taps on the zoom button from 1 to 5; the fifth tap returns to fit-to-screen and
     * resets it to 0, so the sixth tap starts the cycle again at the highest zoom.
     */
    private int zoomClicks = 0;
    TextView timeText;

    /**
     * Index of the last choice in the audio dialog, 0 for "Enabled" and 1 for "Disable"; it
     * preselects that row the next time the dialog opens, and onDestroy unmutes the music stream
     * when it is 1. It starts at 0, so the first dialog shows "Enabled" checked.
     */
    public int selectedAudioTrack;

    private int showDuration = 5000;
    private int hideDuration = 5000;

    /**
     * Zoom step last applied by the zoom button: 4 for the 1500 px height, 3 for 800, 2 for 500, 1
     * for 350 by 350 and 0 for fit-to-screen.
     */
    int zoomMode = 0;

    LinearLayout topLayout;
    LinearLayout bottomLayout;

    private ImageButton screenShotButton;

    /**
     * Player surface; every clip change installs a fresh prepared listener on it, so only the
     * listener of the latest load runs.
     */
    CustomVideoView videoView;
    /**
     * Cursor row of the clip now loaded; next and previous move relative to it and wrap within 0
     * to songCount - 1.
     */
    int currentIndex;
    /**
     * Row count of the bucket cursor, read once in onCreate.
     */
    int songCount;

    /**
     * One retriever serves every screenshot tap; each tap points it at the bound path again, and
     * onDestroy releases it.
     */
    private MediaMetadataRetriever retriever;

    /**
     * Set only by the first clip's prepared listener in onCreate; the listeners installed by next
     * and previous leave them unchanged.
     */
    int videoWidth;
    int videoHeight;

    TextView songNameText;

    /**
     * Holds the path of the clip about to load: each load passes the path to setName, and getName
     * supplies it to setVideoPath.
     */
    private VideoInfo playlist = new VideoInfo();

    AdView adView;

    /**
     * Title shown for the first clip only; later clips show the cursor's "name" column. If
     * setSongName is not called before launch, the text "null" is displayed.
     */
    public static String songName = "null";

    /**
     * Bucket rows with "path" and "name" columns; its position is shared and moved by onCreate,
     * playNext, the previous button and the properties dialog, so every reader repositions it
     * first.
     */
    private Cursor cursor;

    private VideoDatabase vdb;

    /**
     * Registered in onCreate for ACTION_BATTERY_CHANGED, a sticky broadcast, so the level appears
     * as soon as it is registered and updates on each later change.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The "level" extra falls back to 0 when absent, and the label shows the raw value
            // followed by "%".
            int level = intent.getIntExtra("level", 0);
            batteryText.setText(String.valueOf(level) + "%");
        }
    };

    /*
     * Updates the seek bar and the elapsed time every second while playing;
     * plays the next video when playback stops unless the user paused it
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (seekBar != null) {

                // Progress is in milliseconds, the same unit as the seek bar maximum set from
                // getDuration() in each prepared listener.
                seekBar.setProgress(videoView.getCurrentPosition());
                startText.setText(formatTime(videoView.getCurrentPosition(), true));


            }
            // The timer re-arms only while playing; once playback stops, the next tick either ends
            // the loop or advances. PlayerState.userPaused == 1 marks a user pause (set by the
            // pause and "more" buttons), so a paused video is not skipped; any other value means
            // the clip ended and playNext() runs.
            if (videoView.isPlaying()) {
                seekBar.postDelayed(progressUpdater, 1000);
                System.out.println("fkgjkfskg== " + startText.getText());
                System.out.println("fdfdsfdssffs== " + endText.getText());
            } else if (PlayerState.userPaused != 1) {
                playNext();
            }

        }
    };


    /*
     * Formats a time in milliseconds as minutes:seconds
     */
    public static String formatTime(int millis, boolean isStart) {
        // Example: 754000 ms gives 12 minutes and (754000 - 720000) / 1000 = 34 seconds, so
        // "12:34". For 65000 ms with isStart true the result is "01:05"; with isStart false it is
        // "1:05". Minutes are not capped at 60, so 3725000 ms gives "62:05".
        int minutes = millis / (1000 * 60);
        int seconds = (millis - minutes * 60 * 1000) / 1000;

        String buf = (isStart && minutes < 10 ? "0" : "") + minutes + ":";

        return seconds < 10 ? buf + "0" + seconds : buf + seconds;
    }

    /**
     * Writes the frame as a quality-100 JPEG into "saved_images" under the external storage root.
     * The "Save Screenshot" toast appears before writing, so a failed write shows it followed by
     * the failure toast.
     */
    private void saveScreenshot(Bitmap myBitmap) {
        Toast.makeText(VideoView.this, "Save Screenshot", Toast.LENGTH_SHORT).show();
        String extstore = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(extstore + "/saved_images");
        // The result of mkdirs() is not checked; if the folder cannot be made, opening the stream
        // throws and the catch shows the failure toast.
        file.mkdirs();
        // The name holds day, month and year, then the 24-hour time to the second, so two shots in
        // the same second get the same name and the earlier file is deleted below.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        String fname = "Image_" + timeStamp + ".jpg";
        File imageFile = new File(file, fname);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The scan is requested once the JPEG is written and closed.
            scanMediaFile(imageFile);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(VideoView.this, "ScreenShot fail...", Toast.LENGTH_LONG).show();
        } finally {
            // The stream is closed also when compress() or flush() throws.
            try {
                if (fOut != null) {
                    // Calling close() again on a FileOutputStream that was already closed in the
                    // try block has no effect.
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the media scanner to index the new image so that gallery apps list it; the null MIME
     * type lets the scanner infer it from the ".jpg" extension, and the completion callback does
     * nothing.
     */
    private void scanMediaFile(File photo) {
        MediaScannerConnection.scanFile(VideoView.this, new String[]{photo.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }

                });
    }

    /**
     * Only affects the title set in onCreate; clips loaded later take their title from the cursor.
     */
    public static void setSongName(String songNameText) {
        songName = songNameText;
    }


    /**
     * Replaces the button's click listener on each clip load so that the tap uses the path of the
     * clip now loaded; the retriever is pointed at that path on every tap because the playing clip
     * can change between taps.
     */
    private void bindScreenshot(final String path) {
        System.out.println("Path_Checking== " + path);
        screenShotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retriever.setDataSource(path);
                System.out.println("Checking Path== " + path);
                int millis = videoView.getCurrentPosition();
                // MediaMetadataRetriever.getFrameAtTime() takes microseconds and VideoView reports
                // milliseconds, so 2500 ms becomes 2500000 us; the product is a long so that long
                // clips do not overflow.
                long micros = millis * 1000L;
                // The one-argument getFrameAtTime() returns a key frame near the requested time,
                // so the saved image can differ slightly from the frame on screen; a null result
                // leads to the failure toast.
                Bitmap bmFrame = retriever.getFrameAtTime(micros);
                if (bmFrame == null) {
                    Toast.makeText(VideoView.this, "ScreenShot fail...", Toast.LENGTH_LONG).show();
                } else {
                    saveScreenshot(bmFrame);
                }
            }
        });
    }


    /**
     * Advances one row, or wraps to row 0 after the last one: with songCount 3 and currentIndex 2,
     * row 0 loads and currentIndex becomes 0. The prepared listener is set before setVideoPath so
     * that the new clip's prepare event reaches it. It is called by the next button and by
     * progressUpdater when a clip ends.
     */
    private void playNext() {
        // Every clip change forces landscape, even if the user had chosen portrait.
        showLandscape();
        // A tick of the old clip would find the new one preparing, not playing, and skip it.
        seekBar.removeCallbacks(progressUpdater);
        if (currentIndex < songCount - 1) {
            cursor.moveToPosition(currentIndex + 1);
            String path = cursor.getString(cursor.getColumnIndex("path"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            playlist.setName(path);
            System.out.println("next_path== " + path);
            bindScreenshot(path);
            songNameText.setText(name);
            // This listener replaces the one from onCreate, so it does not record videoWidth or
            // videoHeight or refresh the clock.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The else branch starts playback; the pause branch runs only if the view
                    // already reports playing when preparation completes.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                    // Resets the size to fill the display, but zoomClicks keeps its count, so the
                    // next zoom tap continues the cycle from where it stopped.
                    fitToScreen();
                    seekBar.setMax(videoView.getDuration());
                    endText.setText(formatTime(videoView.getDuration(), true));
                    // Prepare restarts the one-second progress loop; a tick still pending is
                    // dropped first, so only one loop ever runs.
                    seekBar.removeCallbacks(progressUpdater);
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            });
            videoView.setVideoPath(playlist.getName());
            // currentIndex moves only after the load is requested, so during this call the cursor
            // row and currentIndex agree again.
            currentIndex++;
        } else {
            // Wrap case: currentIndex is already the last row, or past it.
            cursor.moveToPosition(0);
            String path = cursor.getString(cursor.getColumnIndex("path"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            playlist.setName(path);
            bindScreenshot(path);
            songNameText.setText(name);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                    fitToScreen();
                    seekBar.setMax(videoView.getDuration());
                    endText.setText(formatTime(videoView.getDuration(), true));
                    seekBar.removeCallbacks(progressUpdater);
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            });
            videoView.setVideoPath(playlist.getName());
            currentIndex = 0;
        }
    }

    /**
     * Shows the landscape icon so that a later tap can switch back to portrait.
     */
    private void showLandscape() {
        landscapeIcon.setVisibility(View.VISIBLE);
        portraitIcon.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Uses the display width in pixels and a fixed height of 500 px; the height does not scale
     * with screen density, so the result looks different across devices.
     */
    public void zoomToLow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int video_Width = dm.widthPixels;
        int video_Height = 500;
        videoView.setVideoSize(video_Width, video_Height);
    }

    /**
     * Same as zoomToLow but with a fixed height of 800 px.
     */
    public void zoomToMedium() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int video_Width = dm.widthPixels;
        int video_Height = 800;
        videoView.setVideoSize(video_Width, video_Height);
    }

    /**
     * Same as zoomToLow but with a fixed height of 1500 px, which is usually taller than the
     * display.
     */
    public void zoomToHigh() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int video_Width = dm.widthPixels;
        int video_Height = 1500;
        videoView.setVideoSize(video_Width, video_Height);
    }

    /**
     * Either value of PlayerState.repeatMode gives the full display width and height in pixels
     * from the default display metrics.
     */
    public void fitToScreen() {
        if (PlayerState.repeatMode == 1) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_Height = dm.heightPixels;
            int video_Width = dm.widthPixels;
            int video_Height = screen_Height;
            videoView.setVideoSize(video_Width, video_Height);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_Height = dm.heightPixels;
            int video_Width = dm.widthPixels;
            int video_Height = screen_Height;
            videoView.setVideoSize(video_Width, video_Height);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature() has to come before setContentView(), otherwise the platform
        // throws; the full-screen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_view);

        // The banner loads once here; pausing shows it and resuming hides it.
        adView = (AdView) this.findViewById(R.id.adViewn11);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        /**
         * This is OnClick listener for PORTRAIT mode
         */
        portraitIcon = (ImageView) findViewById(R.id.screen_orientation);
        landscapeIcon = (ImageView) findViewById(R.id.screen_orientation_land);
        landscapeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                landscapeIcon.setVisibility(View.GONE);
                portraitIcon.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        /**
         * This is OnClick listener for LANDSCAPE mode
         */
        portraitIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLandscape();
            }
        });

        volumeLayout = (LinearLayout) findViewById(R.id.volume_layout);
        brightnessLayout = (LinearLayout) findViewById(R.id.brightness_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.linearlayoutbottm);
        topLayout = (LinearLayout) findViewById(R.id.linearlayouttop);


        // The database is opened here and its cursor is kept for the whole activity, because next,
        // previous and properties all reposition it; onDestroy closes both.
        vdb = new VideoDatabase(this);
        vdb.open();
        // PlayerState.folderName must be set before the activity starts, because it selects the
        // rows of the playlist.
        String bucketName = PlayerState.folderName;
        // Taps on either bar only set it visible again, so such taps never hide it.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topLayout.setVisibility(View.VISIBLE);
            }
        });
        // The "songpostion" extra is the row in the list that was tapped, which may be sorted or
        // searched; the cursor is moved to the ascending bucket row of PlayerState.videoPath. The
        // intent must carry extras, or getExtras() returns null.
        currentIndex = getIntent().getExtras().getInt("songpostion");
        cursor = vdb.queryVideosByBucket(bucketName);
        // Every row is scanned and the last match wins if a path appears twice; if no row matches,
        // currentIndex keeps the value from the extra.
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("path")).equals(PlayerState.videoPath)) {
                currentIndex = cursor.getPosition();
            }
        }
        // The loop leaves the cursor past the last row, so it is moved back before the columns are
        // read.
        cursor.moveToPosition(currentIndex);
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        System.out.println("FSGFSGFGGF== " + songName);
        System.out.println("fkjshfjkhjfhgjhdjkghjkf== " + name);
        retriever = new MediaMetadataRetriever();
        // Read after the lookup so that next and previous know where to wrap.
        songCount = cursor.getCount();
        // The first clip plays from PlayerState.videoPath, and the screenshot button binds the
        // cursor row's path, which the loop above made the same file.
        playlist.setName(PlayerState.videoPath);
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        songNameText = (TextView) findViewById(R.id.songname);
        zoomButton = (ImageView) findViewById(R.id.zoominout);
        screenShotButton = (ImageButton) findViewById(R.id.btn_screen_shot);
        // The first clip's title comes from the static songName, not from the cursor row read
        // above.
        songNameText.setText(songName);
        System.out.println("rfgjkhgjkfhdjgk== " + songNameText.getText());
        unlockButton = (ImageButton) findViewById(R.id.unsreecnlock);
        videoView = (CustomVideoView) findViewById(R.id.video_view);
        // Sizes the view to the display before any clip loads, so the first clip starts in
        // fit-to-screen mode, matching zoomClicks 0.
        fitToScreen();
        playPauseButton = (ImageButton) findViewById(R.id.puaseplay);

        // Registers the video view with the Swipper base for horizontal swipes.
        addGestureEvents(Swipper.Orientation.HORIZONTAL, videoView);
        // Returning false leaves the touch unconsumed, so it still reaches the rest of the view's
        // touch handling after the swipe mode is chosen.
        volumeLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setVolumeSwipe(Swipper.Orientation.VERTICAL);
                return false;
            }
        });
        brightnessLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setBrightnessSwipe(Swipper.Orientation.VERTICAL);
                return false;
            }
        });
        System.out.println("final_path== " + path);
        // Binds the screenshot button to the cursor row's path before the first clip plays.
        bindScreenshot(path);
        // Passes this activity to the Swipper base.
        attachActivity(this);

        /* This is to pause the video */
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    if (videoView != null) {
                        PlayerState.userPaused = 1;
                        adView.setVisibility(View.VISIBLE);
                        videoView.pause();
                        // Re-posting while paused replaces the pending tick; it finds the video
                        // stopped with userPaused 1, so the loop ends without advancing.
                        seekBar.removeCallbacks(progressUpdater);
                        seekBar.postDelayed(progressUpdater, 1000);
                        BitmapDrawable background = (BitmapDrawable) getResources().getDrawable(
                                R.drawable.playicon);
                        playPauseButton.setBackgroundDrawable(background);

                    }

                } else {
                    if (videoView != null) {
                        PlayerState.userPaused = 0;
                        adView.setVisibility(View.GONE);
                        videoView.start();
                        // Resuming sets userPaused to 0, which again lets the end of the clip
                        // trigger playNext().
                        seekBar.removeCallbacks(progressUpdater);
                        seekBar.postDelayed(progressUpdater, 1000);
                        BitmapDrawable background = (BitmapDrawable) getResources().getDrawable(
                                R.drawable.pauseicon);
                        playPauseButton.setBackgroundDrawable(background);

                    }

                }

            }
        });
        // Next reuses playNext(), the same path taken when a clip ends; it does not change
        // PlayerState.userPaused.
        nextButton = (ImageButton) findViewById(R.id.btnnext);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        // Mirror of playNext(): it steps back one row, or wraps from row 0 to the last row, so
        // with songCount 3 and currentIndex 0 row 2 loads and currentIndex becomes 2.
        prevButton = (ImageButton) findViewById(R.id.btnprevise);
        prevButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                showLandscape();
                // As in playNext(), a tick from the old clip is dropped so it cannot find the new
                // clip still preparing and skip it.
                seekBar.removeCallbacks(progressUpdater);
                if (currentIndex > 0) {
                    cursor.moveToPosition(currentIndex - 1);
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    playlist.setName(path);
                    bindScreenshot(path);
                    songNameText.setText(name);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            } else {
                                videoView.start();
                            }
                            fitToScreen();
                            seekBar.setMax(videoView.getDuration());
                            endText.setText(formatTime(videoView.getDuration(), true));
                            seekBar.removeCallbacks(progressUpdater);
                            seekBar.postDelayed(progressUpdater, 1000);
                        }


                    });
                    videoView.setVideoPath(playlist.getName());
                    // As in playNext(), currentIndex changes after the load request so that it
                    // matches the cursor row just read.
                    currentIndex = currentIndex - 1;

                } else {
                    cursor.moveToPosition(songCount - 1);
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    playlist.setName(path);
                    bindScreenshot(path);
                    songNameText.setText(name);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            } else {
                                videoView.start();
                            }
                            fitToScreen();
                            seekBar.setMax(videoView.getDuration());
                            endText.setText(formatTime(videoView.getDuration(), true));
                            seekBar.removeCallbacks(progressUpdater);
                            seekBar.postDelayed(progressUpdater, 1000);
                        }


                    });
                    videoView.setVideoPath(playlist.getName());
                    currentIndex = songCount - 1;
                }

            }
        });


        batteryText = (TextView) findViewById(R.id.bettrycharger);
        // Registering for the sticky battery broadcast fills the label right away; onDestroy
        // unregisters it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Looks up the same view assigned earlier in onCreate again.
        zoomButton = (ImageView) findViewById(R.id.zoominout);
        zoomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps step through 1500 px, 800 px, 500 px, 350 by 350 and fit-to-screen, and
                // only one of the five branches below matches a given count.
                zoomClicks++;

                if (zoomClicks == 1) {
                    zoomButton.setImageResource(R.drawable.full_screen);
                    zoomToHigh();
                    zoomMode = 4;
                    System.out.println("Check Count1 == " + zoomClicks);
                }

                if (zoomClicks == 2) {
                    zoomButton.setImageResource(R.drawable.seventy_five_screen);
                    zoomToMedium();
                    zoomMode = 3;
                    System.out.println("Check Count2 == " + zoomClicks);
                }

                if (zoomClicks == 3) {
                    zoomButton.setImageResource(R.drawable.fifty_screen);
                    zoomToLow();
                    zoomMode = 2;
                    System.out.println("Check Count3 == " + zoomClicks);
                }

                if (zoomClicks == 4) {
                    zoomButton.setImageResource(R.drawable.twenty_five);
                    videoView.setVideoSize(350, 350);
                    zoomMode = 1;
                    System.out.println("Check Count4 == " + zoomClicks);
                }

                if (zoomClicks == 5) {
                    zoomButton.setImageResource(R.drawable.fit_screen);
                    // Copies PlayerState.seekPosition into PlayerState.repeatMode as 1 or 0 before
                    // fitting; fitToScreen() gives the same size in both cases.
                    if (PlayerState.seekPosition == 1) {
                        PlayerState.repeatMode = 1;
                        fitToScreen();
                        zoomMode = 0;
                    } else {
                        PlayerState.repeatMode = 0;
                        fitToScreen();
                        zoomMode = 0;
                    }
                    System.out.println("Check count5 == " + zoomClicks);
                    zoomClicks = 0;
                }
            }
        });
        // The activity itself, not the application context, is used to build the properties
        // dialog, which needs an activity window.
        final Context activity = this;

        moreButton = (ImageButton) findViewById(R.id.additionfuncanality);
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opening the menu pauses playback like the pause button, but nothing resumes it
                // when the dialog closes; the play button, now showing the play icon, does that.
                PlayerState.userPaused = 1;
                videoView.pause();
                seekBar.removeCallbacks(progressUpdater);
                seekBar.postDelayed(progressUpdater, 1000);
                BitmapDrawable background = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.playicon);
                playPauseButton.setBackgroundDrawable(background);


                // Full-screen translucent dialog with the two tabs; setCancelable(true) lets the
                // back key close it.
                final Dialog d = new Dialog(VideoView.this,
                        android.R.style.Theme_Translucent_NoTitleBar);
                d.setCancelable(true);
                d.setContentView(R.layout.tab_dialog);

                ImageButton audioTab = (ImageButton) d.findViewById(R.id.btnaudio);
                audioTab.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                        // The order matters: selectedAudioTrack stores the index, and onDestroy
                        // treats 1 ("Disable") as muted.
                        final CharSequence[] items = {"Enabled", "Disable"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoView.this);

                        builder.setTitle("audio track");
                        // No row is checked at creation, because the list view is only available
                        // after show(); the stored choice is checked there instead.
                        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog1, int item) {

                                if (items[item].equals("Enabled")) {
                                    selectedAudioTrack = item;
                                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                                            .setStreamMute(AudioManager.STREAM_MUSIC, false);
                                    dialog1.dismiss();
                                } else {
                                    selectedAudioTrack = item;
                                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                                            .setStreamMute(AudioManager.STREAM_MUSIC, true);
                                    dialog1.dismiss();
                                }

                            }

                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        ListView lv = alert.getListView();
                        lv.setItemChecked(selectedAudioTrack, true);

                    }

                });

                ImageButton propertyTab = (ImageButton) d.findViewById(R.id.btnpro);
                propertyTab.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        d.dismiss();
                        // The shared cursor is moved back to the playing clip's row before its
                        // path is read.
                        cursor.moveToPosition(currentIndex);
                        String path = cursor.getString(cursor.getColumnIndex("path"));

                        File f = new File(path);
                        String fileName = f.getName();
                        String location = f.getParent();


                        // Example: 52428800 bytes is 51200 KB or 50 MB; the label rounds to two
                        // decimals, so 1.23456 MB becomes round(123.456) / 100 = 1.23. For a
                        // missing file, length() and lastModified() both return 0.
                        double bytes = f.length();
                        double kilobytes = bytes / 1024;
                        double megabytes = kilobytes / 1024;

                        // Month, day, year and a 24-hour time, applied to the file's last-modified
                        // time.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "MM/dd/yyyy HH:mm:ss");

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setTitle("Properties List");

                        LinearLayout lay = new LinearLayout(activity);
                        lay.setOrientation(LinearLayout.VERTICAL);


                        TextView headline = new TextView(getApplicationContext());
                        headline.setText("File");
                        headline.setTextSize(20);
                        headline.setTextColor(Color.parseColor("#0813FA"));
                        lay.addView(headline);

                        TextView txtview = new TextView(getApplicationContext());

                        txtview.setText("\t\tFile" + "\t\t\t\t\t"
                                + fileName + "\n" + "\t\tLocation" + "\t\t\t"
                                + location

                                + "\n" + "\t\tSize" + "\t\t\t\t\t"
                                + (double) Math.round(megabytes * 100) / 100
                                + " MB" + "\n" + "\t\tDate" + "\t\t\t\t\t"
                                + sdf.format(f.lastModified()));
                        txtview.setTextSize(15);
                        txtview.setTextColor(Color.parseColor("#0813FA"));
                        lay.addView(txtview);

                        // Not cancelable, so only the "Ok" button closes the dialog.
                        alertDialog
                                .setView(lay)
                                .setCancelable(false)

                                .setNegativeButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                        AlertDialog alert11 = alertDialog.create();
                        alert11.show();

                    }
                });

                d.show();

            }
        });
        lockButton = (ImageButton) findViewById(R.id.screenlock);
        // Locking flips the visibility of both bars with slide animations rather than forcing them
        // hidden, and shows the unlock button as the only way out.
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.slide_down);
                bottomLayout.startAnimation(animation);

                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                Animation animation1 = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.top_slide_up);
                topLayout.startAnimation(animation1);

                if (topLayout.getVisibility() == View.VISIBLE) {
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }
                unlockButton.setVisibility(View.VISIBLE);
                // A lockState of 55 marks the screen as locked; the video touch listener
                // ignores touches until unlock sets it back to 0.
                PlayerState.lockState = 55;
            }

        });

        // Looks up the same view assigned earlier in onCreate again.
        unlockButton = (ImageButton) findViewById(R.id.unsreecnlock);

        unlockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking flips both bars again, clears the lock and sets barsShown to 1, so the
                // next video tap takes the hide branch.
                unlockButton.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_up);
                bottomLayout.startAnimation(animation);

                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                Animation animation1 =
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_down);
                topLayout.startAnimation(animation1);

                if (topLayout.getVisibility() == View.VISIBLE) {
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }
                PlayerState.lockState = 0;
                PlayerState.barsShown = 1;
            }
        });

        // Shows the wall-clock time in 12-hour form such as "02:05 PM", refreshed when the first
        // clip prepares and on each video tap.
        timeText = (TextView) findViewById(R.id.time);

        // These must be found before setVideoPath below, because the prepared listener and
        // progressUpdater write to them.
        startText = (TextView) findViewById(R.id.start);
        endText = (TextView) findViewById(R.id.end);

        // Prepared listener for the first clip only; unlike the next and previous listeners, it
        // records the video size, marks the bars as shown and refreshes the clock. The first clip
        // change replaces it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    PlayerState.barsShown = 1;
                    long timenow = System.currentTimeMillis();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timenow);
                    String time = new SimpleDateFormat("hh:mm a").format(cal.getTime());
                    timeText.setText(time);
                    videoView.start();
                }

                seekBar.setMax(videoView.getDuration());
                System.out.println("getDuration== " + videoView.getDuration());
                endText.setText(formatTime(videoView.getDuration(), true));
                System.out.println("getefehjhjsd== " + endText.getText());
                seekBar.removeCallbacks(progressUpdater);
                seekBar.postDelayed(progressUpdater, 1000);
            }
        });
        // The path is set last, after all views and the listener that preparation depends on are
        // in place.
        videoView.setVideoPath(playlist.getName());
        // No action is filtered, so each touch event delivered here runs the toggle below;
        // returning false leaves the event unconsumed.
        videoView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (PlayerState.lockState != 55) {
                    // barsShown alternates between 0 and 1 so successive taps use the opposite
                    // show and hide animations; the clock is refreshed on every tap.
                    if (PlayerState.barsShown == 0) {
                        Animation animation =
                                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                        bottomLayout.startAnimation(animation);

                        if (bottomLayout.getVisibility() == View.VISIBLE) {
                            bottomLayout.setVisibility(View.GONE);

                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }

                        Animation animation1 = AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.top_slide_down);
                        topLayout.startAnimation(animation1);

                        if (topLayout.getVisibility() == View.VISIBLE) {
                            topLayout.setVisibility(View.GONE);

                        } else {
                            topLayout.setVisibility(View.VISIBLE);
                        }
                        long timenow = System.currentTimeMillis();
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timenow);
                        String time = new SimpleDateFormat("hh:mm a").format(cal.getTime());
                        timeText.setText(time);
                        PlayerState.barsShown = 1;
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.slide_down);
                        bottomLayout.startAnimation(animation);

                        if (bottomLayout.getVisibility() == View.VISIBLE) {
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }

                        Animation animation1 =
                                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_up);
                        topLayout.startAnimation(animation1);

                        if (topLayout.getVisibility() == View.VISIBLE) {
                            topLayout.setVisibility(View.GONE);
                        } else {
                            topLayout.setVisibility(View.VISIBLE);
                        }
                        long timenow = System.currentTimeMillis();
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timenow);
                        String time = new SimpleDateFormat("hh:mm a").format(cal.getTime());
                        timeText.setText(time);
                        PlayerState.barsShown = 0;
                    }
                }
                return false;
            }
        });
        // Only drags by the user seek; the timer's setProgress calls arrive with fromUser false,
        // so they never seek the video back.
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });
    }

    /**
     * Releases what onCreate registered and opened, and undoes a mute chosen in the audio dialog so
     * that it does not outlast the player. A pending tick is dropped first: it would find the
     * video stopped and play the next row from the closed cursor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        seekBar.removeCallbacks(progressUpdater);
        unregisterReceiver(batteryReceiver);
        // The cursor is closed before the database that produced it.
        cursor.close();
        vdb.close();
        try {
            // release() is declared to throw IOException here, so the call is wrapped and the
            // error is only printed.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (selectedAudioTrack == 1) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }
}
