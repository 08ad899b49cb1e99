/*
 * Stand-in for the device's media store, the "media" content provider, which the host here does
 * not have. It keeps the video rows that are inserted through the ContentResolver, as a device's
 * media scanner inserts them, in SQLite, and answers a query with the projection, selection,
 * arguments and sort order it asks for. It holds no rows of its own. The host registers it for
 * the "media" authority; the app's manifest does not declare it.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("create table video (_id integer primary key autoincrement, _display_name text,"
                + " _data text, bucket_display_name text, bucket_id text, duration integer,"
                + " resolution text, datetaken integer, _size integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every URI reads the one video table.
        return database.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert("video", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing, unlike the real media store, which updates matching rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
