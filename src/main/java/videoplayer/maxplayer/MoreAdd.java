/*
 * Shows a screen of nine blinking entries, each of which opens a store details page for a fixed
 * package. onCreate loads a banner ad only when a network is connected, starts one shared blink
 * animation on the views me1 to me9, and registers the activity as the click listener for m1 to
 * m9. onClick maps each of those ids to a market: URI and passes it to openMarketLink, which sends
 * an ACTION_VIEW intent and shows a toast if nothing can handle it. Pressing back asks for
 * confirmation before leaving.
 */
package videoplayer.maxplayer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MoreAdd extends AppCompatActivity implements View.OnClickListener {
    public void openMarketLink(String packageName) {

        Uri uri = Uri.parse(packageName);
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
        playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // A device with nothing registered for market URIs gets a toast instead of the page.
        try {
            startActivity(playStoreIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No store app found", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true only when there is an active network that is both available and connected. The
     * null check runs first, so the && short-circuit keeps the two later calls from running on a
     * null result.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Replaces the immediate back action with a yes/no dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(MoreAdd.this);
        alertDialogBuilder.setMessage("Are You Exit This App?");
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int which) {

                // Yes sends the user to the home screen with a HOME intent in a new task, then
                // finishes this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No runs the default back handling from the superclass, which leaves this screen
                // as an ordinary back press would.
                MoreAdd.super.onBackPressed();


            }
        });
        // If the dialog is dismissed without a choice, neither listener runs and the activity
        // stays open.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }



    @Override
    public void onClick(View v) {
        // Only m1 to m9 are registered to this listener in onCreate. Each case opens one fixed
        // details URI, and any other id falls through and does nothing.
        switch (v.getId()) {

            case R.id.m1:
                openMarketLink("market://details?id=shayari.photoimage");
                break;
            case R.id.m2:
                openMarketLink("market://details?id=musicvideo.mpthreeplayer");
                break;
            case R.id.m3:
                openMarketLink("market://details?id=com.indianappgif.allgifimages");
                break;
            case R.id.m4:
                openMarketLink("market://details?id=shayaridp.videostatus.songplay");
                break;
            case R.id.m5:
                openMarketLink("market://details?id=com.statusanddp.photos");
                break;
            case R.id.m6:
                openMarketLink("market://details?id=statusdp.calendar.photo.frame");
                break;
            case R.id.m7:
                openMarketLink("market://details?id=com.nightimage.shayaristatus");
                break;
            case R.id.m8:
                openMarketLink("market://details?id=com.indianappgif.newyeargif");
                break;
            case R.id.m9:
                openMarketLink("market://details?id=statusdp.photo.mixer");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreadd);
        // One Animation instance is shared by all nine views, so they blink in step.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinkanimation);
        // With no connection the ad request is skipped and the AdView stays empty.
        if (isNetworkAvailable()) {
            AdView mAdView = (AdView) findViewById(R.id.adViewn10);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        findViewById(R.id.me1).startAnimation(startAnimation);
        findViewById(R.id.me2).startAnimation(startAnimation);
        findViewById(R.id.me3).startAnimation(startAnimation);
        findViewById(R.id.me4).startAnimation(startAnimation);
        findViewById(R.id.me5).startAnimation(startAnimation);
        findViewById(R.id.me6).startAnimation(startAnimation);
        findViewById(R.id.me7).startAnimation(startAnimation);
        findViewById(R.id.me8).startAnimation(startAnimation);
        findViewById(R.id.me9).startAnimation(startAnimation);
        // These registrations are what route taps to the switch in onClick.
        findViewById(R.id.m1).setOnClickListener(this);
        findViewById(R.id.m2).setOnClickListener(this);
        findViewById(R.id.m3).setOnClickListener(this);
        findViewById(R.id.m4).setOnClickListener(this);
        findViewById(R.id.m5).setOnClickListener(this);
        findViewById(R.id.m6).setOnClickListener(this);
        findViewById(R.id.m7).setOnClickListener(this);
        findViewById(R.id.m8).setOnClickListener(this);
        findViewById(R.id.m9).setOnClickListener(this);

    }
}
