/*
 * Lists folders in a RecyclerView from a cursor whose rows carry a "bucket" column. Each bind
 * shows the folder name, runs a per-bucket query on its own VideoDatabase to count the videos,
 * tints the folder icon with the palette color at the index saved under "color" in the COLOR
 * preferences, and reports taps by position. The adapter opens its database connection in the
 * constructor and releases it, together with the folder cursor, when it is detached.
 */
package videoplayer.maxplayer.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import videoplayer.maxplayer.R;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Receives the adapter position, which is also the row index in the folder cursor.
     */
    public interface OnFolderClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds only the per-bind count query; the cursor is closed before the bind returns.
     */
    private Cursor bucketCursor;
    private ArrayList<String> folderNames = new ArrayList<>();

    Context context;
    Cursor folderCursor;
    VideoDatabase videoDatabase;
    OnFolderClickListener listener;
    SharedPreferences prefs;

    /**
     * Holds the same 30 colors in the same order as ColorAdapter. The stored "color" preference
     * indexes this array, defaults to 0 (royal_blue), and must stay between 0 and 29.
     */
    Integer[] colors = {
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
            android.R.color.transparent,
    };


    /**
     * The database is opened here, before any bind, because queryVideosByBucket needs the
     * connection that open() assigns.
     */
    public FolderAdapter(Context context, Cursor folderCursor, OnFolderClickListener listener) {
        this.context = context;
        this.folderCursor = folderCursor;
        this.listener = listener;

        videoDatabase = new VideoDatabase(context);
        prefs = context.getSharedPreferences("COLOR", Context.MODE_PRIVATE);
        videoDatabase.open();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item_view, parent, false);
        FolderViewHolder folderView = new FolderViewHolder(view);

        return folderView;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        // The folder cursor must be moved to the row before any read, and it has to contain a
        // "bucket" column.
        folderCursor.moveToPosition(position);
        holder.folderName.setText(folderCursor.getString(folderCursor.getColumnIndex("bucket")));

        // A new cursor is run for every bind and closed once the count is shown.
        bucketCursor = videoDatabase.queryVideosByBucket(folderCursor.getString(folderCursor.getColumnIndex("bucket")));
        // The preference is read again on every bind, so a newly saved color shows when rows are
        // rebound.
        holder.folderImage.setColorFilter(context.getResources().getColor(colors[prefs.getInt("color",0)]));
        // The count covers rows grouped by name. Two files in one bucket that share a name count
        // once, giving "1 video". Zero uses the plural form, "0 videos".
        if (bucketCursor.getCount() == 1){
            holder.numVideo.setText(bucketCursor.getCount() + " video");}
        else {
            holder.numVideo.setText(bucketCursor.getCount() + " videos");
        }
        bucketCursor.close();
        // position is captured as final at bind time, and that value is what a tap reports.
        holder.folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderCursor.getCount();
    }

    /**
     * Each load, sort and search sets a new adapter; the one it replaces closes its folder cursor
     * and its database connection.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        folderCursor.close();
        videoDatabase.close();
    }

    /**
     * Looks up the four child views once per inflated row so binds can reuse them.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        TextView numVideo;
        LinearLayout folder;
        ImageView folderImage;
        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = (TextView) itemView.findViewById(R.id.folderName);
            numVideo = (TextView) itemView.findViewById(R.id.numVideo);
            folder = (LinearLayout) itemView.findViewById(R.id.folder);
            folderImage = (ImageView) itemView.findViewById(R.id.folderImage);
        }
    }
}
