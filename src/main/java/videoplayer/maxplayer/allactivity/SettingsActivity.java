/*
 * Lets the user pick a toolbar background color from a grid and saves the choice. The tapped grid
 * position is stored under "color" in the private "COLOR" preferences and used as an index into
 * colors. VideoList reads the same key with an identical array, so both screens show the same
 * color. onResume repaints from the stored index.
 */
package videoplayer.maxplayer.allactivity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import videoplayer.maxplayer.R;
import videoplayer.maxplayer.components.ColorAdapter;

public class SettingsActivity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView backgroundView;
    /**
     * There are 30 entries, so stored indices run 0 to 29, and index 0 gives royal_blue. Only the
     * index is saved, so this order and the copy in VideoList must stay the same.
     */
    Integer colors[] = {R.color.royal_blue, R.color.light_blue, R.color.sky_blue, R.color.blue, R.color.royal_green,
            R.color.forest_green, R.color.light_green, R.color.green, R.color.lime, R.color.brown, R.color.dark_brown
            , R.color.indigo, R.color.purple, R.color.deep_purple, R.color.light_pink, R.color.pink, R.color.royal_pink
            , R.color.royal_orange, R.color.orange, R.color.red, R.color.dark_red, R.color.yellow, R.color.amber
            , R.color.white, R.color.black, R.color.gray, R.color.dark_gray, R.color.light_gray, R.color.dark_magenta
            , android.R.color.transparent};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Lays the content out behind the status bar while keeping insets stable when the system
        // bars show or hide.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_settings);
        // The translucent status bar flag is set only on API level 19.
        if (Build.VERSION.SDK_INT == 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The editor is kept as a field so the grid click listener can write through it.
        preferences = getSharedPreferences("COLOR", MODE_PRIVATE);
        editor = preferences.edit();
        backgroundView = (ImageView) findViewById(R.id.toolBack);
        // An unset preference gives index 0, the first color.
        backgroundView.setBackgroundColor(getResources().getColor(colors[preferences.getInt("color", 0)]));
        // This is the same toolBack view held in backgroundView.
        final ImageView toolBack = (ImageView) findViewById(R.id.toolBack);
        final GridView colorss = (GridView) findViewById(R.id.colorss);
        ColorAdapter adapter = new ColorAdapter(this);
        colorss.setAdapter(adapter);
        colorss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an array index. For example, tapping the fifth
                // cell (position 4) paints royal_green and stores 4. A position outside 0 to 29
                // would throw.
                toolBack.setBackgroundColor(getResources().getColor(colors[position]));
                editor.putInt("color", position);
                // commit writes to storage before returning, so VideoList reads the new index when
                // it next resumes.
                editor.commit();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow runs onBackPressed, so it leaves the screen the same way as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        backgroundView.setBackgroundColor(getResources().getColor(colors[preferences.getInt("color", 0)]));
    }
}
