/*
 * Wraps a SQLite file with two tables: one row per video, including its folder (bucket) columns,
 * and a suggestions table with search-suggestion columns. open() must be called before any insert
 * or query, because it assigns the database handle those methods use, and close() releases the
 * connection. Queries bind user values as parameters and return cursors that the caller must
 * close. GROUP BY on name or bucket collapses duplicates into a single row.
 */
package videoplayer.maxplayer.components;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDatabase
{

	/***
	 * Database Information
	 */
	String dbName = "SuccessPlayer.db";
	/**
	 * These names are public so that callers can pass them to insertRow and clearTable.
	 */
	public String videoTable = "allVids";
	public String suggestionTable = "suggessionss";
	DatabaseHelper helper;
	SQLiteDatabase database;
	/**
	 * Creates both tables the first time the database file is opened, at schema version 1.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version)
		{
			super(context, name, cursorFactory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase database)
		{
			database.execSQL("create table " + videoTable + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,name string not null, path string not null, bucket string not null, bucket_id string not null, video_id string not null, length string not null, resolution string not null, date string not null, size string not null);");
			database.execSQL("create table " + suggestionTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,suggest_text_1 string not null," +
				"suggest_intent_query string not null," + "intent_extra_data_key long not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
		{
			database.execSQL("DROP TABLE IF EXISTS " + videoTable);
		}
	}
	public VideoDatabase(Context context)
	{
		// Uses the default cursor factory, and the schema version is fixed at 1.
		helper = new DatabaseHelper(context, dbName, null, 1);
	}

	public long insertRow(String tableName, ContentValues values)
	{
		// Returns the new row id, or -1 if the insert fails.
		return database.insert(tableName, null, values);
		
	}
	public Cursor queryVideosByBucket(String bucket)
	{
		// Returns one row per distinct name in the given bucket, sorted by name ascending.
		return database.rawQuery("select * from " + videoTable + " where bucket = ? GROUP BY name ORDER BY name ASC", new String[]{String.valueOf(bucket)});
	}
	public Cursor searchVideos(String bucket, String name)
	{
		// The name is wrapped in % for a substring match, so "cat" matches "My Cat" because
		// SQLite's LIKE ignores ASCII case. The search has no grouping, so rows with the same name
		// all appear.
		return database.rawQuery("select * from " + videoTable + " where bucket = ? AND name LIKE ? ORDER BY name ASC;", new String[]{String.valueOf(bucket), "%" + name + "%"});
	}
	
	/*
	 * This function returns the records with the provided buckets in descending order.
	 * @return Cursor The buckets with only one row each in descending order
	 */
	public Cursor queryBucketsDesc(String[] columns)
	{
		// Grouping by bucket yields one row per folder, using the columns the caller chooses,
		// sorted case-insensitively in descending order.
		return database.query(videoTable, columns, null, null, " bucket ", null, "bucket COLLATE NOCASE DESC");
	}
	

	public VideoDatabase open()
	{
		// On the first call this creates the file, which runs onCreate.
		database = helper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		helper.close();
	}
	
	public Cursor queryVideosByBucketDesc(String bucket)
	{
		// Matches queryVideosByBucket but sorts names in descending order.
		return database.rawQuery("select * from " + videoTable + " where bucket = ? GROUP BY name ORDER BY name DESC;", new String[]{String.valueOf(bucket)});
	}
	
	
	
	/*
	 * This function returns the records with the provided buckets in ascending order. 
	 * @return Cursor The buckets with only one row each in ascending order
	 */
	public Cursor queryBucketsAsc(String[] columns)
	{
		return database.query(videoTable, columns, null, null, " bucket ", null, "bucket COLLATE NOCASE ASC");
	}

	public Cursor searchBuckets(String bucket)
	{
		// Matches buckets by substring and returns one row per matching folder, sorted A to Z
		// regardless of case.
		return database.rawQuery("select * from " + videoTable + " where bucket LIKE ? GROUP BY bucket ORDER BY bucket COLLATE NOCASE ASC;", new String[]{"%" + bucket + "%"});
	}
	
	
	/**
	 * Clears all data from the given table
	 */
	public void clearTable(String tabletoBeCleared)
	{
		// Deletes every row and keeps the table and its schema.
		database.execSQL("DELETE FROM " + tabletoBeCleared + ";");
	}




}
