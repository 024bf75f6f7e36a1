/*
 * Reads and writes rows of the videohistory table through one VideoHistoryDbHelper, mapping each
 * row to an ImageInfo built from columns 0 to 7 in SELECT order. insert, replace and
 * updateProgress bind ImageInfo getters to the same columns, so rows they write are read back
 * consistently. queryPageCursor hands its open Cursor to the caller.
 */
package com.obvanex.mahua.d;

import android.content.Context;
import android.database.Cursor;

import com.obvanex.mahua.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoHistoryDao {
	private VideoHistoryDbHelper dbHelper;

	public VideoHistoryDao(Context context) {
		dbHelper = new VideoHistoryDbHelper(context);
	}

	/**
	 * The eight values bind by position to _id, url, title, position, total, time, shortPic and
	 * filename, so getTitle lands in url and getUrl in filename. Because _id is the primary key,
	 * an _id that already exists makes execSQL throw SQLException.
	 */
	public void insert(ImageInfo ir) {
		Object data[] = { ir.getIndex(), ir.getTitle(), ir.getSubtitle(),
				ir.getWidth(), ir.getHeight(), ir.getSize(), ir.getImageData(),
				ir.getUrl() };
		String sql = "INSERT INTO videohistory (_id,url,title,position,total,time,shortPic,filename) VALUES (?, ?, ?, ?, ?,?,?,?)";
		dbHelper.getWritableDatabase().execSQL(sql, data);
	}
	
	/**
	 * Same binding as insert, but SQLite's REPLACE first deletes any row with the same _id, so
	 * this works as an upsert keyed on getIndex.
	 */
	public void replace(ImageInfo ir) {
		Object data[] = { ir.getIndex(), ir.getTitle(), ir.getSubtitle(),
				ir.getWidth(), ir.getHeight(), ir.getSize(), ir.getImageData(),
				ir.getUrl() };
		String sql = "REPLACE  INTO videohistory (_id,url,title,position,total,time,shortPic,filename) VALUES (?,?,?, ?, ?, ?, ?,?)";
		dbHelper.getWritableDatabase().execSQL(sql, data);
	}

	public ImageInfo findByUrl(String url) {
		String sql = "SELECT _id,url,title,position,total,time,shortPic,filename FROM videohistory WHERE url=?";
		// Concatenating with "" turns a null url into the text "null" rather than failing the
		// bind.
		String selectionArgs[] = { url+"" };
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		// Only the first matching row is used; null means no row matched.
		if (c.moveToFirst()) {
			ImageInfo ir = new ImageInfo(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4),c.getLong(5),c.getBlob(6),c.getString(7));
			c.close();
			return ir;
		}
		c.close();
		return null;
	}
	
	public boolean existsById(int id) {
		String sql = "SELECT _id,url,title,position,total,time,shortPic,filename FROM videohistory WHERE _id=?";
		String selectionArgs[] = { id+"" };
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	public void deleteByUrl(String url) {
		Object data[] = { url };
		dbHelper.getReadableDatabase().execSQL("DELETE FROM videohistory WHERE url=?", data);
	}
	/**
	 * Matches on getTitle because insert stores that value in the url column; getWidth goes to
	 * position and getSize to time, as in insert.
	 */
	public void updateProgress(ImageInfo ir) {

		Object data[] = { ir.getWidth(), ir.getSize(), ir.getTitle() };
		String sql = "update videohistory set position=?,time=? where url=?";
		dbHelper.getReadableDatabase().execSQL(sql, data);
		
	}
	public List<ImageInfo> queryAll() {
		String sql = "SELECT _id,url,title,position,total,time,shortPic,filename FROM videohistory order by time DESC";
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
		List<ImageInfo> urlList = new ArrayList<ImageInfo>();
		while (cursor.moveToNext()) {
			ImageInfo ir = new ImageInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4),cursor.getLong(5),cursor.getBlob(6),cursor.getString(7));
			urlList.add(ir);
		}
		cursor.close();
		return urlList;
	}

	public List<ImageInfo> queryPage(long startIndex, long length) {
		// SQLite reads LIMIT a,b as offset a and count b, so startIndex 20 and length 10 give the
		// 21st to 30th rows. With no ORDER BY, they come in the table's scan order.
		String sql = "SELECT _id,url,title,position,total,time,shortPic,filename FROM videohistory LIMIT ?,?";
		String startIndexStr = String.valueOf(startIndex);
		String lengthStr = String.valueOf(length);
		String selectionArgs[] = { startIndexStr, lengthStr };
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql,
				selectionArgs);
		List<ImageInfo> urlList = new ArrayList<ImageInfo>();
		while (cursor.moveToNext()) {
			ImageInfo ir = new ImageInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4),cursor.getLong(5),cursor.getBlob(6),cursor.getString(7));
			urlList.add(ir);
		}
		cursor.close();
		return urlList;
	}

	/**
	 * The returned Cursor stays open; the caller owns it and must close it.
	 */
	public Cursor queryPageCursor(long startIndex, long length) {
		String sql = "SELECT _id,url,title,position,total,time,shortPic,filename FROM videohistory LIMIT ?,?";
		String startIndexStr = String.valueOf(startIndex);
		String lengthStr = String.valueOf(length);
		String selectionArgs[] = { startIndexStr, lengthStr };
		return dbHelper.getReadableDatabase().rawQuery(sql,
				selectionArgs);
	}

}
