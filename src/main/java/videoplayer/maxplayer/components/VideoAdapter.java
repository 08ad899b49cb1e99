/*
 * Lists videos in a RecyclerView from a cursor with the columns name, path, video_id, length,
 * date, size and resolution. Each bind shows a formatted duration, the name and a MediaStore micro
 * thumbnail. Tapping the row reports its position to the listener, and the overflow icon opens a
 * popup menu for a details dialog or a share chooser. Binding, details and share all share the one
 * cursor, so each moves it to the needed row first, and the adapter closes the cursor when it is
 * detached.
 */
package videoplayer.maxplayer.components;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import videoplayer.maxplayer.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

    /**
     * Shared by all methods and closed in onDetachedFromRecyclerView. After that, the adapter must
     * not be bound again.
     */
    Context context;
    Cursor cursor;
    OnVideoClickListener listener;

    public VideoAdapter(Context context, Cursor cursor, OnVideoClickListener listener) {
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView duration;
        public TextView fileName;
        public ImageView thumbnail;
        public RelativeLayout mainView;
        public ImageView popupMenu;

        public VideoViewHolder(View itemView) {
            super(itemView);
            duration = (TextView) itemView.findViewById(R.id.duration);
            fileName = (TextView) itemView.findViewById(R.id.videofilename);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            mainView = (RelativeLayout) itemView.findViewById(R.id.mainView);
            popupMenu = (ImageView) itemView.findViewById(R.id.popup_menu);
        }
    }

    /**
     * Fills the detail_view layout from the row at position. Date, length and size pass through
     * the formatters below, while path and resolution are shown as stored. The Okay button only
     * dismisses the dialog.
     */
    private void showDetails(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View detailView = LayoutInflater.from(context).inflate(R.layout.detail_view, null);

        TextView fileName = (TextView) detailView.findViewById(R.id.fileName);
        TextView fileLocation = (TextView) detailView.findViewById(R.id.fileLocation);
        TextView fileDate = (TextView) detailView.findViewById(R.id.fileDate);
        TextView fileLength = (TextView) detailView.findViewById(R.id.fileLength);
        TextView fileResolution = (TextView) detailView.findViewById(R.id.fileResolution);
        TextView fileSize = (TextView) detailView.findViewById(R.id.fileSize);

        cursor.moveToPosition(position);

        fileName.setText(cursor.getString(cursor.getColumnIndex("name")));
        fileDate.setText(formatDate(cursor.getLong(cursor.getColumnIndex("date"))));
        fileLength.setText(formatDuration(cursor.getLong(cursor.getColumnIndex("length"))));
        fileLocation.setText(cursor.getString(cursor.getColumnIndex("path")));
        fileSize.setText(formatSize(cursor.getLong(cursor.getColumnIndex("size"))));
        fileResolution.setText(cursor.getString(cursor.getColumnIndex("resolution")));

        dialog.setView(detailView);
        dialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.show();
    }

    private void shareVideo(int position) {
        cursor.moveToPosition(position);
        String path = cursor.getString(cursor.getColumnIndex("path"));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // The stored path is a plain file path, so it is shared as a file URI.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent,"Share via : "));
    }

    /*
        * Formats video duration
        */
    String formatDuration(long duration) {
        // Takes milliseconds and shows mm:ss, adding an hh: prefix only when hours are nonzero.
        // For example, 3,725,000 ms is 3725 s, which gives 01:02:05, and 65,000 ms gives 01:05.
        // Hours are taken modulo 24.
        int seconds = (int)(duration / 1000);
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        int hours = (seconds / 60) / 60 % 24;
        String hourValue, minuteValue;
        String hour = "", format;
        hourValue = String.format("%02d", hours);
        minuteValue = String.format("%02d", minute);
        format = String.format("%02d", second);
        if (hours != 0) hour = hourValue + ":";
        return hour + minuteValue + ":" + format;
    }

    /*
     * Formats video size
     */
    String formatSize(long size) {
        // Sizes below 1024 print as whole bytes. Otherwise g is the whole part of log base 1024,
        // which picks the unit letter, and the value is divided by 1024^g to one decimal place.
        // For example, 1536 gives g=1 and "1.5 KB", and 1,572,864 gives g=2 and "1.5 MB". The
        // decimal separator follows the default locale.
        String result;
        if (size < 1024) { result = size + " B"; }
        else {
            int g = (int)(Math.log(size) / Math.log(1024));
            char c = ("KMGTPE").charAt(g - 1);
            result = String.format("%.1f %sB", size / Math.pow(1024,g), "" + c);
        }
        return result;
    }

    /*
     * Formats video date
     */
    String formatDate(long date) {
        // Takes epoch milliseconds and prints the day, short month name, year and 24-hour time,
        // using the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return formatter.format(calendar.getTime());
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_view, parent, false);
        VideoViewHolder videoView = new VideoViewHolder(view);

        return videoView;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Positions the shared cursor on this row before any column is read.
        cursor.moveToPosition(position);

        holder.duration.setText(formatDuration(cursor.getLong(cursor.getColumnIndex("length"))));
        holder.fileName.setText(cursor.getString(cursor.getColumnIndex("name")));
        // This is the MediaStore video id that is used to fetch the thumbnail.
        long videoId = cursor.getLong(cursor.getColumnIndex("video_id"));

        ContentResolver crThumb = context.getContentResolver();
        BitmapFactory.Options options=new BitmapFactory.Options();
        // inSampleSize 1 means no extra downscaling. The thumbnail is fetched synchronously during
        // the bind, and if none comes back the image is simply left empty.
        options.inSampleSize = 1;
        Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(crThumb, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        holder.thumbnail.setImageBitmap(curThumb);

        // position is captured at bind time, so the tap reports the row as it was when bound.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        holder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and anchored to the overflow icon.
                PopupMenu popupMenu = new PopupMenu(context, holder.popupMenu);
                popupMenu.getMenuInflater().inflate(R.menu.detail_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returns true for every item, so any menu selection counts as handled,
                        // even an id with no case.
                        switch (item.getItemId()) {
                            case R.id.detail:
                                showDetails(position);
                                break;
                            case R.id.share:
                                shareVideo(position);
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    /**
     * Each sort and search sets a new adapter; the one it replaces closes its cursor.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        cursor.close();
    }
}
