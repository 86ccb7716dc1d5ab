/*
 * Keeps a SQLite history of saved media in one table, mediahistory, behind a process-wide helper
 * from getInstance. insertHistory writes a SaveMediaData row and returns the largest _id,
 * getMediaHistory reads every row back newest first, and removeItem deletes by _id. A second
 * group, addSongId with getSongId and getPlayCount, looks rows up by the shortcode column and
 * keeps a counter in the type column. insertHistory reads sInstance directly, so getInstance must
 * have run before it is called.
 */
package com.welsatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welsatra.instasave.bean.SaveMediaData;

import java.util.ArrayList;

public class MediaHistory extends SQLiteOpenHelper {

	public static final String DATABASENAME = "mediaHistory.db";
	
	private static final int VERSION = 1;
	/**
	 * Shared helper, created lazily by getInstance and read directly by insertHistory.
	 */
	private static MediaHistory sInstance = null;

	public MediaHistory(Context context) {
		super(context, DATABASENAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// _id is INTEGER PRIMARY KEY, so SQLite fills it in when an insert leaves it out, as
		// insertHistory does; the declared type LONG gives the type column numeric affinity, and
		// getMediaHistory reads it with getInt.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MediaColumns.NAME + " ("
				+ MediaColumns._ID + " INTEGER PRIMARY KEY,"
				+ MediaColumns.SHORTCODE + " TEXT NOT NULL,"
				+ MediaColumns.USERNAME + " TEXT NOT NULL,"
				+ MediaColumns.IMAGEURL + " TEXT NOT NULL,"
				+ MediaColumns.PROFILEPICTURE + " TEXT ,"
				+ MediaColumns.VIDEOURL + " TEXT,"
				+ MediaColumns.TYPE + " LONG NOT NULL"  + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any version change drops the whole history table and recreates it empty; no rows are
		// carried over.
		db.execSQL("DROP TABLE IF EXISTS " + MediaColumns.NAME);
		onCreate(db);
	}

	public static final synchronized MediaHistory getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept rather than the caller's, so the long-lived helper
			// holds no Activity; synchronized keeps concurrent first calls from creating two
			// helpers.
			sInstance = new MediaHistory(context.getApplicationContext());
		}
		return sInstance;
	}

	public void addSongId(Long songId, String songName, String albumName,
			String artistName) {

		// Any null argument makes the call a no-op.
		if (songId == null || songName == null || albumName == null
				|| artistName == null) {
			return;
		}

		// Reads the stored counter for this shortcode before the transaction begins; it is 0 when
		// no row matches.
		Long playCount = getPlayCount(songId);

		SQLiteDatabase database = getWritableDatabase();
		ContentValues values = new ContentValues(5);
		database.beginTransaction();
		values.put(MediaColumns.SHORTCODE, songId);
		values.put(MediaColumns.USERNAME, songName);
		values.put(MediaColumns.IMAGEURL, albumName);
		values.put(MediaColumns.VIDEOURL, artistName);
		// Counter example: a stored 3 becomes 4, and no earlier row gives 1.
		values.put(MediaColumns.TYPE, (playCount != 0 ? playCount + 1 : 1));
		// Deleting the old row and then inserting, inside one transaction, leaves at most one row
		// per shortcode; the new row gets a fresh _id, so it sorts first in getMediaHistory.
		database.delete(MediaColumns.NAME,
				MediaColumns.SHORTCODE + " = ?",
				new String[] { String.valueOf(songId) });
		database.insert(MediaColumns.NAME, null, values);
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public Long getSongId(Long id) {
		Long songId = null;

		// Ids below 0 skip the query and return null.
		if (id > -1) {
			SQLiteDatabase readdb = getReadableDatabase();
			String[] columns = new String[] {
					MediaColumns.SHORTCODE,
					MediaColumns.USERNAME,
					MediaColumns.IMAGEURL,
					MediaColumns.VIDEOURL,
					MediaColumns.TYPE };
			String[] whereValues = { String.valueOf(id) };
			Cursor cursor = readdb.query(MediaColumns.NAME, columns,
					MediaColumns.SHORTCODE +"=?", whereValues, null,
					null, null, null);

			// Only the first matching row is read, and the cursor is closed on both branches.
			if (cursor != null && cursor.moveToFirst()) {
				songId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaColumns.SHORTCODE));
				cursor.close();
				cursor = null;
			} else if (cursor != null) {
				cursor.close();
				cursor = null;
			}

		}
		return songId;
	}
	
	public ArrayList<SaveMediaData> getMediaHistory() {
		ArrayList<SaveMediaData> mediaList = new ArrayList<SaveMediaData>();

		SQLiteDatabase readdb = getReadableDatabase();

		// Ordering by _id descending puts the most recently inserted row first.
		Cursor cursor = readdb.query(MediaColumns.NAME, null, null,
				null, null, null, MediaColumns._ID + " desc", null);

		if (cursor != null && cursor.getCount()>0) {
			// moveToNext starts before the first row, so every row is visited; an empty table
			// yields an empty list, not null.
			while (cursor.moveToNext()) {
				
				SaveMediaData data = new SaveMediaData();
				data.setImageUrl(cursor.getString(cursor.getColumnIndex(MediaColumns.IMAGEURL)));
				data.setProfilePicture(cursor.getString(cursor.getColumnIndex(MediaColumns.PROFILEPICTURE)));
				data.setShortCode(cursor.getString(cursor.getColumnIndex(MediaColumns.SHORTCODE)));
				data.setType(cursor.getInt(cursor.getColumnIndex(MediaColumns.TYPE)));
				data.setVideoUrl(cursor.getString(cursor.getColumnIndex(MediaColumns.VIDEOURL)));
				data.setUsername(cursor.getString(cursor.getColumnIndex(MediaColumns.USERNAME)));
				data.setId(cursor.getInt(cursor.getColumnIndex(MediaColumns._ID)));
				mediaList.add(data);
				
			}
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		return mediaList;
	}

	public Long getPlayCount(Long id) {
		Long playCount = null;

		if (id > -1) {
			SQLiteDatabase readdb = getReadableDatabase();
			String[] columns = new String[] {
					MediaColumns.SHORTCODE,
					MediaColumns.USERNAME,
					MediaColumns.IMAGEURL,
					MediaColumns.VIDEOURL,
					MediaColumns.TYPE };
			String[] whereValues = { String.valueOf(id) };
			Cursor cursor = readdb.query(MediaColumns.NAME, columns,
					MediaColumns.SHORTCODE +"=?", whereValues, null,
					null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				playCount = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaColumns.TYPE));
				cursor.close();
				cursor = null;
			} else if (cursor != null) {
				cursor.close();
				cursor = null;
			}

			// For an id of 0 or more, a missing row reads as 0 rather than null, which addSongId's
			// counter step relies on.
			if (playCount == null) {
				playCount = 0L;
			}

		}

		return playCount;
	}
	
	public static void deleteDatabase(Context ctx){
		ctx.deleteDatabase(MediaHistory.DATABASENAME);
	}
	
	public int insertHistory(SaveMediaData data){
		int id = 0;
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(MediaColumns.IMAGEURL, data.getImageUrl());
		initialValues.put(MediaColumns.PROFILEPICTURE, data.getProfilePicture());
		initialValues.put(MediaColumns.SHORTCODE, data.getShortCode());
		initialValues.put(MediaColumns.VIDEOURL, data.getVideoUrl());
		initialValues.put(MediaColumns.TYPE, data.getType());
		initialValues.put(MediaColumns.USERNAME, data.getUsername());
		SQLiteDatabase db = sInstance.getWritableDatabase();
		db.insert(MediaColumns.NAME, MediaColumns._ID, initialValues);
		// The new id is taken as the _id of the first row ordered descending, that is the largest;
		// after inserting into a table holding ids 3 and 7, SQLite normally assigns 8 and 8 is
		// returned. An empty result leaves 0.
		Cursor cursor = db.query(MediaColumns.NAME, null, null,
				null, null, null, MediaColumns._ID + " desc", null);
		
		if(cursor!=null && cursor.moveToFirst()){
			 id = cursor.getInt(cursor.getColumnIndex(MediaColumns._ID));
		}
		
		if(cursor!=null){
			cursor.close();
		}
		
		return id;
	}
	
	public void removeItem(int id){
		
		
		SQLiteDatabase readdb = getReadableDatabase();
		
		// An id with no matching row deletes nothing.
		readdb.delete(MediaColumns.NAME,
				MediaColumns._ID + " = ?",
				new String[] { String.valueOf(id) });

	}
	
	public interface MediaColumns {
		public static final String NAME = "mediahistory";
		
		public static final String _ID = "_id";
		
		public static final String SHORTCODE = "shortcode";

		public static final String USERNAME = "username";
		
		public static final String IMAGEURL = "imageUrl";
		
		public static final String PROFILEPICTURE = "profilePicture";

		public static final String VIDEOURL = "videoUrl";
		
		public static final String TYPE = "type";
		
	}

}
